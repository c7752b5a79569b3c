package net.dranonex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.elac.rkla.wrmn.std.FixV;
import com.opay.android.sdk.OPayUtil;

import net.dranonex.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePayTest {
	@Before
	public void resetStandIns() {
		OPayUtil.switches.clear();
		OPayUtil.billStatus = 3;
	}

	private GameActivity launch(String sw9) {
		OPayUtil.switches.put(9, sw9);
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@Test
	public void launchPicksBackendBySwitch9() {
		GameActivity activity = launch("0");
		assertTrue(GamePay.self.instance instanceof GamePayBaidu);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof FixV);
		launch("1");
		assertTrue(GamePay.self.instance instanceof GamePayNet);
	}
}
