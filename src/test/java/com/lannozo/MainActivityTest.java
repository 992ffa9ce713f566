/*
 * Robolectric tests that drive MainActivity through its lifecycle and check its window setup, its
 * advertising-ID lookup and its Firebase token relay. Each test builds its own activity with
 * Robolectric.buildActivity. The second test swaps the AsyncTask executor for a paused one, so
 * background work runs only when the test calls runAll. The third sets static fields on the two
 * plugin classes before and between lifecycle calls to see what MainActivity passes along.
 */
package com.lannozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lannozo.plugins.facebook.notifications.AMFacebookNotificationsService;
import com.lannozo.plugins.firebase.iid.AMFirebaseInstanceIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void launcherIntentShowsFocusedPlayerWithoutTitle() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent resolves from the declared launcher entry, so this checks that
		// MainActivity is the one the app starts with.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity activity = controller.get();

		// setContentView puts the view in the content frame, so the player must be its first
		// child.
		View player = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(player instanceof LannozoPlayer);
		assertTrue(player.isFocused());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(PixelFormat.RGBX_8888, activity.getWindow().getAttributes().format);
		assertSame(activity, MainActivity.getActivityRef());

		// getPermissionInfo throws when the app declares no such permission, which fails the test
		// before the protection level is compared.
		PermissionInfo c2d = context.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, c2d.getProtection());

		// Runs the rest of the lifecycle so the teardown paths are exercised too.
		controller.pause().stop().destroy();
	}

	@Test
	public void advertisingIdFallsBackToAndroidIdWithoutPlayServices()
	{
		PausedExecutorService executor = new PausedExecutorService();
		// AsyncTask work now queues on this executor instead of running, so the value read during
		// setup can be told apart from the background task's result.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "launch-id");

		Robolectric.buildActivity(MainActivity.class).setup();
		// The queued task has not run yet, so this value comes from ANDROID_ID being read during
		// setup itself.
		assertEquals("launch-id", MainActivity.GetAdvertisingID());

		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "later-id");
		// The queued task reads ANDROID_ID now and finds the new value. Idling the main looper
		// next applies anything it posted back before the check.
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("later-id", MainActivity.GetAdvertisingID());
	}

	@Test
	public void resumeRelaysOnlyNonEmptyFirebaseToken()
	{
		// setup reaches onResume, which is expected to pass this token to onFirebaseTokenRefresh.
		AMFirebaseInstanceIdService.token = "token-1";
		AMFacebookNotificationsService.received = null;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("token-1", AMFacebookNotificationsService.received);

		// An empty token must not be relayed, so received stays null after the second resume.
		AMFirebaseInstanceIdService.token = "";
		AMFacebookNotificationsService.received = null;
		controller.pause().resume();
		assertNull(AMFacebookNotificationsService.received);
	}
}
