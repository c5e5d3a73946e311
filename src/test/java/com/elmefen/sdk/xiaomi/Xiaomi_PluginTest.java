/*
 * Tests the plug-in under Robolectric against MiCommplatform, whose static login_code and pay_code
 * choose what each sign-in and payment reports. Each test writes xiaomi_param into the service's
 * config and builds a plug-in. It sends requests through exec and reads the answer that the reply
 * callback parses into answer and answer_code. setUp puts both codes back to their defaults and
 * builds a new service and activity for each test, so config and Sdk start fresh.
 */
package com.elmefen.sdk.xiaomi;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.elmefen.sdk.Sdk;
import com.elmefen.sdk.core.service;
import com.elmefen.sdk.core.service_callback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Xiaomi_PluginTest {

	/**
	 * A parameter with both app_id and app_key, which the tests expect to give xiaomi_init 1 and
	 * an automatic sign-in.
	 */
	static final String PARAM = "{\"app_id\":\"2882303761517\",\"app_key\":\"5671751752517\"}";
	Activity act;
	JSONObject answer;
	int answer_code;
	/**
	 * An answer that isn't JSON fails the test through the RuntimeException; answer_code keeps the
	 * code given with the answer.
	 */
	service_callback reply = new service_callback(){
		@Override
		public void result(String ret, int code){
			try{
				answer = new JSONObject(ret);
			}catch(Exception e){
				throw new RuntimeException(e);
			}
			answer_code = code;
		}
	};

	@Before
	public void setUp(){
		MiCommplatform.login_code = 0;
		// The default -18004 is the pay code that payMapsResultCodes expects to map to ret -2.
		MiCommplatform.pay_code = -18004;
		Robolectric.buildService(service.class).create();
		act = Robolectric.buildActivity(Activity.class).setup().get();
		new Sdk(act);
	}

	/**
	 * The parameter is written before constructing because the tests expect the constructor itself
	 * to read it: xiaomi_init is checked right after.
	 */
	Xiaomi_Plugin plugin(String param) throws Exception {
		service.pthis.config.put("xiaomi_param", param);
		return new Xiaomi_Plugin();
	}

	/**
	 * answer is cleared first so a call that never replies fails on null instead of reusing the
	 * previous answer; optInt reads a missing ret as 0.
	 */
	JSONObject exec(Xiaomi_Plugin p, String request){
		answer = null;
		p.exec(request, reply);
		assertEquals(answer.optInt("ret"), answer_code);
		return answer;
	}

	/**
	 * Sends a pay request with order id o-7 plus the given fields, and returns the order the stub
	 * recorded last.
	 */
	MiBuyInfo pay(Xiaomi_Plugin p, String fields){
		exec(p, "{\"method\":\"pay\",\"orderId\":\"o-7\"," + fields + "}");
		return MiCommplatform.last_order;
	}

	@Test
	public void setUpWritesInitAndSignsIn() throws Exception {
		Xiaomi_Plugin p = plugin(PARAM);
		assertEquals(1, service.pthis.config.getInt("xiaomi_init"));
		assertNotEquals(0, p.mi_uid);
		assertNotEquals("", p.mi_session);

		// Without app_key the test expects xiaomi_init 0.
		plugin("{\"app_id\":\"1\"}");
		assertEquals(0, service.pthis.config.getInt("xiaomi_init"));

		// Removed so the next check reads a value the new plug-in wrote, not the 0 left above.
		service.pthis.config.remove("xiaomi_init");
		// With auto_login false, setup still succeeds but no sign-in happens, so mi_uid stays 0.
		p = plugin("{\"app_id\":\"1\",\"app_key\":\"2\",\"auto_login\":false}");
		assertEquals(1, service.pthis.config.getInt("xiaomi_init"));
		assertEquals(0, p.mi_uid);
	}

	@Test
	public void setUpWaitsForActivity() throws Exception {
		// With no activity, setup is expected to wait: xiaomi_init is absent until onResume runs
		// with one.
		Sdk.getSdk().act = null;
		Xiaomi_Plugin p = plugin(PARAM);
		assertFalse(service.pthis.config.has("xiaomi_init"));

		Sdk.getSdk().act = act;
		p.onResume("", reply);
		assertEquals(1, service.pthis.config.getInt("xiaomi_init"));
		assertNotEquals(0, p.mi_uid);

		// A sign-in fails with -12 at construction; onResume must then neither retry it, although
		// login_code is 0 again, nor call Init anew, since the instance stays the same.
		MiCommplatform.login_code = -12;
		p = plugin(PARAM);
		MiCommplatform platform = MiCommplatform.getInstance();
		MiCommplatform.login_code = 0;
		p.onResume("", reply);
		assertEquals(0, p.mi_uid);
		assertSame(platform, MiCommplatform.getInstance());

		p = plugin("{\"app_id\":\"1\",\"app_key\":\"2\",\"auto_login\":false}");
		platform = MiCommplatform.getInstance();
		p.onResume("", reply);
		assertSame(platform, MiCommplatform.getInstance());
	}

	@Test
	public void getInfoListsMethods() throws Exception {
		JSONObject info = new JSONObject(plugin(PARAM).getInfo());
		assertEquals("XIAOMI", info.getString("name"));
		// The support list must keep this order and spelling, accoutInfo included.
		assertEquals("[\"pay\",\"login\",\"accoutInfo\"]", info.getJSONArray("support").toString());
	}

	@Test
	public void payBuildsOrder() throws Exception {
		Xiaomi_Plugin p = plugin(PARAM);
		MiBuyInfo order = pay(p, "\"fee\":1999,\"extra\":\"x\",\"data\":{}");
		assertEquals("o-7", order.cpOrderId);
		assertEquals("o-7", order.cpUserInfo);
		// The fee 1999 is expected to give amount 19, which is 1999 / 100 with the remainder 99
		// dropped.
		assertEquals(19, order.amount);
		assertNull(order.productCode);
		assertNull(order.extraInfo);
		assertEquals("pay_result", answer.getString("method"));
		assertEquals("XIAOMI", answer.getString("type"));
		assertEquals("x", answer.getString("extra"));

		// pay_code_repeat passes paycount 3 through as count, while pay_code_once below gives
		// count 1.
		order = pay(p, "\"data\":{\"pay_type\":\"pay_code_repeat\",\"paycode\":\"gem\",\"paycount\":3}");
		assertEquals("gem", order.productCode);
		assertEquals(3, order.count);
		order = pay(p, "\"data\":{\"pay_type\":\"pay_code_once\",\"paycode\":\"gem\",\"paycount\":3}");
		assertEquals(1, order.count);

		// user_vip is empty, so extraInfo should hold only lv and roleId: two entries.
		order = pay(p, "\"fee\":100,\"user_lv\":\"12\",\"user_roleid\":\"r9\",\"user_vip\":\"\",\"data\":{}");
		Bundle extra = order.extraInfo;
		assertEquals(2, extra.size());
		assertEquals("12", extra.getString("lv"));
		assertEquals("r9", extra.getString("roleId"));
	}

	@Test
	public void payMapsResultCodes() throws Exception {
		Xiaomi_Plugin p = plugin(PARAM);
		// Each pair is a stub pay code and the ret expected for it.
		int[][] codes = {{0, 0}, {-18006, -1}, {-18003, -2}, {-18004, -2}};
		for(int[] c : codes){
			MiCommplatform.pay_code = c[0];
			pay(p, "\"fee\":500,\"data\":{}");
			assertEquals(c[1], answer.getInt("ret"));
		}

		exec(p, "{\"method\":\"pay\",\"fee\":500,\"data\":{}}");
		assertEquals("pay_result", answer.getString("method"));
		assertEquals(-1, answer.getInt("ret"));
		assertTrue(answer.getString("error").contains("orderId"));
	}

	@Test
	public void loginMapsResultCodes() throws Exception {
		Xiaomi_Plugin p = plugin(PARAM);
		exec(p, "{\"method\":\"login\"}");
		assertEquals(0, answer.getInt("ret"));
		assertEquals("login", answer.getString("method"));
		assertEquals("XIAOMI", answer.getString("type"));
		// uid comes as text and mi_uid as a number, and the session comes under two keys.
		assertEquals(p.mi_uid + "", answer.getString("uid"));
		assertEquals(p.mi_uid, answer.getLong("mi_uid"));
		assertEquals(p.mi_session, answer.getString("session"));
		assertEquals(p.mi_session, answer.getString("mi_session"));

		// Each pair is a stub login code and its expected ret, so -18006 gives 1, not a negative;
		// no failed sign-in may send a uid.
		int[][] codes = {{-18006, 1}, {-12, -1}, {-102, -2}, {-7, -2}};
		for(int[] c : codes){
			MiCommplatform.login_code = c[0];
			exec(p, "{\"method\":\"login\"}");
			assertEquals(c[1], answer.getInt("ret"));
			assertFalse(answer.has("uid"));
		}
	}

	@Test
	public void accoutInfoAnswersSignedInAccount() throws Exception {
		Xiaomi_Plugin p = plugin(PARAM);
		exec(p, "{\"method\":\"accoutInfo\"}");
		assertEquals(0, answer.getInt("ret"));
		assertEquals(p.mi_uid + "", answer.getString("uid"));

		// Without automatic sign-in there is no account, so accoutInfo answers -1.
		p = plugin("{\"app_id\":\"1\",\"app_key\":\"2\",\"auto_login\":false}");
		exec(p, "{\"method\":\"accoutInfo\"}");
		assertEquals(-1, answer.getInt("ret"));
	}
}
