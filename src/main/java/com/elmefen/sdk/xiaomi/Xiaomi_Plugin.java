/*
 * Connects a host SDK's plugin interface to the Xiaomi game center platform. init reads a JSON
 * string from the shared service config, starts the platform with its app id and key, may start a
 * sign-in, and records the result in that config under "xiaomi_init". exec parses a JSON request,
 * dispatches on its "method" field to pay, login or accoutInfo, and answers through
 * service_callback with a copy of the request plus result fields. A successful login stores uid
 * and session in fields that accoutInfo reads back. onResume calls init again while setup_ok is 0,
 * so setup can happen later, once an activity exists.
 */
package com.elmefen.sdk.xiaomi;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.elmefen.sdk.Sdk;
import com.elmefen.sdk.core.IPlugin;
import com.elmefen.sdk.core.service;
import com.elmefen.sdk.core.service_callback;
import com.elmefen.sdk.debug.debug;

import org.json.JSONArray;
import org.json.JSONObject;

public class Xiaomi_Plugin implements IPlugin  {
	
	public static Xiaomi_Plugin pthis=null;
	String info;
	/**
	 * 0 until init has started the platform, then 1; any exception during init sets it back to 0.
	 */
	int setup_ok = 0;
	/**
	 * 0 means no successful sign-in yet; only the code 0 branch of a login listener changes it,
	 * and accoutInfo reports -1 while it is 0.
	 */
	public long mi_uid;
	public String mi_session;
	/**
	 * Static, so every instance shares it; each successful pass through init replaces it.
	 */
	public static MiAppInfo appInfo; 
	public Object reply;
	public JSONObject src; 
	
	/**
	 * Begins with no account and runs init at once, which returns early if the SDK has no activity
	 * yet.
	 */
	public Xiaomi_Plugin(){ 
		mi_uid = 0;
		mi_session = "";
		
		init();
	}
	
	public void init(){
		setup_ok = 0;
		
		debug.out("Xiaomi_Plugin init 2222");
		try {
			// Without an activity neither login nor setup can run, so setup_ok stays 0 and the
			// next onResume tries again.
			if(Sdk.getSdk()==null || Sdk.getSdk().act==null){
				return;
			}			
			
			debug.out("config="+service.pthis.config.toString());
			
			// The value is itself a JSON string holding app_id, app_key and an optional
			// auto_login. When it is empty, nothing is initialized, no xiaomi_init entry is
			// written, and setup_ok stays 0, so every resume calls init again.
			String s= service.pthis.config.optString("xiaomi_param","");
			if(!"".equals(s)){
				debug.out("s="+s);				
				JSONObject j=new JSONObject(s);				
				appInfo = new MiAppInfo(); 
				// getString throws when app_id or app_key is missing, which sends control to the
				// catch block and stores xiaomi_init as 0.
				appInfo.setAppId(j.getString("app_id")); 
				appInfo.setAppKey(j.getString("app_key")); 
				MiCommplatform.Init(service.pthis.getApplication(), appInfo);
				
				// auto_login counts as true when absent. Only result code 0 updates mi_uid and
				// mi_session; any other code keeps the previous values.
				if(j.optBoolean("auto_login", true)){
		            MiCommplatform.getInstance().miLogin(Sdk.getSdk().act, new OnLoginProcessListener() {  
		                @Override  
		                public void finishLoginProcess(int code, MiAccountInfo accountInfo) { 
		                	debug.out("finishLoginProcess code="+code);
		                    switch (code) {  
		                    case 0:  
		                        // 登录成功  
		                        // 获取用户的登录后的 UID(即用户唯一标识)  
		                    	mi_uid = accountInfo.getUid();
		                        // 获取用户的登录的 Session  
		                    	mi_session = accountInfo.getSessionId();  
		                         
		                        debug.out("auto_login uid="+mi_uid+"session="+mi_session);
		                        
		                        break;  
		                    default:  
		                        break;  
		                    }  
		                }  
		            }); 
				}
		            
		            // This is set once the platform is started, with or without auto_login, and
		            // whether or not the login succeeds.
		            setup_ok = 1;
		            service.pthis.config.put("xiaomi_init", setup_ok);
			}
		} catch (Exception e) {
			// A bad JSON string, a missing key or a platform failure all end here, leaving
			// setup_ok at 0 so that a later onResume retries.
			e.printStackTrace();
			setup_ok = 0;
			try {
				service.pthis.config.put("xiaomi_init", setup_ok);
			} catch (Exception e1) {
			}
		}
	}

	 

	@Override
	public void onActivityResult(String src, Object reply) {
		
	}

	@Override
	public void onResume(String src, Object reply) {
		// This retries init on each resume until setup has run. A login that was cancelled or
		// failed is not started again here; the host asks for it with exec login.
		if(setup_ok==0){
			init();
		}
	}

	@Override
	public void onPause(String src, Object reply) {
		
	}

	@Override
	public void onDestroy(String src, Object reply) {
		
	}

	@Override
	public void onNewIntent(String src, Object reply) {
		
	}

	@Override
	public String getInfo() {
		try{
			JSONObject j=new JSONObject();
			j.put("name", "XIAOMI");
			j.put("version", "0.0.1");
			j.put("url", "http://123456");
			j.put("file", "test.jar");
			JSONArray a=new JSONArray();
			a.put("pay");a.put("login");a.put("accoutInfo");
			j.put("support", a);			
			info=j.toString();
		}catch(Exception e){
			
		}
		
		return info;
	}

	@Override
	public void exec(final String src_s, final Object reply) {
		try{
			final JSONObject src=new JSONObject(src_s);
			this.reply = reply;
			
			final Activity act=Sdk.getSdk().act;
			
			String method=src.getString("method");
			debug.out("xiaomi exec="+src_s);
			
			if("pay".equals(method)){		
				
				MiBuyInfo mBuyInfo = new MiBuyInfo();
				
				String order=src.getString("orderId");
				mBuyInfo.setCpOrderId(order);
				// The order id is passed both as the order id and as the user info.
				mBuyInfo.setCpUserInfo(order);				
				
				String user_balance= src.optString("user_balance","");
				String user_game_vip= src.optString("user_vip","");	
				String user_lv= src.optString("user_lv","");				
				String user_party_name= src.optString("user_party_name","");
				String user_role_name= src.optString("user_role_name",""); 
				String user_roleid= src.optString("user_roleid","");
				String user_server_name= src.optString("user_server_name","");
				// The Bundle is attached only when at least one role field is non-empty, and it
				// holds only the non-empty ones.
				if(!"".equals(user_balance) || !"".equals(user_game_vip) || !"".equals(user_lv)
						|| !"".equals(user_party_name) || !"".equals(user_role_name)
						|| !"".equals(user_roleid) || !"".equals(user_server_name)){
					//如果传递了以上参数或其中之一的话 则要mBundle内完成赋值与关联，如果不传可以直接忽略此段代码
					Bundle mBundle = new Bundle();
					if(!"".equals(user_balance)){
						mBundle.putString("balance", user_balance);
					}
					if(!"".equals(user_game_vip)){
						mBundle.putString("vip", user_game_vip);
					}
					if(!"".equals(user_lv)){
						mBundle.putString("lv", user_lv);
					}
					if(!"".equals(user_party_name)){
						mBundle.putString("partyName", user_party_name);
					}
					if(!"".equals(user_role_name)){
						mBundle.putString("roleName", user_role_name);
					}
					if(!"".equals(user_roleid)){
						mBundle.putString("roleId", user_roleid);
					}
					if(!"".equals(user_server_name)){
						mBundle.putString("serverName", user_server_name);
					}					
	            	mBuyInfo.setExtraInfo(mBundle);  
				}
	            
	            
				// "data" is required even for amount-based payment; if it is missing,
				// getJSONObject throws and the catch answers pay_result with ret -1.
				JSONObject data=src.getJSONObject("data");
				// The default "crash" and any other unrecognized pay_type both take the amount
				// branch.
				String pay_type=data.optString("pay_type", "crash");
				if("pay_code_repeat".equals(pay_type)){
					mBuyInfo.setProductCode(data.getString("paycode"));  
					mBuyInfo.setCount(data.getInt("paycount"));					
				}else if("pay_code_once".equals(pay_type)){
					mBuyInfo.setProductCode(data.getString("paycode"));  
					mBuyInfo.setCount(1);	
				}else{
					// fee is read in hundredths and integer division drops the remainder, so 650
					// gives 6 and 99 gives 0.
					int fee= src.getInt("fee");
					fee = fee /100;
					mBuyInfo.setAmount(fee); 
				}
				

				
				// Each answer is built from the original request string, so it carries every
				// request field, with method replaced by pay_result. Code 0 maps to ret 0 and
				// -18006 to -1; -18004, -18003 and every other code map to -2.
				MiCommplatform.getInstance().miUniPay(act, mBuyInfo, new OnPayProcessListener() {  
		            @Override  
		          public void finishPayProcess(int code) {  
		        	 debug.out("xiaomi pay code="+code);
		        	 try{
		        		 JSONObject ret=new JSONObject(src_s);
		        		 
		            switch (code) {  
		              case 0:  
		                // 购买成功  
		            	  ret.put("type", "XIAOMI");
		            	  ret.put("method", "pay_result");
		            	  ret.put("ret", 0);						
		            	  service_callback.callback(reply, ret.toString(), 0);
		                break;  
		              case -18006:  
			            	  ret.put("type", "XIAOMI");
			            	  ret.put("method", "pay_result");
			            	  ret.put("ret", -1);						
			            	  service_callback.callback(reply, ret.toString(), -1);
		                break;  
		              case -18004:  
			            	  ret.put("type", "XIAOMI");
			            	  ret.put("method", "pay_result");
			            	  ret.put("ret", -2);						
			            	  service_callback.callback(reply, ret.toString(), -2);
		                break;  
		              case -18003:  
			            	  ret.put("type", "XIAOMI");
			            	  ret.put("method", "pay_result");
			            	  ret.put("ret", -2);						
			            	  service_callback.callback(reply, ret.toString(), -2);
		                break;  
		              default:		            	  
		            	  ret.put("type", "XIAOMI");
		            	  ret.put("method", "pay_result");
		            	  ret.put("ret", -2);						
		            	  service_callback.callback(reply, ret.toString(), -2);
		                break;  
		             }   
		        	 }catch(Exception e){
		        		 e.printStackTrace();
		        	 }
		         }  
        		});
				
			}else if("login".equals(method)){
				//miLogin(final Activity activity, OnLoginProcessListener loginProcessListener)接口用于启动登录页面
		            MiCommplatform.getInstance().miLogin(act, new OnLoginProcessListener() {  
		                @Override  
		                public void finishLoginProcess(int code, MiAccountInfo accountInfo) { 
		                	try{
		                		 JSONObject ret=new JSONObject(src_s);
		                    switch (code) {  
		                    case 0:  
		                        // 登录成功  
		                    	
		                        // 获取用户的登录后的 UID(即用户唯一标识)  
		                    	mi_uid = accountInfo.getUid();
		                        // 获取用户的登录的 Session  
		                    	mi_session = accountInfo.getSessionId();  
		                    	
		                    	
		                    	// The uid is sent twice, as a string under "uid" and as a number
		                    	// under "mi_uid", and the session is also sent under two keys.
		                    	ret.put("uid", mi_uid+"");
		                    	ret.put("session", mi_session);
		                    	ret.put("mi_uid", mi_uid);
		                    	ret.put("mi_session", mi_session);
		                    	
		        	 		 	ret.put("type", "XIAOMI");	                    	
		        	 		 	ret.put("ret", 0);						
		        	 		 	service_callback.callback(reply, ret.toString(), 0);
		        	 		 	
		                        break;  
		                    case -18006:  
		        	 		 	ret.put("type", "XIAOMI");
		        	 		 	ret.put("ret", 1);						
		        	 		 	service_callback.callback(reply, ret.toString(), 1);
		                        break;  
		                    case -12:  
		        	 		 	ret.put("type", "XIAOMI");
		        	 		 	ret.put("ret", -1);						
		        	 		 	service_callback.callback(reply, ret.toString(), -1);
		                        break;  
		                    case -102:  
		        	 		 	ret.put("type", "XIAOMI");
		        	 		 	ret.put("ret", -2);						
		        	 		 	service_callback.callback(reply, ret.toString(), -2);

		                        break;  
		                    default:  
		        	 		 	ret.put("type", "XIAOMI");
		        	 		 	ret.put("ret", -2);						
		        	 		 	service_callback.callback(reply, ret.toString(), -2);

		                        break;  
		                    }  
		                	}catch(Exception e){
		                		e.printStackTrace();
		                	}
		                }  
		            });
			}else if("accoutInfo".equals(method)){
				// Answers the signed-in account in the form of a login result; ret -1 before a sign-in.
				JSONObject ret=new JSONObject(src_s);
				// Both a nonzero uid and a non-empty session are needed; otherwise the current
				// fields are still returned, with ret -1.
				int code=(mi_uid==0 || "".equals(mi_session)) ? -1 : 0;
				ret.put("uid", mi_uid+"");
				ret.put("session", mi_session);
				ret.put("mi_uid", mi_uid);
				ret.put("mi_session", mi_session);
				ret.put("type", "XIAOMI");
				ret.put("ret", code);
				service_callback.callback(reply, ret.toString(), code);
			}
		} 
		catch(Exception e){
			// src_s is parsed again here, so if the request was not valid JSON this throws as well
			// and no callback is sent. A failed pay is renamed pay_result so that the host gets
			// the same method name as from a normal pay answer.
			try{
				JSONObject ret=new JSONObject(src_s);
				String method=ret.getString("method");
				if("pay".equals(method)){
					ret.put("method", "pay_result");
				}
		 		ret.put("ret", -1);						
		 		ret.put("error", e.toString());
		 		service_callback.callback(reply, ret.toString(), -1);
			}catch(Exception e1){
					
			}
		}
		
	}

	/**
	 * Unlike the String overload, which retries init, these JSONObject overloads do nothing.
	 */
	@Override
	public void onResume(JSONObject src, Object reply) {
		
	}

	@Override
	public void onPause(JSONObject src, Object reply) {
		
	}

	@Override
	public void onDestroy(JSONObject src, Object reply) {
		
	}

	
}
