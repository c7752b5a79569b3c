// Stand-in for the ad SDK's float button: it only logs.
package com.elac.rkla.wrmn.std;

import android.app.Activity;
import android.util.Log;

public class FltB {
	public static void s(Activity activity, String placementId, int position) {
		Log.d("FltB", "s " + placementId);
	}
}
