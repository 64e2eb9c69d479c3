package com.bribevex.app.launcher;

import com.a.a.d;

final class RunnableCallbackAdapter extends d {

  private final Runnable action;
  final PagedView pagedView;

  RunnableCallbackAdapter(PagedView pagedView, Runnable action) {
    this.pagedView = pagedView;
    this.action = action;
  }

  /**
   * Runs the wrapped action whenever d is called; the argument is not used.
   */
  @Override
  public final void d(com.a.a.a_2 animator) {
    this.action.run();
  }
}
