/*
 * Opens the SearchMenu activity when the view is clicked.
 */
package com.bribevex.app.launcher;

import android.content.Intent;
import android.view.View;

import com.bribevex.app.launcher.menu.searchmenu.SearchMenu;

final class SearchClickListener
  implements View.OnClickListener
{
  final Launcher launcher;
  
  SearchClickListener(Launcher launcher)
  {
    this.launcher = launcher;
  }
   
  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(launcher, SearchMenu.class);
    launcher.startActivity(intent);
    // Passing 0, 0 right after startActivity turns off the enter and exit window animations for
    // this switch.
    launcher.overridePendingTransition(0, 0);
  }
}
