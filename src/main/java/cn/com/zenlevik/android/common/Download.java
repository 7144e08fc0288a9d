/*
 * Downloads the file at the network URL in the static Path and opens it with the system viewer,
 * reporting percentage progress through PocEngine.SendMessage. getFile records the path and runs
 * getDataSource on a new thread. getDataSource writes to a temp .apk on external storage when
 * mounted; otherwise it writes into the app's files directory, where a finished download with the
 * same name is reused and other files are deleted. The "downover" flag set through IOoperate after
 * each download decides that reuse. getMIMEType picks the type that openFile sends with
 * ACTION_VIEW.
 */
package cn.com.zenlevik.android.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.LaunchActivity;
import cn.com.zenlevik.android.engine.PocEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

// 下载更新安装包
public class Download {
	/**
	 * Holds the content length of the last connection and is shared by every instance;
	 * URLConnection reports an unknown length as -1.
	 */
	public static float datesum;
	private float downsum;
	private Context context = null;
	/**
	 * Callers set this before getFile, which compares it with currentFilePath to spot a repeated
	 * request.
	 */
	public static String Path = "";
	private String currentFilePath = "";
	private String fileEx = "apk";
	private String fileNa = "IPocUp";
	private File myTempFile;
	private int size;
	
	public Download(Context context) {
		this.context = context;
		Util.setNotificationPro(context, LaunchActivity.class);
	}

	public void getFile() {
		try {
			// When the path repeats the last one, a download also runs here on the calling thread
			// before the background run below.
			if (Path.equals(currentFilePath)) {
				getDataSource(Path);
			}
			currentFilePath = Path;
			Runnable fileRunnable = new Runnable() {

				@Override
				public void run() {
					try {
						getDataSource(Path);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			new Thread(fileRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取数据源
	 * @throws Exception 
	 */
	private void getDataSource(String strPath) throws Exception{
		FileOutputStream fos;
		if (URLUtil.isNetworkUrl(strPath)) {
			URL myURL = new URL(strPath);
			boolean check ;
			if(Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)){
				 myTempFile = File.createTempFile(fileNa, "."+fileEx,
						 Environment.getExternalStorageDirectory());
				 fos =new FileOutputStream(myTempFile);
			}else{
				// Takes the last URL segment, so "a/b/c.apk" gives "c.apk", which becomes the
				// internal file name.
				String  pathname=getName(strPath, "/");
				myTempFile = context.getFilesDir();
				// Deletes every file in the files directory except a finished download with this
				// name.
				check = renameFile(myTempFile,pathname);
				myTempFile = new File(myTempFile.getPath() + "/" + pathname);
				if (check) {
					openFile(myTempFile);
					return;
				}
				// MODE_WORLD_READABLE lets the app started by openFile read a file in private
				// storage.
				fos = context.openFileOutput(pathname,
						Context.MODE_WORLD_READABLE);
			}
				URLConnection conn = myURL.openConnection(); 
				conn.connect(); 
			//download
			datesum=conn.getContentLength();
					InputStream is = conn.getInputStream();
						if (is == null) {
							throw new RuntimeException("stream is null");
						}
					byte buf[] = new byte[128];
					int count = 0;
					do {
						count++;
						int numread = is.read(buf);
						if (numread <= 0) {
							break;
						}
						fos.write(buf, 0, numread);
						// Reads the file size on disk after each 128-byte write. With 1,280,000
						// bytes expected, chunk 1000 gives 128,000 / 1,280,000 = 10%.
						downsum = myTempFile.length();
						size = (int) ((downsum / datesum) * 100);
						// Progress goes out only every 1000 chunks, which is about every 128,000
						// bytes.
						if (count%1000==0) {
							PocEngine.SendMessage(141, 0, size);   //下载进度.
						}
					} while (true);
		// A final 100 is sent only when the last share exceeds 90. With an unknown length of -1,
		// size is negative and this step is skipped.
		if (size>90) {
			PocEngine.SendMessage(141,0, 100);   //下载进度.
		}
					try {
						is.close();
					} catch (Exception ex) {
					}
			new IOoperate(context).putBoolean("downover",true);
			openFile(myTempFile);
		} else {
			Util.makeToast(context,context.getString(R.string.url_error),
					Toast.LENGTH_LONG).show();
		}
	}

	//判断是否重复文件
	private boolean renameFile(File file,String name){
		boolean check =false;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				String tempfile=files[i].getPath();
				if (getName(tempfile,"/").equals(name)&&new IOoperate(context).getBoolean("downover", false)) { 
					check = true;
				} else {
					files[i].delete();
				}
			}
		}
		return check;
	}
	
	//截取名称
	private String getName(String str,String node){
		// If node is absent, lastIndexOf returns -1, so the whole string comes back.
		return str.substring(str.lastIndexOf(node) + 1, str.length());
	}

	//打开文件
	private void openFile(File f) {
		Intent intent = new Intent();
		// Starting an activity from a context that is not an activity requires this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		context.startActivity(intent);
	}

	// 获取文件类型
	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		/* 取得扩展名 */
		String end = fName
				.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();
		if (end.equals(fileEx)) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (!end.equals(fileEx)) {
			type += "/*";
		}
		return type;
	}
}
