/*
 * Taps the stranger-message row in settings once and checks that the server account's setDistrub
 * field becomes 1 and that the operation-ok toast appears.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Refusing messages and calls from strangers is stored on the server, which confirms it. */
@RunWith(RobolectricTestRunner.class)
public class SettingStrangerTest
{
	@Test
	public void strangersRefusedOnTheServer()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_set);
		Host.click(R.id.setting_layout_stranger_message);
		// The stored server value is checked before the toast, so a failure here points at the
		// setting rather than at the message text.
		assertEquals(1, StandinServer.get().account("100001").setDistrub);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.channel_operation_ok), Host.toast());
	}
}
