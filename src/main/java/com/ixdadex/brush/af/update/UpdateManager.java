/*
 * Each checkUpdate makes one network call through the app's API helper, sending a fixed MD5 sign
 * and the current versionCode. The callback picks between the update notice, the up-to-date toast
 * and nothing. Only the first entry of the returned list is read. showNewVersion picks a dialog or
 * a toast, depending on whether the context is a running activity.
 */
package com.ixdadex.brush.af.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.model.VersionModel;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;

/**
 * Asks the server whether a version newer than this versionCode exists (VersionModel.getIs_upgrade()
 * "1") and tells the user. There is no download: no store is reachable from here. A manual check
 * also reports "up to date" and errors; a silent one stays quiet about both.
 */
public class UpdateManager {

	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate(final boolean manual) {
		// The version is sent as a decimal string, and it is "0" if the package lookup fails.
		App.getInstance().getApiHttpHelper().checkVersion(MD5Utils.md5("toothbrushversion"), getVersionCode() + "", new ServiceCallback<CommonListResult<VersionModel>>() {
			@Override
			public void error(String msg) {
				if (manual) {
					App.toast(msg);
				}
			}

			@Override
			public void done(int what, CommonListResult<VersionModel> obj) {
				// A null or empty list counts as no update. The flag is compared with "1".equals,
				// so a null flag also means no update.
				if (obj.data != null && obj.data.size() > 0 && "1".equals(obj.data.get(0).getIs_upgrade())) {
					showNewVersion();
				} else if (manual) {
					App.toast("当前已是最新版本");
				}
			}
		});
	}

	private int getVersionCode() {
		try {
			// versionCode is the integer from the manifest, not the version name.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private void showNewVersion() {
		// A dialog needs a live activity; otherwise a toast says the same.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			new AlertDialog.Builder(context).setTitle("版本更新").setMessage("发现新版本，请到应用商店下载更新。").setPositiveButton("确定", null).show();
		} else {
			App.toast("发现新版本，请到应用商店下载更新。");
		}
	}
}
