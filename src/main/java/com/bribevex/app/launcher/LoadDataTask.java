package com.bribevex.app.launcher;

import android.os.AsyncTask;

final class LoadDataTask
  extends AsyncTask
{
  final Launcher launcher;
  
  LoadDataTask(Launcher launcher)
  {
    this.launcher = launcher;
  }
  
  @Override
  protected final Object doInBackground(Object... params)
  {
    ConfigInfo config = new ConfigInfo();
    // Runs on the AsyncTask background thread, so the config is loaded off the UI thread.
    Launcher.readLocaleConfiguration(launcher, config);
    
    return config;
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    // Runs on the UI thread; the shared config is replaced before refreshLocale is called.
    Launcher.localeConfig = (ConfigInfo)result;
    launcher.refreshLocale();
  }
}
