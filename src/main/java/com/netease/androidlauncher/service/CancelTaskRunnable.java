/*
 * Defers AppService.cancelTask for one RecommendApp task until the thread that receives this
 * Runnable runs it.
 */
package com.netease.androidlauncher.service;

import com.netease.androidlauncher.model.RecommendApp;

class CancelTaskRunnable implements Runnable {
	final AppService service;
	final RecommendApp task;

	CancelTaskRunnable(AppService service, RecommendApp recommendApp) {
		this.service = service;
		this.task = recommendApp;
	}

	@Override
	public void run() {
		service.cancelTask(task);
	}
}
