package com.netease.androidlauncher.service;

import com.android.volley.Response;
import com.netease.androidlauncher.model.RecommendApp;

import org.json.JSONException;
import org.json.JSONObject;

class ChannelResponseListener implements Response.Listener<JSONObject> {
	final AppService service;
	final RecommendApp task;

	ChannelResponseListener(AppService service, RecommendApp recommendApp) {
		this.service = service;
		this.task = recommendApp;
	}

	/**
	 * Without channel.apk in the response, no download is requested and the task fails as on a
	 * request error.
	 */
	public void handleResponse(JSONObject response) {
		try {
			String filename = response.getJSONObject("channel").getString("apk");
			service.requestDownload(filename, task);
		} catch (JSONException e) {
			e.printStackTrace();
			task.setState(9);
			service.taskFailed(task);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		this.handleResponse(response);
	}
}
