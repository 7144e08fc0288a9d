/*
 * Holds one process-wide SoundPool plus the sample id and last stream of each sound in static
 * arrays indexed like SOUNDS. soundInit has to run first; before it and after soundRelease,
 * soundPlay returns false and soundStop does nothing. Every method is synchronized on the class,
 * so init, play, stop and release do not interleave.
 */
package cn.com.zenlevik.android.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.Arrays;

import cn.com.zenlevik.R;

/**
 * Game sound effects on a SoundPool. The index passed to soundPlay/soundStop selects one of
 * SOUNDS; loop follows SoundPool.play (-1 repeats, 0 plays once).
 */
public class GameSoundManager
{
	/** 0 "one", 1 countdown, 2 win, 3 big prize, 4 waiting loop, 5 no win, 6 ball hits a wall. */
	private static final int[] SOUNDS = { R.raw.game_one, R.raw.game_three, R.raw.game_win,
			R.raw.game_glod, R.raw.game_select, R.raw.game_over, R.raw.collision };

	private static SoundPool soundPool;
	/**
	 * Sample ids returned by load, by SOUNDS index.
	 */
	private static final int[] soundIds = new int[SOUNDS.length];
	/** Last stream started for each index, 0 for none. */
	private static final int[] streamIds = new int[SOUNDS.length];

	/**
	 * Creates the pool and starts loading every sound. Loading is asynchronous: soundPlay
	 * returns false until the sound is ready.
	 */
	public static synchronized void soundInit(Context context)
	{
		// Releasing first lets soundInit run again without keeping the old pool, and clears stream
		// ids that belonged to it.
		soundRelease();
		// At most four streams play at the same time.
		soundPool = new SoundPool.Builder()
				.setMaxStreams(4)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.build())
				.build();
		for (int i = 0; i < SOUNDS.length; i++)
		{
			soundIds[i] = soundPool.load(context, SOUNDS[i], 1);
		}
	}

	/**
	 * Plays sound index; true when a stream started.
	 */
	public static synchronized boolean soundPlay(int index, int loop)
	{
		if (soundPool == null)
		{
			return false;
		}
		// Full volume on both channels, priority 1 and normal rate; an index outside SOUNDS
		// throws.
		int stream = soundPool.play(soundIds[index], 1f, 1f, 1, loop, 1f);
		if (stream == 0)
		{
			Log.w(GameSoundManager.class, "sound " + index + " not played (not loaded yet?)");
			return false;
		}
		// Only the newest stream per sound is kept, so soundStop stops the latest play of that
		// sound, not earlier ones still running.
		streamIds[index] = stream;
		return true;
	}

	/**
	 * Stops the last stream started for sound index.
	 */
	public static synchronized void soundStop(int index)
	{
		if (soundPool != null && streamIds[index] != 0)
		{
			soundPool.stop(streamIds[index]);
			// Zeroing the id makes a repeated soundStop do nothing.
			streamIds[index] = 0;
		}
	}

	/**
	 * Releases the pool. Does nothing when soundInit has not run.
	 */
	public static synchronized void soundRelease()
	{
		if (soundPool != null)
		{
			soundPool.release();
			soundPool = null;
		}
		Arrays.fill(streamIds, 0);
	}
}
