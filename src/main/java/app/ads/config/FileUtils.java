/*
 * Resolves app cache directories, reads and writes whole text files, deletes single files or
 * directory trees, and extracts zip archives into a directory. The two cache-directory getters
 * compute a path once, create it if missing and keep it in a static field, so later calls return
 * that path without rechecking storage state. getStoredCacheDirectory ties into the settings
 * store: it returns the saved download path while that directory exists and is writable, otherwise
 * it saves and returns the cache directory. Failures are mostly reported through boolean results
 * or printed stack traces rather than thrown.
 */
package app.ads.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.util2.StorageHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.util.text.StringDecoder;

public class FileUtils {
	
	/**
	 * Lazily filled path caches where an empty value means not yet computed; they are only
	 * assigned inside their getters and never cleared, so storage changes after the first call are
	 * not seen.
	 */
	private static String cacheDirPath;
	private static String privateCacheDirPath;
	private static String defaultDirName;

	/**
	 * Synchronized so that concurrent first calls compute and store the path under one lock. The
	 * storage state string is compared with a decoded constant: on a match the directory sits
	 * under external storage (under public Downloads when the storage helper reports legacy
	 * storage), otherwise under the app's internal cache directory.
	 */
	public static synchronized String getCacheDirectory(Context context) {
		if (TextUtils.isEmpty(cacheDirPath)) {
			File cacheDir = null;
			String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(StringDecoder.decode(""))) {
				if (StorageHelper.isLegacyStorage()) {
					cacheDir = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
							getDefaultDirName()
					);
				} else {
					cacheDir = new File(
							Environment.getExternalStorageDirectory()                // External Storage Directory（外部存储目录）
									+ StringDecoder.decode("")
									+ getDefaultDirName()                            // 自定义的用于存放 app 产生的缓存文件的目录名称
									+ StringDecoder.decode(""));
				}
			} else {
				cacheDir = new File(
						context.getCacheDir().getAbsolutePath() + StringDecoder.decode("")
				);
			}

			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
				if (!cacheDir.isDirectory()) {
					cacheDir.mkdirs();
				}
			}
			cacheDirPath = cacheDir.getAbsolutePath();
		}

		return cacheDirPath;
	}

	/**
	 * Uses the same lazy scheme as getCacheDirectory, but has no legacy-storage branch and no
	 * synchronization; here only deleteCacheFiles calls it.
	 */
	private static String getPrivateCacheDirectory(Context context) {
		if (TextUtils.isEmpty(privateCacheDirPath)) {
			File cacheDir = null;
			String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(StringDecoder.decode(""))) {
				cacheDir = new File(
						Environment.getExternalStorageDirectory()                // External Storage Directory（外部存储目录）
								+ StringDecoder.decode("")
								+ getDefaultDirName()                            // 自定义的用于存放 app 产生的缓存文件的目录名称
								+ StringDecoder.decode(""));
			} else {
				cacheDir = new File(
						context.getCacheDir().getAbsolutePath() + StringDecoder.decode("")
				);
			}

			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
				if (!cacheDir.isDirectory()) {
					cacheDir.mkdirs();
				}
			}
			privateCacheDirPath = cacheDir.getAbsolutePath();
		}

		return privateCacheDirPath;
	}

	/**
	 * Joins lines without their terminators, so a file holding "a\nb" returns "ab". A missing or
	 * unreadable file yields an empty string, and a read error partway through returns what was
	 * read so far.
	 */
	public static String readFile(String file) {
		File f = new File(file);
		BufferedReader reader = null;
		FileInputStream fis = null;
		StringBuilder sbResult = new StringBuilder();
		try {
			fis = new FileInputStream(f);
			reader = new BufferedReader(new InputStreamReader(fis));
			String str = null;
			while ((str = reader.readLine()) != null) {
				sbResult.append(str);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
				if (fis != null)
					fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return sbResult.toString();
	}

	/**
	 * Returns false for a missing path or a directory; directories are left to
	 * deleteDirectoryRecursive.
	 */
	public static boolean deleteFile(String file) {
		File f = new File(file);
		if (f.exists() && f.isFile()) {
			return f.delete();
		}
		return false;
	}
	
	/**
	 * 获取application的 files 下子目录
	 * @param context .
	 * @param fileSubDirName 子目录名称
	 * @return .
	 */
	public static File getFilesSubdirectory(Context context, String fileSubDirName){
		// The File is returned whether or not the directories could be created.
		File relativeDir = new File(
				context.getFilesDir() + StringDecoder.decode("") + fileSubDirName + StringDecoder.decode(""));
		if (!relativeDir.exists()) {
			relativeDir.mkdirs();
			if (!relativeDir.isDirectory()) {
				relativeDir.mkdirs();
			}
		}
		return relativeDir;
	}

	private static String getDefaultDirName() {
		if(TextUtils.isEmpty(defaultDirName)){
			defaultDirName=StringDecoder.decode("");
		}
		return defaultDirName;
	}
	
	/**
	 * Returns silently when a permission named by a decoded string is not granted. Only top-level
	 * entries of the private cache directory whose names start with one of two decoded prefixes
	 * are deleted. Any Throwable is printed and swallowed.
	 */
	public static void deleteCacheFiles(Context context) {
		try {

			if (ContextCompat.checkSelfPermission(context,
					StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			String cacheDir = getPrivateCacheDirectory(context);
			File cacheFile = new File(cacheDir);
			if (cacheFile.isDirectory()) {
				File[] files = cacheFile.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File parent, String name) {
						return name.startsWith(StringDecoder.decode("")) || name.startsWith(StringDecoder.decode(""));
					}
				});
				if (files != null) {
					for (File file : files) {
						// Delete results are ignored, and a non-empty directory with a matching
						// name stays, because File.delete removes only empty directories.
						file.delete();
					}
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces the file's contents, since the stream is not opened in append mode, with the string
	 * encoded in the platform default charset. Errors are printed, not reported to the caller.
	 */
	public static void writeFile(String strWrite, String strFile) {
		FileOutputStream fw = null;
		try {
			fw = new FileOutputStream(strFile);
			fw.write(strWrite.getBytes());
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fw != null) {
					fw.close();
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 解压zip压缩文件到指定目录
	 * @param context 上下文对象
	 * @param assetName 压缩文件路径
	 * @param outputDirectory 输出目录
	 */
	public static boolean unzipFile(Context context, String assetName, String outputDirectory) {
		// 创建解压目标目录
		File file = new File(outputDirectory);
		// Stays true when the directory already exists, so only a failed mkdirs stops the work
		// before the archive is opened.
		boolean dirExists = true;
		// 如果目标目录不存在，则创建
		if (!file.exists()) {
			dirExists = file.mkdirs();
		}
		if (!dirExists) {
			return false;
		}

		// The archive is opened as a plain file path, not from assets. Any exception, including
		// one from a bad entry, turns into false.
		try (InputStream inputStream = new FileInputStream(assetName)) {
			if (!readInputStream(inputStream, outputDirectory)) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Works on the canonical output directory so that each entry's resolved path can be compared
	 * against it after "." and ".." segments are removed.
	 */
	private static boolean readInputStream(InputStream inputStream, String outputDirectory) throws Exception {
		// 创建ZipInputStream实例，用于读取ZIP文件内容
		try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
			// 获取输出目录的路径
			File dir = new File(outputDirectory).getCanonicalFile();
			// 如果目录不存在，则尝试创建
			if (!dir.exists()) {
				// mkdir creates only the last segment, so mkdirs is tried next to create any
				// missing parents.
				boolean mkdir = dir.mkdir();
				if (!mkdir) {
					boolean mkdirs = dir.mkdirs();
					if (!mkdirs) {
						return false;
					}
				}
			}
			// 获取压缩文件中的条目
			ZipEntry zipEntry;
			// 用于读取文件内容的缓冲区
			byte[] buffer = new byte[1024 * 8];
			// 循环处理ZIP文件中的每个条目
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				// 获取条目的文件名
				String fileName = zipEntry.getName();
				// 获取条目的文件路径
				String temp = new File(dir, fileName).getCanonicalPath();
				// 如果条目的文件路径不在输出目录之内，则跳过该条目
				if (!temp.startsWith(dir.getPath() + File.separator)) {
					// Entries that resolve outside the output directory are skipped. With dir
					// /data/out, entry "../x" resolves to /data/x, which lacks the prefix
					// "/data/out/", while "a/b.txt" gives /data/out/a/b.txt and passes. The
					// appended separator also rejects a sibling such as /data/out2.
					continue;
				}
				// 创建新的文件对象
				File file = new File(temp);
				// 目录条目只建目录；文件条目先建好它的上级目录
				if (zipEntry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parents are created for each file entry because an archive need not list a
				// directory entry before its files.
				file.getParentFile().mkdirs();
				// 创建文件输出流
				try (FileOutputStream fis = new FileOutputStream(file)) {
					// 读取文件内容到缓冲区，并将缓冲区内容写入文件
					int len;
					// ZipInputStream returns -1 at the end of the current entry, so each loop
					// copies exactly one entry in 8192-byte chunks.
					while ((len = zipInputStream.read(buffer)) != -1) {
						fis.write(buffer, 0, len);
					}
					// 强制刷新缓冲区
					fis.flush();
				}
			}
		}
		return true;
	}
	
	/**
	 * 删除文件或目录
	 */
	public static boolean deletePath(String filepath) {
        //如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        //如果文件路径所对应的文件存在，并且是一个目录，则递归删除目录
        File file = new File(filepath);
        // Returns false for a missing path; otherwise files go to deleteFile and everything else
        // to deleteDirectoryRecursive.
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return FileUtils.deleteFile(filepath);
        } else {
            return FileUtils.deleteDirectoryRecursive(filepath);
        }
    }
	
	/**
	 * 删除目录及目录下的文件
	 */
	public static boolean deleteDirectoryRecursive(String dir) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File file = new File(dir);
        // Missing paths and plain files return false before anything is deleted.
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件
        File[] files = file.listFiles();
        // Children are deleted depth-first. The first failure stops the loop and leaves the
        // remaining entries in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else if (files[i].isDirectory()) {
                flag = deleteDirectoryRecursive(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        // The directory itself is deleted last, because File.delete fails on a non-empty
        // directory.
        if (!flag) return false;
        //删除当前目录
        if (file.delete()) {
            return true;
        } else {
            return false;
        }

	}
	
	/**
	 * 创建应用私有目录
	 *
	 * @param context          .
	 * @param fileSubDirName   子目录名称
	 * @return .
	 */
	public static File createFilesSubdirectory(Context context, String fileSubDirName) {
		// Builds a subdirectory path under the app's files directory and creates it when absent,
		// returning the File either way.
		File relativeDir = new File(
				context.getFilesDir() + StringDecoder.decode("") + fileSubDirName + StringDecoder.decode(""));
		if (!relativeDir.exists()) {
			relativeDir.mkdirs();
			if (!relativeDir.isDirectory()) {
				relativeDir.mkdirs();
			}
		}
		return relativeDir;
	}
	
	/**
	 * 返回已保存的下载路径，路径不可用时重置为缓存路径
	 * @param context .
	 * @return .
	 */
	public static String getStoredCacheDirectory(Context context) {
		// Example: a saved path that was removed or made read-only fails the check below, so the
		// cache directory replaces it in the settings and is saved before it is returned.
		String downloadPath = SettingsStore.getInstance(context).getDownloadPath();
		if (!TextUtils.isEmpty(downloadPath)) {
			File downloadDir = new File(downloadPath);
			if (downloadDir.exists() && downloadDir.canWrite()) {
				return downloadPath;
			}
		}
		SettingsStore.getInstance(context).setDownloadPath(FileUtils.getCacheDirectory(context));
		SettingsStore.getInstance(context).save(context);
		return FileUtils.getCacheDirectory(context);
	}
}
