/*
 * Static player state. initMusics fills musics and clamps current, playMusic switches between
 * start, pause and resume, nextMusic advances with wrap-around, and onPause and reStart let the
 * game suspend and resume playback. At most one MediaPlayer exists, and stop releases it before
 * another is made. The views are optional, and every update checks them for null first.
 */
package com.example.fishjoycmomp.utils;

import android.media.MediaPlayer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fishjoycmomp.Constants;
import com.fenbenor.api.FenbeNorInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2dx.FishGame.R;

/**
 * The in-game music bar: plays the tracks the music club downloaded
 * (FenbeNorInterface.getFenbeNorPath()), one at a time, in name order.
 */
public class GameMusicPlayer {

	public static RelativeLayout relativeLayout = null;
	public static TextView musicName = null;

	private static ArrayList<File> musics = new ArrayList<File>();
	private static int current = 0;
	private static MediaPlayer player = null;
	/**
	 * Set only when onPause paused a playing track, so reStart never resumes music the user
	 * paused.
	 */
	private static boolean pausedByGame = false;

	/** Reads the downloaded tracks and shows the current one's name. */
	public static void initMusics() {
		musics.clear();
		File[] files = new File(FenbeNorInterface.getFenbeNorPath()).listFiles();
		if (files != null) {
			// Sorting the File array orders tracks by path, and so by name within the one folder.
			// Files not ending in .mp3 are skipped.
			Arrays.sort(files);
			for (File file : files) {
				if (file.getName().endsWith(".mp3")) {
					musics.add(file);
				}
			}
		}
		// Keeps current valid after the list shrinks. With no tracks it becomes 0 and start does
		// nothing.
		if (current >= musics.size()) {
			current = 0;
		}
		showName();
	}

	/** Plays the current track, or pauses it while it plays. */
	public static void playMusic() {
		if (player != null && player.isPlaying()) {
			player.pause();
			showPlaying(false);
		} else if (player != null) {
			player.start();
			showPlaying(true);
		} else {
			start();
		}
	}

	/** Moves to the next track and plays it. */
	public static void nextMusic() {
		if (musics.isEmpty()) {
			return;
		}
		// Wraps around: with three tracks, index 2 moves to 0.
		current = (current + 1) % musics.size();
		stop();
		start();
	}

	/** The game pauses: so does the music. */
	public static void onPause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			pausedByGame = true;
			showPlaying(false);
		}
	}

	/** The game goes on: music paused by the game plays again. */
	public static void reStart() {
		if (player != null && pausedByGame) {
			pausedByGame = false;
			player.start();
			showPlaying(true);
		}
	}

	private static void start() {
		if (musics.isEmpty()) {
			return;
		}
		showName();
		try {
			player = new MediaPlayer();
			player.setDataSource(musics.get(current).getPath());
			// Looping repeats the same track, so moving on happens only through nextMusic.
			player.setLooping(true);
			player.prepare();
			player.start();
			showPlaying(true);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed setDataSource or prepare releases the half-built player, so the next
			// playMusic tries again from scratch.
			stop();
		}
	}

	private static void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		pausedByGame = false;
		showPlaying(false);
	}

	private static void showName() {
		if (musicName != null && !musics.isEmpty()) {
			// Shows the file name without its trailing .mp3, so song.mp3 appears as song.
			musicName.setText(musics.get(current).getName().replaceFirst("\\.mp3$", ""));
		}
	}

	private static void showPlaying(boolean playing) {
		if (Constants.playButton != null) {
			Constants.playButton.setImageResource(playing ? R.drawable.music_pause : R.drawable.music_play);
		}
	}
}
