/*
 * Holds one static flag that every screen in the process shares.
 */
package com.example.cam;

/** Set when the app starts; Scener clears it when it opens the cross-promotion screen. */
public class Menuclass {
	public static boolean adshow = true;
}
