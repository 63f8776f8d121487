package com.netease.androidlauncher.service;

import com.netease.androidlauncher.data.TaskCallback;

/**
 * Defers AppService.install for one callback to whichever thread runs this.
 */
class InstallRunnable implements Runnable {
	final AppService service;
	final TaskCallback appInfo;

	InstallRunnable(AppService service, TaskCallback appInfo) {
		this.service = service;
		this.appInfo = appInfo;
	}

	@Override
	public void run() {
		service.install(this.appInfo);
	}
}
