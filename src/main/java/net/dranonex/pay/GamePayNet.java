/*
 * Runs payments and exit prompts through the OPay SDK and blocks the caller until an answer
 * arrives. onActivityCreate reads the SIM carrier into the static typeIMSI and, once OPay is
 * ready, stores switches 0–8 as "pay.isBlackPackage<i>" keys. pay throttles repeated China Mobile
 * purchases when switch 0 is on, posts the SDK call to the UI thread and polls payReturn, which
 * callback sets. exitCheck works the same way with exitReturn and a dialog. Because both
 * sleep-poll while the work they wait for runs on the UI thread, they must be called from another
 * thread.
 */
package net.dranonex.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.opay.android.sdk.OPayCallBack;
import com.opay.android.sdk.OPayExitCallBack;
import com.opay.android.sdk.OPayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.dranonex.game.GameActivity;

public class GamePayNet extends net.dranonex.game.GamePay {
	public String TAG = "ChangLeSDK";

	/**
	 * Shared with callback; pay does not reset it before a new charge, so it holds the last result
	 * until the callback writes another.
	 */
	public PayResult payResult = PayResult.eResultNull;
	public ExitResult exitResult = ExitResult.eExitNull;

	public boolean payReturn = false;
	public boolean exitReturn = false;


	public String payPoint;
	public int prices;

	/**
	 * Static, so every GamePayNet sees the carrier from the latest onActivityCreate; it stays 0,
	 * matching no carrier constant, until one runs.
	 */
	public static byte typeIMSI ;
	public static byte CHINA_MOBILE = 1;
	public static byte CHINA_UNION = 2;
	public static byte CHINA_TELECOM = 3;
	TelephonyManager telephonyManager;

	/**
	 * Stamp of the last accepted throttled payment as yyyyMMddHHmmss digits; the initial "0" lets
	 * the first one through.
	 */
	public String lastPayTime = "0";

	public void onActivityPause() {
	}

	public void onActivityResume() {
	}

	public void onActivityCreate() {
		Log.d(TAG, "init");

		try{
			telephonyManager = (TelephonyManager) GameActivity.self.getSystemService(Context.TELEPHONY_SERVICE);
			Log.d("net.dranonex.pay.GamePay", "get telephoneManager");
		} catch(Exception ex){
			ex.printStackTrace();
		}

		// Must follow the lookup above, since getIMSI returns -1 when telephonyManager is null.
		typeIMSI = getIMSI();
		Log.d(TAG, "typeIMSI:"+typeIMSI);
		OPayUtil.init(GameActivity.self, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1: // 初始化完毕,再做其他操作
						// Each switch becomes a string key, "false" for "0" and "true" otherwise,
						// e.g. switch 3 returning "0" stores pay.isBlackPackage3 = "false".
						for(int i = 0; i < 9; i++)
						{
							String sw = OPayUtil.getSwitch(i);
							Log.d(TAG, "getSwitch"+i+": "+sw);
							String key = "pay.isBlackPackage"+i;
							if(sw.equals("0"))
								setKeyValue(key, "false");
							else
								setKeyValue(key, "true");

							String value = getKeyValue(key);
							Log.d(TAG, "变量: "+key+" 变量值: "+value);
						}
						break;
					default:
						break;
				}
			}
		});
	}

	
	OPayCallBack callback  = new OPayCallBack() {
		@Override
		public void onBillingFinish(String payCode, int billType, int billStatus) {
			switch (billStatus) {
				case 1:
					payResult = PayResult.eResultOK;
					Log.d(TAG, "支付成功, ID:"+payCode);
					break;
				case 2:
					payResult = PayResult.eResultFailed;
					Log.d(TAG, "支付失败, ID:"+payCode);
					break;
				case 3:
					payResult = PayResult.eResultFailed;
					Log.d(TAG, "支付取消, ID:"+payCode);
					break;
				default:
					break;
			}
			payReturn = true;
		}
	};//end of OPayCallBack
	
	public int pay(String point) 
	{
		Log.d(TAG, "pay star");
		String sw0 = getKeyValue("pay.isBlackPackage0");
		Log.d(TAG, "sw0: "+sw0);
		// Throttling applies only to China Mobile SIMs while switch 0 is stored as "true".
		if(typeIMSI == CHINA_MOBILE&&sw0.equals("true"))
		{
			Log.d(TAG, "60s delatime");

			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式

			String curPaytime = sf.format(new Date());
			Log.d(TAG, "curPaytime: "+curPaytime);
			Log.d(TAG, "lastPayTime: "+lastPayTime);

            long curtm = Long.parseLong(curPaytime);
			Log.d(TAG, "curtm: "+curtm);

            long lasttm = Long.parseLong(lastPayTime);
			Log.d(TAG, "lasttm: "+lasttm);

            // The stamps are subtracted as plain numbers: within one hour, ...1230 then ...1315
            // differ by 85 (45 s) and are refused, while across an hour ...5959 then ...0000
            // differ by 4041 and pass after one second.
            long tm = curtm - lasttm;
			Log.d(TAG, "tm: "+tm);

            if(tm < 100)
            {

                GameActivity.self.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GameActivity.self, "请求频繁请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
                Log.d(TAG, "pay return");
                payResult = PayResult.eResultFailed;
                Log.d(TAG, "gg");
                return payResult.ordinal();
            }
            // Updated only when the check passes; refused attempts and unthrottled payments leave
            // it unchanged.
            lastPayTime = curPaytime;
		}
		// payReturn is cleared before posting so the loop below waits for this payment's callback
		// rather than an earlier one.
		payPoint = point;
		payReturn = false;
		GameActivity.self.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The OPay code is read from the key "<point>.changleId".
				String pointId = getKeyValue(payPoint+".changleId");
				Log.d(TAG+"Id: ", pointId);
				OPayUtil.pay(pointId, GameActivity.self, callback);
			}
		});

		// Polls every 100 ms with no time limit; an interrupt returns eResultNull's ordinal
		// instead.
		while(true)
		{
			if( payReturn )
			{

				return payResult.ordinal();
			}
			else
			{
				try {
					Thread.sleep(100);
					Log.d("net.dranonex.pay.GamePay", "pay sleep 100");
					continue;
				} catch (InterruptedException e) {
					Log.d("net.dranonex.pay.GamePay", "pay sleep exception");

					return PayResult.eResultNull.ordinal();
				}
			}
		}
	}

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that built
	 * this object.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(GameActivity.self, "", Toast.LENGTH_SHORT).show();
		}
	};

	private Runnable doUpdateGUI = new Runnable() {
		public void run() {
			Dialog_Show();
		}
	};

	/**
	 * Posting runs Dialog_Show on mHandler's looper thread; handleMessage is not used for posted
	 * runnables.
	 */
	public void backgroundThreadProcessing() {
		mHandler.post(doUpdateGUI);// 对ui控件进行更新
	}

	public void Dialog_Show() {

		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.self);
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("是否退出游戏");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitGame();
				// setExitReturn records eExitCancel, so exitCheck returns cancel's ordinal for
				// both buttons; the real exit comes from onConfirmExit finishing the activity.
				setExitReturn(true);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setExitReturn(true);
			}
		});
		builder.show();
	}

	public void setExitReturn(boolean b) {
		exitReturn = b;
		exitResult = ExitResult.eExitCancel;
	}

	// 退出
	public int exitCheck() {
		// Only China Mobile SIMs get the dialog and the wait; every other carrier returns
		// eExitOK's ordinal at once.
		exitReturn = false;
		if(typeIMSI == CHINA_MOBILE)
        {
            backgroundThreadProcessing();
        }
		else
        {
            Log.d("net.dranonex.pay.GamePay", "ExitResult.eExitNull");
            exitReturn = true;
            exitResult = ExitResult.eExitOK;
        }
		while(true)
		{
			if( exitReturn)
			{
				return exitResult.ordinal();
			}
			else
			{
				try {
					Thread.sleep(100);
					Log.d("net.dranonex.pay.GamePay", "pay sleep 100");
					continue;
				} catch (InterruptedException e) {
					Log.d("net.dranonex.pay.GamePay", "pay sleep exception");

					return ExitResult.eExitNull.ordinal();
				}
			}
		}
	}

	public void exitGame() {
		OPayUtil.exitGame(GameActivity.self, new OPayExitCallBack() {
			@Override
			public void onConfirmExit() {
				Log.d("GamePay", "exitCheck: ok");
				exitResult = ExitResult.eExitOK;
				GameActivity.self.finish();
			}

			@Override
			public void onCancelExit() {
				Log.d("GamePay", "exitCheck: cancel");
				exitResult = ExitResult.eExitCancel;
			}
		});
	}

	public void moreApp() {

	}

	@Override
	public int needMoreApp() {
		return 0;
	}

	/**
	 * Maps the subscriber ID prefix to CHINA_MOBILE, CHINA_UNION or CHINA_TELECOM, and returns -1
	 * when there is no manager, no subscriber ID or no matching prefix.
	 */
	private byte getIMSI() {
		String imsi= "";
		if(telephonyManager != null)
		{
			imsi = telephonyManager.getSubscriberId();
			if(imsi != null)
			{
				if (imsi.startsWith("46000")||imsi.startsWith("46002")||imsi.startsWith("46007"))
				{
					return CHINA_MOBILE;  //移动
				}
				else if (imsi.startsWith("46001"))
				{
					return CHINA_UNION;  //联通
				}
				else if (imsi.startsWith("46003"))
				{
					return CHINA_TELECOM; //电信
				}

			}
		}
		return -1;
	}
}
