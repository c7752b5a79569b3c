/*
 * Runs GameActivity under Robolectric with OPayUtil and DKPlatform answering from static fields,
 * picks the backend through switch 9 and the subscriber id, and checks pay, exitCheck and the key
 * store. Calls that wait on UI work run on their own thread through onGameThread, while result and
 * clickExitDialog keep idling the main looper, so the helpers are used together. Statics are reset
 * per test but carry over between launches within one test.
 */
package net.dranonex.pay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.duoku.platform.single.DKPlatform;
import com.elac.rkla.wrmn.std.FixV;
import com.opay.android.sdk.OPayUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GamePay.ExitResult;
import net.dranonex.game.GamePay.PayResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamePayTest {
	/**
	 * Begins with 46000, which the carrier table below maps to typeIMSI 1, the type the throttle
	 * and exit-dialog tests need.
	 */
	static final String CHINA_MOBILE_IMSI = "460001234567890";
	/**
	 * Results come back as ints and are compared with ordinals; eResultFailed is ordinal 2.
	 */
	static final int FAILED = PayResult.eResultFailed.ordinal();
	ActivityController<GameActivity> controller;

	/**
	 * Needed because these fields are static and outlive a test; billStatus 3 and payStatusCode
	 * 3015 are the values under which the pay tests expect eResultFailed.
	 */
	@Before
	public void resetStandIns() {
		OPayUtil.switches.clear();
		OPayUtil.billStatus = 3;
		DKPlatform.payStatusCode = 3015;
	}

	/**
	 * Only switch 9 is written, so other switches a test set earlier stay in force; "0" gives
	 * GamePayBaidu and "1" GamePayNet.
	 */
	private GameActivity launch(String sw9, String imsi) {
		OPayUtil.switches.put(9, sw9);
		controller = Robolectric.buildActivity(GameActivity.class);
		// get() before setup() returns the activity before any lifecycle call, so the subscriber
		// id is already in place when onCreate runs.
		shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		return controller.setup().get();
	}

	/** Starts a blocking call on the game's own thread. */
	private static FutureTask<Integer> onGameThread(Callable<Integer> call) {
		// The test thread must keep idling the main looper, so a call that waits on UI work cannot
		// run on it.
		FutureTask<Integer> task = new FutureTask<Integer>(call);
		new Thread(task).start();
		return task;
	}

	/** Lets the UI thread work until the game's call returns. */
	private static int result(FutureTask<Integer> task) throws Exception {
		// Up to 1000 rounds of 10 ms, about 10 s, each idling the looper so posted UI work can
		// run.
		for (int i = 0; i < 1000 && !task.isDone(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(getMainLooper()).idle();
		// A call still blocked after the loop makes get throw TimeoutException after 1 s, failing
		// the test.
		return task.get(1, TimeUnit.SECONDS);
	}

	/** Waits until the exit dialog shows, then clicks one of its buttons. */
	private static void clickExitDialog(int button) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog left from an earlier exitCheck stays the latest but is no longer showing once
		// clicked, so the loop waits for the new one.
		for (int i = 0; i < 1000 && (dialog == null || !dialog.isShowing()); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertEquals("是否退出游戏", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
	}

	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> msg.equals(item.msg));
	}

	/**
	 * Switch 9 "0" gives the Baidu backend and puts a FixV last in the content view; "1" gives the
	 * net backend.
	 */
	@Test
	public void launchPicksBackendBySwitch9() {
		GameActivity activity = launch("0", null);
		assertTrue(GamePay.self.instance instanceof GamePayBaidu);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof FixV);
		GamePay.self.moreApp();
		GamePay.self.init();
		assertEquals(0, GamePay.self.needMoreApp());
		launch("1", null);
		assertTrue(GamePay.self.instance instanceof GamePayNet);
		GamePay.self.moreApp();
		GamePay.self.init();
		assertEquals(0, GamePay.self.needMoreApp());
	}

	/**
	 * Each IMSI is launched in turn and is also the assertion message: 46000, 46002 and 46007 give
	 * 1, 46001 gives 2, 46003 gives 3, 46005 and null give -1.
	 */
	@Test
	public void netBackendReadsCarrierAndStoresSwitches() {
		String[][] carriers = { { "460001", "1" }, { "460021", "1" }, { "460071", "1" }, { "460011", "2" },
				{ "460031", "3" }, { "460051", "-1" }, { null, "-1" } };
		for (String[] carrier : carriers) {
			launch("1", carrier[0]);
			assertEquals(carrier[0], Byte.parseByte(carrier[1]), GamePayNet.typeIMSI);
		}
		OPayUtil.switches.put(3, "2");
		launch("1", null);
		assertEquals("true", GamePay.self.getKeyValue("pay.isBlackPackage3"));
		assertEquals("false", GamePay.self.getKeyValue("pay.isBlackPackage0"));
		assertEquals("false", GamePay.self.getKeyValue("pay.isBlackPackage8"));
	}

	/**
	 * Values set on a bare facade before onActivityCreate must reach the backend it creates, and
	 * later sets must show on both.
	 */
	@Test
	public void keyStoreIsSharedBeforeAndAfterTheBackendIsChosen() {
		launch("1", null);
		GamePay facade = new GamePay();
		facade.setKeyValue("k", "before");
		assertEquals("before", facade.getKeyValue("k"));
		facade.onActivityCreate();
		assertEquals("before", facade.instanceNet.getKeyValue("k"));
		facade.setKeyValue("k2", "between");
		// Runs anything onActivityCreate posted before the key store is checked.
		shadowOf(getMainLooper()).idle();
		assertEquals("between", facade.getKeyValue("k2"));
		facade.setKeyValue("k", "after");
		assertEquals("after", facade.instanceNet.getKeyValue("k"));
		assertEquals("after", facade.getKeyValue("k"));
	}

	@Test
	public void paySendsTheGamesCodeToOPay() throws Exception {
		launch("1", null);
		GamePay.self.setKeyValue("p1.changleId", "C1");
		assertEquals(FAILED, result(onGameThread(() -> GamePay.self.pay("p1"))));
		assertTrue(logged("OPay", "pay C1"));
		OPayUtil.billStatus = 1;
		assertEquals(PayResult.eResultOK.ordinal(), result(onGameThread(() -> GamePay.self.pay("p1"))));
	}

	/**
	 * With switch 0 "1" on China Mobile, a second pay in one launch fails with a toast; a 46001
	 * IMSI is not held back.
	 */
	@Test
	public void chinaMobileWithSwitch0IsThrottled() throws Exception {
		OPayUtil.billStatus = 1;
		OPayUtil.switches.put(0, "1");
		launch("1", CHINA_MOBILE_IMSI);
		assertEquals(PayResult.eResultOK.ordinal(), result(onGameThread(() -> GamePay.self.pay("p1"))));
		assertEquals(FAILED, result(onGameThread(() -> GamePay.self.pay("p1"))));
		assertEquals("请求频繁请稍后再试", ShadowToast.getTextOfLatestToast());
		// One pay log in total shows the second call stopped before OPayUtil.pay.
		assertEquals(1, ShadowLog.getLogsForTag("OPay").stream().filter(item -> item.msg.startsWith("pay")).count());

		launch("1", "460011234567890");
		assertEquals(PayResult.eResultOK.ordinal(), result(onGameThread(() -> GamePay.self.pay("p1"))));
		assertEquals(PayResult.eResultOK.ordinal(), result(onGameThread(() -> GamePay.self.pay("p1"))));
	}

	@Test
	public void netExitAsksOnChinaMobileOnly() throws Exception {
		int cancel = ExitResult.eExitCancel.ordinal();
		GameActivity activity = launch("1", CHINA_MOBILE_IMSI);
		FutureTask<Integer> exit = onGameThread(() -> GamePay.self.exitCheck());
		clickExitDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(cancel, result(exit));
		assertFalse(activity.isFinishing());
		exit = onGameThread(() -> GamePay.self.exitCheck());
		clickExitDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(cancel, result(exit));
		assertTrue(activity.isFinishing());

		launch("1", "460031234567890");
		assertEquals(ExitResult.eExitOK.ordinal(), result(onGameThread(() -> GamePay.self.exitCheck())));
		// The latest dialog is still the dismissed one from the first launch, so not showing means
		// no new dialog appeared.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void baiduBackendStartsPausesResumesAndExits() throws Exception {
		launch("0", null);
		assertTrue(logged("GameMainActivity", "bggameInit success"));
		controller.pause().resume();
		assertTrue(logged("DKPlatform", "pauseBaiduMobileStatistic"));
		assertTrue(logged("DKPlatform", "resumeBaiduMobileStatistic"));
		assertEquals(ExitResult.eExitCancel.ordinal(), result(onGameThread(() -> GamePay.self.exitCheck())));
		assertTrue(controller.get().isFinishing());
	}

	/**
	 * pay returns eResultFailed at once, yet payReal afterwards sells p1, so the point is kept on
	 * the backend; the logged item is baiduId, price and name with empty userdata.
	 */
	@Test
	public void baiduPayCentreSellsTheRecordedPoint() {
		launch("0", null);
		GamePay.self.setKeyValue("p1.baiduId", "B1");
		GamePay.self.setKeyValue("p1.price", "6");
		GamePay.self.setKeyValue("p1.name", "Gem");
		GamePayBaidu baidu = (GamePayBaidu) GamePay.self.instance;
		assertEquals(FAILED, baidu.pay("p1"));
		baidu.payReal();
		assertTrue(logged("DKPlatform", "invokePayCenterActivity B1 6 Gem  qpfangshua"));
		assertEquals(FAILED, baidu.payResult);
		DKPlatform.payStatusCode = 3010;
		baidu.payReal();
		assertEquals(PayResult.eResultOK.ordinal(), baidu.payResult);
	}
}
