/*
 * Defers AppService.stopTask for one RecommendApp task until the thread holding this Runnable runs
 * it.
 */
package com.netease.androidlauncher.service;

import com.netease.androidlauncher.model.RecommendApp;

class StopTaskRunnable implements Runnable {
	final AppService service;
	final RecommendApp task;

	StopTaskRunnable(AppService service, RecommendApp recommendApp) {
		this.service = service;
		this.task = recommendApp;
	}

	@Override
	public void run() {
		service.stopTask(task);
	}
}
