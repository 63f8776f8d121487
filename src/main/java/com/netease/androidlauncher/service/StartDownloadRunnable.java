package com.netease.androidlauncher.service;

import com.netease.androidlauncher.data.TaskCallback;

/**
 * Defers AppService.startDownload with the package name and callback to whichever thread runs
 * this.
 */
class StartDownloadRunnable implements Runnable {
	final AppService service;
	final String packageName;
	final TaskCallback appInfo;

	StartDownloadRunnable(AppService service, String packageName, TaskCallback appInfo) {
		this.service = service;
		this.packageName = packageName;
		this.appInfo = appInfo;
	}

	@Override
	public void run() {
		service.startDownload(this.packageName, this.appInfo);
	}
}
