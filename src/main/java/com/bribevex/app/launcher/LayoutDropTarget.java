/*
 * Base drop target for the drop-target bar: it inflates a label with an icon and a disabled icon,
 * refuses drops unless a subclass overrides acceptDrop, and leaves the drag callbacks empty for
 * subclasses. hovering follows onBarShown and onBarHidden and decides isTouchable; setLauncher
 * must be called before getLocationInDragLayer, which asks the Launcher's drag layer.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class LayoutDropTarget extends FrameLayout implements DropTarget, DragTarget {

  /**
   * Extra pixels added below the hit rectangle, so a drag slightly under the target still counts
   * as over it.
   */
  protected int dragPadding;
  
  protected final int transitionDuration;
  protected final Paint paint = new Paint();
  protected TextView text;
  protected ImageView icon,disableIcon;
  protected Launcher launcher;
  protected DropTargetBar dropTargetBar;
  protected boolean hovering;
  
  public LayoutDropTarget(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LayoutDropTarget(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    final Resources resources = getResources();
    transitionDuration = resources.getInteger(R.integer.config_dropTargetBgTransitionDuration);
    dragPadding = resources.getDimensionPixelSize(R.dimen.drop_target_drag_padding);

    final LayoutInflater inflater = LayoutInflater.from(context);
    // Inflated with attachToRoot true, so the layout's views become children of this frame and the
    // lookups below find them.
    inflater.inflate(R.layout.layout_drop_target, this, true);

    text = (TextView) findViewById(R.id.target_text);
    icon = (ImageView) findViewById(R.id.target_icon);
    disableIcon = (ImageView) findViewById(R.id.disable_icon);
  }

  @Override
  public void getHitRect(final Rect outRect) {
    super.getHitRect(outRect);
    // Only the bottom edge grows: a 40 px tall target with 10 px padding takes hits over 50 px.
    outRect.bottom += dragPadding;
  }
  
  @Override
  public boolean acceptDrop(final DragObject dragObject) {
    return false;
  }
  
  @Override
  public void onDragEnter(final DragObject dragObject) {
  }

  @Override
  public void onDragExit(final DragObject dragObject) {
  }
  
  @Override
  public void onDragEnd() {
  }
  
  @Override
  public final boolean isTouchable() {
    // Touchable only while hovering is true: from onBarShown to onBarHidden.
    return hovering;
  }
  
  final void setLauncher(final Launcher launcher) {
    this.launcher = launcher;
  }

  @Override
  public final void getLocationInDragLayer(final int[] loc) {
    launcher.getDragLayer().getLocationInDragLayer(this, loc);
  }
  
  public final void setDropTargetBar(final DropTargetBar dropTargetBar) {
    this.dropTargetBar = dropTargetBar;
  }
  
  @Override
  public void onDragOver(DragObject d) {
  }
  
  @Override
  public void onDrop(Object object) {
  }

  @Override
  public void onDrop(DragObject d) {
  }

  /** Called 100 ms after the drop-target bar finished sliding in: the target takes drops. */
  void onBarShown() {
    hovering = true;
  }

  /** Called when the drop-target bar has slid out: the target takes no drops. */
  void onBarHidden() {
    hovering = false;
  }

  /** Puts the label and its colour back as they were before the drag (white; -1). */
  void reset(boolean animate) {
    text.setTextColor(-1);
    // The label depends on which screen is showing: uninstall while all apps is shown, delete
    // otherwise.
    text.setText(DropTargetBar.allAppsShown ? R.string.uninstall_target_label : R.string.delete_target_label);
  }
}
