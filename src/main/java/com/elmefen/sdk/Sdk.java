package com.elmefen.sdk;

import android.app.Activity;

// The host's side of the sdk: the host makes it with its current activity.
public class Sdk {

	static Sdk pthis=null;
	public Activity act;

	public Sdk(Activity act){
		this.act = act;
		pthis = this;
	}

	public static Sdk getSdk(){
		return pthis;
	}
}
