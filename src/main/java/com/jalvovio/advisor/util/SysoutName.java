/*
 * Prints its two arguments joined together to standard output.
 */
package com.jalvovio.advisor.util;

public class SysoutName {

	public static void name(String str, String text){
		System.out.println(str + text);
	}
	
}
