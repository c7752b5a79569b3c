/*
 * Keeps the running activity in a static field and passes create, pause and resume, in that order,
 * to one payment object built in onCreate.
 */
package net.dranonex.game;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity: it creates the payment facade and hands it the activity's lifecycle.
 */
public class GameActivity extends Activity {
	public static GameActivity self;
	GamePay gamePay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before onActivityCreate runs, so self already points at this activity during that
		// call.
		self = this;
		gamePay = new net.dranonex.pay.GamePay();
		gamePay.onActivityCreate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		gamePay.onActivityPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gamePay.onActivityResume();
	}
}
