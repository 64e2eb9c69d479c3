/*
 * An animation update listener that lays the child view out on every frame at the rectangle held
 * in its layout params (x, y, x+width, y+height). The animated value is ignored; the params are
 * read fresh each update, so changes made to them during the animation show on the next frame.
 */
package com.bribevex.app.launcher;

import android.view.View;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationUpdateListener;

final class CellLayoutPositioner implements AnimationUpdateListener {

  private final View childView;
  private final PagedViewCellLayout.LayoutParams childParams;
  final PagedViewCellLayout layout;

  CellLayoutPositioner(PagedViewCellLayout pagedViewCellLayout, View view, PagedViewCellLayout.LayoutParams layoutParams) {
    this.layout = pagedViewCellLayout;
    this.childView = view;
    this.childParams = layoutParams;
  }

  @Override
  public final void onAnimationUpdate(AnimatedValueSource valueSource) {
    this.childView.layout(this.childParams.x, this.childParams.y,
            this.childParams.x + this.childParams.width, this.childParams.y + this.childParams.height);
  }
}
