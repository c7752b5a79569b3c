// Stand-in for the ad SDK's listener.
package com.elac.rkla.wrmn;

public interface IListener {
	void notifyInitDone();

	void notifyEvent(int arg0, String arg1, int arg2, String arg3);
}
