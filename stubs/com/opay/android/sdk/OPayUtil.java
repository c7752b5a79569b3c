// Stand-in for the OPay billing SDK: no UI, no network. Init reports done, the switches are "0"
// until a test sets one, and pay answers unpaid unless a test sets another status.
package com.opay.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

public class OPayUtil {
	public static final HashMap<Integer, String> switches = new HashMap<Integer, String>();
	public static int billStatus = 3;

	public static void init(Activity activity, Handler handler) {
		Log.d("OPay", "init");
		handler.sendEmptyMessage(1);
	}

	public static String getSwitch(int i) {
		return switches.containsKey(i) ? switches.get(i) : "0";
	}

	public static void pay(String payCode, Activity activity, OPayCallBack callback) {
		Log.d("OPay", "pay " + payCode);
		callback.onBillingFinish(payCode, 0, billStatus);
	}

	public static void exitGame(Activity activity, OPayExitCallBack callback) {
		callback.onConfirmExit();
	}
}
