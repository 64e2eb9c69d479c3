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
      int k = 0;
      Bitmap localBitmap = WallpaperHelper.getBitmap();
      if (localBitmap != null)
      {
        Log.i("app2", "calculateWallpaperColor");
        Rect localRect = new Rect(0, 0, localBitmap.getWidth(), localBitmap.getHeight());
        double d1 = 0.0D;
        // average luminance, sampling every fifth pixel in both directions
        for (int i = localRect.left; i < localRect.right; i += 5) {
          for (int j = localRect.top; j < localRect.bottom; j += 5)
          {
            // Checked for every pixel. If the bitmap is recycled mid-sampling, the task ends
            // without storing a brightness.
            if ((localBitmap == null) || (localBitmap.isRecycled())) {
              return;
            }
            int pixel = localBitmap.getPixel(i, j);
            // Weighted luminance in the range 0..255. Example: white (255,255,255) gives 0.299*255
            // + 0.587*255 + 0.114*255 = 255.
            double d2 = 0.114D * (pixel & 0xFF);
            double d3 = 0.299D * (pixel >> 16 & 0xFF);
            d1 += 0.587D * (pixel >> 8 & 0xFF) + d3 + d2;
            k++;
          }
        }
        // The average is over the sampled pixels only. Example: a 100x100 bitmap gives 20x20 = 400
        // samples.
        AppSettings.getInstance().setWallpaperBrightness((float)(d1 / k));
        launcher.runOnUiThread(new WallpaperColorCallback(this));
      }
    }
    catch (Exception localException)
    {
      Log.e("app2", "ca error", localException);
    }
    catch (Error localError) {}
  }
}
