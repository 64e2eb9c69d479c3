/*
 * Handles the positive button of the dialog built by IntelligentSearchLongClickListener, hiding
 * the search bar layout; which button was pressed is ignored.
 */
package com.bribevex.app.launcher;

import android.content.DialogInterface;

final class IntelligentSearchDialogListener
  implements DialogInterface.OnClickListener
{
  final IntelligentSearchLongClickListener parent;
  
  IntelligentSearchDialogListener(IntelligentSearchLongClickListener parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    parent.launcher.hideSearchBarLayout();
  }
}
