package com.netease.androidlauncher.service;

import com.netease.androidlauncher.apps.DownloadCallback;

/**
 * Defers AppService.uninstall for one callback to whichever thread runs this.
 */
class UninstallRunnable implements Runnable {
	final AppService service;
	final DownloadCallback appInfo;

	UninstallRunnable(AppService service, DownloadCallback appInfo) {
		this.service = service;
		this.appInfo = appInfo;
	}

	@Override
	public void run() {
		service.uninstall(this.appInfo);
	}
}
