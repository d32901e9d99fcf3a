/*
 * Runs every request on a new thread with HttpURLConnection and posts the result back to the main
 * looper, so handlers can touch views. GET appends encoded parameters to the URL, and plain POST
 * writes the same encoding as a form body. The formPost overloads turn a field map and files into
 * a multipart body, optionally counted by ProgressMultiPartEntity. All paths meet in request,
 * which treats a non-null Body as a POST and a null one as a GET.
 */
package com.ixdadex.brush.af.myhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步HTTP请求：在后台线程请求，在主线程回调handler。失败时result为null，msg为错误说明
 */
public class HttpHelper {

	/**
	 * In milliseconds and used for both connect and read, so each phase fails after about 15 s
	 * without progress.
	 */
	private static final int TIMEOUT = 15000;

	public interface HttpStringHandler {
		void handleResponse(HttpStringResult res);
	}

	/** 请求体，GET时为null */
	private interface Body {
		void writeTo(OutputStream out) throws IOException;
	}

	public static void asyncGet(String api, HashMap<String, String> map, HttpStringHandler handler) {
		String query = encode(map);
		// Joins with & when the address already has a query: "a?x=1" plus {y: "2"} gives
		// "a?x=1&y=2". An empty map leaves the address unchanged.
		String url = query.length() == 0 ? api : api + (api.contains("?") ? "&" : "?") + query;
		request(url, null, null, handler);
	}

	public static void asyncPost(String api, HashMap<String, String> map, HttpStringHandler handler) {
		// Encoded on the caller's thread before the worker starts, so later changes to map do not
		// reach the body.
		final String query = encode(map);
		request(api, "application/x-www-form-urlencoded; charset=UTF-8", new Body() {
			@Override
			public void writeTo(OutputStream out) throws IOException {
				out.write(query.getBytes("UTF-8"));
			}
		}, handler);
	}

	public static void asyncFormPost(String api, HashMap<String, String> map,
			HashMap<String, File> files, HttpStringHandler handler) {
		asyncFormPost(api, map, files, handler, null);
	}

	public static void asyncFormPost(String api, HashMap<String, String> map,
			String fileFieldName, List<File> files, HttpStringHandler handler) {
		asyncFormPost(api, map, fileFieldName, files, handler, null);
	}

	public static void asyncFormPost(String api, HashMap<String, String> map,
			HashMap<String, File> files, HttpStringHandler handler,
			ProgressMultiPartEntity.ProgressListener listener) {
		// HashMap iteration has no fixed order, so with several files the part order is
		// unspecified; each key becomes one part name.
		List<String> names = new ArrayList<String>();
		List<File> fileList = new ArrayList<File>();
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				names.add(entry.getKey());
				fileList.add(entry.getValue());
			}
		}
		formPost(api, map, names, fileList, handler, listener);
	}

	public static void asyncFormPost(String api, HashMap<String, String> map,
			String fileFieldName, List<File> files, HttpStringHandler handler,
			ProgressMultiPartEntity.ProgressListener listener) {
		// Every file in the list gets the same field name.
		List<String> names = new ArrayList<String>();
		List<File> fileList = new ArrayList<File>();
		if (files != null) {
			for (File file : files) {
				names.add(fileFieldName);
				fileList.add(file);
			}
		}
		formPost(api, map, names, fileList, handler, listener);
	}

	/** multipart/form-data：先写文本字段，再写文件（names.get(i)对应files.get(i)） */
	private static void formPost(String api, final HashMap<String, String> map,
			final List<String> names, final List<File> files, HttpStringHandler handler,
			final ProgressMultiPartEntity.ProgressListener listener) {
		// Made unique per call from the clock. The same string opens each part, and with a
		// trailing -- it ends the body.
		final String boundary = "----BrushFormBoundary" + System.currentTimeMillis();
		request(api, "multipart/form-data; boundary=" + boundary, new Body() {
			@Override
			public void writeTo(OutputStream os) throws IOException {
				// Only the stream this method writes to is wrapped, so progress counts every byte
				// of the body, including part headers and text fields, not just file data.
				OutputStream out = listener == null ? os : new ProgressMultiPartEntity(os, listener);
				if (map != null) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						if (entry.getValue() == null) {
							continue;
						}
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
								+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
					}
				}
				for (int i = 0; i < files.size(); i++) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
							+ names.get(i) + "\"; filename=\"" + files.get(i).getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					// Opened per file and closed in finally, so a failed copy does not leave the
					// file open; the IOException still aborts the request.
					InputStream in = new FileInputStream(files.get(i));
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				out.flush();
			}
		}, handler);
	}

	private static void request(final String url, final String contentType, final Body body,
			final HttpStringHandler handler) {
		// A fresh thread is started per call, with no pool or queue, so concurrent calls all run
		// at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final HttpStringResult res = new HttpStringResult();
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					if (body != null) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", contentType);
						OutputStream out = conn.getOutputStream();
						body.writeTo(out);
						// The body must be fully written and closed before getResponseCode, which
						// completes the exchange.
						out.close();
					}
					res.resCode = conn.getResponseCode();
					// Codes of 400 and up become an error without the body being read; below 400
					// the body is decoded as UTF-8.
					if (res.resCode >= 400) {
						res.setErrorMsg("HTTP " + res.resCode);
					} else {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						copy(conn.getInputStream(), bytes);
						res.setResult(bytes.toString("UTF-8"));
					}
				} catch (Exception e) {
					// A bad URL, a timeout or a file error all end as an error message, so the
					// handler is still called once.
					res.setErrorMsg(e.toString());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Delivers through a Handler on the main looper, so handleResponse never runs on
				// the worker thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handler.handleResponse(res);
					}
				});
			}
		}).start();
	}

	/** 参数编码为 a=1&b=2，跳过null值 */
	private static String encode(HashMap<String, String> map) {
		if (map == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
