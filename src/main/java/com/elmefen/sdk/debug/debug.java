/*
 * Writes the given text as one line to standard output.
 */
package com.elmefen.sdk.debug;

public class debug {

	public static void out(String s){
		System.out.println(s);
	}
}
