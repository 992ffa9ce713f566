// Stand-in for the game engine's player view: a plain focusable view that renders nothing.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	public UnityPlayer (Context context)
	{
		// Unity's own constructor also starts the engine, but this one only builds a focusable
		// view.
		super (context);
		setFocusable (true);
		setFocusableInTouchMode (true);
	}
}
