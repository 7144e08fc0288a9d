/*
 * Walks from login through the "me" tab and settings to the follow-permission screen, picks the
 * second radio option, and checks two results: the server account stores setFollow as 2, and the
 * operation-ok toast appears.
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

/** Who may follow me: the choice is stored on the server, which confirms it. */
@RunWith(RobolectricTestRunner.class)
public class SettingFollowActivityTest
{
	@Test
	public void followChoiceOnTheServer()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_set);
		Host.click(R.id.setting_layout_follow);
		assertEquals(SettingFollowActivity.class, Host.top().getClass());
		// radio2 has to be stored on the server as the value 2. If the buttons are reordered or
		// the value mapping changes, the next assertion fails.
		Host.click(R.id.radio2);
		assertEquals(2, StandinServer.get().account("100001").setFollow);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.channel_operation_ok), Host.toast());
	}
}
