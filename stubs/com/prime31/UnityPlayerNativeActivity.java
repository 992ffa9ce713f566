// Stand-in for the plugin's Unity activity, which is not served: it only makes the player view
// and shows it, so that MainActivity can run in Robolectric. No engine.
package com.prime31;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		mUnityPlayer = new UnityPlayer (this);
		setContentView (mUnityPlayer);
	}
}
