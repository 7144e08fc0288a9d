/*
 * One click on the message-notice row turns the alert sound off in memory and under ALERT_VOICE in
 * stored settings. The stored read defaults to true, so false proves the value was written.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Util;

/** Turning the message alert sound off makes alerts vibrate, and is kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingAlertTest
{
	@Test
	public void alertSoundOffIsAppliedAndKept()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_set);
		Host.click(R.id.setting_layout_msg_notice);
		assertFalse(Util.isAlert());
		assertFalse(new IOoperate(RuntimeEnvironment.getApplication()).getBoolean("ALERT_VOICE", true));
	}
}
