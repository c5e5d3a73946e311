/*
 * Declares what a host calls on a plug-in: lifecycle events, three of them also taking a
 * JSONObject source, an info text, and exec for requests.
 */
package com.elmefen.sdk.core;

import org.json.JSONObject;

// What the host calls on a plug-in.
public interface IPlugin {
	void onActivityResult(String src, Object reply);
	void onResume(String src, Object reply);
	void onPause(String src, Object reply);
	void onDestroy(String src, Object reply);
	void onNewIntent(String src, Object reply);
	String getInfo();
	/**
	 * Callers pass the request as JSON text and a service_callback as reply.
	 */
	void exec(String src_s, Object reply);
	void onResume(JSONObject src, Object reply);
	void onPause(JSONObject src, Object reply);
	void onDestroy(JSONObject src, Object reply);
}
