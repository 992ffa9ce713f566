/*
 * getToken returns whatever the test last put in the static token field, which is null until set.
 */
package com.lannozo.plugins.firebase.iid;

/** Test-only stand-in for the optional Firebase plugin that MainActivity looks up by name. */
public class AMFirebaseInstanceIdService
{
	public static String token;

	public static String getToken() { return token; }
}
