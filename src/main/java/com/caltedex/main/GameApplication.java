/*
 * Passes this Application to the channel integration at two points of start-up, first
 * attachBaseContext and then onCreate.
 */
package com.caltedex.main;

import android.app.Application;
import android.content.Context;

import com.caltedex.intergration.IntegrationManager;

/**
 * Starts the channel integration with the process, before any activity.
 */
public class GameApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super, so this Application already has its base context when the integration
		// receives it.
		IntegrationManager.getIntegrationType().iniBaseContext(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntegrationManager.getIntegrationType().iniApplication(this);
	}
}
