package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

// A plain stand-in for the platform's sign-in and billing service, which can't be reached here.
// It reaches no server: it signs in a local account of its own making and answers every
// payment with pay_code, which is -18004 (unpaid); only a test sets it to 0 (paid).
public class MiCommplatform {

	public static int login_code = 0;
	public static int pay_code = -18004;
	public static MiBuyInfo last_order = null;
	static MiCommplatform pthis = null;
	MiAppInfo appInfo;

	public static void Init(Context context, MiAppInfo appInfo){
		pthis = new MiCommplatform();
		pthis.appInfo = appInfo;
	}

	public static MiCommplatform getInstance(){
		return pthis;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener){
		MiAccountInfo account = null;
		if(login_code == 0){
			long uid = (appInfo.appId + activity.getPackageName()).hashCode() & 0x7fffffffL;
			account = new MiAccountInfo(uid + 1, Long.toHexString(System.nanoTime()));
		}
		listener.finishLoginProcess(login_code, account);
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener){
		last_order = buyInfo;
		listener.finishPayProcess(pay_code);
	}
}
