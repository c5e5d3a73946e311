package com.xiaomi.gamecenter.sdk;

// Part of the platform stand-in: told the result of a payment.
public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
