/*
 * Binder handed to local clients so that they can reach the AppService instance directly through
 * getService.
 */
package com.netease.androidlauncher.service;

import android.os.Binder;

public class AppServiceBinder extends Binder {
	final AppService service;

	public AppServiceBinder(AppService service) {
		this.service = service;
	}

	public AppService getService() {
		return this.service;
	}
}
