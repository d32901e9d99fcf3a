/*
 * Starts an Alipay payment on a worker thread and reports the outcome on the thread that created
 * this object. payV2 passes the order string to the SDK's blocking PayTask, then posts the result
 * map to mHandler as a Message. handleMessage wraps the map in PayResult or AuthResult, then
 * either asks the hosting exchange activity to show its tip dialog or shows a toast. The
 * constructor's Context serves both steps, so it must be an Activity.
 */
package com.ixdadex.brush.af.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixdadex.brush.af.activity.MyExchangeAc;
import com.ixdadex.brush.af.activity.NowExchangeAc;
import com.ixdadex.brush.af.model.AuthResult;
import com.ixdadex.brush.af.model.PayResult;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class PayUtils {
	
	/**
	 * Message.what codes that route the SDK result map in mHandler: the pay branch reads it as a
	 * PayResult map, the auth branch as an AuthResult map.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	
	private Context context;
	
	public PayUtils(Context context) {
		this.context = context;
	}

	public void payV2(final String url) {
	    Runnable payRunnable = new Runnable() {
	        @Override
	        public void run() {
	            // PayTask blocks until the payment flow returns, which is why this runs off the
	            // calling thread; the cast throws ClassCastException if the constructor got a
	            // non-Activity Context.
	            PayTask alipay = new PayTask((Activity) context);
	            Map<String, String> result = alipay.payV2(url,true);
	            android.util.Log.i("msp", result.toString());

	            Message msg = new Message();
	            msg.what = SDK_PAY_FLAG;
	            msg.obj = result;
	            mHandler.sendMessage(msg);
	        }
	    };

	    Thread payThread = new Thread(payRunnable);
	    payThread.start();
	}
	
	/**
	 * Built with the no-argument Handler constructor during field initialisation, so it is bound
	 * to the Looper of the thread that constructs PayUtils; toasts and showDialogTip run there,
	 * which must be the main thread.
	 */
	private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e("tag", "支付宝状态码："+resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
						// Only these two activity types react to a successful payment; any other
						// Context gets no feedback on success, while cancel and failure still
						// toast.
						if(context instanceof NowExchangeAc){
							((NowExchangeAc)context).showDialogTip();
						}else if(context instanceof MyExchangeAc){
							((MyExchangeAc)context).showDialogTip();
						}
                    } else if(TextUtils.equals(resultStatus, "6001")){
                        // 取消支付
                        Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(context,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(context,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
}
