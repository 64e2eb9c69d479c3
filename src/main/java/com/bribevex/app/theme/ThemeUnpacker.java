/*
 * Installs a theme bundled in the app's assets. applyTheme opens it through SailThemeResource,
 * empties the .cma_theme directory under the app's files directory and unzips the stream there.
 * Only a successful unzip resets the spf_theme preferences to this resource, with
 * theme_theme_apply set to false. The asset stream is closed at the end in either case. unzip
 * writes each entry under the target directory, and resolveEntry refuses any entry that resolves
 * outside it.
 */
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

	public static void applyTheme(Context context, String themeName) {
		SailThemeResource resource = new SailThemeResource();
		resource.setThemeName(themeName);
		LoadResult result = new LoadResult();

		InputStream themeStream = resource.openStream(context);
		
		// The same path getThemeDir returns.
		File dstThemeDir = new File(context.getFilesDir(), ".cma_theme");
		
		if (!dstThemeDir.exists())
			dstThemeDir.mkdirs();
		
		if (themeStream == null) {
			// A missing asset leaves the unpacked current theme in place.
			result.success = false;
		} else {
			// Deletion happens only once the stream is open. If the unzip then fails, the
			// directory keeps whatever entries were written before the failure.
			FileUtils.deleteFiles(dstThemeDir, false);
			result.success = unzip(themeStream, dstThemeDir.getAbsolutePath());
		}
		
		if (result.success) {
			result.configPath = context.getFilesDir().getAbsolutePath() + "/.cma_livewallpaper" + File.separator
					+ "particle" + File.separator + "config.xml";
			SharedPreferences prefs = context.getSharedPreferences("spf_theme", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// clear drops every key, including the legacy theme_name and another resource type's
			// keys, so only this resource's keys and the apply flag remain.
			editor.clear();
			resource.save(editor);
			
			editor.putBoolean("theme_theme_apply", false);
			
			editor.commit();
		}
		
		if (resource.stream != null) {
			try {
				resource.stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static String getThemeDir(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/.cma_theme";
	}
	

	/**
	 * 解压缩输入流中的文件到指定的路径文件夹中
	 * @param inputStream 需要解压的输入流
	 * @param dstDirPath 指定的目标路径文件夹
	 */
	static boolean unzip(InputStream inputStream, String dstDirPath) {
		// Returns true only when the loop reaches the end of the archive with no exception or
		// Error. A failure partway keeps the files already extracted and returns false.
		BufferedInputStream buffered = new BufferedInputStream(inputStream);
		ZipInputStream zip = new ZipInputStream(buffered);
		boolean success = false;
		ZipEntry entry = null;

		try {
			do {
				entry = zip.getNextEntry();
				if (entry == null)
					break;

				String entryName = entry.getName();

				if (entry.isDirectory()) {
					File file = resolveEntry(dstDirPath, entryName);
					file.mkdirs();
				} else {
					File outFile = resolveEntry(dstDirPath, entryName);
					File parentDir = outFile.getParentFile();
					if (!parentDir.exists()) {
						parentDir.mkdirs();
					}

					FileOutputStream out = new FileOutputStream(outFile);

					try {
						byte buffer[] = new byte[1024];
						int n;
						// Reads on a ZipInputStream stop at the end of the current entry, so this
						// loop copies exactly one file.
						while ((n = zip.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.flush();

						try {
							// The disk sync is best effort: if it fails, the trace is printed and
							// the entry still counts as written.
							out.getFD().sync();
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						}

						out.close();
					}
				}
			} while (true);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			try {
				// Each close is guarded on its own, so a failure while closing never changes the
				// returned result.
				zip.closeEntry();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}

			try {
				zip.close();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}

		return success;

	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first. With base
	 * /d/t, entry ../x resolves to /d/x and is rejected, while a/b resolves to /d/t/a/b and
	 * passes. The check against base plus a separator stops a sibling such as /d/t2 from passing
	 * by prefix. The thrown IOException makes unzip return false.
	 */
	private static File resolveEntry(String dstDirPath, String entryName) throws IOException {
		File target = new File(String.valueOf(dstDirPath) + File.separator + entryName);
		String basePath = new File(String.valueOf(dstDirPath)).getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Zip entry outside of target directory: " + entryName);
		}
		return target;
	}

}
