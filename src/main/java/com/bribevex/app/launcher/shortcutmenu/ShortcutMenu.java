/*
 * Builds a paged add-to-desktop menu in the launcher's shortcut menu container and shows or hides
 * it. The constructor lists built-in widgets, three actions and one item per installed sail widget
 * provider, and buildPages turns them into TextViews, three per page, each with a listener chosen
 * by type. Provider icons are fitted by fitBitmap and kept in a static weak-reference cache. The
 * arrow icons and lastPageIndex are shared with ShortcutPageListener, and callback and
 * lastClickTime are shared with ShortcutActionClickListener.
 */
package com.bribevex.app.launcher.shortcutmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.cleanmemory.CleanMemoryWidgetInfo;
import com.bribevex.app.launcher.BitmapUtils;
import com.bribevex.app.launcher.FastBitmapDrawable;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.loader.LauncherHelper;
import com.bribevex.app.launcher.menu.searchmenu.SearchMenu;
import com.bribevex.app.sailwidget.SailWidgetProviderInfo;
import com.bribevex.app.sailwidget.manager.SailWidgetHostManager;
import com.bribevex.app.weather.TWWidgetInfo4x2;
import com.bribevex.app.weather.TimeWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ShortcutMenu {
	public static void refresh() {
	}

	/**
	 * This cache is static, so it is shared by every instance and keyed by the cacheKey label. It
	 * holds weak references, so a bitmap that has been collected reads as a miss and is rebuilt.
	 */
	private static HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<String, WeakReference<Bitmap>>();
	private Canvas canvas = new Canvas();

	final Launcher launcher;
	final Context context;
	final ShortcutMenuCallback callback;
	private FrameLayout container;
	 ImageView forwardIcon;
	 ImageView backIcon;
	private ShortcutViewPager viewPager;
	private List<ShortcutItem> items;
	private final SailWidgetHostManager widgetHostManager;
	/**
	 * fitBitmap adds its steps to this shared matrix and resets it after drawing, so each call
	 * starts from the identity.
	 */
	private Matrix matrix = new Matrix();
	private DisplayMetrics displayMetrics;
	private final ViewPager.OnPageChangeListener pageChangeListener = new ShortcutPageListener(this);
	private ShortcutMenuAdapter adapter;
	/**
	 * This is the index of the final page, set after the adapter is built.
	 */
	int lastPageIndex;
	/**
	 * This holds the reference icon's density, and 0 means unknown. fitBitmap then falls back to
	 * the source bitmap's density, and hide resets it to 0.
	 */
	private int bitmapDensity;

	Animation fadeInAnimation;
	private Animation showAnimation;
	private Animation hideAnimation;
	View menuBackground;

	long lastClickTime = 0;

	public ShortcutMenu(Context context, ShortcutMenuCallback callback) {
		this.context = context;
		// The context must be a Launcher, or this cast throws ClassCastException.
		this.launcher = (Launcher) context;
		this.callback = callback;
		container = (FrameLayout) launcher.findViewById(R.id.shortcutmenu);
		menuBackground = container.findViewById(R.id.cutom_menu_bg);
		viewPager = (ShortcutViewPager) container
				.findViewById(R.id.shortcutmenu_viewpager);
		backIcon = (ImageView) container
				.findViewById(R.id.shortcutmenu_back_icon);
		forwardIcon = (ImageView) container
				.findViewById(R.id.shortcutmenu_forward_icon);
		viewPager.setOnPageChangeListener(pageChangeListener);
		widgetHostManager = SailWidgetHostManager
				.getInstance(this.context);
		displayMetrics = context.getResources().getDisplayMetrics();

		long start = System.currentTimeMillis();
		// The icon is decoded only to read its density and is recycled at once. A null decode
		// leaves bitmapDensity at 0.
		Bitmap reference = BitmapFactory.decodeResource(this.context
				.getResources(), R.drawable.ic_shortcutmenu_onekeyclean);
		if (reference != null) {
			bitmapDensity = reference.getDensity();
			reference.recycle();
		}
		// List order is page order: four widgets, then three actions, then providers.
		items = new ArrayList<ShortcutItem>();
		ShortcutItem clientItem = new ShortcutItem(this);
		clientItem.targetClass = TWWidgetInfo4x2.class;
		clientItem.iconRes = R.drawable.ic_shortcutmenu_weather;
		clientItem.titleRes = R.string.time_weather_title4x2;
		clientItem.type = ShortcutItem.TYPE_INTERNAL_WIDGET;
		items.add(clientItem);

		clientItem = new ShortcutItem(this);
		clientItem.targetClass = TimeWidget.class;
		clientItem.iconRes = R.drawable.ic_shortcutmenu_time;
		clientItem.titleRes = R.string.time_layer_title;
		clientItem.type = ShortcutItem.TYPE_INTERNAL_WIDGET;
		items.add(clientItem);

		clientItem = new ShortcutItem(this);
		clientItem.targetClass = SearchMenu.class;
		clientItem.iconRes = R.drawable.ic_shortcutmenu_searcher;
		clientItem.titleRes = R.string.intelligent_search;
		clientItem.type = ShortcutItem.TYPE_INTERNAL_WIDGET;
		items.add(clientItem);

		clientItem = new ShortcutItem(this);
		clientItem.targetClass = CleanMemoryWidgetInfo.class;
		clientItem.iconRes = R.drawable.ic_shortcutmenu_onekeyclean;
		clientItem.titleRes = R.string.clean_memory_title;
		clientItem.type = ShortcutItem.TYPE_INTERNAL_WIDGET;
		items.add(clientItem);

		clientItem = new ShortcutItem(this);
		clientItem.targetClass = null;
		clientItem.iconRes = R.drawable.ic_shortcutmenu_systemwidget;
		clientItem.titleRes = R.string.add_system_widget;
		clientItem.type = ShortcutItem.TYPE_ACTION;
		items.add(clientItem);

		clientItem = new ShortcutItem(this);
		clientItem.targetClass = null;
		clientItem.iconRes = R.drawable.ic_shortcutmenu_systemshortcut;
		clientItem.titleRes = R.string.add_system_shortcut;
		clientItem.type = ShortcutItem.TYPE_ACTION;
		items.add(clientItem);

		clientItem = new ShortcutItem(this);
		clientItem.targetClass = null;
		clientItem.iconRes = R.drawable.ic_shortcutmenu_folder;
		clientItem.titleRes = R.string.add_folder;
		clientItem.type = ShortcutItem.TYPE_ACTION;
		items.add(clientItem);

		// One item per installed sail widget provider, once the sail widget service is bound.
		List<SailWidgetProviderInfo> providers = widgetHostManager.isBindToSailWidgetService()
				? widgetHostManager.getInstalledProviders() : null;
		if (providers != null) {
			for (SailWidgetProviderInfo provider : providers) {
				clientItem = new ShortcutItem(this);
				// Provider items have no iconRes or titleRes, so buildPages labels them with
				// cacheKey.
				clientItem.componentName = provider.provider;
				clientItem.cacheKey = provider.label;
				clientItem.type = ShortcutItem.TYPE_SAIL_WIDGET;
				items.add(clientItem);
			}
		}

		Log.v("CustomMenu", "initHolderList needs time is "
				+ (System.currentTimeMillis() - start));

		buildPages();
	}

	private void buildPages() {
		List<ShortcutItem> items = this.items;

		int padding = DesktopUtils.dipToPixel(20);
		int pageWidth = DesktopUtils.getScreenWidth(context);
		int pageHeight = context.getResources().getDimensionPixelSize(
				R.dimen.shortcutmenu_item_height);
		// If the screen is 720 px and padding is 40 px, columnWidth is 226 and fitted icons get
		// 186 px.
		int columnWidth = ((pageWidth - padding) / 3);
		int numHolders = items.size();
		LayoutInflater inflater = LayoutInflater.from(context);
		final int holdersPerPage = 3;

		// The count is rounded up to a multiple of three: 7 items give 9 slots and 3 pages.
		if (numHolders % holdersPerPage != 0) {
			numHolders += (holdersPerPage - (numHolders % holdersPerPage));
		}
		int numPages = numHolders / holdersPerPage;
		List<View> pages = new ArrayList<View>();
		LinearLayout page = null;
		for (int pageIndex = 0; pageIndex < numPages; pageIndex++) {
			page = (LinearLayout) inflater.inflate(
					R.layout.shortcutmenu_page, null, false);
			pages.add(page);
		}

		// Width 0 with weight 1 splits a page evenly between its three slots, and all items share
		// these params.
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		itemParams.gravity = Gravity.CENTER;
		int drawablePadding = DesktopUtils.dipToPixel(6);
		int i = 0;
		int nextPage = 0;
		int len = items.size();
		for (i = 0; i < len; i++) {
			ShortcutItem holder = items.get(i);
			TextView item = (TextView) inflater.inflate(
					R.layout.shortcutmenu_item, null, false);
			item.setCompoundDrawablePadding(drawablePadding);
			// The bitmap is copied at 90% scale and the original recycled. If the copy is null,
			// the resource is set directly.
			if (holder.iconRes > 0) {
				int resId = holder.iconRes;
				Bitmap reference = BitmapFactory.decodeResource(context.getResources(), resId);
				if (reference == null || reference.getWidth() == 0) {
					if (reference != null) {
						reference.recycle();
					}
					reference = BitmapFactory.decodeResource(context.getResources(), resId);
				}
				Matrix matrix = new Matrix();
				matrix.postScale(0.9f, 0.9f);
				Bitmap newBitmap = Bitmap.createBitmap(reference, 0, 0,
						reference.getWidth(), reference.getHeight(), matrix, true);
				reference.recycle();
				if (newBitmap == null) {
					item.setCompoundDrawablesWithIntrinsicBounds(0, holder.iconRes, 0, 0);
				} else {
					FastBitmapDrawable drawable = new FastBitmapDrawable(newBitmap);
					item.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}
			} else if (holder.iconDrawable != null) {
				// A missing or cleared cache entry is rebuilt with fitBitmap and stored.
				WeakReference<Bitmap> bitmapRef = bitmapCache.get(holder.cacheKey);
				if (bitmapRef == null || bitmapRef.get() == null) {
					Bitmap bitmap = fitBitmap(holder.iconDrawable.getBitmap(), columnWidth - padding, pageHeight);
					if (bitmap == null) {
						item.setCompoundDrawablesWithIntrinsicBounds(null, holder.iconDrawable, null, null);
					} else {
						bitmapRef = new WeakReference<Bitmap>(bitmap);
						bitmapCache.put(holder.cacheKey, bitmapRef);
						FastBitmapDrawable drawable = new FastBitmapDrawable(bitmap);
						item.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
					}
				} else {
					FastBitmapDrawable drawable = new FastBitmapDrawable(bitmapRef.get());
					item.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}
			}
			if (holder.titleRes > 0) {
				String title = context.getString(holder.titleRes);
				item.setText(Html.fromHtml(title));
				// A title containing <br> is allowed to wrap.
				if (title.contains("<br>")) {
					item.setSingleLine(false);
				}
			} else if (holder.cacheKey != null) {
				item.setText(Html.fromHtml(holder.cacheKey));
			}
			// The tag holds the type, and filler slots below get -1.
			item.setTag(holder.type);
			item.setLayoutParams(itemParams);
			switch (holder.type) {
			case ShortcutItem.TYPE_ACTION:
				item.setOnClickListener(new ShortcutActionClickListener(
						this, holder.titleRes));
				break;
			case ShortcutItem.TYPE_INTERNAL_WIDGET:
				item.setOnClickListener(new ShortcutClassClickListener(
						this, holder.targetClass));
				break;
			case ShortcutItem.TYPE_SAIL_WIDGET:
				item.setOnClickListener(new ShortcutComponentClickListener(
						this, holder));
				break;
			}

			if (i % holdersPerPage == 0) {// 另起一页
				// Items 0, 3, 6 and so on open the next page, so page k holds items 3k to 3k+2.
				page = (LinearLayout) pages.get(nextPage);
				nextPage++;
			}
			page.addView(item, -1);
		}

		// 填充空白区域
		int fullNum = pages.size() * holdersPerPage;
		// i equals the item count here, so 7 items leave 2 blanks, and counting on from i keeps
		// page switching in step.
		int emptyNum = fullNum - i;
		for (int blank = 0; blank < emptyNum; blank++) {
			TextView item = (TextView) inflater.inflate(
					R.layout.shortcutmenu_item, null, false);
			item.setCompoundDrawablePadding(drawablePadding);
			item.setTag(-1);
			item.setLayoutParams(itemParams);
			if (i % holdersPerPage == 0) {// 另起一页
				page = (LinearLayout) pages.get(nextPage);
				nextPage++;
			}
			page.addView(item, -1);
			i++;
		}

		adapter = new ShortcutMenuAdapter(pages);
		viewPager.setAdapter(adapter);
		// The limit equals the page count, so no page is destroyed while it is off screen.
		viewPager.setOffscreenPageLimit(pages.size());
		lastPageIndex = adapter.getCount() - 1;
		// The pager starts on page 0, so back is disabled, and forward is enabled only when there
		// is more than one page (the arrows outlive the menu that last set them).
		backIcon.setEnabled(false);
		forwardIcon.setEnabled(adapter.getCount() > 1);
	}

	/**
	 * Centres reference in a columnWidth by pageHeight bitmap. An image more than twice as wide as
	 * tall fills the width: 200x50 into 100x80 scales by 0.5 and shifts down 27.5. Any other image
	 * fills the height: 60x60 scales by 80/60 and shifts right 10. The source is recycled, so it
	 * must not be drawn afterwards.
	 */
	private Bitmap fitBitmap(Bitmap reference, int columnWidth,
			int pageHeight) {
		int width = reference.getWidth();
		int height = reference.getHeight();
		if (width > height * 2) {// 将该bitmap做为横幅
			float scale = (float) columnWidth / width;
			matrix.postScale(scale, scale);
			matrix.postTranslate(0, (pageHeight - height * scale) / 2.0f);
		} else {
			float scale = (float) pageHeight / height;
			matrix.postScale(scale, scale);
			matrix.postTranslate((columnWidth - width * scale) / 2.0f, 0);
		}

		Bitmap newBitmap = Bitmap.createBitmap(columnWidth, pageHeight,
				Bitmap.Config.ARGB_8888);
		// The reference icon's density is used so fitted icons match resource icons.
		newBitmap.setDensity(bitmapDensity == 0 ? reference.getDensity() : bitmapDensity);
		canvas.setBitmap(newBitmap);
		canvas.drawBitmap(reference, matrix, null);
		matrix.reset();
		reference.recycle();
		try {
			// This detaches the result from the shared canvas, and if that throws, an empty bitmap
			// is attached instead.
			canvas.setBitmap(null);
		} catch (Exception e) {
			canvas.setBitmap(BitmapUtils.getEmptyBitmap());
			e.printStackTrace();
		}
		return newBitmap;
	}

	public final boolean isShowing() {
		return container.getVisibility() == View.VISIBLE;
	}

	/**
	 * Nothing happens when the menu is already visible. A new MenuShowAnimationListener is set on
	 * each animated show, and the instant path clears any leftover animation.
	 */
	private void showMenu(boolean showAnimation) {
		if (!isShowing()) {
			if (showAnimation) {
				if (this.showAnimation == null) {
					this.showAnimation = AnimationUtils.loadAnimation(context,
							R.anim.menushow);
				}
				this.showAnimation
						.setAnimationListener(new MenuShowAnimationListener(this));
				container.startAnimation(this.showAnimation);
			} else {
				container.setAnimation(null);
			}
			container.setVisibility(View.VISIBLE);
		}
	}

	public final void show() {
		if (LauncherHelper.isAnimationEnabled()) {
		showMenu(true);
		} else {
		   showMenu(false);
		}
	}

	/**
	 * Shows (or hides) the menu after delay ms.
	 */
	public final void setVisible(boolean visible, long delay) {
		container.postDelayed(new MenuVisibilityRunnable(this, visible), delay);
	}

	public final void hide() {
		// Only the constructor fills items, so the pages already built stay as they are.
		bitmapDensity = 0;
		if (items != null) {
			items.clear();
			items = null;
		}
		if (isShowing()) {
			if (hideAnimation == null) {
				hideAnimation = AnimationUtils.loadAnimation(context,
						R.anim.menuhide);
			}
			container.startAnimation(hideAnimation);
			container.setVisibility(View.GONE);
		}
	}
}
