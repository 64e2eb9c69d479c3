/*
 * Home-screen tile that shows the share of memory in use as a filling icon and a percentage, and
 * starts a cleaning thread when tapped. After inflation it posts a RefreshTask. refreshMemoryState
 * reads MemoryMonitor to set the displayed percent and to record current usage as the baseline. A
 * tap starts a CleanThread unless the static isCleaning flag is set. showCleanResult later
 * compares new usage with the baseline, shows a toast and clears the flag. The background bitmap
 * is built once and shared by every instance.
 */
package com.bribevex.app.cleanmemory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevex.app.AppSettings;
import com.bribevex.app.launcher.BitmapUtils;
import com.bribevex.app.launcher.FastBitmapDrawable;
import com.bribevex.app.launcher.CmaLayer;
import com.bribevex.app.launcher.Launcher;
import com.bribevex.app.launcher.LauncherApplication;
import com.bribevex.app.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class CleanMemoryLayer extends LinearLayout implements SurfaceHolder.Callback, View.OnClickListener,
	CmaLayer {

	/**
	 * Static, so only the first instance decodes and processes the background and later instances
	 * reuse it.
	 */
	private static Bitmap backgroundBitmap = null;
	Context context;
	// 桌面启动器
	Launcher launcher;
	int percent;
	int displayPercent = 90;
	private CmImageView cleanImage;
	private TextView percentText;
	ImageView statusBarBackground;
	ProgressImageView progressIcon;
	MemoryMonitor memoryMonitor;
	// 正在被回收中
	static boolean isCleaning = false;
	long lastCleanTime; // 上次一键回收的时间
	long memoryBeforeClean = 0; // 在回收前的内存占用

	private CleanThread cleanThread;
	private RelativeLayout frameLayout;

	Handler updateHandler = new UpdateHandler(this);

	Canvas canvas = new Canvas();

	public CleanMemoryLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The context must be a Launcher; any other context fails this cast.
		launcher = (Launcher) context;

		loadBackground();
	}

	public CleanMemoryLayer(Context context) {
		super(context);
		this.context = context;
		launcher = (Launcher) context;

		loadBackground();
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		memoryMonitor = MemoryMonitor.getInstance(context);

		View root = findViewById(R.id.root);
		root.setOnClickListener(this);
		frameLayout = (RelativeLayout) findViewById(R.id.frame_layout);
		cleanImage = (CmImageView) findViewById(R.id.image);
		statusBarBackground = (ImageView) findViewById(R.id.status_bar_background);
		progressIcon = (ProgressImageView) findViewById(R.id.progress_icon);
		progressIcon.loadIcons();
		cleanImage.setOnClickListener(this);

		percentText = (TextView) findViewById(R.id.text);
		percentText.setOnClickListener(this);
		frameLayout.setOnClickListener(this);
		// 设置图片背景
		cleanImage.setImageBitmap(backgroundBitmap);

		// Posting defers the first memory reading until the handler runs, instead of doing it
		// inline during inflation.
		updateHandler.post(new RefreshTask(CleanMemoryLayer.this));

		TextView tv = (TextView) findViewById(R.id.cm_name);
		((Launcher) getContext()).applyIconTopPadding(tv, false);
	}

	// Reports the memory freed since the last refresh; within a minute of the
	// previous report only the best-state message is shown.
	static void showCleanResult(CleanMemoryLayer layer) {
		// The baseline stored by refreshMemoryState minus the memory used now.
		long difference = layer.memoryBeforeClean - layer.memoryMonitor.usedMemory;
		// A zero or negative difference, meaning usage did not drop, falls through to the
		// best-state message.
		if (difference > 0L) {
			boolean withinMinute;
			// refreshMemoryState resets lastCleanTime to 0, so the first report after a refresh
			// always takes this branch and shows the freed amount.
			if (System.currentTimeMillis() - layer.lastCleanTime > 60000L) {
				layer.lastCleanTime = System.currentTimeMillis();
				withinMinute = false;
			} else {
				layer.lastCleanTime = System.currentTimeMillis();
				withinMinute = true;
			}
			if (!withinMinute) {
				Resources res = layer.context.getResources();
				// Two decimals with '.' forced as the separator whatever the locale, and units in
				// powers of 1024. Example: 3145728 bytes falls in the MB band and prints as 3.00
				// MB; 1536 bytes prints as 1.50 KB.
				DecimalFormat format = new DecimalFormat("#.00");
				StringBuilder size = new StringBuilder();
				DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				format.setDecimalFormatSymbols(symbols);
				if (difference < 1024L) {
					size.append(difference);
					size.append(" ");
					size.append("B");
				} else if (difference < 1048576L) {
					size.append(format.format(difference / 1024.0));
					size.append(" ");
					size.append("KB");
				} else if (difference < 1073741824L) {
					size.append(format.format(difference / 1.048576E06));
					size.append(" ");
					size.append("MB");
				} else {
					size.append(format.format(difference / 1.073741824E09));
					size.append(" ");
					size.append("GB");
				}
				String message = res.getString(R.string.mobo_memory_onemb, size.toString());
				Toast.makeText(layer.context, message, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(layer.context, R.string.mem_best_status, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(layer.context, R.string.mem_best_status, Toast.LENGTH_SHORT).show();
		}
		// Clearing the flag here is what lets the next tap start another clean.
		isCleaning = false;
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void onClick(View v) {
		// The event is logged on every click, before the view id is checked.
		MobclickAgent.onEvent(context, "icon_click_one_key_clean"); //一键回收图标点击
		switch (v.getId()) {
		case R.id.root:
		case R.id.frame_layout:
		case R.id.image:
		case R.id.text:
			if (!isCleaning) {
				isCleaning = true;
				cleanThread = new CleanThread(CleanMemoryLayer.this, context);
				cleanThread.setPriority(Thread.MAX_PRIORITY);
				cleanThread.start();
			}
			break;
		default:
			break;
		}
	}

	static void showProgress(CleanMemoryLayer layer, int percent) {
		layer.updateProgress(percent, true);
	}

	/**
	 * drawAnimation only makes the label visible and never hides it. The label shows the percent
	 * field set by refreshMemoryState, while the icon uses the argument.
	 */
	final void updateProgress(int percent, boolean drawAnimation) {
		if (drawAnimation) {
			percentText.setVisibility(View.VISIBLE);
		}

		progressIcon.setProgress(percent);
		percentText.setText(this.percent + "%");
	}

	// Every third call resets the counter and notifies the launcher.
	static void updateCleanCount(CleanMemoryLayer layer) {
		int count = AppSettings.getInstance().getCleanCount();
		if (count >= 2) {
			AppSettings.getInstance().setCleanCount(0);
			// The counter is reset even when no launcher is attached to be notified.
			if (layer.launcher != null) {
				layer.launcher.onCleanCountReached();
			}
		} else {
			AppSettings.getInstance().setCleanCount(count + 1);
		}
	}

	final void refreshMemoryState() {
		percent = memoryMonitor.getUsedPercent();
		lastCleanTime = 0;
		displayPercent = percent;
		memoryBeforeClean = memoryMonitor.usedMemory;

		updateProgress(percent, false);
	}

	@Override
	public final void prepare() {
	}

	private void loadBackground() {
		Resources res = this.getResources();
        LauncherApplication.onLauncherPaused();
		if (backgroundBitmap == null) {
			Bitmap src = BitmapFactory.decodeResource(res,
					R.drawable.onekey_clean_background);
            backgroundBitmap = BitmapUtils.createBackground(src, this.context);
		}
        LauncherApplication.onLauncherResumed();
	}

	@Override
	public final boolean isActive() {
		return true;
	}

	@Override
	public final void refresh() {
		refreshMemoryState();
	}

	@Override
	public final TextView getLabel() {
		return (TextView) this.findViewById(R.id.cm_name);
	}

	protected void onDraw(Canvas canvas) {
		if (cleanImage != null && frameLayout != null) {
			// The cast relies on CmImageView.setImageBitmap always installing a
			// FastBitmapDrawable.
			FastBitmapDrawable d = (FastBitmapDrawable) cleanImage.getDrawable();
			if (d != null) {
				// The shadow goes at the frame layout's position before the children are drawn, so
				// they paint over it.
				d.drawShadowAt(canvas, frameLayout.getLeft(), frameLayout.getTop());
			}
		}
		super.onDraw(canvas);
	}
}
