// Stand-in for the ad SDK's settings.
package com.elac.rkla.wrmn;

public class Cfg {
	public String mAppID;
	public String mAppToken;
	public String mChannelID;
}
