// Stand-in for Baidu's DKPlatform SDK settings.
package com.duoku.platform.single;

public class DKPlatformSettings {
	public enum SdkMode { SDK_PAY }
}
