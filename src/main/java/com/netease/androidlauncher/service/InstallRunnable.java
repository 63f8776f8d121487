package com.netease.androidlauncher.service;

import com.netease.androidlauncher.apps.DownloadCallback;

/**
 * Defers AppService.install for one callback to whichever thread runs this.
 */
class InstallRunnable implements Runnable {
	final AppService service;
	final DownloadCallback appInfo;

	InstallRunnable(AppService service, DownloadCallback appInfo) {
		this.service = service;
		this.appInfo = appInfo;
	}

	@Override
	public void run() {
		service.install(this.appInfo);
	}
}
