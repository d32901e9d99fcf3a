/*
 * A base Android activity that screens extend to share a loading dialog, a tip overlay and an edit
 * overlay, along with common lifecycle handling. onCreate builds the progress dialog and registers
 * the activity with App. The tip and edit overlays are inflated into a PercentRelativeLayout
 * passed in by the caller and start hidden. Show and hide methods then toggle them, and their sure
 * buttons call the callbacks set through the diaolog…SetOnClickSureListener methods. onResume,
 * onPause and onStop share App.isBehind to decide when PlayerService is started or stopped.
 * onDestroy removes or hides the overlays, dismisses the dialog and recycles bitmaps.
 */
package com.ixdadex.brush.af.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.service.PlayerService;
import com.ixdadex.brush.af.utils.ImageLoaderUtil;
import com.ixdadex.brush.af.utils.MyTextWatcher;
import com.ixdadex.brush.af.widget.PercentRelativeLayout;
import com.ixdadex.brush.af.widget.TypeEdittext;
import com.umeng.analytics.MobclickAgent;

/**
 * BaseActivity基类，提供提示对话框、输入对话框和进度条等常用方法的复用
 */
public class BaseActivity extends Activity {
	/**
	 * Created in onCreate; finish dismisses it and sets it to null, so onDestroy dismisses it only
	 * if finish was never called.
	 */
	protected Dialog progressDialog;

	// ================提示对话框======================================
	private IDialogTipCallBack dialogTipCallBack;
	/**
	 * Holds the newest tip overlay from initDialogTip; it is null before the first call and after
	 * onDestroy.
	 */
	public View dialogTipView;
	/**
	 * The layout that holds dialogTipView; initDialogTip and onDestroy call removeView on it,
	 * which relies on it being set whenever dialogTipView is non-null.
	 */
	private PercentRelativeLayout percentRelativeLayout;
	// ================提示对话框======================================

	// ================个人数据输入页面=================================
	private IDialogEditCallBack dialogEditCallBack;
	/**
	 * Inflated only on the first initDialogEdit call with a non-null layout; while it is non-null,
	 * later calls do nothing.
	 */
	private View dialogEditView;
	/**
	 * Set by showDialogEdit and passed to the edit callback when sure is tapped; it starts empty.
	 */
	private String dialogEditType = "";
	protected ImageView img_dialog_edit_check_man;
	protected ImageView img_dialog_edit_check_woman;
	private ImageView img_dialog_edit_line;
	private ImageView img_et_dialog_edit_clear;
	protected TypeEdittext et_dialog_edit;
	private ImageView img_dialog_edit_title;
	// ================个人数据输入页面=================================

	// ================背景图片=================================
	private Bitmap bgBitmap;
	// ================背景图片=================================

	// ================进度条===================================
	private ImageView img_loading_dialog_content;
	/**
	 * Loaded once in initProgressDialog and restarted on the loading image each time
	 * showProgressDialog runs.
	 */
	private Animation hyperspaceJumpAnimation;
	// ================进度条===================================

	// ================记录个人数据===================================
	public static final String USER_HEAD_IMG = "user_head_img";
	/**
	 * Values for dialogEditType; showDialogEdit treats USER_SEX as the gender picker and every
	 * other value as text input.
	 */
	public static final String NICK_NAME = "nick_name";
	public static final String YEAR_OLD = "year_old";
	public static final String USER_SEX = "user_sex";

	// ================记录个人数据===================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The loading dialog is built here, so showProgressDialog works for every subclass that
		// calls super.onCreate.
		super.onCreate(savedInstanceState);
		initProgressDialog();
		App.getInstance().addActivity(this);
	}

	// ====================保护热启动程序===========================
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores App's user info under "myInfo" so onRestoreInstanceState can put it back when the
		// activity is rebuilt from saved state.
		outState.putSerializable("myInfo", App.getInstance().getUserInfo());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The key must match the one written in onSaveInstanceState; a null saved value sets App's
		// user info to null.
		App.getInstance().setUserInfo((UserInfo) savedInstanceState.getSerializable("myInfo"));
		super.onRestoreInstanceState(savedInstanceState);
	}

	// ====================保护热启动程序===========================

	@Override
	public void finish() {
		// Dismissing and clearing the dialog here means onDestroy skips its own dismiss step.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.finish();
	}

	@Override
	protected void onResume() {
		// While App.isCloseScreen is true, resuming neither clears isBehind nor restarts the
		// player service.
		if (!App.isCloseScreen) {
			App.isBehind = false;
			// The service restarts only when it is not playing and IndexAc has a live instance
			// holding a service intent.
			if (!PlayerService.isPlay && null != IndexAc.instance && null != IndexAc.instance.playerServiceIntent) {
				startService(new Intent(this, PlayerService.class));
			}
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// Every pause sets isBehind. When moving from activity A to activity B, A.onPause sets it
		// true, B.onResume sets it false, and then A.onStop sees false and keeps the service. When
		// leaving the app, nothing clears it, so onStop stops the service.
		App.isBehind = true;
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		if (App.isBehind) {
			if (null != IndexAc.instance && null != IndexAc.instance.playerServiceIntent) {
				stopService(IndexAc.instance.playerServiceIntent);
			}
		}
		super.onStop();
	}

	// 当用户未登录的时候重新登录
	public void reLogin(PercentRelativeLayout prl_index) {
		// Sets tipType to 0, builds the tip overlay from entry 11 of App's textImgID array in
		// prl_index, and shows it at once.
		App.getInstance().tipType = 0;
		initDialogTip(this, App.getInstance().textImgID[11], prl_index);
		showDialogTip();

	}

	public View getDialogTipView() {
		return dialogTipView;
	}

	public String getDialogEditType() {
		return dialogEditType;
	}

	public void setDialogEditType(String dialogEditType) {
		this.dialogEditType = dialogEditType;
	}

	// ============显示进度条================================================
	/**
	 * 初始化进度条
	 */
	private void initProgressDialog() {
		// Inflated with no parent because the dialog becomes its owner through setContentView.
		View v = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null);
		img_loading_dialog_content = (ImageView) v.findViewById(R.id.img_loading_dialog_content);
		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.load_animation);
		progressDialog = new Dialog(this, R.style.MyDialog);
		progressDialog.setContentView(v);
	}

	/**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		// Failures while starting the animation or showing the dialog are only printed and never
		// thrown to the caller.
		try {
			// 启动动画
			if (img_loading_dialog_content != null) {
				img_loading_dialog_content.clearAnimation();
				// Clearing first makes the animation restart from its beginning even if it is
				// already running.
				img_loading_dialog_content.startAnimation(hyperspaceJumpAnimation);
			}
			if (progressDialog != null) {
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgressDialog() {
		try {
			// 清除动画
			if (null != img_loading_dialog_content) {
				img_loading_dialog_content.clearAnimation();
			}
			if (null != progressDialog) {
				// hide, unlike dismiss, keeps the dialog so it can be shown again; finish and
				// onDestroy dismiss it.
				progressDialog.hide();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ============显示进度条================================================

	// ============初始化背景================================================
	public void initBGImgview(ImageView imageView, int id) {
		// bgBitmap keeps only the result of the latest call, and onDestroy recycles only that one.
		// The image actually shown is a separate decode, sampled to the screen size.
		bgBitmap = ImageLoaderUtil.CreatImage(this, id);
		// The shown bitmap is decoded using the screen width and height from App as the target
		// size.
		imageView.setImageBitmap(ImageLoaderUtil.decodeSampledBitmapFromResource(getResources(), id, App.getInstance().SCREEN_WIDTH, App.getInstance().SCREEN_HEIGHT));
	}

	// ============初始化背景================================================

	protected void initDialogTip(Context context, int textImgId, PercentRelativeLayout layoutView) {
		// With a null layout nothing changes, and any earlier tip view stays where it is.
		if (null != layoutView) {
			// An earlier tip view leaves its layout, so only the newest one is ever there.
			if (null != dialogTipView) {
				// Removes the view from the previously stored layout, which may differ from
				// layoutView.
				percentRelativeLayout.removeView(dialogTipView);
			}
			percentRelativeLayout = layoutView;
			// Each call inflates and adds a new tip view, and dialogTipView then refers to it.
			dialogTipView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
			ImageView img_bg_dialog_tip = (ImageView) dialogTipView.findViewById(R.id.img_bg_dialog_tip);
			initBGImgview(img_bg_dialog_tip, R.drawable.dialog_tip_bg);
			ImageView img_dialog_tip_msg = (ImageView) dialogTipView.findViewById(R.id.img_dialog_tip_msg);
			// The message image is set as the view's background, not its image source.
			img_dialog_tip_msg.setBackgroundDrawable(getResources().getDrawable(textImgId));
			// Starts hidden; showDialogTip makes it visible.
			dialogTipView.setVisibility(View.GONE);
			layoutView.addView(dialogTipView);
			ImageView img_dialog_tip_sure = (ImageView) dialogTipView.findViewById(R.id.img_dialog_tip_sure);
			img_dialog_tip_sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The callback must be set with diaologTipSetOnClickSureListener before sure
					// is tapped; tapping sure does not hide the tip.
					dialogTipCallBack.onClickSure();
				}
			});
			ImageView img_dialog_tip_close = (ImageView) dialogTipView.findViewById(R.id.img_dialog_tip_close);
			img_dialog_tip_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Close only hides the view; it stays in the layout until the next
					// initDialogTip or onDestroy.
					hideDialogTip();
				}
			});
			PercentRelativeLayout prl_dialog = (PercentRelativeLayout) dialogTipView.findViewById(R.id.prl_dialog);
			// 拦截触摸事件，防止穿透到下层视图
			prl_dialog.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
	}

	public void showDialogTip() {
		try {
			// isShown is also false when an ancestor is hidden, so VISIBLE may be set on a view
			// that is already VISIBLE.
			if (null != dialogTipView && !dialogTipView.isShown()) {
				dialogTipView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideDialogTip() {
		try {
			if (null != dialogTipView) {
				dialogTipView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void diaologTipSetOnClickSureListener(IDialogTipCallBack callBack) {
		// Only one callback is held; a later call replaces the earlier one.
		dialogTipCallBack = callBack;
	}

	public interface IDialogTipCallBack {
		public void onClickSure();
	}

	protected void initDialogEdit(Context context, int textImgId, PercentRelativeLayout layoutView) {
		if (null != layoutView) {
			// Later calls keep the first inflated view and its layout, whatever arguments they
			// pass.
			if (null == dialogEditView) {
				dialogEditView = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
				ImageView img_bg_dialog_edit = (ImageView) dialogEditView.findViewById(R.id.img_bg_dialog_edit);
				initBGImgview(img_bg_dialog_edit, R.drawable.dialog_edit_bg);
				img_dialog_edit_title = (ImageView) dialogEditView.findViewById(R.id.img_dialog_edit_title);
				et_dialog_edit = (TypeEdittext) dialogEditView.findViewById(R.id.et_dialog_edit);
				et_dialog_edit.addTextChangedListener(new MyTextWatcher(12, et_dialog_edit));
				img_dialog_edit_check_man = (ImageView) dialogEditView.findViewById(R.id.img_dialog_edit_check_man);
				// Man starts selected and woman does not. Each listener selects its own choice and
				// clears the other, so exactly one choice stays selected.
				img_dialog_edit_check_man.setSelected(true);
				img_dialog_edit_check_woman = (ImageView) dialogEditView.findViewById(R.id.img_dialog_edit_check_woman);
				img_dialog_edit_check_woman.setSelected(false);
				img_dialog_edit_line = (ImageView) dialogEditView.findViewById(R.id.img_dialog_edit_line);
				img_et_dialog_edit_clear = (ImageView) dialogEditView.findViewById(R.id.img_et_dialog_edit_clear);
				dialogEditView.setVisibility(View.GONE);
				layoutView.addView(dialogEditView);
				img_dialog_edit_check_man.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						img_dialog_edit_check_man.setSelected(true);
						img_dialog_edit_check_woman.setSelected(false);
					}
				});
				img_dialog_edit_check_woman.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						img_dialog_edit_check_man.setSelected(false);
						img_dialog_edit_check_woman.setSelected(true);
					}
				});
				ImageView img_dialog_edit_sure = (ImageView) dialogEditView.findViewById(R.id.img_dialog_edit_sure);
				img_dialog_edit_sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passing the current type lets one callback tell which field was
						// confirmed; sure does not hide the overlay.
						dialogEditCallBack.onClickSure(dialogEditType);
					}
				});
				ImageView img_dialog_edit_close = (ImageView) dialogEditView.findViewById(R.id.img_dialog_edit_close);
				img_dialog_edit_close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideDialogEdit();
					}
				});
				PercentRelativeLayout prl_dialog = (PercentRelativeLayout) dialogEditView.findViewById(R.id.prl_dialog);
				// 拦截触摸事件，防止穿透到下层视图
				prl_dialog.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				// Finds the same clear button already found above and gives it its click listener.
				img_et_dialog_edit_clear = (ImageView) dialogEditView.findViewById(R.id.img_et_dialog_edit_clear);
				img_et_dialog_edit_clear.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						et_dialog_edit.setText("");
					}
				});
			}
		}
	}

	/**
	 * initDialogEdit must run first, because the branch below uses the fields without null checks
	 * before the try. For USER_SEX, both choice images show and the text field, clear button and
	 * line are hidden; for NICK_NAME, the reverse.
	 */
	protected void showDialogEdit(String hintStr, int titleId, String dialogEditType) {
		this.dialogEditType = dialogEditType;
		if (dialogEditType.equals(USER_SEX)) {
			img_dialog_edit_check_man.setVisibility(View.VISIBLE);
			img_dialog_edit_check_woman.setVisibility(View.VISIBLE);
			et_dialog_edit.setVisibility(View.GONE);
			img_et_dialog_edit_clear.setVisibility(View.GONE);
			img_dialog_edit_line.setVisibility(View.GONE);
		} else {
			img_dialog_edit_check_man.setVisibility(View.GONE);
			img_dialog_edit_check_woman.setVisibility(View.GONE);
			et_dialog_edit.setVisibility(View.VISIBLE);
			img_et_dialog_edit_clear.setVisibility(View.VISIBLE);
			img_dialog_edit_line.setVisibility(View.VISIBLE);
		}
		try {
			if (null != et_dialog_edit) {
				// The text is cleared on every show, but the gender selection keeps its last
				// choice.
				et_dialog_edit.setText("");
				et_dialog_edit.setHint(hintStr);
			}
			if (null != img_dialog_edit_title) {
				img_dialog_edit_title.setImageResource(titleId);
			}
			if (null != dialogEditView) {
				dialogEditView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void hideDialogEdit() {
		try {
			if (null != dialogEditView) {
				dialogEditView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void diaologEditSetOnClickSureListener(IDialogEditCallBack callBack) {
		dialogEditCallBack = callBack;
	}

	public interface IDialogEditCallBack {
		public void onClickSure(String dialogEditType);
	}

	@Override
	public void onBackPressed() {
		// Back closes the tip first, then the edit overlay, and only then leaves. With both
		// visible, the first press closes the tip and the second closes the edit overlay.
		if (null != dialogTipView && dialogTipView.getVisibility() == View.VISIBLE) {
			hideDialogTip();
		} else if (null != dialogEditView && dialogEditView.getVisibility() == View.VISIBLE) {
			hideDialogEdit();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 点击空白位置 隐藏软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a view has focus, an unhandled touch only hides the keyboard and returns that
		// call's result; super runs only when nothing has focus.
		if (null != getCurrentFocus()) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// The tip images' bitmaps are recycled and their drawables cleared before the view leaves
		// its layout.
		if (null != dialogTipView) {
			releaseImageViewResouce((ImageView) dialogTipView.findViewById(R.id.img_bg_dialog_tip));
			((ImageView) dialogTipView.findViewById(R.id.img_bg_dialog_tip)).setImageDrawable(null);
			releaseImageViewResouce((ImageView) dialogTipView.findViewById(R.id.img_dialog_tip_msg));
			((ImageView) dialogTipView.findViewById(R.id.img_dialog_tip_msg)).setImageDrawable(null);
			hideDialogTip();
			percentRelativeLayout.removeView(dialogTipView);
			dialogTipView = null;
		}
		// The edit view's images are recycled and the view is hidden, but it stays in its layout.
		if (null != dialogEditView) {
			releaseImageViewResouce((ImageView) dialogEditView.findViewById(R.id.img_bg_dialog_edit));
			releaseImageViewResouce(img_dialog_edit_check_man);
			releaseImageViewResouce(img_dialog_edit_check_woman);
			hideDialogEdit();
			dialogEditView = null;
		}
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
		if (null != bgBitmap && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			// Recycling frees the pixel memory at once, and gc then asks the runtime to reclaim
			// the object.
			System.gc();
		}
		super.onDestroy();
	}

	/**
	 * Recycles the bitmap behind the view's image drawable when it is a BitmapDrawable that is not
	 * yet recycled. A null view or any other drawable does nothing. The drawable stays set, so
	 * callers clear it before the view draws again, since drawing a recycled bitmap throws.
	 */
	public static void releaseImageViewResouce(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bmpDrawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}
}
