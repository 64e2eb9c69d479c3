package com.bribevex.app.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribevex.app.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ThemeUnpacker {

	public ThemeUnpacker() {

	}

	/**
	 * Unpacks the named asset theme into files/.cma_theme. On success, it makes this theme the
	 * only stored theme setting.
	 */
	public static void applyTheme(Context context, String themeName) {
		SailThemeResource sailthemeresource = new SailThemeResource();
		sailthemeresource.setThemeName(themeName);
		LoadResult loadresult = new LoadResult();

		InputStream themeStream = sailthemeresource.openStream(context);
		
		File dstThemeDir = new File(context.getFilesDir(), ".cma_theme");
		
		if (!dstThemeDir.exists())
			dstThemeDir.mkdirs();
		
		if (themeStream == null) {
			// A missing asset leaves the unpacked current theme in place.
			loadresult.success = false;
		} else {
			FileUtils.deleteFiles(dstThemeDir, false);
			loadresult.success = unzip(themeStream, dstThemeDir.getAbsolutePath());
		}
		
		if (loadresult.success) {
			// The config path points into files/.cma_livewallpaper/particle/config.xml, not into
			// the .cma_theme directory just unpacked.
			loadresult.configPath = (new StringBuilder(String.valueOf(new String(String.valueOf(context.getFilesDir().getAbsolutePath()))
					.concat("/.cma_livewallpaper")))).append(File.separator).append("particle").append(File.separator).append("config.xml").toString();
			SharedPreferences sharedpreferences = context.getSharedPreferences("spf_theme", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			// Clearing first drops legacy keys such as theme_name and is_sail_ACT, so ThemeManager
			// restores only this SailThemeResource.
			editor.clear();
			sailthemeresource.save(editor);
			
			editor.putBoolean("theme_theme_apply", false);
			
			editor.commit();
		}
		
		// Closing through the field works because openStream stored the stream there. This runs
		// even when unpacking failed.
		if (sailthemeresource.stream != null) {
			try {
				sailthemeresource.stream.close();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
	
	public static String getThemeDir(Context context) {
		return new String(context.getFilesDir().getAbsolutePath() + "/.cma_theme");
	}
	

	/**
	 * 解压缩输入流中的文件到指定的路径文件夹中
	 * @param inputStream 需要解压的输入流
	 * @param dstDirPath 指定的目标路径文件夹
	 */
	static boolean unzip(InputStream inputStream, String dstDirPath) {
		// Returns true only if every entry was written. On any exception or error it returns
		// false, and files already extracted stay in place.
		BufferedInputStream bufferedinputstream = new BufferedInputStream(inputStream);
		ZipInputStream zipinputstream = new ZipInputStream(bufferedinputstream);
		boolean flag = false;
		ZipEntry zipentry = null;

		try {
			do {
				zipentry = zipinputstream.getNextEntry();
				if (zipentry == null)
					break;

				String entryName = zipentry.getName();

				if (zipentry.isDirectory()) {
					File file = resolveEntry(dstDirPath, entryName);
					file.mkdirs();
				} else {
					File outFile = resolveEntry(dstDirPath, entryName);
					File parentDir = outFile.getParentFile();
					// Creates the parent for files whose directory entry comes later or is absent
					// from the archive.
					if (!parentDir.exists()) {
						parentDir.mkdirs();
					}

					FileOutputStream fileoutputstream = new FileOutputStream(outFile);

					try {
						byte buffer[] = new byte[1024];
						int i;
						while ((i = zipinputstream.read(buffer)) != -1) {
							fileoutputstream.write(buffer, 0, i);
						}
					} finally {
						// Flush and sync push the bytes to storage before close. A sync failure is
						// logged and ignored.
						fileoutputstream.flush();

						try {
							fileoutputstream.getFD().sync();
						} catch (Exception exception) {
							exception.printStackTrace();
						} catch (Error error) {
							error.printStackTrace();
						}

						fileoutputstream.close();
					}
				}
			} while (true);
			flag = true;
		} catch (Exception exception) {
			exception.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		} finally {
			try {
				zipinputstream.closeEntry();
			} catch (Exception exception) {
				exception.printStackTrace();
			} catch (Error error) {
				error.printStackTrace();
			}

			try {
				zipinputstream.close();
			} catch (Exception exception) {
				exception.printStackTrace();
			} catch (Error error) {
				error.printStackTrace();
			}
		}

		return flag;

	}

	private static File resolveEntry(String dstDirPath, String entryName) throws IOException {
		File target = new File(String.valueOf(dstDirPath) + File.separator + entryName);
		String basePath = new File(String.valueOf(dstDirPath)).getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// Canonical paths resolve ".." and links, so an entry such as "../x" that lands outside
		// dstDirPath aborts the whole unzip. Adding the separator stops a sibling like "/a/bc"
		// from passing for base "/a/b".
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Zip entry outside of target directory: " + entryName);
		}
		return target;
	}

}
