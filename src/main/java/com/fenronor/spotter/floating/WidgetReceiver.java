/*
 * On each broadcast it receives, loads the app configuration and starts SpotterFloatingService
 * when the Widget feature exists and its FloatingWinOn and OnDriving switches are on. When
 * OnNavApp is also on, a navigation app must be running as well. For each switch marked
 * persistent, a saved preference of the same name overrides the configured value, which stays as
 * the default. If the configuration can't be loaded, the receiver returns without doing anything.
 */
package com.fenronor.spotter.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenronor.spotter.ConfigConstants;
import com.fenronor.spotter.util.AppConfig;

public class WidgetReceiver extends BroadcastReceiver implements ConfigConstants{

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences mPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
		
		final AppConfig appConfig = AppConfig.loadConfiguration(context);
		if (appConfig == null) {
			return;
		}
		
		boolean widgetExists = appConfig.getFeature("Widget").exists();
		String val = appConfig.getFeature("Widget").getFunction("FloatingWinOn").getValue();
		// Boolean.parseBoolean gives true only for "true", in any letter case, so a null or any
		// other configured value counts as off.
		boolean floatingWinOn = (appConfig.getFeature("Widget").getFunction("FloatingWinOn").isPersistent()) ? 
				mPreferences.getBoolean("FloatingWinOn", Boolean.parseBoolean(val)) : Boolean.parseBoolean(val);
		val = appConfig.getFeature("Widget").getFunction("OnDriving").getValue();
		boolean onDriving = (appConfig.getFeature("Widget").getFunction("OnDriving").isPersistent()) ? 
				mPreferences.getBoolean("OnDriving", Boolean.parseBoolean(val)) : Boolean.parseBoolean(val);
		if(widgetExists && floatingWinOn && onDriving)
        {
			val = appConfig.getFeature("Widget").getFunction("OnNavApp").getValue();
			boolean openOnNavApp = (appConfig.getFeature("Widget").getFunction("OnNavApp").isPersistent()) ? 
					mPreferences.getBoolean("OnNavApp", Boolean.parseBoolean(val)) : Boolean.parseBoolean(val);
			if(openOnNavApp)
			{
				// If no navigation app is running, this broadcast starts nothing.
				if(SpotterFloatingService.isNavigtionAppsRunning(context))
				{
					context.startService(new Intent(context, SpotterFloatingService.class));
				}
			}
			else
			{
				// With OnNavApp off, the running apps are not checked at all.
				context.startService(new Intent(context, SpotterFloatingService.class));
			}
        }
	}

}
