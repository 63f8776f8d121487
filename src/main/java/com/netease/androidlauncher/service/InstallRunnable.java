package com.netease.androidlauncher.service;

import com.netease.androidlauncher.apps.DownloadCallback;

/**
 * Defers AppService.uninstallFailed for one callback to whichever thread runs this.
 */
class InstallRunnable implements Runnable {
	final AppService service;
	final DownloadCallback callback;

	InstallRunnable(AppService service, DownloadCallback callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void run() {
		service.uninstallFailed(this.callback);
	}
}
