/*
 * Volley error listener for one task's channel request: any error sets the task to state 9 and
 * then reports it to the service as failed.
 */
package com.netease.androidlauncher.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.androidlauncher.model.RecommendApp;

class ChannelErrorListener implements Response.ErrorListener {
	final AppService service;
	final RecommendApp task;

	ChannelErrorListener(AppService service, RecommendApp recommendApp) {
		this.service = service;
		this.task = recommendApp;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.task.setState(9);
		this.service.taskFailed(this.task);
	}
}
