package com.netease.androidlauncher.network;

import a.a.a.m;
import a.a.a.o;
import a.a.a.r;

/**
 * HTTP服务器，用于接收按键映射请求
 */
public class KeymapServer extends a.a.a.a_2 {

	private KeymapListener listener;

	public KeymapServer() {
		this(6666);
	}

	public KeymapServer(int port) {
		this(null, port);
	}

	public KeymapServer(String hostname, int port) {
		super(hostname, port);
	}

	@Override
	public o a(m session) {
		String uri = session.f();
		o response;
		if (uri != null && uri.startsWith("/keymap/")) {
			if (listener != null) {
				listener.onKeymap(uri.substring("/keymap/".length()));
			}
			response = a.a.a.a_2.a(r.OK, "text/plain", uri + " success");
		} else {
			response = a.a.a.a_2.a(r.NOT_FOUND, "text/plain", uri + " not found");
		}
		return response;
	}

	/**
	 * 设置KeymapListener，以便获取keyMap信息
	 */
	public void setListener(KeymapListener listener) {
		this.listener = listener;
	}

}
