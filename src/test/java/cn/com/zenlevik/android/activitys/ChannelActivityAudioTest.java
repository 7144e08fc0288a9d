/*
 * Enters a room and works its options menu through the activity's shadow, reading results back
 * from the application's AudioManager. The mode check works from either starting mode, and the
 * volume bar's maximum must equal the music stream's maximum volume.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;

/** In a room, its menu switches between earpiece and speaker, and its volume bar runs over the stream's range. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityAudioTest
{
	@Test
	public void audioRouteAndVolume()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("欢乐大厅");
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// The mode before the click decides the expected one: from MODE_IN_CALL it goes to
		// MODE_NORMAL, from any other mode to MODE_IN_CALL.
		int before = audio.getMode();
		shadowOf(Host.top()).clickMenuItem(R.id.menu_audio_mode);
		assertEquals(before == AudioManager.MODE_IN_CALL ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_CALL, audio.getMode());

		shadowOf(Host.top()).clickMenuItem(R.id.menu_volume_adjust);
		// run(0) lets the volume bar appear before it is looked up.
		Host.run(0);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), ((SeekBar) Host.view(R.id.SoundSettingBarView)).getMax());
	}
}
