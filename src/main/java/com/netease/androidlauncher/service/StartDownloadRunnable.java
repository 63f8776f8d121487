package com.netease.androidlauncher.service;

import com.netease.androidlauncher.apps.DownloadCallback;

/**
 * Defers AppService.uninstallApp with the package name and callback to whichever thread runs
 * this.
 */
class StartDownloadRunnable implements Runnable {
	final AppService service;
	final String packageName;
	final DownloadCallback callback;

	StartDownloadRunnable(AppService service, String packageName, DownloadCallback callback) {
		this.service = service;
		this.packageName = packageName;
		this.callback = callback;
	}

	@Override
	public void run() {
		service.uninstallApp(this.packageName, this.callback);
	}
}
