package com.netease.androidlauncher.service;

import com.netease.androidlauncher.apps.DownloadCallback;

/**
 * Defers AppService.uninstallSucceeded for one callback to whichever thread runs this.
 */
class UninstallRunnable implements Runnable {
	final AppService service;
	final DownloadCallback callback;

	UninstallRunnable(AppService service, DownloadCallback callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void run() {
		service.uninstallSucceeded(this.callback);
	}
}
