/*
 * Defers AppService.processTask for one RecommendApp task to the thread that runs this Runnable,
 * so callers can hand the work to another thread.
 */
package com.netease.androidlauncher.service;

import com.netease.androidlauncher.model.RecommendApp;

class ProcessTaskRunnable
        implements Runnable {
    final AppService service;
    final RecommendApp task;

    ProcessTaskRunnable(AppService service, RecommendApp recommendApp) {
        this.service = service;
        this.task = recommendApp;
    }

    @Override
    public void run() {
        service.processTask(task);
    }
}
