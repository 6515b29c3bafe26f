/*
 * Static state shared across the game. playButton stays null until something sets it, so
 * GameMusicPlayer checks it before each use, and setText only logs the text under the tag
 * fishjoycmomp.
 */
package com.example.fishjoycmomp;

import android.util.Log;
import android.widget.ImageButton;

/**
 * State of the music club's sign-in and the music bar's play button.
 */
public class Constants {

	public static ImageButton playButton = null;

	/** Failed sign-ins so far. */
	public static int cmccInitCount = 0;

	/** Set once the music platform's sign-in succeeded. */
	public static boolean INIT_OK = false;

	/** The sign-in's status text. */
	public static void setText(String text) {
		Log.i("fishjoycmomp", text);
	}
}
