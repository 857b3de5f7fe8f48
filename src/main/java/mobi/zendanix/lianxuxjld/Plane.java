/*
 * Runs the Cocos2d-x game activity, loads the native game library and handles in-app purchases.
 * onCreate stores the instance in cur_game and initializes the shared Purchase object with
 * mListener, so the static helpers must only be called after it. sendMessage turns a native item
 * index into a pay code and places an order. onBillingFinish maps the returned pay code back to
 * that index and reports the outcome through nativeSmsResultForMM.
 */
package mobi.zendanix.lianxuxjld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import wzzj.kaixinuc.mm.R;

public class Plane extends Cocos2dxActivity {	
	private static final String tag = Plane.class.getSimpleName();
	static {
        System.loadLibrary("cocos2dcpp");
    }
	private static native void nativeSmsResult(int id, boolean bResult, boolean bSignInOff);
	private static native void nativeSmsResultForMM(int id, boolean bResult, boolean bSignInOff);
	
	/**
	 * Set in onCreate and read by the static helpers and the exit dialog, which therefore depend
	 * on onCreate having run.
	 */
	private static Plane cur_game = null;
	public  static Handler sendHandler = null;
	
	public int msg;
	/**
	 * Stores each message's what code in the activity's msg field; the weak reference keeps the
	 * handler from holding the activity alive.
	 */
	public static class PayHandler extends Handler{
		WeakReference<Plane> mActivity;
		
		PayHandler(Plane act){
			 mActivity = new WeakReference<Plane>(act);
	    }
		
		@Override
		    public void handleMessage(Message msg) {
				Plane theActivity = mActivity.get();
				theActivity.msg = msg.what;
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		cur_game = this;
		sendHandler = new PayHandler(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// App info is set before init, and the same mListener is passed to init and to every
		// order, so all billing results arrive in one place.
		purchase = Purchase.getInstance();
		purchase.setAppInfo(appid, appkey);
		purchase.init(this, mListener);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB 5-6-5 colour, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press opens the dialog, so holding the key doesn't stack
		// dialogs; returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
		{
			openExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void openExitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.is_exit);
		builder.setPositiveButton(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						cur_game.finish();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
		
	public static String getImei() {
		TelephonyManager tm;
		String strResult = "";
		try{
			tm = (TelephonyManager)cur_game.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null, so null becomes an empty string; an exception also
			// leaves the result as "".
			strResult = tm.getDeviceId();
			if (strResult == null) {
				strResult = "";
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}
	
	public static int getSignInDays() {
		return DateUtil.getSignInDays();
	}
	//网络是否可用
	public static boolean IsNetworkAvailable()
	{
		try {
			ConnectivityManager connectivity = (ConnectivityManager) cur_game
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Returns true only when an active network exists and reports itself available; a
			// missing service, no network or any exception gives false.
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null) {
					if (info.isAvailable()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Position i here is the item index shared by sendMessage and onBillingFinish.
	 */
	private static String[] paycodes = {
			"30000837677601", "30000837677611", "30000837677612",    
			"30000837677613", "30000837677614", "30000837677615",   
			"30000837677616", "30000837677617", "30000837677618"    };	

	private static String appid = "YOUR_MM_APP_ID";
	private static String appkey = "YOUR_MM_APP_KEY";
	private static Purchase purchase;
	
	public static void sendMessage(int index) {
		try {
			Log.i(tag, "sendMessage index=" + index);
			// An out-of-range index throws, the catch below logs it, and no order is placed.
			String paycode = paycodes[index];
			Log.i(tag, "sendMessage paycode=" + paycode);
			purchase.order(cur_game, paycode, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static OnPurchaseListener mListener = new OnPurchaseListener() {

		@Override
		public void onBillingFinish(int code, HashMap result) {
			// A pay code with no match in paycodes leaves the index at 0.
			int index = 0;
			try {
				String paycode = (String) result.get("Paycode");
				// Linear lookup; for example "30000837677611" matches paycodes[1], so index
				// becomes 1.
				for(int i=0; i<paycodes.length; i++){
					if(paycode.equals(paycodes[i])){
						index = i;
						break;
					}
				}
				Log.i(tag, "code=" + code);
				Log.i(tag, "onBillingFinish index="+index);
				Log.i(tag, "onBillingFinish paycode="+paycode);
	        	// Only code 1001 counts as success; any other code reports failure for the same
	        	// index, and the sign-in flag is always false here.
	        	if (code == 1001) {
	        		Log.i(tag, "充值成功，发放道具");   		
	        		nativeSmsResultForMM(index, true, false);
	        	}else{
	        		Log.i(tag, "充值失败！");
	        		nativeSmsResultForMM(index, false, false);
	        	}
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}
		
		@Override
		public void onInitFinish(int code) {
		}
		
		
		@Override
		public void onBeforeApply() {

		}
		
		@Override
		public void onBeforeDownload() {
		}

		@Override
		public void onAfterApply() {
		}

		@Override
		public void onAfterDownload() {
		}

		@Override
		public void onQueryFinish(int code, HashMap result) {

		}

		@Override
		public void onUnsubscribeFinish(int code) {

		}

		};
}
