/*
 * Opens the create screen from the main screen's second page and tries to create the room several
 * times, fixing one problem each time. Each refused attempt is checked by its toast with no wait.
 * The invite radio must be chosen before the code is checked. The blank name is tried only after
 * the code is valid, so the name error is the toast that shows.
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

/**
 * Create a private room with an invitation code; with too few friends for points, an empty
 * name or a code of the wrong length the code says why.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPrivateCreateActivityTest
{
	@Test
	public void createsWithAnInvitationCode()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_02);
		Host.click(R.id.new_fun_tip_button);
		Host.click(R.id.btn_create_channel);
		assertEquals(ChannelPrivateCreateActivity.class, Host.top().getClass());

		Host.type(R.id.channel_nick_name, "老同学");
		Host.type(R.id.channel_description, "同学聚会");
		// With points as the default way, 100001 has too few friends, so create_channel_hint1 is
		// shown.
		Host.click(R.id.channel_create); // points: two friends are not enough
		assertEquals(string(R.string.create_channel_hint1), Host.toast());

		Host.click(R.id.radio_invite);
		// The last part has two digits instead of four, which gives invite_num_error.
		code("2012", "1221", "0001", "01");
		Host.click(R.id.channel_create);
		assertEquals(string(R.string.invite_num_error), Host.toast());

		code("2012", "1221", "0001", "0001");
		// A name of a single space is refused like an empty one.
		Host.type(R.id.channel_nick_name, " ");
		Host.click(R.id.channel_create);
		assertEquals(string(R.string.channel_name_error), Host.toast());

		Host.type(R.id.channel_nick_name, "老同学");
		Host.click(R.id.channel_create);
		Host.run(1000);
		assertEquals(string(R.string.private_channel_create_ok), Host.toast());
		assertEquals(ChannelActivity.class, Host.top().getClass());
		// The room is found by the sessionCode extra of the intent that opened ChannelActivity.
		StandinServer.Room room = StandinServer.get().room(Host.top().getIntent().getStringExtra("sessionCode"));
		assertEquals("老同学", room.name);
		// The server records the new room as type 3 and its creator at rank 1.
		assertEquals(3, room.type);
		assertEquals(1, room.rank("100001"));
		assertEquals(true, room.online.contains("100001"));
	}

	/**
	 * Types the four parts of the invitation code into their own fields, in order.
	 */
	private static void code(String a, String b, String c, String d)
	{
		Host.type(R.id.invite_num_1, a);
		Host.type(R.id.invite_num_2, b);
		Host.type(R.id.invite_num_3, c);
		Host.type(R.id.invite_num_4, d);
	}

	/**
	 * Reads a string resource from the test application.
	 */
	private static String string(int id)
	{
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
