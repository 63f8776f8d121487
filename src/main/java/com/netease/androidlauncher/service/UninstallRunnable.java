package com.netease.androidlauncher.service;

import com.netease.androidlauncher.data.TaskCallback;

/**
 * Defers AppService.uninstall for one callback to whichever thread runs this.
 */
class UninstallRunnable implements Runnable {
	final AppService service;
	final TaskCallback appInfo;

	UninstallRunnable(AppService service, TaskCallback appInfo) {
		this.service = service;
		this.appInfo = appInfo;
	}

	@Override
	public void run() {
		service.uninstall(this.appInfo);
	}
}
