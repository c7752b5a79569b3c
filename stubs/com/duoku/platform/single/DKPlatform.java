// Stand-in for Baidu's DKPlatform billing SDK: no UI, no network. Init succeeds, the statistics
// calls only log, and the pay centre answers unpaid (3015) unless a test sets another code.
package com.duoku.platform.single;

import android.app.Activity;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {
	private static final DKPlatform instance = new DKPlatform();
	public static int payStatusCode = 3015;

	public static DKPlatform getInstance() {
		return instance;
	}

	public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, Object a, Object b, Object c,
			IDKSDKCallBack callback) {
		Log.d("DKPlatform", "init " + mode);
		callback.onResponse("{\"function_code\":5001}");
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse("{\"function_code\":5001}");
	}

	public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse("{}");
	}

	public void pauseBaiduMobileStatistic(Activity activity) {
		Log.d("DKPlatform", "pauseBaiduMobileStatistic");
	}

	public void resumeBaiduMobileStatistic(Activity activity) {
		Log.d("DKPlatform", "resumeBaiduMobileStatistic");
	}

	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object a, Object b, Object c, Object d,
			Object e, IDKSDKCallBack callback) {
		Log.d("DKPlatform", "invokePayCenterActivity " + props);
		callback.onResponse("{\"function_status_code\":" + payStatusCode + "}");
	}
}
