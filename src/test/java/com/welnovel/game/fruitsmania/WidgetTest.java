/*
 * Checks the home-screen widget under Robolectric. It creates a Widget from layout_widget, clicks
 * the app_icon view in the widget's views and reads the activity that the click started.
 */
package com.welnovel.game.fruitsmania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widget's icon opens the app's launch intent. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	@Test
	public void iconClickOpensLaunchIntent() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// The returned id is what getViewFor needs to find this widget's inflated views.
		int id = widgets.createWidget(Widget.class, R.layout.layout_widget);
		widgets.getViewFor(id).findViewById(R.id.app_icon).performClick();
		// getNextStartedActivity gives null if the click started nothing, so the next line would
		// then fail with a NullPointerException rather than a clean assertion.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Only these two flags are masked, so other flags on the intent don't matter, but both
		// must be set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
				intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
