package com.xiaomi.gamecenter.sdk.entry;

// Part of the platform stand-in: a signed-in account.
public class MiAccountInfo {

	long uid;
	String sessionId;

	public MiAccountInfo(long uid, String sessionId){
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public long getUid(){
		return uid;
	}

	public String getSessionId(){
		return sessionId;
	}
}
