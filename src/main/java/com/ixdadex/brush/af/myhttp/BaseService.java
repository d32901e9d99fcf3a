/*
 * Static helpers send asynchronous GET, POST and multipart form requests through HttpHelper and
 * turn each JSON reply into the BaseResult subtype named by callback.type, using a Gson built with
 * the slash-separated date pattern. Every response handler routes the same way: an unparsable
 * reply, or a nonzero status without msg, yields the connect_server_failed string; a nonzero
 * status with msg yields error(msg); status 0 yields done(0, result). The GET and map-based POST
 * check connectivity first, while the form-upload overloads call HttpHelper directly. Short
 * overloads pass null for the trailing arguments.
 */
package com.ixdadex.brush.af.myhttp;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.myhttp.res.BaseResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BaseService {
	public static final String DefaultDateFormat = "yyyy/MM/dd HH:mm:ss";

	/**
	 * Reports the fixed not-connected text through callback.error and returns false, so callers
	 * stop before any request is made.
	 */
	public static boolean isNetworkConnected(final ServiceCallback<?> callback) {
		if (!Tools.isConnection(App.getInstance())) {
			callback.error("网络未连接");
			return false;
		}
		return true;
	}

	/**
	 * A new Gson is built on each call; Date fields in replies must match the given pattern, or
	 * parsing throws and the handler ends up with null.
	 */
	public static Gson getGson(String dateFormat) {
		return new GsonBuilder().setDateFormat(dateFormat).create();
	}
 
	public static Gson getGson() {
		return new GsonBuilder().setDateFormat(DefaultDateFormat).create();
	}

	/**
	 * 以GET方式异步请求网络
	 */
	public static void get(final String api, HashMap<String, String> map,
			@SuppressWarnings("rawtypes") final ServiceCallback callback,
			final SparseArray<String> msgMap) {
		if (!isNetworkConnected(callback)) {
			return;
		}
		HttpHelper.asyncGet(api, map, new HttpHelper.HttpStringHandler() {
			@Override
			public void handleResponse(HttpStringResult res) {
				BaseResult res0 = null;
				try {
					// callback.type must name a BaseResult subclass; malformed JSON or a cast to
					// the wrong type throws, is printed, and leaves res0 null.
					res0 = (BaseResult) getGson().fromJson(res.result, callback.type);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For example {"status":1} gives the generic server-failure text,
				// {"status":1,"msg":"x"} gives error("x"), and {"status":0} reaches done even
				// without msg.
				if (res0 == null || (res0.status != 0 && res0.msg == null)) {
					callback.error(App.getInstance().getString(
							R.string.connect_server_failed));
					return;
				}
				if (res0.status != 0) {
					callback.error(res0.msg);
				} else {
					callback.done(0, res0);
				}
			}
		});
	}

	/**
	 * 以POST方式异步请求网络
	 */
	public static void post(final String api, HashMap<String, String> map,
			@SuppressWarnings("rawtypes") final ServiceCallback callback,
			final SparseArray<String> msgMap) {
		// Same connectivity gate and reply routing as get; only the HttpHelper call differs.
		if (!isNetworkConnected(callback)) {
			return;
		}
		HttpHelper.asyncPost(api, map, new HttpHelper.HttpStringHandler() {
			@Override
			public void handleResponse(HttpStringResult res) {
				BaseResult res0 = null;
				try {
					res0 = (BaseResult) getGson().fromJson(res.result, callback.type);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (res0 == null || (res0.status != 0 && res0.msg == null)) {
					callback.error(App.getInstance().getString(
							R.string.connect_server_failed));
					return;
				}
				if (res0.status != 0) {
					callback.error(res0.msg);
					return;
				}
				callback.done(0, res0);
			}
		});
	}

	/**
	 * postBase must not be null, since toMap is called on it directly.
	 */
	public static void get(String api, BasePostEntity postBase,
			@SuppressWarnings("rawtypes") ServiceCallback callback) {
		get(api, postBase.toMap(), callback, null);
	}

	public static void get(String api, HashMap<String, String> map,
			@SuppressWarnings("rawtypes") ServiceCallback callback) {
		get(api, map, callback, null);
	}

	/**
	 * Multipart upload where each map key names the form field for its file; it skips the
	 * connectivity check, and a null postBase sends a null text map.
	 */
	public static void post(final String api, BasePostEntity postBase,
			final HashMap<String, File> files,
			final ServiceCallback callback) {
		HashMap<String, String> map = null;
		if (postBase != null) {
			map = postBase.toMap();
		}
		
		HttpHelper.asyncFormPost(api, map, files, new HttpHelper.HttpStringHandler() {
			@Override
			public void handleResponse(HttpStringResult res) {
				BaseResult res0 = null;
				try {
					res0 = (BaseResult) getGson().fromJson(res.result, callback.type);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (res0 == null || (res0.status != 0 && res0.msg == null)) {
					callback.error(App.getInstance().getString(R.string.connect_server_failed));
					return;
				}
				if (res0.status != 0) {
					callback.error(res0.msg);
					return;
				}
				callback.done(0,res0);
			}
		});
	}

	/**
	 * Sends every file in the list under the single field fileFieldName.
	 */
	public static void post(String api, BasePostEntity postBase,
			String fileFieldName, List<File> files,
			final ServiceCallback callback) {
		HashMap<String, String> map = null;
		if (postBase != null)
			map = postBase.toMap();
		HttpHelper.asyncFormPost(api, map, fileFieldName, files,
				new HttpHelper.HttpStringHandler() {
					@Override
					public void handleResponse(HttpStringResult res) {
						BaseResult res0 = null;
						try {
							res0 = (BaseResult) getGson().fromJson(res.result,
									callback.type);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						if (res0 == null
								|| (res0.status != 0 && res0.msg == null)) {
							callback.error(App.getInstance().getString(R.string.connect_server_failed));
							return;
						}
						if (res0.status != 0) {
							callback.error(res0.msg);
							return;
						}
						callback.done(0, res0);
					}
				});
	}

	// 带进度信息上传
	public static void post(final String api, BasePostEntity postBase,
			final HashMap<String, File> files, final ServiceCallback callback,
			final ProgressMultiPartEntity.ProgressListener progressListener) {
		// Same as the file-map upload, with progressListener handed to HttpHelper to report upload
		// progress.
		HashMap<String, String> map = null;
		if (postBase != null)
			map = postBase.toMap();
		HttpHelper.asyncFormPost(api, map, files, new HttpHelper.HttpStringHandler() {
			@Override
			public void handleResponse(HttpStringResult res) {
				BaseResult res0 = null;
				try {
					res0 = (BaseResult) getGson().fromJson(res.result, callback.type);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (res0 == null || (res0.status != 0 && res0.msg == null)) {
					callback.error(App.getInstance().getString(R.string.connect_server_failed));
					return;
				}
				if (res0.status != 0) {
					callback.error(res0.msg);
					return;
				}
				callback.done(0, res0);
			}
		}, progressListener);
	}

	/**
	 * List-based upload with the same progress listener pass-through.
	 */
	public static void post(String api, BasePostEntity postBase,
			String fileFieldName, List<File> files,
			final ServiceCallback callback,
			final ProgressMultiPartEntity.ProgressListener progressListener) {
		HashMap<String, String> map = null;
		if (postBase != null)
			map = postBase.toMap();
		HttpHelper.asyncFormPost(api, map, fileFieldName, files,
				new HttpHelper.HttpStringHandler() {
					@Override
					public void handleResponse(HttpStringResult res) {
						BaseResult res0 = null;
						try {
							res0 = (BaseResult) getGson().fromJson(res.result,
									callback.type);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						if (res0 == null
								|| (res0.status != 0 && res0.msg == null)) {
							callback.error(App.getInstance().getString(R.string.connect_server_failed));
							return;
						}
						if (res0.status != 0) {
							callback.error(res0.msg);
							return;
						}
						callback.done(0, res0);
					}
				}, progressListener);
	}

	/**
	 * 以POST方式异步请求网络
	 */

	public static void post(String api, BasePostEntity postBase,
			@SuppressWarnings("rawtypes") ServiceCallback callback) {
		// The null resolves to the file-map overload, so this request goes through asyncFormPost
		// with no files and no connectivity check.
		post(api, postBase, null, callback);
	}

	public static void post(String api, HashMap<String, String> map,
			@SuppressWarnings("rawtypes") ServiceCallback callback) {
		// Resolves to the map-based POST above with a null msgMap, so the connectivity check
		// applies.
		post(api, map, callback, null);
	}
}
