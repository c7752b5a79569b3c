/*
 * Acts as a facade that picks a payment backend and forwards the game's calls to it.
 * onActivityCreate starts OPay, calls M.i with a Cfg, adds a FixV view at the bottom right and
 * calls FltB.s. At its end it puts a fresh GamePayNet in both instance and instanceNet, each
 * sharing this object's keyValue. When OPay later reports message 1, switch 9 decides whether
 * instance becomes GamePayBaidu or another GamePayNet, which then runs its own onActivityCreate.
 * pay always goes to instanceNet, while exit, more-app, init and lifecycle calls go to whatever
 * instance holds.
 */
package net.dranonex.pay;

import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elac.rkla.wrmn.Cfg;
import com.elac.rkla.wrmn.IListener;
import com.elac.rkla.wrmn.M;
import com.elac.rkla.wrmn.std.FixV;
import com.elac.rkla.wrmn.std.FltB;
import com.elac.rkla.wrmn.std.SP;
import com.elac.rkla.wrmn.std.SSP;
import com.elac.rkla.wrmn.std.Size;
import com.opay.android.sdk.OPayUtil;

import net.dranonex.game.GameActivity;

public class GamePay extends net.dranonex.game.GamePay {
	public String TAG = "ChangLeSDK";
	public String curSimProvincesCNSpelling = null;
	public boolean initOver = false;
	public net.dranonex.game.GamePay instance;

	public static byte typeIMSI ;
	TelephonyManager telephonyManager;
	/**
	 * Set by the constructor, so it points to the most recently built GamePay.
	 */
	public static GamePay self = null;
	public GamePay(){
		self = this;
		Log.d("net.dranonex.pay.GamePay", "This is GamePay");
	}

	public void onActivityPause() {
		instance.onActivityPause();
	}
	public void onActivityResume() {
		instance.onActivityResume();
	}
	public String SW9 = "";
	public void onActivityCreate() {
		// Whenever message 1 arrives, the backend chosen here replaces instance; instanceNet is
		// never touched, so pay keeps using the GamePayNet made below.
		OPayUtil.init(GameActivity.self, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1: // 初始化完毕,再做其他操作
						SW9 = OPayUtil.getSwitch(9);
						Log.d("初始化完成", "SW9: "+SW9);
						// Switch 9 equal to "0" selects GamePayBaidu; any other value selects
						// GamePayNet.
						if(SW9.equals("0")) {
							instance = new GamePayBaidu();
							Log.d("net.dranonex.pay.GamePay", "GamePayBaidu");
						}
						else
						{
							instance = new GamePayNet();
							Log.d("net.dranonex.pay.GamePay", "GamePayNet");
						}
						// Hand the stored keys on before the new backend's onActivityCreate, so
						// values set on this facade stay visible to it.
						instance.keyValue = keyValue;
						instance.onActivityCreate();
						break;
					default:
						break;
				}
			}
		});
		Cfg cfg = new Cfg();
		cfg.mAppID = "YOUR_APP_ID";
		cfg.mAppToken = "YOUR_APP_TOKEN";
		cfg.mChannelID = "";
		M.i(GameActivity.self, cfg, new IListener() {
			@Override
			public void notifyInitDone() {
				SP.l(GameActivity.self, "YOUR_AD_PLACEMENT_ID");
				SSP.l(GameActivity.self, "YOUR_AD_PLACEMENT_ID");
				Log.d(TAG,"SP.L,SSP.L");
			}

			@Override
			public void notifyEvent(int arg0, String arg1, int arg2, String arg3) {
				Log.d(TAG,"arg0"+arg0);
				Log.d(TAG,"arg1"+arg1);
				Log.d(TAG,"arg2"+arg2);
				Log.d(TAG,"arg3"+arg3);
			}
		});

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		FixV bannerView = new FixV(GameActivity.self, "YOUR_AD_PLACEMENT_ID", Size.FIT_SCREEN);
		GameActivity.self.addContentView(bannerView, params);
		FltB.s(GameActivity.self, "YOUR_AD_PLACEMENT_ID", 1);
		// Neither object gets onActivityCreate here, so their carrier checks read GamePayNet's
		// static typeIMSI as left by whichever GamePayNet did run it.
		instance = new GamePayNet();
		instanceNet = new GamePayNet();
		instance.keyValue = keyValue;
		instanceNet.keyValue = keyValue;
	}

	public net.dranonex.game.GamePay instanceNet;

	/**
	 * Routed to instanceNet whatever backend instance holds, so the Baidu choice does not change
	 * how payments run.
	 */
	public int pay(String point) {

		return instanceNet.pay(point);
	}


	@Override
	public void setKeyValue(String key,String value)
	{
		if(instance != null)
			instance.setKeyValue(key,value);
		else
			super.setKeyValue(key,value);
	}

	@Override
	public String getKeyValue(String key)
	{
		return instance != null ? instance.getKeyValue(key):super.getKeyValue(key);
	}

	@Override
	public int exitCheck(){
		return instance.exitCheck();
	}

	@Override
	public void moreApp() {
		instance.moreApp();
	}

	@Override
	public int needMoreApp() {
		return instance.needMoreApp();
	}

	@Override
	public void init() {
		instance.init();
	}

}
