/*
 * Builds activities under Robolectric and checks window setup, banner placement, analytics start,
 * interstitials, the market link and back on the main menu. The static steps accept any
 * CommonEndialogActivity. Every step that triggers work runs the main looper until idle, so posted
 * tasks finish before the checks.
 */
package com.welnovel.game.fruitsmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdView;
import com.google.example.games.basegameutils.AbInit;
import com.google.example.games.basegameutils.TpUmUnits;
import com.photo.commsdk.ui.CommonEndialogActivity;
import com.welnovel.game.fruitsmania.screens.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity as Android drives it; the shared steps also serve the Chartboost activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class MainActivityTest {

	static <T extends CommonEndialogActivity> T start(Class<T> type) {
		// setup runs the activity through creation, start and resume; idling then runs anything it
		// posted.
		T activity = Robolectric.buildActivity(type).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts the game on its main menu, as FruitGame.create() would once GL renders. */
	static void onMainMenu(CommonEndialogActivity activity) throws Exception {
		// A mock MainMenuScreen set on the private game field makes back act as it does on the
		// menu, without rendering anything.
		java.lang.reflect.Field field = activity.getClass().getDeclaredField("game");
		field.setAccessible(true);
		((FruitGame) field.get(activity)).setScreen(mock(MainMenuScreen.class));
	}

	static void back(CommonEndialogActivity activity) {
		// Only the key-down event is sent; the looper is then idled so that posted work, such as a
		// dialog, runs.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Full screen without a title, layout main with the game view, banner in adLay. */
	static void assertStarted(CommonEndialogActivity activity) {
		Window window = activity.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertSame(activity.findViewById(R.id.mainLay), activity.getParentView());
		ViewGroup gameviewLay = activity.findViewById(R.id.gameviewLay);
		assertSame(((AndroidGraphics) activity.getGraphics()).getView(), gameviewLay.getChildAt(0));
		ViewGroup adLay = activity.findViewById(R.id.adLay);
		assertEquals(1, adLay.getChildCount());
		assertTrue(adLay.getChildAt(0) instanceof AdView);
		// The single child of adLay is the static banner held by AbInit.
		assertSame(AbInit.bannerAd, adLay.getChildAt(0));
	}

	/** The market intent. */
	static void assertOpensMarket(CommonEndialogActivity activity) {
		((GameCallback) activity).openMarket();
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The market URI carries the game's package name.
		assertEquals("market://details?id=com.welnovel.game.fruitsmania", intent.getDataString());
	}

	@Test
	public void startsFullScreenWithGameViewAnalyticsAndBanner() {
		// CALLS_REAL_METHODS lets TpUmUnits work as usual while its static calls are recorded;
		// closing the try ends the static mock.
		try (MockedStatic<TpUmUnits> analytics = mockStatic(TpUmUnits.class, CALLS_REAL_METHODS)) {
			MainActivity activity = start(MainActivity.class);
			analytics.verify(() -> TpUmUnits.initAnalytics(activity));
			assertStarted(activity);
		}
	}

	@Test
	public void gameRequestShowsInterstitialAndClosingLoadsTheNext() {
		MainActivity activity = start(MainActivity.class);
		for (int i = 0; i < 2; i++) {
			// Cleared before each request, so the second pass shows that another interstitial was
			// ready after the first.
			activity.adShown = false;
			activity.showInterstitial();
			idle();
			assertTrue(activity.adShown);
		}
	}

	@Test
	public void rateOpensMarket() {
		assertOpensMarket(start(MainActivity.class));
	}

	@Test
	public void backOnMainMenuAsksToLeaveAndLeavingFinishes() throws Exception {
		MainActivity activity = start(MainActivity.class);
		onMainMenu(activity);
		back(activity);
		// Back on the menu raises the exit dialog and sets the flag; the dialog's positive button
		// clears the flag and finishes the activity.
		assertTrue(activity.isFullExitExit());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(activity.isFullExitExit());
		assertTrue(activity.isFinishing());
	}
}
