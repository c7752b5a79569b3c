// Stand-in for the ad SDK's second splash ad: it only logs.
package com.elac.rkla.wrmn.std;

import android.app.Activity;
import android.util.Log;

public class SSP {
	public static void l(Activity activity, String placementId) {
		Log.d("SSP", "l " + placementId);
	}
}
