package com.netease.androidlauncher.service;

import com.netease.androidlauncher.apps.DownloadCallback;

/**
 * Defers AppService.startDownload with the package name and callback to whichever thread runs
 * this.
 */
class StartDownloadRunnable implements Runnable {
	final AppService service;
	final String packageName;
	final DownloadCallback appInfo;

	StartDownloadRunnable(AppService service, String packageName, DownloadCallback appInfo) {
		this.service = service;
		this.packageName = packageName;
		this.appInfo = appInfo;
	}

	@Override
	public void run() {
		service.startDownload(this.packageName, this.appInfo);
	}
}
