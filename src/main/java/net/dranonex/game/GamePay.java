/*
 * Defines what the activity and game call on a payment object: subclasses supply the lifecycle
 * hooks, pay and exitCheck, while the shared string key store and the do-nothing defaults for
 * moreApp, needMoreApp and init live here.
 */
package net.dranonex.game;

import java.util.HashMap;

/**
 * The game's payment base: the result codes, the key store and the calls the game makes on
 * whichever payment object it holds.
 */
public abstract class GamePay {
	public enum PayResult { eResultNull, eResultOK, eResultFailed }
	public enum ExitResult { eExitNull, eExitOK, eExitCancel }

	/**
	 * A missing key reads as null, and setting a key again replaces its value.
	 */
	public HashMap<String, String> keyValue = new HashMap<String, String>();

	public void setKeyValue(String key, String value) {
		keyValue.put(key, value);
	}

	public String getKeyValue(String key) {
		return keyValue.get(key);
	}

	public abstract void onActivityCreate();
	public abstract void onActivityPause();
	public abstract void onActivityResume();
	/**
	 * Returns an int that callers compare with PayResult ordinals, so eResultOK is 1 and
	 * eResultFailed is 2.
	 */
	public abstract int pay(String point);
	public abstract int exitCheck();

	public void moreApp() {
	}

	public int needMoreApp() {
		return 0;
	}

	public void init() {
	}
}
