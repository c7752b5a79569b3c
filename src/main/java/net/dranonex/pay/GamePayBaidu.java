/*
 * Wraps the DKPlatform single-player SDK as a GamePay backend. onActivityCreate initialises the
 * SDK and, once its callback reports success, runs bdgameInit; pause and resume forward to the
 * SDK's statistics calls. exitCheck starts the SDK's exit flow on the UI thread, and confirming it
 * finishes the activity and kills the process. pay only records the point, while payReal builds
 * the item from stored keys and opens the pay centre, whose RechargeCallback writes payResult and
 * payReturn.
 */
package net.dranonex.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import net.dranonex.game.GameActivity;

import org.json.JSONObject;

public class GamePayBaidu extends net.dranonex.game.GamePay {
    public String TAG = "baidusdk";
    Handler mHandler = new Handler();
    boolean payReturn = false;

    /**
     * Only ever set to eExitOK right before the process is killed, so callers that get a value
     * back see eExitCancel.
     */
    public ExitResult exitCheck = ExitResult.eExitCancel;
    /**
     * Kept as an ordinal int, unlike GamePayNet, which keeps the enum itself.
     */
    int payResult = PayResult.eResultNull.ordinal();
    String payPoint = "";

    public void onActivityPause() {
        DKPlatform.getInstance().pauseBaiduMobileStatistic(GameActivity.self);
    }

    public void onActivityResume() {
        DKPlatform.getInstance().resumeBaiduMobileStatistic(GameActivity.self);
    }

    public int exitCheck() {

        Log.d(TAG, "exitCheck");
        // The exit flow is posted, so this method returns before the user answers; the returned
        // value is therefore eExitCancel's ordinal.
        GameActivity.self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DKPlatform.getInstance().bdgameExit(GameActivity.self, new IDKSDKCallBack() {

                    @Override
                    public void onResponse(String response) {
                        exitCheck = ExitResult.eExitOK;
                        GameActivity.self.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            }
        });
        return exitCheck.ordinal();
    }

    public void onActivityCreate() {
        Log.d(TAG, "init");
        // Parses the init response; a code other than 5001, or JSON that fails to parse, ends here
        // without calling bdgameInit.
        IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject json = new JSONObject(response);
                    int init_status_code = json.getInt("function_code");
                    // 5001: SDK initialised successfully
                    if (init_status_code == 5001) {
                        DKPlatform.getInstance().bdgameInit(GameActivity.self, new IDKSDKCallBack() {

                            @Override
                            public void onResponse(String response) {
                                Log.d("GameMainActivity baidu", response);
                                Log.d("GameMainActivity", "bggameInit success");
                            }
                        });
                        Log.d(TAG, "初始化完成");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Starts the SDK in SDK_PAY mode, with the listener above receiving the init result.
        DKPlatform.getInstance().init(GameActivity.self, true, DKPlatformSettings.SdkMode.SDK_PAY, null, null, null, initcompletelistener);

    }

    private void initAds() {
        Log.d(TAG, "initAds");
        DKPlatform.getInstance().bdgameInit(GameActivity.self, new IDKSDKCallBack() {

            @Override
            public void onResponse(String response) {
                Log.d("GameMainActivity", "bggameInit success");
            }
        });
    }

    private Activity activity;
    private IDKSDKCallBack loginlistener;

    /**
     * Records the point, clears payReturn and presets failure so a later RechargeCallback starts
     * from a known state; the method returns eResultFailed's ordinal at once without calling the
     * platform.
     */
    public int pay(String point) {
        payPoint = point;
        payReturn = false;
        payResult = PayResult.eResultFailed.ordinal();
        Log.d("net.dranonex.pay.GamePay", "GamePayBaidu payPoint = "+payPoint);
            Log.d("net.dranonex.pay.GamePay", "GamePayBaidu over by payResult= "+payResult);

        return payResult;    }


    /**
     * Only status 3010 yields eResultOK; if the response cannot be parsed, payResult keeps its
     * previous value. payReturn is set in every case, so anything waiting on it is released.
     */
    IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {

        @Override
        public void onResponse(String response) {
            Log.d("GamePropsActivity", response);
            try {
                JSONObject json = new JSONObject(response);
                int statusCode = json.getInt("function_status_code");
                // 3010 is a successful charge, every other code is a failure
                if (statusCode == 3010) {
                    payResult = PayResult.eResultOK.ordinal();
                } else if (statusCode == 3015) {
                    payResult = PayResult.eResultFailed.ordinal();
                } else if (statusCode == 3014) {
                    payResult = PayResult.eResultFailed.ordinal();
                } else if (statusCode == 3011) {
                    payResult = PayResult.eResultFailed.ordinal();
                } else if (statusCode == 3013) {
                    payResult = PayResult.eResultFailed.ordinal();
                } else if (statusCode == 3012) {
                    payResult = PayResult.eResultFailed.ordinal();
                } else {
                    payResult = PayResult.eResultFailed.ordinal();
                }
            } catch (Exception e) {
                Log.d("paydev demo start ", e.getMessage());
                e.printStackTrace();
            }
            payReturn = true;
        }
    };

    public void payReal()
    {
        Log.d("net.dranonex.pay.GamePayBaidu", "GamePayBaidu begin to pay");
        // Item id, price and name come from keys built on payPoint, e.g. point "gem10" reads
        // "gem10.baiduId", "gem10.price" and "gem10.name", so pay must have recorded the point
        // first.
        GamePropsInfo gpi = new GamePropsInfo(getKeyValue(payPoint+".baiduId"), getKeyValue(payPoint+".price"), getKeyValue(payPoint+".name"), "");
        gpi.setThirdPay("qpfangshua");
        // The result arrives later through RechargeCallback; this method does not wait for it.
        DKPlatform.getInstance().invokePayCenterActivity(GameActivity.self, gpi, null, null, null, null, null, RechargeCallback);
        Log.d("net.dranonex.pay.GamePayBaidu", "pay over by payResult= "+getKeyValue(payPoint+".baiduId"));
    }
}
