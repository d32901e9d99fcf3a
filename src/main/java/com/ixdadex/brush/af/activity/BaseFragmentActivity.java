/*
 * Base activity that holds a loading dialog and two overlays drawn inside the caller's layout: a
 * one-button tip, and an edit box that either takes text or offers a man/woman choice. A subclass
 * calls initDialogTip or initDialogEdit with its root PercentRelativeLayout. That call inflates
 * the overlay, adds it hidden and wires its buttons. After that, the show and hide methods only
 * toggle visibility, and each sure button forwards to the callback registered through its
 * set...Listener method. The lifecycle methods share App state: the user info is saved to and
 * restored from the instance bundle, and App.isBehind decides whether the player service keeps
 * running. onDestroy recycles the bitmaps these overlays created.
 */
package com.ixdadex.brush.af.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
 * 所有activity的基类
 */
public class BaseFragmentActivity extends FragmentActivity {
	
	
	private Bitmap bgBitmap;
	
	/**
	 * Tip overlay now added to percentRelativeLayout. It is null before initDialogTip and after
	 * onDestroy, and onBackPressed and onDestroy test for null first.
	 */
	public View dialogTipView;
	private View dialogEditView;
	/**
	 * Layout the current tip view was added to. initDialogTip removes the old tip from here before
	 * replacing both references, and onDestroy removes it again.
	 */
	private PercentRelativeLayout percentRelativeLayout;
	
	private ImageView img_loading_dialog_content;
	private Animation hyperspaceJumpAnimation;
	
	protected TypeEdittext et_dialog_edit;
	protected ImageView img_dialog_edit_check_man;
	protected ImageView img_dialog_edit_check_woman;
	
	private ImageView img_et_dialog_edit_line;
	
	
	private ImageView img_et_dialog_edit_clear;
	
	
	private ImageView img_dialog_edit_title;
	
    protected Dialog progressDialog;
    
    /**
     * Type passed to the latest showDialogEdit. The edit sure button hands it to the callback, and
     * USER_SEX switches the box to the man/woman pickers. It starts empty, which equals none of
     * the key constants.
     */
    private String dialogEditType="";
    
	/**
	 * 头像KEY
	 */
	public static final String USER_HEAD_IMG="user_head_img";
	/**
	 * 用户昵称
	 */
	public static final String NICK_NAME="nick_name";
	/**
	 * 性别
	 */
	public static final String USER_SEX="user_sex";
	/**
	 * 年龄
	 */
	public static final String YEAR_OLD="year_old";
	
    
    /**
     * Must be set through diaologTipSetOnClickSureListener before the tip's sure button is tapped,
     * because the click handler calls it directly.
     */
    private IDialogTipCallBack dialogTipCallBack;
    
    /**
     * Must be set through diaologEditSetOnClickSureListener before the edit sure button is tapped,
     * because the click handler calls it directly.
     */
    private IDialogEditCallBack dialogEditCallBack;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // Built before any subclass code runs after super.onCreate, so showProgressDialog can be
        // used from there.
        initProgressDialog();
        
		App.getInstance().addActivity(this);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The App-wide user info is stored under "myInfo" so onRestoreInstanceState can put it
		// back when the activity is recreated. UserInfo must therefore be Serializable.
		outState.putSerializable("myInfo", App.getInstance().getUserInfo());
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// A bundle saved without "myInfo" yields null here, and that null becomes the App user
		// info.
		App.getInstance().setUserInfo((UserInfo) savedInstanceState.getSerializable("myInfo"));
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public void finish() {
		// The dialog is dismissed and dropped here. After finish, show/hideProgressDialog and
		// onDestroy see null and skip it.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		super.finish();
	}
	@Override
	protected void onResume() {
		// isBehind is cleared on each resume and set on each pause. The next activity resumes
		// before the previous one stops, so onStop sees it still true only when no activity of
		// this class took the foreground.
		App.isBehind = false;
		// Starts the player service again on return, but only when it is not already playing and
		// the index screen holds a service intent.
		if(!PlayerService.isPlay&&IndexAc.instance!=null&&IndexAc.instance.playerServiceIntent!=null){
			startService(new Intent(BaseFragmentActivity.this,PlayerService.class));
		}
		
		super.onResume();
		
		MobclickAgent.onResume(this);
		
	}
	@Override
	protected void onPause() {
		App.isBehind = true;
		
		super.onPause();
		MobclickAgent.onPause(this);
	}	
	@Override
	protected void onStop(){
		// Stops the player service only when the app has gone to the background, following the
		// isBehind rule set in onResume.
		if(App.isBehind&&IndexAc.instance!=null&&IndexAc.instance.playerServiceIntent!=null){
			stopService(IndexAc.instance.playerServiceIntent);
		}
		super.onStop();
	}
	
	/**
	 * 重新登录提示
	 */
	public void reLogin(PercentRelativeLayout prl_index){
		App.getInstance().tipType=0;
		// Builds a fresh tip in prl_index from entry 11 of App's text image table and shows it at
		// once. With a null layout nothing is built, and showDialogTip shows any earlier tip
		// instead.
		initDialogTip(BaseFragmentActivity.this,App.getInstance().textImgID[11],prl_index);
		showDialogTip();
	}
	
	
	/**
	 * 获得dialogTip视图
	 */
	public View getDialogTipView(){
		return dialogTipView;
	}
	
	public String getDialogEditType() {
		return dialogEditType;
	}
	public void setDialogEditType(String dialogEditType) {
		this.dialogEditType = dialogEditType;
	}

	/**
	 * 初始化加载视图
	 */
	private void initProgressDialog() {
		// Inflated with a null parent, so the layout root's own layout params are ignored. The
		// dialog style decides how it is placed.
		View v = LayoutInflater.from(BaseFragmentActivity.this).inflate(
				R.layout.loading_dialog, null);
		
		img_loading_dialog_content = (ImageView) v
				.findViewById(R.id.img_loading_dialog_content);

		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				BaseFragmentActivity.this, R.anim.load_animation);

		progressDialog = new Dialog(BaseFragmentActivity.this,
				R.style.MyDialog);
		progressDialog.setContentView(v);
	}

	/**
	 * 显示加载视图
	 */
	public void showProgressDialog() {
		try {
			if (img_loading_dialog_content != null) {
				// Clearing first makes the animation restart from its beginning on each show, even
				// if an earlier run is still attached.
				img_loading_dialog_content.clearAnimation();
				// 设置加载动画
				img_loading_dialog_content
						.startAnimation(hyperspaceJumpAnimation);
			}

			if (progressDialog != null) {
				progressDialog.show();
			}
		} catch (Exception e) {
			// Any exception from starting the animation or showing the dialog is printed and
			// swallowed, so callers never see it.
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏加载视图
	 */
	public void hideProgressDialog() {
		try {
			if (img_loading_dialog_content != null) {
				img_loading_dialog_content.clearAnimation();

			}

			if (progressDialog != null) {
				// hide, unlike dismiss, keeps the dialog built so the next showProgressDialog
				// reuses it. Only finish and onDestroy dismiss it.
				progressDialog.hide();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initBGImgview(ImageView imageView,int id) {
		// bgBitmap keeps only the bitmap from the latest call and is recycled in onDestroy. The
		// view gets a separate bitmap decoded at screen size.
		bgBitmap = ImageLoaderUtil.CreatImage(BaseFragmentActivity.this, id);
		// The view's bitmap is decoded against the screen width and height kept in App.
		imageView.setImageBitmap(ImageLoaderUtil.decodeSampledBitmapFromResource(
				getResources(), id, App.getInstance().SCREEN_WIDTH,
				App.getInstance().SCREEN_HEIGHT));
	}
	
	/**
	 * 初始化dialogTip
	 * @param context
	 * @param textImgId
	 */
	protected void initDialogTip(Context context,int textImgId,PercentRelativeLayout prl_index){
		// A null layout makes the whole call a no-op and leaves any earlier tip in place.
		if (prl_index!=null) {
			// An earlier tip view leaves its layout, so only the newest one is ever there.
			if (dialogTipView != null) {
				percentRelativeLayout.removeView(dialogTipView);
			}
			// Stored only after the removal above, so the old tip is taken out of the layout it
			// was actually added to.
			this.percentRelativeLayout=prl_index;
			dialogTipView = LayoutInflater.from(context).inflate(
					R.layout.dialog_tip, null);
			
			ImageView img_bg_dialog_tip = (ImageView) dialogTipView
					.findViewById(R.id.img_bg_dialog_tip);
			
			// Each call decodes the background again and replaces bgBitmap, so only the latest
			// tip's background is tracked for recycling.
			initBGImgview(img_bg_dialog_tip, R.drawable.dialog_tip_bg);
			
			ImageView img_dialog_tip_msg = (ImageView) dialogTipView
					.findViewById(R.id.img_dialog_tip_msg);
			// The message image is set as the view's background, not as its image drawable.
			img_dialog_tip_msg.setBackgroundDrawable(getResources().getDrawable(
					textImgId));
			
			
			// Added hidden. showDialogTip makes it visible.
			dialogTipView.setVisibility(View.GONE);
			prl_index.addView(dialogTipView);
			
			
			
			ImageView img_dialog_tip_sure = (ImageView) dialogTipView
					.findViewById(R.id.img_dialog_tip_sure);
			
			img_dialog_tip_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogTipCallBack.onClickSure();
				}
			});
			
			ImageView img_dialog_tip_close = (ImageView) dialogTipView
					.findViewById(R.id.img_dialog_tip_close);
			
			img_dialog_tip_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Close only hides the overlay. It stays in the layout for the next
					// showDialogTip.
					hideDialogTip();
				}

			});
			
			PercentRelativeLayout prl_dialog=(PercentRelativeLayout) dialogTipView.findViewById(R.id.prl_dialog);
			
			prl_dialog.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});//防止点击穿透
		}
	}
	
	/**
	 * 启动dialogTip
	 */
	public void showDialogTip() {
		try {
			// isShown is also false when an ancestor is hidden. In that case the tip is still set
			// VISIBLE, but it stays unseen until the ancestor shows.
			if ((dialogTipView != null)
					&& (!dialogTipView.isShown()))
				dialogTipView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏dialogTip
	 */
	public void hideDialogTip() {
		try {
			if (dialogTipView != null)
				dialogTipView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * dialogTip提示框点击确定的回调
	 * @param dialogTipCallBack
	 */
	public void diaologTipSetOnClickSureListener(IDialogTipCallBack dialogTipCallBack){
		this.dialogTipCallBack=dialogTipCallBack;
	}
	
	
	/**
	 * 初始化dialogEdit
	 * @param context
	 * @param textImgId
	 */
	protected void initDialogEdit(Context context,int textImgId,PercentRelativeLayout prl_index){
		// Built once per activity. Later calls return without change, even with another layout or
		// image, because dialogEditView is already set. The title image is applied in
		// showDialogEdit.
		if ((prl_index!=null)&&(dialogEditView==null)) {
			dialogEditView = LayoutInflater.from(context).inflate(
					R.layout.dialog_edit, null);
			
			ImageView img_bg_dialog_edit = (ImageView) dialogEditView
					.findViewById(R.id.img_bg_dialog_edit);
			
			initBGImgview(img_bg_dialog_edit, R.drawable.dialog_edit_bg);
			
			img_dialog_edit_title = (ImageView) dialogEditView
					.findViewById(R.id.img_dialog_edit_title);
			
			et_dialog_edit = (TypeEdittext) dialogEditView
					.findViewById(R.id.et_dialog_edit);
			
			et_dialog_edit.addTextChangedListener(new MyTextWatcher(12,et_dialog_edit));
			
			img_dialog_edit_check_man = (ImageView) dialogEditView
					.findViewById(R.id.img_dialog_edit_check_man);
			
			// Man starts selected and woman does not. Each click handler selects its own image and
			// clears the other, so exactly one stays selected.
			img_dialog_edit_check_man.setSelected(true);
			
			img_dialog_edit_check_woman = (ImageView) dialogEditView
					.findViewById(R.id.img_dialog_edit_check_woman);
			
			img_dialog_edit_check_woman.setSelected(false);
			
			img_et_dialog_edit_line = (ImageView) dialogEditView
					.findViewById(R.id.img_dialog_edit_line);
			
			img_et_dialog_edit_clear = (ImageView) dialogEditView
					.findViewById(R.id.img_et_dialog_edit_clear);
			
			dialogEditView.setVisibility(View.GONE);
			// Added hidden. showDialogEdit chooses which controls appear and then shows it.
			prl_index.addView(dialogEditView);
			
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
			
			
			ImageView img_dialog_edit_sure = (ImageView) dialogEditView
					.findViewById(R.id.img_dialog_edit_sure);
			
			img_dialog_edit_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes the type from the latest showDialogEdit, so the callback can branch
					// on it.
					dialogEditCallBack.onClickSure(dialogEditType);
				}
			});
			
			ImageView img_dialog_edit_close = (ImageView) dialogEditView
					.findViewById(R.id.img_dialog_edit_close);
			
			img_dialog_edit_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideDialogEdit();
				}
			});
			
			
			PercentRelativeLayout prl_dialog=(PercentRelativeLayout) dialogEditView.findViewById(R.id.prl_dialog);
			
			prl_dialog.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});//防止点击穿透
			
			// This local shadows the field of the same name but finds the same view. Its listener
			// empties the shared text box.
			ImageView img_et_dialog_edit_clear = (ImageView) dialogEditView
					.findViewById(R.id.img_et_dialog_edit_clear);
			img_et_dialog_edit_clear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                   et_dialog_edit.setText("");
				}
			});
		}
	}
	
	/**
	 * 启动dialogEdit
	 */
	protected void showDialogEdit(String hintStr,int textImgId,String dt) {
		// Requires that initDialogEdit has run and that dt is non-null. The branch below
		// dereferences the view fields and dt outside the try.
		dialogEditType=dt;
		// USER_SEX shows the man/woman pickers and hides the text box, its clear button and its
		// underline. Any other type does the reverse. The pickers keep their last selection from
		// one show to the next.
		if (dialogEditType.equals(BaseFragmentActivity.USER_SEX)) {
			
			img_dialog_edit_check_man.setVisibility(View.VISIBLE);
			
			img_dialog_edit_check_woman.setVisibility(View.VISIBLE);
			
			et_dialog_edit.setVisibility(View.GONE);
			
			img_et_dialog_edit_clear.setVisibility(View.GONE);
			
			img_et_dialog_edit_line.setVisibility(View.GONE);
			
		}else {
			
			img_dialog_edit_check_man.setVisibility(View.GONE);
			
			img_dialog_edit_check_woman.setVisibility(View.GONE);
			
			et_dialog_edit.setVisibility(View.VISIBLE);
			
			img_et_dialog_edit_clear.setVisibility(View.VISIBLE);
			
			img_et_dialog_edit_line.setVisibility(View.VISIBLE);
		}
		
		
		
		
		try {
			if (et_dialog_edit != null) {
				// The text is cleared on every show, so an earlier entry never carries over. The
				// hint and title come from the caller.
				et_dialog_edit.setText("");
				et_dialog_edit.setHint(hintStr);
			}
			
			if (img_dialog_edit_title != null) {
				img_dialog_edit_title.setImageResource(textImgId);
			}
			
			if (dialogEditView != null)
				dialogEditView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 隐藏dialogEdit
	 */
	protected void hideDialogEdit() {
		try {
			if (dialogEditView != null)
				dialogEditView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * dialogEdit提示框点击确定的回调
	 * @param dialogEditCallBack
	 */
	public void diaologEditSetOnClickSureListener(IDialogEditCallBack dialogEditCallBack){
		this.dialogEditCallBack=dialogEditCallBack;
	}
	
	/**
	 * dialogTip 点击确定事件的回调
	 * 
	 */
	public interface IDialogTipCallBack{
		public void onClickSure();
	}
	
	/**
	 * dialogEdit 点击事件的回调
	 * 
	 */
	public interface IDialogEditCallBack{
		public void onClickSure(String str);
	}
	
	
	
	@Override
	public void onBackPressed() {
		// The tip is checked first, so with both overlays open one back press closes only the tip.
		// The activity goes back only when neither overlay is visible.
		if (dialogTipView!=null&&dialogTipView.getVisibility()==View.VISIBLE) {
			hideDialogTip();
		}else if (dialogEditView!=null&&dialogEditView.getVisibility()==View.VISIBLE) {
			hideDialogEdit();
		}else {
			super.onBackPressed();
		}
	}
	
	
	/**
	 * Runs only for touches that no view consumed. If some view has focus, the keyboard is hidden
	 * and the boolean from hideSoftInputFromWindow is returned in place of the default handling.
	 */
	public boolean onTouchEvent(MotionEvent event){
		// 点击空白位置 隐藏软键盘
		boolean flag = true;
		if (this.getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			flag = mInputMethodManager.hideSoftInputFromWindow(this
					.getCurrentFocus().getWindowToken(),
					0);
		} else {
			flag = super.onTouchEvent(event);
		}
		return flag;
    }	
	
	@Override
	protected void onDestroy() {
		
		if (dialogTipView!=null) {
			
			// Recycles the tip bitmaps, then clears the drawables so the views never draw a
			// recycled bitmap.
			releaseImageViewResouce((ImageView)dialogTipView.findViewById(R.id.img_bg_dialog_tip));
			((ImageView)dialogTipView.findViewById(R.id.img_bg_dialog_tip)).setImageDrawable(null);
			releaseImageViewResouce((ImageView)dialogTipView.findViewById(R.id.img_dialog_tip_msg));
			((ImageView)dialogTipView.findViewById(R.id.img_dialog_tip_msg)).setImageDrawable(null);
			
			// The tip is hidden and removed from its layout before the reference is dropped.
			hideDialogTip();
			percentRelativeLayout.removeView(dialogTipView);
			dialogTipView=null;
		}
		
		if (dialogEditView!=null) {
			
			releaseImageViewResouce((ImageView)dialogEditView.findViewById(R.id.img_bg_dialog_edit));
			releaseImageViewResouce(img_dialog_edit_check_man);
			releaseImageViewResouce(img_dialog_edit_check_woman);
			
			hideDialogEdit();
			dialogEditView=null;
		}
		
		if (progressDialog!=null) {
			// Dismissing here releases the dialog window before the activity goes. If finish ran
			// first it has already nulled the field, and this is skipped.
			progressDialog.dismiss();
		}
		
		// Only a still-live bitmap is recycled, so a second recycle never happens.
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			System.gc();
		}
		
		super.onDestroy();
	}
	/**
	 * Recycles the bitmap behind an ImageView's own drawable. A null view, a non-bitmap drawable,
	 * a null bitmap or an already recycled one is left alone. The view still holds the drawable,
	 * so callers clear it or stop drawing the view afterwards.
	 */
	public static void releaseImageViewResouce(ImageView imageView) {  
	    if (imageView == null) return;  
	    Drawable drawable = imageView.getDrawable();  
	    if (drawable != null && drawable instanceof BitmapDrawable) {  
	        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;  
	        Bitmap bitmap = bitmapDrawable.getBitmap();  
	        if (bitmap != null && !bitmap.isRecycled()) {  
	            bitmap.recycle();  
	        }  
	    }  
	}
}
