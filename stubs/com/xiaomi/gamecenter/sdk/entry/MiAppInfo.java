package com.xiaomi.gamecenter.sdk.entry;

// Part of the platform stand-in: the game's id and key.
public class MiAppInfo {

	public String appId;
	public String appKey;

	public void setAppId(String appId){
		this.appId = appId;
	}

	public void setAppKey(String appKey){
		this.appKey = appKey;
	}
}
