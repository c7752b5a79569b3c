// Stand-in for the ad SDK's banner: a plain, empty view.
package com.elac.rkla.wrmn.std;

import android.content.Context;
import android.view.View;

public class FixV extends View {
	public FixV(Context context, String placementId, Size size) {
		super(context);
	}
}
