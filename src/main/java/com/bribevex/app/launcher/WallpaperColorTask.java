/*
 * Works out the wallpaper's average luminance, stores it as the wallpaper brightness and then
 * posts WallpaperColorCallback to the UI thread. With no bitmap, nothing is stored or posted.
 */
package com.bribevex.app.launcher;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.bribevex.app.AppSettings;

final class WallpaperColorTask
  implements Runnable
{
  final Launcher launcher;
  
  WallpaperColorTask(Launcher launcher)
  {
    this.launcher = launcher;
  }
  
  @Override
  public final void run()
  {
    try
    {
      int samples = 0;
      Bitmap bitmap = WallpaperHelper.getBitmap();
      if (bitmap != null)
      {
        Log.i("app2", "calculateWallpaperColor");
        Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        double luminanceSum = 0.0D;
        // average luminance, sampling every fifth pixel in both directions
        for (int x = bounds.left; x < bounds.right; x += 5) {
          // Sampling every fifth pixel in each direction means a 100 by 50 bitmap gives 20 times
          // 10, that is 200, samples.
          for (int y = bounds.top; y < bounds.bottom; y += 5)
          {
            // If the bitmap is recycled during the scan, the task returns without storing or
            // posting anything.
            if ((bitmap == null) || (bitmap.isRecycled())) {
              return;
            }
            int pixel = bitmap.getPixel(x, y);
            // Luminance weights the red, green and blue bytes by 0.299, 0.587 and 0.114, so each
            // sample lies from 0 to 255. For example, a white pixel gives 255.
            double blue = 0.114D * (pixel & 0xFF);
            double red = 0.299D * (pixel >> 16 & 0xFF);
            luminanceSum += 0.587D * (pixel >> 8 & 0xFF) + red + blue;
            samples++;
          }
        }
        AppSettings.getInstance().setWallpaperBrightness((float)(luminanceSum / samples));
        launcher.runOnUiThread(new WallpaperColorCallback(this));
      }
    }
    catch (Exception e)
    {
      // Exceptions are logged, while an Error is swallowed without a log.
      Log.e("app2", "ca error", e);
    }
    catch (Error ignored) {}
  }
}
