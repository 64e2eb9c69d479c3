/*
 * On a long press, shows a dialog asking whether to close intelligent search. The positive button
 * hides the search bar through IntelligentSearchDialogListener, and the negative button has no
 * listener.
 */
package com.bribevex.app.launcher;

import android.view.View;

import com.bribevex.app.AlertDialogBuilder;

final class IntelligentSearchLongClickListener
  implements View.OnLongClickListener
{
  final Launcher launcher;
  
  IntelligentSearchLongClickListener(Launcher launcher)
  {
    this.launcher = launcher;
  }
  
  @Override
  public final boolean onLongClick(View view)
  {
    new AlertDialogBuilder(launcher).setTitle(R.string.intelligent_search).setMessage(R.string.intelligent_search_dialog_message).setPositiveButton(R.string.intelligent_search_close, new IntelligentSearchDialogListener(this)).setNegativeButton(R.string.intelligent_search_keep_use, null).show();
    // Returning true marks the long press as handled.
    return true;
  }
}
