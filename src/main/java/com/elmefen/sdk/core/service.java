package com.elmefen.sdk.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

// The host's service: holds its settings for the plug-ins.
public class service extends Service {

	public static service pthis=null;
	public JSONObject config = new JSONObject();

	@Override
	public void onCreate() {
		super.onCreate();
		pthis = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
