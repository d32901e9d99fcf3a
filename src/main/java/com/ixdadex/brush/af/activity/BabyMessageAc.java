/*
 * Shows the signed-in user's profile (avatar, nickname, gender, age) from App's shared UserInfo
 * and lets the user edit it. Taps in onClick open either the inherited edit dialog, tagged with a
 * type string, or a three-button dialog that starts the camera or the gallery. The dialog's
 * confirm callback and onActivityResult both end in updateUserInfo, which sends the whole profile
 * to the server and, on status 0, copies only the changed field into the view and UserInfo.
 * picturePath is shared state: it is set before an avatar upload and read again in the success
 * callback.
 */
package com.ixdadex.brush.af.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.ImageLoaderUtil;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.utils.PictureUtils;
import com.ixdadex.brush.af.widget.CustomImageView;
import com.ixdadex.brush.af.widget.PercentRelativeLayout;
import com.ixdadex.brush.af.widget.ThreeButtonDialog;
import com.ixdadex.brush.af.widget.TypeTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BabyMessageAc extends BaseActivity {
	private ImageView img_bg_baby_message;
	private PercentRelativeLayout prl_baby_message;
	/** 我的头像 */
	private CustomImageView img_my_baby;
	/** 昵称 */
	private TypeTextView tv_baby_message_nickname;
	/** 性别 */
	private TypeTextView tv_baby_message_sex;
	/** 年龄 */
	private TypeTextView tv_baby_message_yearold;
	private ThreeButtonDialog threeButtonDialog;
	// ---修改用户头像---
	private static final int CAMERA = 100;
	/**
	 * Request codes that tell the camera result apart from the gallery result in onActivityResult.
	 */
	private static final int PICTURE = 200;
	/**
	 * Path of the compressed avatar file; the upload's success callback decodes it, so it must be
	 * set before updateUserInfo runs with "user_head_img".
	 */
	private String picturePath;

	/**
	 * Set in onCreate to the most recently created instance; nothing in this class clears it.
	 */
	public static BabyMessageAc instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_message);
		instance = this;
		initView();

		// Runs after initView because the edit dialog is attached to prl_baby_message, which
		// initView looks up.
		initDialogEdit(this, 0, prl_baby_message);
	}

	@Override
	protected void initDialogEdit(Context mContext, int textType, PercentRelativeLayout prl) {
		super.initDialogEdit(mContext, textType, prl);
		/** 完成按钮点击事件接口 */
		diaologEditSetOnClickSureListener(new IDialogEditCallBack() {

			@Override
			public void onClickSure(String type) {
				// The type strings are the tags that onClick passes to showDialogEdit. For gender,
				// a selected man option sends 1 and anything else sends 2, matching initView,
				// which shows "男" only for 1.
				if (type.equals("user_sex")) {
					if (img_dialog_edit_check_man.isSelected()) {
						updateUserInfo(null, App.getInstance().getUserInfo().getNickname(), App.getInstance().getUserInfo().getAge(), 1, type);
					} else {
						updateUserInfo(null, App.getInstance().getUserInfo().getNickname(), App.getInstance().getUserInfo().getAge(), 2, type);
					}
				} else if (type.equals("nick_name")) {
					// Limits count trimmed characters, so " Tom " counts as 3. An empty or
					// too-long value returns early, which leaves the dialog open.
					if (et_dialog_edit.getText().toString().trim().length() > 12) {
						App.toast("昵称不得超过十二位");
						return;
					} else if (et_dialog_edit.getText().toString().trim().length() == 0) {
						App.toast("昵称不能为空");
						return;
					}
					updateUserInfo(null, et_dialog_edit.getText().toString().trim(), App.getInstance().getUserInfo().getAge(), App.getInstance().getUserInfo().getGender(),
							type);
				} else if (type.equals("year_old")) {
					// Age is limited to three characters and is sent as a string.
					if (et_dialog_edit.getText().toString().trim().length() > 3) {
						App.toast("年龄不得超过三位");
						return;
					} else if (et_dialog_edit.getText().toString().trim().length() == 0) {
						App.toast("年龄不能为空");
						return;
					}
					// Each branch resends the unchanged fields from UserInfo so the server gets a
					// complete profile; the file is null because the avatar is not changing.
					updateUserInfo(null, App.getInstance().getUserInfo().getNickname(), et_dialog_edit.getText().toString().trim(), App.getInstance().getUserInfo().getGender(),
							type);
				}

				// The dialog closes as soon as the request is sent, before the server answers;
				// only the validation returns above keep it open.
				hideDialogEdit();
			}
		});
	}

	private void initView() {
		img_bg_baby_message = (ImageView) findViewById(R.id.img_bg_baby_message);
		initBGImgview(img_bg_baby_message, R.drawable.baby_msg_bg);

		prl_baby_message = (PercentRelativeLayout) findViewById(R.id.prl_baby_message);

		img_my_baby = (CustomImageView) findViewById(R.id.img_my_baby);
		// The avatar is loaded only for a non-empty URL; otherwise the layout's default image
		// stays.
		if (!TextUtils.isEmpty(App.getInstance().getUserInfo().getAvatar())) {
			ImageLoaderUtil.getInstance(this).displayFromUrl(App.getInstance().getUserInfo().getAvatar(), img_my_baby);
		}
		tv_baby_message_nickname = (TypeTextView) findViewById(R.id.tv_baby_message_nickname);
		tv_baby_message_nickname.setText(App.getInstance().getUserInfo().getNickname());
		tv_baby_message_sex = (TypeTextView) findViewById(R.id.tv_baby_message_sex);
		// Any gender value other than 1 is shown as "女".
		if (App.getInstance().getUserInfo().getGender() == 1) {
			tv_baby_message_sex.setText("男");
		} else {
			tv_baby_message_sex.setText("女");
		}
		tv_baby_message_yearold = (TypeTextView) findViewById(R.id.tv_baby_message_yearold);
		tv_baby_message_yearold.setText(App.getInstance().getUserInfo().getAge());

		threeButtonDialog = new ThreeButtonDialog(this).setFirstButtonText("拍照").setBtn1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Log.e("tag", "-111111111111111111111111");
				// The camera writes the full photo to this fixed file. The CAMERA branch of
				// onActivityResult rebuilds the same path, because it reads the photo from that
				// path and not from the returned Intent.
				File fle = new File(Environment.getExternalStorageDirectory(), "hfcamera.jpg");

				Uri uri = Uri.fromFile(fle);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, CAMERA);
				Log.e("tag", "00000000000000000000");

			}
		}).setThecondButtonText("从相册选择照片").setBtn2Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery returns a content URI in the result Intent; onActivityResult
				// resolves it to a file path.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PICTURE);

			}
		}).autoHide();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_baby_message_back:
			onBackPressed();
			break;
		case R.id.img_baby_message_nickname:
			// The input type is set before showing, so the keyboard matches the field. The gender
			// dialog leaves it unchanged because it uses the man/woman selection, not text.
			et_dialog_edit.setInputType(InputType.TYPE_CLASS_TEXT);
			showDialogEdit("请输入昵称", R.drawable.dialog_et_nickname, "nick_name");
			break;
		case R.id.img_baby_message_sex:
			showDialogEdit("请选择性别", R.drawable.dialog_edit_sex_title, "user_sex");
			break;
		case R.id.img_baby_message_year:
			et_dialog_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			showDialogEdit("请输入年龄", R.drawable.dialog_edit_year, "year_old");
			break;
		// Tapping the header or the avatar itself opens the same camera/gallery chooser.
		case R.id.img_baby_message_head:
			threeButtonDialog.show();
			break;
		case R.id.img_my_baby:
			threeButtonDialog.show();
			break;

		default:
			break;
		}
	}

	/** 修改用户信息 */
	public void updateUserInfo(File file, String nickname, String age, final int gender, final String type) {
		// The progress dialog shown here is hidden in both the error and done callbacks.
		showProgressDialog();
		// Gender is turned into a decimal string by concatenation, for example 2 becomes "2".
		App.getInstance().getApiHttpHelper().updateUserInfo(MD5Utils.md5("YOUR_API_SIGN_KEY"), App.getInstance().getUserInfo().getToken(), file, nickname, age, "" + gender,
				new ServiceCallback<CommonListResult<UserInfo>>() {
					@Override
					public void error(String err) {
						hideProgressDialog();
						App.toast(err);
					}

					@Override
					public void done(int src, CommonListResult<UserInfo> commonListResult) {
						hideProgressDialog();
						Log.e("tag", "updateUserInfo_done=" + commonListResult);
						Log.e("tag", "updateUserInfo_done=" + commonListResult.data);
						// Status 1 shows the server's message. Status 0 stores the change. Any
						// other status only hides the progress dialog.
						if (commonListResult.status == 1) {
							App.toast(commonListResult.msg);// 修改失败
						} else if (commonListResult.status == 0) {
							// 保存用户信息

							if (type.equals("nick_name")) {
								tv_baby_message_nickname.setText(nickname);
								App.getInstance().getUserInfo().setNickname(nickname);
							} else if (type.equals("year_old")) {
								tv_baby_message_yearold.setText(age);
								App.getInstance().getUserInfo().setAge(age);
							} else if (type.equals("user_sex")) {
								if (gender == 1) {
									tv_baby_message_sex.setText("男");
								} else {
									tv_baby_message_sex.setText("女");
								}
								App.getInstance().getUserInfo().setGender(gender);
							} else if (type.equals("user_head_img")) {

								// The avatar URL is built locally instead of being read from the
								// response. It is the first six hex characters of the MD5 of the
								// user id, then the id, then ".jpg". This is the same name given
								// to saveBitmapFile before the upload.
								App.getInstance()
										.getUserInfo()
										.setAvatar(
												"http://storage.example/user/photo/" + MD5Utils.md5(App.getInstance().getUserInfo().getUser_id()).substring(0, 6) + App.getInstance().getUserInfo().getUser_id()
														+ ".jpg");
								// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a
								// 400×400 avatar takes 320,000 bytes instead of 640,000.
								BitmapFactory.Options opt = new BitmapFactory.Options();
								opt.inPreferredConfig = Bitmap.Config.RGB_565;
								opt.inPurgeable = true;
								opt.inInputShareable = true;
								InputStream in;
								try {
									in = new FileInputStream(new File(picturePath));
									Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt);
									in.close();
									img_my_baby.setImageBitmap(bitmap);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							Log.e("tag", "user=" + App.getInstance().getUserInfo().toString());
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "requestCode=" + requestCode + "resultCode=" + resultCode);
		// The gallery branch needs data, because the picture's location comes only from the
		// returned URI.
		if (requestCode == PICTURE && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// A provider with no cursor, no row or no data column gives no path: nothing is uploaded.
			if (cursor == null) {
				return;
			}
			try {
				// getColumnIndex returns -1 when the provider lacks the DATA column; the ternary
				// below turns that, or an empty cursor, into a null path.
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// 这里是原始图片的路径
				picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			} finally {
				cursor.close();
			}
			if (picturePath == null) {
				return;
			}

			// saveBitmapFile gets the source path, 15, the target file name, the user id and this
			// Context. It returns the path that is then uploaded and later decoded for display.
			// For user id "42", the name is six MD5 hex characters followed by "42.jpg".
			picturePath = PictureUtils.saveBitmapFile(picturePath, 15, MD5Utils.md5(App.getInstance().getUserInfo().getUser_id()).substring(0, 6) + App.getInstance().getUserInfo().getUser_id()
					+ ".jpg", App.getInstance().getUserInfo().getUser_id(),this);
			updateUserInfo(new File(picturePath), App.getInstance().getUserInfo().getNickname(), App.getInstance().getUserInfo().getAge(), App.getInstance().getUserInfo().getGender(),
					"user_head_img");

		} else if (requestCode == CAMERA && resultCode == RESULT_OK) {
			Log.e("tag", "11111111111111111111111");
			// This is the same external-storage file that the camera button passed as
			// EXTRA_OUTPUT.
			picturePath = (Environment.getExternalStorageDirectory().toString() + "/hfcamera.jpg");
			Log.e("tag", "222222222222222");
			picturePath = PictureUtils.saveBitmapFile(picturePath, 15, MD5Utils.md5(App.getInstance().getUserInfo().getUser_id()).substring(0, 6) + App.getInstance().getUserInfo().getUser_id()
					+ ".jpg", App.getInstance().getUserInfo().getUser_id(),this);
			Log.e("tag", "333333333333333");
			updateUserInfo(new File(picturePath), App.getInstance().getUserInfo().getNickname(), App.getInstance().getUserInfo().getAge(), App.getInstance().getUserInfo().getGender(),
					"user_head_img");

		}
	}

	@Override
	protected void onDestroy() {
		// The background image is released before super.onDestroy, using the inherited
		// releaseImageViewResouce.
		releaseImageViewResouce(img_bg_baby_message);
		super.onDestroy();
	}

}
