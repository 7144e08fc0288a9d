/*
 * Taps the mute row in settings and checks two effects: the static AudioController reports
 * silence, and the preferences read through IOoperate hold IPOC_VOICE as true.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.controller.AudioController;

/** Muting talk audio in the settings silences the audio controller and is kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingMuteTest
{
	@Test
	public void muteIsAppliedAndKept()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_set);
		Host.click(R.id.setting_layout_mute_status);
		assertTrue(AudioController.isSlient());
		// A new IOoperate is built for the read, so the value must have been written to the stored
		// preferences. The default false makes a missing key fail the check.
		assertTrue(new IOoperate(RuntimeEnvironment.getApplication()).getBoolean("IPOC_VOICE", false));
	}
}
