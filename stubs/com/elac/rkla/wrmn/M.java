// Stand-in for the ad SDK's entry point: no network; init is done at once.
package com.elac.rkla.wrmn;

import android.app.Activity;
import android.util.Log;

public class M {
	public static void i(Activity activity, Cfg cfg, IListener listener) {
		Log.d("M", "init " + cfg.mAppID);
		listener.notifyInitDone();
	}
}
