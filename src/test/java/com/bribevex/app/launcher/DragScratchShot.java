package com.bribevex.app.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DragScratchShot {
    @Test
    public void shot() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        FolderTest.idle(500);
        FolderIcon icon = FolderTest.addFolder(launcher, "Games", "a", "b", "c", "d", "e");
        Folder f = FolderTest.open(icon);
        write(launcher, "/tmp/drag-open.png");
        DragDropTest t = new DragDropTest();
        t.launcher = launcher; t.layer = launcher.getDragLayer(); t.controller = launcher.getDragController();
        View it = f.cellLayout.getContentLayout().getChildAt(1);
        Bitmap tb = Bitmap.createBitmap(it.getWidth(), it.getHeight(), Bitmap.Config.ARGB_8888);
        it.draw(new Canvas(tb));
        int nz = 0; for (int yy = 0; yy < tb.getHeight(); yy++) for (int xx = 0; xx < tb.getWidth(); xx++) if (tb.getPixel(xx, yy) != 0) nz++;
        System.out.println("SHOT item nonzero=" + nz + " scroll=" + it.getScrollX() + "," + it.getScrollY() + " size=" + it.getWidth() + "x" + it.getHeight() + " alpha=" + it.getAlpha() + " scale=" + it.getScaleX());
        for (View vv : new View[] {launcher.getWindow().getDecorView(), f, f.cellLayout, f.cellLayout.getContentLayout(), it, icon}) {
            Bitmap b2 = Bitmap.createBitmap(Math.max(1, vv.getWidth()), Math.max(1, vv.getHeight()), Bitmap.Config.ARGB_8888);
            vv.draw(new Canvas(b2));
            int n2 = 0; for (int yy = 0; yy < b2.getHeight(); yy += 4) for (int xx = 0; xx < b2.getWidth(); xx += 4) if (b2.getPixel(xx, yy) != 0) n2++;
            System.out.println("SHOT draw " + vv.getClass().getSimpleName() + " nz=" + n2 + " hw=" + vv.isHardwareAccelerated() + " layer=" + vv.getLayerType());
        }
        t.longPress(it);
        t.touch(android.view.MotionEvent.ACTION_MOVE, new int[] {300, 900});
        FolderTest.idle(500);
        write(launcher, "/tmp/drag-drag.png");
        DragView dv = t.controller.getCurrentDrag().dragView;
        java.lang.reflect.Field bf = DragView.class.getDeclaredField("bitmap"); bf.setAccessible(true);
        Bitmap bm = (Bitmap) bf.get(dv);
        try (FileOutputStream out = new FileOutputStream("/tmp/drag-dv.png")) { bm.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("SHOT top=" + t.layer.getChildAt(t.layer.getChildCount() - 1) + " px=" + Integer.toHexString(bm.getPixel(90, 60)) + " bm=" + bm.getWidth() + "x" + bm.getHeight());
        System.out.println("SHOT dv parent=" + dv.getParent() + " idx=" + t.layer.indexOfChild(dv) + "/" + t.layer.getChildCount() + " box=" + dv.getLeft() + "," + dv.getTop() + "," + dv.getWidth() + "x" + dv.getHeight() + " vis=" + dv.getVisibility() + " alpha=" + dv.getAlpha() + " drawn=" + dv.isDrawn() + " lp=" + dv.layoutParams.x + "," + dv.layoutParams.y);
        t.touch(android.view.MotionEvent.ACTION_MOVE, new int[] {360, 80});
        FolderTest.idle(600);
        write(launcher, "/tmp/drag-bar.png");
    }
    static void write(Launcher launcher, String path) throws Exception {
        View root = launcher.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(path)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
