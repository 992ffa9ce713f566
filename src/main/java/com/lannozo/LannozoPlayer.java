/*
 * Gives the game a player view type of its own, adding nothing beyond UnityPlayer's constructor.
 */
package com.lannozo;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * The game's player view, which MainActivity sets as its content.
 */
public class LannozoPlayer extends UnityPlayer
{
	public LannozoPlayer (Context context)
	{
		super (context);
	}
}
