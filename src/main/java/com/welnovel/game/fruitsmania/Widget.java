package com.welnovel.game.fruitsmania;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home-screen widget whose icon opens this app's launcher activity.
 */
public class Widget extends AppWidgetProvider {
	@Override
	
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	    final int N = appWidgetIds.length;
	    for (int i=0; i<N; i++) {
	        int appWidgetId = appWidgetIds[i];
	        Intent intent = context.getPackageManager()
	                .getLaunchIntentForPackage(context.getPackageName());
	        // Brings an existing instance to the front instead of stacking a new activity.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        // Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one PendingIntent.
	        // This works because each widget builds the same intent.
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	
	        // Get the layout for the App Widget and attach an on-click listener
	        // to the icon
	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
	        views.setOnClickPendingIntent(R.id.app_icon, pendingIntent);
	
	        // Tell the AppWidgetManager to perform an update on the current app
	        // widget
	        appWidgetManager.updateAppWidget(appWidgetId, views);
	    }
	}


}
