/*
 * Hosts the Unity player view and keeps two static values that other code reads: a weak handle to
 * the live activity and a device identifier. onCreate seeds the identifier with ANDROID_ID at
 * once, then starts a background task that may replace it with the Play Services advertising ID.
 * On each resume, a Firebase token fetched by reflection is forwarded through reflection to an
 * optional notifications plugin. Both reflective calls swallow every failure, so the activity runs
 * whether or not those plugin classes are present.
 */
package com.lannozo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.prime31.UnityPlayerNativeActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class MainActivity extends UnityPlayerNativeActivity
{
	/**
	 * Written on the main thread, first from ANDROID_ID in onCreate and later by onPostExecute, so
	 * callers see the ANDROID_ID value until the background task finishes.
	 */
	private static String              mAdvertisingId     = "ABBA";
	/**
	 * Weak so this static field does not keep a destroyed activity in memory; it reads as null
	 * before onCreate or once the activity is collected.
	 */
	private static WeakReference<Activity> 	mActRef        = null;

	@Override
	@SuppressLint("HardwareIds")
	protected void onCreate (Bundle savedInstanceState)
	{
        // hide title bar
        requestWindowFeature (Window.FEATURE_NO_TITLE);

		// The title-bar request above must come before any content is set on the window, which is
		// why it precedes both this call and setContentView.
		super.onCreate (savedInstanceState);

        mActRef = new WeakReference<Activity>(this);

        getWindow().setFormat (PixelFormat.RGBX_8888);

        mUnityPlayer = new LannozoPlayer (this);
        setContentView (mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Gives GetAdvertisingID a usable value right away, since the task below finishes later.
        mAdvertisingId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                                Settings.Secure.ANDROID_ID);

        new AdvertisingIdTask().execute(getApplicationContext());
	}

	/**
	 * Standard Android life cycle
	 */
	@Override protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Standard Android life cycle
	 */
	@Override public void onPause()
	{
		super.onPause();
	}
    
	/**
	 * Standard Android life cycle
	 */
	@Override public void onResume()
	{
		super.onResume();

		// Runs on every resume, so the plugin receives the current token each time the activity
		// returns to the foreground, not only once.
		String token = getFirebaseToken();

		// A null token means the Firebase plugin is missing or failed; an empty one is also
		// skipped.
		if (token != null && !token.isEmpty())
		{
			onFirebaseTokenRefresh(token);
		}
	}

	/**
	 * Standard Android life cycle
	 */
	@Override protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Standard Android life cycle
	 */
	@Override public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged (newConfig);
	}

	/**
	 * Standard Android life cycle
	 */
	@Override public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged (hasFocus);
	}

	/**
	 * Standard Android life cycle
	 */
	@Override public boolean dispatchKeyEvent (KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
    
    public static void onFirebaseTokenRefresh(String token)
    {
	    Log.d("MainActivity", "Firebase token: " + token);

        refreshFBNotificationsToken(token);
    }

	public static Activity getActivityRef() { return (mActRef == null ? null : mActRef.get()); }

	/**
	 * Returns ANDROID_ID, the advertising ID, or the initial string, depending on how far onCreate
	 * and the background task have got.
	 */
	public static String GetAdvertisingID() { return mAdvertisingId; }

	// Looked up by reflection; returns null when the Firebase plugin is not available
	public static String getFirebaseToken()
	{
		// Any failure in the try block, such as a missing class or method or an exception thrown
		// by the call, leaves this null.
		String token = null;

		try
		{
			String         fqdn = "com.lannozo.plugins.firebase.iid.AMFirebaseInstanceIdService";
			Class<?>       type = Class.forName (fqdn);
			Method         m    = type.getMethod ("getToken");

			token = (String)m.invoke (null);                                                 // can be passed null if it's a static method
		}
		catch (Exception e)
		{
		}

		return token;
	}

    /**
     * Quietly does nothing when the plugin class or its static String method is absent or throws,
     * mirroring getFirebaseToken.
     */
    private static void refreshFBNotificationsToken(String token)
    {
        try
        {
            String         fqdn = "com.lannozo.plugins.facebook.notifications.AMFacebookNotificationsService";
            Class<?>       type = Class.forName (fqdn);
            Method         m    = type.getMethod ("onFirebaseTokenRefresh", String.class);

            m.invoke (null, token);                                         // can be passed null if it's a static method
        }
        catch (Exception e)
        {
            //no plugin in the app
        }
    }

    /**
     * Static nested class, so it holds no reference to the activity; it writes only the static
     * field.
     */
    private static class AdvertisingIdTask extends AsyncTask<Context, Void, String>
	{
		private static final String TAG = "AdvertisingIdTask";

		@SuppressLint("HardwareIds")
		@Override
		protected String doInBackground(Context... params)
		{
			boolean err = false;
			if (params.length == 0)
			{
				return null;
			}

			final Context context = params[0];
			AdvertisingIdClient.Info adInfo = null;
			try
	        {
				adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			}
			catch (GooglePlayServicesNotAvailableException e)
			{
				e.printStackTrace();
				err = true;
				Log.d(TAG, "Exception 1");
			}
			catch (GooglePlayServicesRepairableException e)
			{
				e.printStackTrace();
				err = true;
				Log.d(TAG, "Exception 2");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				err = true;
				Log.d(TAG, "Exception 3");
			}

			String advertId = null;
			try
	        {
				// If the lookup succeeded but getId returned null, the result is null and
				// onPostExecute keeps the earlier value.
				advertId = !err ? adInfo.getId() : Settings.Secure.getString(context.getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
			}
			catch (Exception e)
			{
				e.printStackTrace();
                Log.d(TAG, "Exception 4");
			}

			return advertId;
		}

		@Override
		protected void onPostExecute(String advertId)
		{
			// On a null result, the ANDROID_ID set in onCreate stays in place.
			if (advertId != null)
			{
				mAdvertisingId = advertId;
            }
		}
	}       // class AdvertisingIdTask
}
