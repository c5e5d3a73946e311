/*
 * Public fields let a test read the order that MiCommplatform.last_order keeps.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

// Part of the platform stand-in: one order, each setter keeping its value.
public class MiBuyInfo {

	public String cpOrderId;
	public String cpUserInfo;
	public Bundle extraInfo;
	public String productCode;
	public int count;
	public int amount;

	public void setCpOrderId(String cpOrderId){
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo){
		this.cpUserInfo = cpUserInfo;
	}

	public void setExtraInfo(Bundle extraInfo){
		this.extraInfo = extraInfo;
	}

	public void setProductCode(String productCode){
		this.productCode = productCode;
	}

	public void setCount(int count){
		this.count = count;
	}

	public void setAmount(int amount){
		this.amount = amount;
	}
}
