/*
 * Small NanoHTTPD server that turns any request whose path starts with /keymap/ into a listener
 * callback carrying the rest of the path, and answers every other path with 404. The listener is
 * set after construction and may be absent.
 */
package com.netease.androidlauncher.network;

import fi.iki.elonen.NanoHTTPD;

/**
 * HTTP服务器，用于接收按键映射请求
 */
public class KeymapServer extends NanoHTTPD {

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
	public Response serve(IHTTPSession session) {
		String uri = session.getUri();
		Response response;
		if (uri != null && uri.startsWith("/keymap/")) {
			if (listener != null) {
				// For /keymap/abc the listener gets "abc"; the text is passed on as the URI gives
				// it, with no further parsing.
				listener.onKeymap(uri.substring("/keymap/".length()));
			}
			// The reply reports success even when no listener is set.
			response = newFixedLengthResponse(Response.Status.OK, "text/plain", uri + " success");
		} else {
			response = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", uri + " not found");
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
