/*
 * Drives an app picker. setData copies the offered apps and matches the preselected items against
 * them, by identity or by component. showApps then gives SelectAppAdapter the matching checked
 * apps followed by the matching unchecked ones. The grid's first row holds numColumns placeholders
 * sized to the header, so grid positions are shifted by numColumns to reach adapter entries. Taps
 * toggle membership of the checked list, search text re-runs showApps, and OK goes through
 * SelectAppLayoutCallback. hide either fades out and leaves removal to LayoutAnimationListener, or
 * clears everything and leaves the drag layer at once.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.anim.view.ViewAlphaHelper;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * The app picker over the drag layer (root of select_app_layout): a grid of checkable apps under
 * a header that collapses as the grid scrolls, an editable title and a search filter. Checked
 * apps come first. OK hands the checked apps and the title to the callback; cancel resets.
 */
public class SelectAppLayout extends FrameLayout implements AdapterView.OnItemClickListener,
        View.OnClickListener, TextWatcher {

    /** Length of the show and hide fades, in ms. */
    static final int FADE_DURATION = 250;

    /** Set while the show animation runs; Back does not close the layout then. */
    boolean opening;
    /** Set for 400 ms after OK (SelectAppLayoutCallback, ResetFlagTask). */
    boolean isBusy;
    /**
     * Set by show() and by an animated hide(). The end of the show fade clears it, and so does
     * hide(false). OK is ignored while it is set.
     */
    boolean isAnimating;
    /**
     * Both counts are recomputed from the lists and sent through callback.onCountChanged.
     * totalCount counts every candidate, not only those that match the search.
     */
    int checkedCount;
    int totalCount;
    /** Columns of the grid; its first row is that many header placeholders. */
    int numColumns;
    /**
     * The header's height in pixels. It is 0 until onLayout measures the header.
     */
    int headerHeight;
    final Context context;
    final LayoutInflater inflater;
    IconCache iconCache;
    /** Layout params of the header placeholders. */
    AbsListView.LayoutParams headerLayoutParams;
    GridView appGrid;
    SelectAppCallback callback;
    Launcher launcher;
    EditText titleEdit;
    View editIcon;

    private View header;
    private EditText searchEdit;
    private SelectAppAdapter adapter;
    /**
     * False by default, so a tap on the title does nothing here until setMode(true).
     */
    private boolean editable;
    /** Every app offered, in display order, and the checked ones: first as given, then as checked. */
    private final ArrayList<AppInfo> candidates = new ArrayList<AppInfo>();
    private final ArrayList<AppInfo> checked = new ArrayList<AppInfo>();

    public SelectAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // launcher and iconCache stay null when the layout is inflated under any other context.
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
            iconCache = launcher.getIconCache();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setupViews runs once this view's own inflation has finished, and it adds the panel as
        // further children.
        setupViews();
    }

    /** Fills the layout with the picker's views (select_app_panel). */
    final void setupViews() {
        inflater.inflate(R.layout.select_app_panel, this, true);
        appGrid = (GridView) findViewById(R.id.select_app_grid);
        header = findViewById(R.id.select_app_header);
        titleEdit = (EditText) findViewById(R.id.select_app_title);
        editIcon = findViewById(R.id.select_app_edit_icon);
        searchEdit = (EditText) findViewById(R.id.select_app_search);
        // A grid that reports a non-positive column count is treated as 4 columns. Both the
        // placeholder row and the shift applied to taps use this number.
        numColumns = appGrid.getNumColumns() > 0 ? appGrid.getNumColumns() : 4;
        // headerHeight is still 0 here, so the placeholders start with no height until onLayout
        // sets the real one.
        headerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight);
        adapter = new SelectAppAdapter(this);
        appGrid.setAdapter(adapter);
        appGrid.setOnItemClickListener(this);
        appGrid.setOnScrollListener(new SelectAppScrollListener(this));
        titleEdit.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        findViewById(R.id.select_app_ok).setOnClickListener(this);
        findViewById(R.id.select_app_cancel).setOnClickListener(this);
    }

    /** The placeholders of the grid's first row are as high as the header. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Work happens only when the header's height has changed. The refresh posted below lays
        // the grid out again, and on that pass the heights already match, so it does not repeat.
        if (header != null && header.getHeight() != headerHeight) {
            headerHeight = header.getHeight();
            headerLayoutParams.height = headerHeight;
            // The shared headerLayoutParams already carries the new height. The adapter refresh is
            // posted, so it runs after this layout pass instead of inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /** The picker takes every touch, so nothing beneath it reacts. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even for touches that no child consumed keeps them from reaching the
        // launcher beneath.
        return true;
    }

    public void setRequest(SelectAppCallback request) {
        this.callback = request;
    }

    /** Editable title or not. */
    public void setMode(boolean editable) {
        this.editable = editable;
        // Both focus flags follow editable, so the title can take focus only in edit mode.
        titleEdit.setFocusable(editable);
        titleEdit.setFocusableInTouchMode(editable);
    }

    /**
     * selected: the apps checked at the start; candidates: all the apps offered.
     */
    public void setData(ArrayList selected, ArrayList candidates) {
        // Both lists are cleared first, so each call replaces the previous data instead of adding
        // to it. Null lists count as empty.
        this.candidates.clear();
        this.checked.clear();
        if (candidates != null) {
            for (Object candidate : candidates) {
                // Each candidate must be an AppInfo, or the cast throws. The raw ArrayList
                // parameters are not otherwise checked.
                this.candidates.add((AppInfo) candidate);
            }
        }
        if (selected != null) {
            for (Object item : selected) {
                // Selected items with no matching candidate are dropped, and an app selected twice
                // is checked once. Example: candidates A, B, C and selected C, A, C give the
                // checked list C, A, in that order.
                AppInfo app = findCandidate((ItemInfo) item);
                if (app != null && !this.checked.contains(app)) {
                    this.checked.add(app);
                }
            }
        }
        CharSequence title = callback == null ? null : callback.getTitle();
        // The callback's title is used only if setRequest was called first. An empty or missing
        // title falls back to the folder_name string.
        titleEdit.setText(TextUtils.isEmpty(title) ? context.getString(R.string.folder_name) : title);
        // The filter starts empty, so every candidate is shown.
        showApps("");
    }

    /** Fades in over the launcher; the views it covers are hidden by the callback. */
    public void show() {
        // onHide is called before this view becomes visible.
        if (callback != null) {
            callback.onHide();
        }
        // opening stays true until the fade ends, which lets an animated hide() interrupt the
        // show.
        opening = true;
        isAnimating = true;
        setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(FADE_DURATION);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                opening = false;
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(fade);
    }

    /**
     * Closes the picker: with animate it fades out and LayoutAnimationListener takes it away;
     * otherwise it goes at once. The covered views come back either way.
     */
    public void hide(boolean animate) {
        hideKeyboard();
        if (animate) {
            // An animated hide is ignored while a hide fade is already running, but it is allowed
            // during the show fade.
            if (isAnimating && !opening) {
                return;
            }
            isAnimating = true;
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(FADE_DURATION);
            // fillAfter keeps the view transparent after the fade ends, until the listener takes
            // it away.
            fade.setFillAfter(true);
            fade.setAnimationListener(new LayoutAnimationListener(this, true));
            startAnimation(fade);
        } else {
            // The order is: callback told, state reset, children removed, and only then this view
            // taken from the drag layer.
            clearAnimation();
            if (callback != null) {
                callback.onVisibilityChanged(false);
            }
            isAnimating = false;
            reset();
            // The panel's views are dropped here, so the layout has no children left after an
            // immediate hide.
            removeAllViews();
            if (getParent() != null) {
                launcher.getDragLayer().removeView(this);
            }
        }
    }

    public boolean isSearching() {
        // True while the field holds any text, spaces included, even though the filter trims them.
        return searchEdit != null && searchEdit.getText().length() > 0;
    }

    public void exitSearch() {
        // Clearing the text re-runs showApps through afterTextChanged, as long as the watcher is
        // still attached.
        searchEdit.setText("");
        searchEdit.clearFocus();
        hideKeyboard();
    }

    /** 0 = header fully shown, 1 = header scrolled away. */
    void setScrollProgress(float progress) {
        // progress is clamped to 0 to 1. At 0.5 with a 120 px header, the header moves up 60 px
        // and is drawn at half opacity.
        float p = Math.max(0f, Math.min(1f, progress));
        header.setTranslationY(-p * headerHeight);
        header.setAlpha(1f - p);
    }

    /** OK: the checked apps and the title go to the callback. */
    void handleComplete() {
        hideKeyboard();
        if (callback != null) {
            // A copy of the checked list is passed, so a later reset does not empty the callback's
            // list. The title is trimmed, so a blank title arrives as an empty string.
            callback.onAppsChanged(new ArrayList<AppInfo>(checked), titleEdit.getText().toString().trim());
        }
    }

    /** Back to no apps and no search; the launcher takes touches again. */
    void reset() {
        if (adapter != null) {
            // The adapter is cleared along with the lists, so the grid shows nothing until the
            // next setData.
            adapter.clear();
        }
        candidates.clear();
        checked.clear();
        checkedCount = 0;
        totalCount = 0;
        isBusy = false;
        if (searchEdit != null) {
            // The watcher is removed before the text is cleared, so clearing does not re-run
            // showApps. Typing will not filter again until setupViews adds the watcher again.
            searchEdit.removeTextChangedListener(this);
            searchEdit.setText("");
        }
        if (launcher != null) {
            launcher.setInputBlocked(false);
        }
    }

    /** A tap checks or unchecks an app; the callback hears the counts. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below numColumns are header placeholders and ignore taps. Position numColumns
        // is adapter entry 0, so with 4 columns, position 6 is entry 2.
        if (position < numColumns) {
            return;
        }
        SelectAppItem item = adapter.getEntry(position - numColumns);
        // A toggle appends to or removes from checked, so checked apps keep the order in which
        // they were tapped. The grid order is rebuilt only by the next showApps.
        item.checked = !item.checked;
        if (item.checked) {
            checked.add(item.app);
        } else {
            checked.remove(item.app);
        }
        checkedCount = checked.size();
        Object tag = view.getTag();
        // The tapped cell is updated in place through its holder rather than through an adapter
        // refresh. A checked app shows its marker and its icon dims to 0.4 alpha.
        if (tag instanceof SelectAppItemHolder) {
            SelectAppItemHolder holder = (SelectAppItemHolder) tag;
            holder.chosenView.setVisibility(item.checked ? View.VISIBLE : View.GONE);
            ViewAlphaHelper.setAlpha(holder.itemImageView, item.checked ? 0.4F : 1.0F);
        }
        if (callback != null) {
            callback.onCountChanged(checkedCount, totalCount);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_app_ok) {
            // OK is ignored while busy or animating, so a second tap during the busy window or a
            // fade does not complete twice.
            if (!isBusy && !isAnimating) {
                new SelectAppLayoutCallback(this).onComplete();
            }
        } else if (id == R.id.select_app_cancel) {
            if (callback != null) {
                // Cancel only tells the callback. The picker itself is not reset here.
                callback.onReset();
            }
        } else if (v == titleEdit && editable) {
            // The runnable is posted, so it runs after this click has been handled.
            post(new ShowEditTextRunnable(this));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** The search field filters the apps by title. */
    @Override
    public void afterTextChanged(Editable s) {
        // Leading and trailing spaces are ignored by the filter.
        showApps(s.toString().trim());
    }

    /** The apps whose title holds the query: the checked ones first, then the others. */
    private void showApps(String query) {
        // Matching is a case-insensitive substring test using the default locale's lower-casing.
        // An empty query matches every app, even one with a null title.
        String lower = query.toLowerCase();
        // The identity map compares by reference. It is enough here because apps in checked are
        // the candidate objects themselves, as findCandidate returns them.
        IdentityHashMap<AppInfo, Boolean> isChecked = new IdentityHashMap<AppInfo, Boolean>();
        ArrayList<AppInfo> shownChecked = new ArrayList<AppInfo>();
        for (AppInfo app : checked) {
            isChecked.put(app, Boolean.TRUE);
            if (matches(app, lower)) {
                shownChecked.add(app);
            }
        }
        ArrayList<AppInfo> others = new ArrayList<AppInfo>();
        for (AppInfo app : candidates) {
            if (!isChecked.containsKey(app) && matches(app, lower)) {
                others.add(app);
            }
        }
        adapter.setApps(shownChecked, others, !query.isEmpty());
        checkedCount = checked.size();
        // The counts are of all checked and all candidate apps, not the filtered ones. With 3
        // checked out of 20 and a query that matches 2, the callback still hears 3 and 20.
        totalCount = candidates.size();
        if (callback != null) {
            callback.onCountChanged(checkedCount, totalCount);
        }
    }

    private static boolean matches(AppInfo app, String lowerQuery) {
        return lowerQuery.isEmpty() || (app.title != null && app.title.toString().toLowerCase().contains(lowerQuery));
    }

    /** The offered app that is item, or that starts the same activity as item. */
    private AppInfo findCandidate(ItemInfo item) {
        // A match by reference is preferred over a match by component.
        for (AppInfo app : candidates) {
            if (app == item) {
                return app;
            }
        }
        // Items without an intent or component cannot match by component. The first candidate with
        // an equal componentName is returned.
        if (item.intent != null && item.intent.getComponent() != null) {
            for (AppInfo app : candidates) {
                if (item.intent.getComponent().equals(app.componentName)) {
                    return app;
                }
            }
        }
        return null;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a window token the keyboard is left as it is.
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
