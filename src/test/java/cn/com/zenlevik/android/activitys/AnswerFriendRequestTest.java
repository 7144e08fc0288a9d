/*
 * Creates a new account and has it send a friend request to 100001 once that user is logged in,
 * then follows the request into its conversation to accept it. Afterwards both server accounts and
 * the local DataSet must list the other side.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.stub.StandinServer;

/** A stranger's friend request shows in its conversation; accepting makes both friends. */
@RunWith(RobolectricTestRunner.class)
public class AnswerFriendRequestTest
{
	@Test
	public void acceptingARequestMakesFriends()
	{
		// The new account's ipocid is read from the result, so later checks don't assume which id
		// StandinServer assigns.
		String zhao = StandinServer.get().newAccount("zhaoliu", "123456", "赵六", "", "").ipocid;
		Host.toMainScreen("zhangsan", "123456");
		// The request is sent after login, so it arrives as a push while the main screen is up;
		// run(1000) lets it be handled.
		StandinServer.get().requestFriend(zhao, "100001", "你好，我是赵六");
		Host.run(1000);

		Host.click(R.id.pageControl_04);
		// The request's conversation is expected as the first row of this list.
		MainFriendActivity.getInstance().viewMoveTo(1); // the recent conversations
		Host.run(1000);
		Host.tap((ListView) Host.view(R.id.sessionlistview), 0);
		assertEquals(ChatActivity.class, Host.top().getClass());
		assertTrue(String.join("\n", Host.texts()).contains("你好，我是赵六"));

		Host.click(R.id.accept_invite);
		Host.run(1000);
		assertTrue(StandinServer.get().account("100001").contacts.contains(zhao));
		assertTrue(StandinServer.get().account(zhao).contacts.contains("100001"));
		assertNotNull(DataSet.getInstance().getContact(zhao));
	}
}
