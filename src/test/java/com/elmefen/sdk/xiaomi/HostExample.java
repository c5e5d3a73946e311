/*
 * Runs the plug-in by hand from the JSON file named by the input property. The file's config
 * entries are copied into the service's shared config, and a plug-in is built. An activity is then
 * handed to Sdk, and each entry of the requests array is sent to exec. Every answer is printed
 * with its code.
 */
package com.elmefen.sdk.xiaomi;

import android.app.Activity;

import com.elmefen.sdk.Sdk;
import com.elmefen.sdk.core.service;
import com.elmefen.sdk.core.service_callback;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: does a host game's part with the file named by -Dinput, under Robolectric.
// mvn -B -q test -Dtest=HostExample -Dinput=example.json
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		JSONObject input = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("input"))), "UTF-8"));
		// Creating the service sets service.pthis, which the config copy below reads and would
		// otherwise meet as null.
		Robolectric.buildService(service.class).create();
		JSONObject config = input.getJSONObject("config");
		for(Iterator<String> k = config.keys(); k.hasNext();){
			String key = k.next();
			service.pthis.config.put(key, config.get(key));
		}
		Xiaomi_Plugin plugin = new Xiaomi_Plugin();

		new Sdk(Robolectric.buildActivity(Activity.class).setup().get());
		// Sdk got its activity only after the plug-in was built; setUpWaitsForActivity expects
		// onResume to finish setup then.
		plugin.onResume("", null);
		System.out.println("info: " + plugin.getInfo());
		System.out.println("config: " + service.pthis.config);

		JSONArray requests = input.getJSONArray("requests");
		for(int i = 0; i < requests.length(); i++){
			// A JSONObject entry becomes its JSON text here, and a string entry is sent as it
			// stands.
			plugin.exec(requests.get(i).toString(), new service_callback(){
				@Override
				public void result(String ret, int code){
					System.out.println("answer " + code + ": " + ret);
				}
			});
		}
	}
}
