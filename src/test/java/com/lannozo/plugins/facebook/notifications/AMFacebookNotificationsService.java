/*
 * Keeps the last token passed to onFirebaseTokenRefresh in received, which tests reset to null
 * before checking.
 */
package com.lannozo.plugins.facebook.notifications;

/** Test-only stand-in for the optional Facebook notifications plugin that MainActivity looks up by name. */
public class AMFacebookNotificationsService
{
	public static String received;

	public static void onFirebaseTokenRefresh(String token) { received = token; }
}
