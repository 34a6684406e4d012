/*
 * Downloads one image over HTTP on a background thread and writes it into an image folder under
 * external storage, using the file name given at construction. The image URL comes as the first
 * execute() argument. onPreExecute shows a toast on the UI thread, doInBackground fetches and
 * saves the file, and onPostExecute shows the returned message, which stays the failure text
 * unless the whole copy finished.
 */
package com.taldebex.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SaveImageUtils2 extends AsyncTask<String, Void, String> {

	Activity mActivity;
	private String fileName;

	public SaveImageUtils2(Activity activity, String fileName) {
		mActivity = activity;
		this.fileName = fileName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		android.widget.Toast.makeText(mActivity, "正在保存图片……", android.widget.Toast.LENGTH_SHORT).show();
	}

	@Override
	protected String doInBackground(String... params) {
		String resultMsg = "图片保存失败！";
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(params[0]);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			int resultCode = conn.getResponseCode();
			// Any status other than 200 skips saving, so the initial failure message is returned
			// without any exception being thrown.
			if (resultCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream(); // 获取输入流
				String sdcard = Environment.getExternalStorageDirectory()
						.toString();
				File fileDir = new File(sdcard + "/xiaobang/image");
				// If the folder still does not exist after this, opening the output stream below
				// throws and the catch leaves the failure message in place.
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				File file = new File(fileDir, fileName);
				fos = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int len = -1; // 每次从输入流中读取的长度
				// read returns -1 at end of stream, and only len bytes of each 1024-byte chunk are
				// written, so a short last read such as 300 bytes copies no stale buffer contents.
				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
				}
				fos.flush();
				resultMsg = "图片成功保存至" + fileDir.getAbsolutePath() + "目录";
				// Passes the folder path, not the path of the saved file, to galleryAddPic.
				PictureUtil.galleryAddPic(mActivity, fileDir.getAbsolutePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether the copy succeeded or threw, closing whichever of the two streams was
			// actually opened.
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return resultMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		android.widget.Toast.makeText(mActivity, result, android.widget.Toast.LENGTH_SHORT).show();
	}

}
