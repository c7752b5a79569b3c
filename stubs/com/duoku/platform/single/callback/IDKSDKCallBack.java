// Stand-in for Baidu's DKPlatform SDK callback.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String response);
}
