package com.elmefen.sdk.core;

// The caller's answer object: every answer of a plug-in reaches the host through it.
public abstract class service_callback {

	public abstract void result(String ret, int code);

	public static void callback(Object reply, String ret, int code){
		((service_callback)reply).result(ret, code);
	}
}
