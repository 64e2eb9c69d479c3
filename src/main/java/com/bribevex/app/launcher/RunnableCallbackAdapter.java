package com.bribevex.app.launcher;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class RunnableCallbackAdapter extends AnimatorListenerAdapter {

  private final Runnable action;
  final PagedView pagedView;

  RunnableCallbackAdapter(PagedView pagedView, Runnable action) {
    this.pagedView = pagedView;
    this.action = action;
  }

  /**
   * Runs the wrapped action when the animation ends; the argument is not used.
   */
  @Override
  public final void onAnimationEnd(Animator animation) {
    this.action.run();
  }
}
