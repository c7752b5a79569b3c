// Stand-in for the OPay billing SDK's pay callback.
package com.opay.android.sdk;

public interface OPayCallBack {
	void onBillingFinish(String payCode, int billType, int billStatus);
}
