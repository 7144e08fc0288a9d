/*
 * Toggles the conversation's audio route twice through its options menu and checks that the
 * AudioManager mode flips and then flips back. It then opens the volume bar and checks that the
 * bar is scaled to the music stream and that moving it sets that stream's volume.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;

/** In a conversation, its menu switches earpiece and speaker, and its volume bar sets the volume. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityAudioTest
{
	@Test
	public void audioRouteAndVolume()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.chatWith("李四");
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// The starting mode is read rather than assumed, so the expected values hold whichever
		// mode the activity begins in: from MODE_NORMAL the first click gives MODE_IN_CALL and the
		// second returns MODE_NORMAL.
		int before = audio.getMode();
		shadowOf(Host.top()).clickMenuItem(R.id.menu_audio_mode);
		assertEquals(before == AudioManager.MODE_IN_CALL ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_CALL, audio.getMode());
		shadowOf(Host.top()).clickMenuItem(R.id.menu_audio_mode);
		assertEquals(before == AudioManager.MODE_IN_CALL ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL, audio.getMode());

		shadowOf(Host.top()).clickMenuItem(R.id.menu_volume_adjust);
		Host.run(0);
		SeekBar bar = (SeekBar) Host.view(R.id.SoundSettingBarView);
		// The bar's maximum equals the stream maximum, so each progress step maps one to one onto
		// a volume step.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		int start = bar.getProgress();
		// The change goes through the bar's own key handling rather than setProgress, so it is
		// treated as coming from the user.
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)); // the user moves it
		Host.run(0);
		assertTrue(bar.getProgress() > start);
		// After Host.run the stream volume must equal the new progress exactly.
		assertEquals(bar.getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
