/*
 * Logs in as the owner of a private room and opens that room's edit screen from its options menu.
 * It then renames the room and checks both the name stored on the server and the confirmation
 * toast.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** The owner edits his private room from the room's menu. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPrivateEditTest
{
	@Test
	public void editsThePrivateRoom()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.enterRoom("张三的小屋");
		// The edit action opens ChannelPrivateCreateActivity, so the create screen is reused for
		// editing, as the assertion after the run checks.
		shadowOf(Host.top()).clickMenuItem(R.id.menu_channel_edit);
		Host.run(1000);
		assertEquals(ChannelPrivateCreateActivity.class, Host.top().getClass());
		Host.type(R.id.channel_nick_name, "张三的新屋");
		Host.click(R.id.channel_create);
		Host.run(1000);
		// The name is read from StandinServer's room 300004, so the rename must have reached the
		// server, not just the screen.
		assertEquals("张三的新屋", StandinServer.get().room("300004").name);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.private_channel_update_ok), Host.toast());
	}
}
