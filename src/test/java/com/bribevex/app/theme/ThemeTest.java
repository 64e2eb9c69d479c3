package com.bribevex.app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bribevex.app.launcher.HostApplication;
import com.bribevex.app.launcher.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Loading themes: the stored theme at start, a theme file, and what a broken store falls back to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {

    /** A theme ZIP in the app's cache holding a solid image of each colour under its name. */
    public static File themeFile(String name, Object... entries) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor((Integer) entries[i + 1]);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write(png.toByteArray());
            }
        }
        return file;
    }

    private static LauncherApplication app() {
        return (LauncherApplication) RuntimeEnvironment.getApplication();
    }

    private static void storeExternalTheme(File file) {
        app().getSharedPreferences("spf_theme", 7).edit().clear()
                .putString("theme_resource_type_name", "ExternalActResource")
                .putString("key_external_theme_path", file.getAbsolutePath()).commit();
    }

    @Test
    public void firstStartAppliesTheDefaultThemeAsset() {
        SharedPreferences preferences = app().getSharedPreferences("spf_theme", 7);
        assertEquals("SailActResource", preferences.getString("theme_resource_type_name", null));
        assertEquals("theme_default", preferences.getString("key_sail_theme_name", null));
        assertTrue(new File(ThemeUnpacker.getThemeDir(app()), "preview.png").exists());
        assertTrue(ThemeManager.getCurrent() instanceof ConfigurableTheme);
        assertEquals(-1, ThemeManager.getCurrent().getId());
    }

    @Test
    public void storedThemeFileLoadsAndStaysReadable() throws Exception {
        storeExternalTheme(themeFile("blue.act", "wallpaper.jpg", Color.BLUE, "icon_bg.png", Color.RED,
                "clean_min.png", Color.GREEN, "clean_mid.png", Color.YELLOW));
        Theme theme = ThemeManager.loadTheme(app());
        assertTrue(theme instanceof ConfigurableTheme);
        assertTrue(theme.loadTheme(app()));
        assertEquals(Color.BLUE, theme.getWallpaper().getPixel(1, 1));
        assertEquals(Color.RED, theme.getIconBackground().getPixel(1, 1));
        assertEquals(Color.YELLOW, theme.getMidIconBitmap().getPixel(1, 1));
        assertFalse(theme.isDarkTheme());
        // A later process reads the unpacked theme without loading it again.
        Theme next = ThemeManager.loadTheme(app());
        assertTrue(next.hasWallpaper());
        assertEquals(Color.GREEN, next.getIconBitmap().getPixel(1, 1));
    }

    @Test
    public void installedPackageThemeComesThroughItsAssets() {
        // No other package here: the launcher's own package stands in; it has no theme provider,
        // so the theme comes from its assets.
        new File(ThemeUnpacker.getThemeDir(app()), "preview.png").delete();
        app().getSharedPreferences("spf_theme", 7).edit().clear()
                .putString("theme_resource_type_name", "ApkActResource")
                .putString("key_apk_theme_pkg", app().getPackageName())
                .putString("key_apk_theme_name", "theme_default.act").commit();
        assertTrue(ThemeManager.loadTheme(app()).loadTheme(app()));
        assertTrue(new File(ThemeUnpacker.getThemeDir(app()), "preview.png").exists());
    }

    @Test
    public void missingFileKeepsTheUnpackedTheme() throws Exception {
        storeExternalTheme(themeFile("red.act", "wallpaper.jpg", Color.RED));
        assertTrue(ThemeManager.loadTheme(app()).loadTheme(app()));
        storeExternalTheme(new File(app().getCacheDir(), "gone.act"));
        Theme theme = ThemeManager.loadTheme(app());
        assertFalse(theme.loadTheme(app()));
        assertEquals(Color.RED, theme.getWallpaper().getPixel(1, 1));
        assertTrue(theme.isDarkTheme());
    }

    @Test
    public void unknownStoredTypeStartsWithTheDefaultTheme() {
        app().getSharedPreferences("spf_theme", 7).edit().putString("theme_resource_type_name", "Other").commit();
        Theme theme = ThemeManager.loadTheme(app());
        assertTrue(theme instanceof DefaultTheme);
        assertEquals(-1, theme.getId());
        assertNotNull(theme);
    }
}
