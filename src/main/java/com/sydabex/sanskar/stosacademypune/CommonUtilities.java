/*
 * Holds a shared intent action string built from the app's package name.
 */
package com.sydabex.sanskar.stosacademypune;

public class CommonUtilities {
	
	public static  String DISPLAY_MESSAGE_ACTION =   "com.sydabex.sanskar.stosacademypune" + ".DISPLAY_MESSAGE";
}
