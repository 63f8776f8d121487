/*
 * Keeps one RecommendApp task in step with its download request. Start resets the progress and the
 * download status, each progress report updates the percentage, and success or failure sets a
 * final state. Each callback writes the task before it calls the service, so the service always
 * reads the updated state.
 */
package com.netease.androidlauncher.service;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.netease.androidlauncher.model.RecommendApp;

class DownloadCallback extends RequestCallBack {
    final AppService service;
    final RecommendApp task;

    DownloadCallback(AppService service, RecommendApp recommendApp) {
        this.service = service;
        this.task = recommendApp;
    }

    @Override
    public void onFailure(HttpException e, String err) {
        // HTTP 416 (range not satisfiable) is treated as an already finished download
        if ((e.getExceptionCode() == 416))
            onSuccess(null);
        else {
            task.setState(9);
            service.taskFailed(task);
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        task.setState(2);
        // Percent done is computed in floating point and then truncated: 512 of 2048 bytes gives
        // 25.
        task.setProgress((int) (100.0D * (current * 1.0D / total)));
        service.taskProgress(task);
    }

    @Override
    public void onStart() {
        super.onStart();
        task.setState(8);
        task.setDownloadStatus(service, 0);
        task.setProgress(0);
        service.taskStarted(task);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        task.setState(16);
        task.setDownloadStatus(service, 1);
        service.taskCompleted(task);
    }
}
