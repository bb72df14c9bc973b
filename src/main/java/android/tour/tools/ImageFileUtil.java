/*
 * File helpers rooted at external storage: creating folders and files, copying streams to disk,
 * and splitting an image URL into a file name and folder. getFName and getFilePath produce the
 * pieces the image loaders join after FileName; each returns an empty string for a URL it cannot
 * split or for a piece with a ".." segment.
 */
package android.tour.tools;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写类
 */
public class ImageFileUtil {
	
	public String FileName = "MelvoVoTour/Pic";
	
	/**
	 * Storage root with a trailing slash, read once in the constructor; path arguments here are
	 * relative to it.
	 */
	private String SDPATH;
	/**
	 * <默认构造函数>
	 */
	public ImageFileUtil() {
		super();
		// 得到当前外部存储设备的目录( "/SDCARD")
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	/**
	 * 在SD卡上创建文件夹
	 * 
	 * @param path	文件夹路径
	 */
	public File creaPath(String path) {
		File file = new File(SDPATH + path);
		if(!file.exists()){
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @param fileName	文件名称
	 */
	public File creaFile(String fileName) throws Exception {
		File f = new File(SDPATH+fileName);
		// An existing file is left as is and the false result is ignored; the FileOutputStream
		// that callers open then truncates it.
		f.createNewFile();
		return f;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param Filename	文件路径
	 */
	public boolean isExist(String Filename) {
		File f = new File(SDPATH+Filename);
		return f.exists();
	}

	/**
	 * Copies in 4096-byte chunks after creating the folder; errors are only logged, and input is
	 * left open for the caller.
	 */
	public void write2SDCARD(String path, String filename,
			InputStream input) {
		try {
			creaPath(path);
			File file1 = creaFile(path + filename);
			OutputStream output = new FileOutputStream(file1);
			try {
			byte[] buffer = new byte[4096];
			while (true) {
				int line = input.read(buffer);
				if (line == -1) {
					break;
				} else {
					output.write(buffer, 0, line);
				}
			}
			output.flush();
			} finally {
				output.close();
			}
		} catch (Exception e) {
			Log.i("loading", "write error");
		}
	}

	// 将一个InputStream里面的数据写入到应用本地目录
	public static void write2localAppDir(Context cont,
			String filename, InputStream input) {
		try {
			FileOutputStream fos = cont.openFileOutput(
					filename, Context.MODE_PRIVATE);
			try {
			byte[] buffer = new byte[4096];
			while (true) {
				int line = input.read(buffer);
				if (line == -1) {
					break;
				} else {
					fos.write(buffer, 0, line);
				}
			}
			fos.flush();
			} finally {
				fos.close();
			}

		} catch (Exception e) {
			Log.i("loading", "write error");
		}
	}
	
	/**
	 * 获取文件名称
	 * @param 	url
	 */
	public String getFName(String url) {
		String s = "";
		try {
			int start = url.lastIndexOf("/");
			s = url.substring(start);
			if (hasParentSegment(s)) {
				s = "";
			}
		} catch (Exception e) {

		}
		return s;
	}

	private static boolean hasParentSegment(String path) {
		for (String segment : path.split("/")) {
			if (segment.equals("..")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取文件路径
	 * @param 	url
	 */
	public String getFilePath(String url) {
		String s = "";
		try {
			String tempUrl = url.split("\\//")[1];
			Log.i("loading", "path tempUrl: "+tempUrl);
			int start = tempUrl.indexOf("/");
			int end = tempUrl.lastIndexOf("/");
			s = tempUrl.substring(start,end);
			if (hasParentSegment(s)) {
				s = "";
			}
			Log.i("loading", "path: "+s);
		} catch (Exception e) {

		}
		return s;
	}
}
