/*
 * Wraps app-private SharedPreferences and plain file access under a fixed folder on external
 * storage. The preference getters and setters go through the prefs object set up by the Context
 * constructor, and each setter commits at once. The file helpers build paths as FOLDER_PATH plus a
 * subfolder name plus a file name, and most of them first check that external storage is not
 * reported removed. createRootFolder has to run before writes, because writeFile creates only the
 * file and not missing folders. openFile hands a path to an activity that can view its guessed
 * MIME type.
 */
package cn.com.zenlevik.android.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/**
 * 文件操作类
 */
public class IOoperate {
	final String FILE_PATH = "/data/data/cn.com.zenlevik.android/";
	final String FILE_NAME = "luyou.txt";
	final String TAG = "I/O IOoperate :";
	final String TEXT_ENCODING="UTF-8";
	/**
	 * Reassigned by each file helper, so it only holds the last file touched.
	 */
	private File file;
	private FileOutputStream output;
	private FileInputStream input;
	private String content;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public IOoperate() {
		
	}

	/**
	 * Preferences are stored under the package name in private mode; with a null context prefs
	 * stays null, so every get and put method below needs this constructor with a non-null
	 * context.
	 */
	public IOoperate(Context context) {
		this.context = context;
		if (this.context != null) {
			prefs = context.getSharedPreferences(context.getPackageName(),
					Context.MODE_PRIVATE);
		}
	}

	public boolean getBoolean(String key, boolean defalut) {
		return prefs.getBoolean(key, defalut);
	}

	/**
	 * Returns -1 when the key is missing, and so does getLong.
	 */
	public int getInt(String key) {
		return prefs.getInt(key, -1);
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public long getLong(String key) {
		return prefs.getLong(key, -1);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	/**
	 * Each put commits synchronously before returning, so a later get sees the new value.
	 */
	public void putBoolean(String key, boolean value) {
		editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putInt(String key, int value) {
		editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putLong(String key, long value) {
		editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void putString(String key, String value) {
		editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static final String FILE_ROOT = "file://";
	
	public void openFile(String path) {
		if (path != null && path.length() >= 1) {
			File f = new File(path);
			// 取得文件相对于手机的URI
			Uri uri = Uri.parse(FILE_ROOT + f.getPath());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// 获取文件file的MIME类型
			String type = getFileType(path);
			// 设置intent的data和type属性
			intent.setDataAndType(uri, type);
			// 跳转
			context.startActivity(intent);
		}
	}
	public static final String FILE_TYPE[] = { "*", "text", "image", "audio",
			"video" };
	/**
	 * Dot-joined extension lists that getFileType searches by substring; since each list starts
	 * with a dot, a real match is always at index 1 or later, which is why the checks use greater
	 * than zero.
	 */
	public static final String FILE_TYPE_TEXT = ".txt.chm.html.htm.pdf";
	public static final String FILE_TYPE_IMAGE = ".jpg.png.gif.bmp.jpeg";
	public static final String FILE_TYPE_AUDIO = ".mp3.wav.mid.amr.wma";
	public static final String FILE_TYPE_VOIDE = ".mp4.wmv.3gp.3g2.avi";

	//获取扩展名
	public static final String getFileNameExtension(String fileName) {
		// Takes the text after the last dot, lowercased: in photo.JPG the dot is at 5, giving jpg;
		// a name with no dot gives -1 and an empty string, and a trailing dot also gives an empty
		// string.
		int pointIndex = fileName.lastIndexOf('.');
		
		int indexEnd = fileName.length();
		String fileNameExt = "";
		if(pointIndex>=0 && pointIndex<indexEnd){
			fileNameExt = fileName.substring(pointIndex + 1, fileName.length()).toLowerCase();
		}
		return fileNameExt;
	}

	public static final String getFileType(String fileName) {
		String type = "*";
		String fName = getFileNameExtension(fileName);
		if (fName == null || fName.length() < 1) {
			type = FILE_TYPE[0] + "/" + "*";
		} else if (FILE_TYPE_TEXT.indexOf(fName) > 0) {
			type = "*/*";
		} else if (FILE_TYPE_IMAGE.indexOf(fName) > 0) {
			type = FILE_TYPE[2] + "/" + fName;
		} else if (FILE_TYPE_AUDIO.indexOf(fName) > 0) {
			type = FILE_TYPE[3] + "/" + fName;
		} else if (FILE_TYPE_VOIDE.indexOf(fName) > 0) {
			type = FILE_TYPE[4] + "/" + fName;
		} else {
			type = "*/*";
		}

		return type;
	}

	// 创建跟目录
	public void createRootFolder() {
		// The root is made first because DIR uses mkdir, which creates only one level; the
		// subfolders are made only if the root exists.
		DIR(FOLDER_PATH);
		File father = new File(FOLDER_PATH);
		if (father.exists()) {
			DIR(FOLDER_PATH + IMAGES_PATH);
			DIR(FOLDER_PATH + LOGS_PATH);
			DIR(FOLDER_PATH + AUDIO_PATH);
			// photo must come before photo/head and photo/original for the same single-level
			// reason.
			DIR(FOLDER_PATH + PHOTO_PATH);
			DIR(FOLDER_PATH + PHOTO_HEAD_PATH);
			DIR(FOLDER_PATH + PHOTO_ORIGINAL_PATH);
			DIR(FOLDER_PATH + RECORD_PATH);
		}
	}

	public static final String FOLDER_PATH = "/sdcard/AirTalkee/"; // 例如这里目录为：
	// 根目录/AirTalkee/
	public static final String IMAGES_PATH = "image";// 儿子目录AirTalkee/image
	public static final String LOGS_PATH = "logs";// 儿子目录AirTalkee/logs
	public static final String AUDIO_PATH = "audio";// 儿子目录AirTalkee/audio
	public static final String PHOTO_PATH = "photo";// 儿子目录AirTalkee/photo
	public static final String PHOTO_HEAD_PATH = "photo/head";// 儿子目录AirTalkee/photo/head
	public static final String PHOTO_ORIGINAL_PATH = "photo/original";// 儿子目录AirTalkee/photo/original
	public static final String RECORD_PATH = "record";// 儿子目录AirTalkee/record

	/**
	 * Returns null when external storage is reported removed; otherwise it creates the folder if
	 * it is absent and returns its listing.
	 */
	private File[] DIR(String folder) { // 建立目录（即文件夹）
		// 检查外部存储设备 ( 一般来说就是SDCard ) 是否已移除
		String SDCardRoot = Environment.getExternalStorageState();
		if (SDCardRoot.equals(Environment.MEDIA_REMOVED)) {
			return null;
		} else {
			File fileDir = new File(folder);// 建立新的目录
			if (!fileDir.exists())
				fileDir.mkdir();
			return fileDir.listFiles(); // 查看当前所有文件
		}
	}

	/**
	 * Deletes the file or empty folder at the path; the result of delete is not passed back.
	 */
	public void deleteFile(String FolderPath) {
		File fileTemp = new File(FolderPath);
		fileTemp.delete();
	}
	
	/**
	 * Deletes each direct child of a directory but not the directory itself; an argument that is
	 * not a directory does nothing.
	 */
	public void deleteFile(File file) {
		if (file.isDirectory()) {
			for (File fileTemp : file.listFiles())
				fileTemp.delete();
		}
	}

	/**
	 * Returns false when storage is removed or any IOException occurs; the folder must already
	 * exist, since only the file is created; append true adds to the end, and false replaces the
	 * contents.
	 */
	private boolean writeFile(String fileName, byte[] content, boolean append, String folder) {
		boolean returns = false;
		String SDCardRoot = Environment.getExternalStorageState();
		if (SDCardRoot.equals(Environment.MEDIA_REMOVED)) {
			return returns;
		} else {
			try {
				file = new File(FOLDER_PATH + folder, fileName);
				file.createNewFile();
				output = new FileOutputStream(file, append);
				output.write(content);
				output.close();
				returns = true;
			} catch (IOException e) { // 如果运行到这里, 则说明没有创建成功
			}
			return returns;
		}
	}

	private String readFile(String fileName) {
		try {
			// Always reads from the image subfolder and decodes as UTF-8; a missing file or a read
			// error gives an empty string.
			file = new File(FOLDER_PATH + IMAGES_PATH, fileName);
			input = new FileInputStream(file);
			// The whole file is read with one read call into a buffer sized by its length, cast to
			// int.
			int length = (int) file.length();
			byte[] temp = new byte[length];
			input.read(temp, 0, length);
			content = EncodingUtils.getString(temp, TEXT_ENCODING);
			input.close();
		} catch (IOException e) {
			content = "";
		}
		return content;
	}

	/**
	 * Returns null when storage is removed or reading fails, otherwise the raw bytes of the file.
	 */
	private byte[] readByteFile(String fileName, String folder) {
		byte[] temp = null;
		String SDCardRoot = Environment.getExternalStorageState();
		if (SDCardRoot.equals(Environment.MEDIA_REMOVED)) {
			return temp;
		} else {
			try {
				file = new File(FOLDER_PATH + folder, fileName);
				input = new FileInputStream(file);
				int length = (int) file.length();
				temp = new byte[length];
				input.read(temp, 0, length);
				input.close();
			} catch (IOException e) {
				temp = null;
			}
			return temp;
		}
	}

	public byte[] imageRead(String fileName) {
		return readByteFile(fileName, IMAGES_PATH);
	}

	public boolean imageWrite(String fileName, byte[] content) {
		// Image writes always append to an existing file of the same name.
		return writeFile(fileName, content, true, IMAGES_PATH);
	}
	
	public byte[] fileRead(String folder,String fileName) {
		return readByteFile(fileName, folder);
	}

	public boolean fileSave(String folder,String fileName, byte[] content,boolean append) {
		return writeFile(fileName, content, append, folder);
	}
	
	//文件重命名
	public void fileRename(String folder,String fileName,String newFileName) {
		String SDCardRoot = Environment.getExternalStorageState();
		if (SDCardRoot.equals(Environment.MEDIA_REMOVED)) {
		} else {
			try {
				File fileD = new File(FOLDER_PATH + folder, newFileName);
				file = new File(FOLDER_PATH + folder, fileName);
				file.renameTo(fileD);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Checks existence only, without the storage-state check that the other helpers make.
	 */
	public boolean fileExist(String folder,String fileName) {
		boolean returns = false;
		try {
			File file = new File(FOLDER_PATH + folder, fileName);
			returns = file.exists();
		} catch (Exception e) {
			returns=false;
		}
		return returns;	
	}
}
