/*
 * Runs the Chartboost activity under Robolectric through MainActivityTest's shared steps, then
 * checks how it handles back.
 */
package com.welnovel.game.fruitsmania;

import static com.welnovel.game.fruitsmania.MainActivityTest.back;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Chartboost activity starts and rates like MainActivity, and offers back to Chartboost first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class CopyOf2016_1_10MainActivityTest {

	@Test
	public void startsAndShowsChartboostInterstitialsThatTakeBackFirst() throws Exception {
		CopyOf2016_1_10MainActivity activity = MainActivityTest.start(CopyOf2016_1_10MainActivity.class);
		MainActivityTest.assertStarted(activity);
		MainActivityTest.assertOpensMarket(activity);
		MainActivityTest.onMainMenu(activity);
		// On the main menu, the first back and a back after an interstitial is requested both
		// leave isFullExitExit false; only the third back sets it.
		back(activity);
		assertFalse(activity.isFullExitExit());
		activity.showInterstitial();
		MainActivityTest.idle();
		back(activity);
		assertFalse(activity.isFullExitExit());
		back(activity);
		assertTrue(activity.isFullExitExit());
	}
}
