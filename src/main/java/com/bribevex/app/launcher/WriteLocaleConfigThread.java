package com.bribevex.app.launcher;

/**
 * Runs writeLocaleConfiguration on its own named thread with a config that is already loaded.
 */
final class WriteLocaleConfigThread
  extends Thread
{
  private final ConfigInfo result;
  final Launcher launcher;
  
  WriteLocaleConfigThread(Launcher launcher, String name, ConfigInfo result)
  {
    super(name);
    this.launcher = launcher;
    this.result = result;
  }
  
  @Override
  public final void run()
  {
    Launcher.writeLocaleConfiguration(launcher, result);
  }
}
