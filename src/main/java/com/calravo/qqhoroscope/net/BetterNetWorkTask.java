/*
 * Runs one network request off the main thread and passes the result to a DataCallback on the main
 * thread, together with the caller's task id. With a NetRequest, doInBackground fetches JSON
 * through open and parses it with Gson into the request's result class. Any other third parameter
 * is treated as a MyRequest and streamed to a file by download. Both paths share open, which posts
 * a JSON body for non-GET requests. On failure open records the non-200 code, or -1 when no
 * response arrived, in MyApplication and then throws. Failures return null, so callers must check
 * for null.
 */
package com.calravo.qqhoroscope.net;

import android.content.Context;
import android.os.AsyncTask;

import com.calravo.qqhoroscope.callback.DataCallback;
import com.calravo.qqhoroscope.utils.LogUtil;
import com.calravo.qqhoroscope.utils.MyApplication;
import com.calravo.qqhoroscope.utils.SDCardUtils;
import com.calravo.qqhoroscope.vo.MyRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络任务：execute(callback, taskid, request)
 * NetRequest 读取JSON为结果类；MyRequest 下载文件到 files/horoscope。
 * 失败时结果为null，并记下HTTP返回码。结果在主线程交给 DataCallback.handle。
 */
public class BetterNetWorkTask extends AsyncTask<Object, Void, Object> {
	private static final String TAG = "BetterNetWorkTask";
	private Context context;
	private DataCallback callback;
	private int taskid;

	public BetterNetWorkTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The parameter order is fixed: callback, Integer task id, request. The first two are kept
		// in fields so onPostExecute can reach them.
		callback = (DataCallback) params[0];
		taskid = (Integer) params[1];
		try {
			if (params[2] instanceof NetRequest) {
				NetRequest netRequest = (NetRequest) params[2];
				HttpURLConnection conn = open(netRequest.getRequest(), netRequest.isGet());
				ByteArrayOutputStream json = new ByteArrayOutputStream();
				copy(conn.getInputStream(), json);
				// The whole body is buffered and decoded as UTF-8 before parsing. A body that
				// doesn't fit the class throws JsonParseException, which is caught below.
				return new Gson().fromJson(json.toString("UTF-8"), netRequest.getResultClass());
			}
			// Anything that is not a NetRequest must be a MyRequest; otherwise the cast throws
			// ClassCastException, which is not caught here.
			return download((MyRequest) params[2]);
		} catch (IOException e) {
			LogUtil.i(TAG, "请求失败：" + e);
		} catch (JsonParseException e) {
			LogUtil.i(TAG, "解析失败：" + e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.handle(taskid, result);
	}

	/** 打开连接，POST时把参数作为请求体；返回码不是200时抛出异常 */
	private HttpURLConnection open(MyRequest request, boolean isGet)
			throws IOException {
		// The address is host plus action joined as plain text, e.g. the host followed by
		// "/yunshi?starid=3".
		URL url = new URL(request.getUrl() + request.getAction());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		if (!isGet) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(request.getParams().getBytes("UTF-8"));
			out.close();
		}
		int code;
		try {
			// Reading the code sends the request. If that fails, -1 is recorded so callers can
			// tell that no HTTP answer arrived.
			code = conn.getResponseCode();
		} catch (IOException e) {
			MyApplication.getInstance().setResponseErrorCode(-1);
			throw e;
		}
		// Only 200 counts as success. A 404, for example, is stored as the error code and becomes
		// an IOException, so doInBackground returns null.
		if (code != HttpURLConnection.HTTP_OK) {
			MyApplication.getInstance().setResponseErrorCode(code);
			throw new IOException("HTTP " + code + " " + url);
		}
		return conn;
	}

	/** 下载到 files/horoscope/文件名 */
	private File download(MyRequest request) throws IOException {
		String url = request.getUrl() + request.getAction();
		File dir = SDCardUtils.changeFileFolderPermission(context.getFilesDir(), "horoscope");
		// The file name is the text after the last slash, e.g. ".../app.apk" is saved as app.apk,
		// and an existing file of that name is overwritten.
		File file = new File(dir, url.substring(url.lastIndexOf("/") + 1).trim());
		InputStream in = open(request, true).getInputStream();
		try {
			copy(in, new FileOutputStream(file));
		} catch (IOException e) {
			file.delete();// 不留下不完整的文件
			throw e;
		}
		return file;
	}

	/**
	 * Copies in 8 KB chunks until the end of the stream and closes both streams even on failure,
	 * so callers need not close them.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
