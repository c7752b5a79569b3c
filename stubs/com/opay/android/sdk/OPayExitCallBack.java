// Stand-in for the OPay billing SDK's exit callback.
package com.opay.android.sdk;

public interface OPayExitCallBack {
	void onConfirmExit();

	void onCancelExit();
}
