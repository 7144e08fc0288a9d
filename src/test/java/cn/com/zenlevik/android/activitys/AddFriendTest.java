/*
 * Drives the friend search from wangwu's main screen through Host, then checks the app's toasts,
 * the local DataSet and the account records in StandinServer. The steps must run in this order.
 * The second search sends a request, which StandinServer stores in the target account's requests
 * map under the asker's id. Only after that can answerFriend accept the request and push the
 * answer back to the client.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.stub.StandinServer;

/** Ask a user found by search to be a friend; a friend already is not asked again; the answer makes both friends. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest
{
	@Test
	public void requestAcceptedMakesFriends()
	{
		Host.toMainScreen("wangwu", "123456");
		Host.click(R.id.pageControl_04);
		Host.click(R.id.main_top_btn_search);

		search("张三");
		Host.pick(0); // add: he is a friend already
		// The expected toast is the searched name followed by the exists_friend string, so picking
		// a name already in the contacts ends in this toast and not in the invitation dialog.
		assertEquals("张三" + RuntimeEnvironment.getApplication().getString(R.string.exists_friend), Host.toast());

		search("李四");
		Host.pick(0);
		Host.type(R.id.et_input, "我是王五");
		Host.click(R.id.dia_positive_btn);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invite_sms_hint), Host.toast());
		assertEquals("我是王五", StandinServer.get().account("100002").requests.get("100003"));

		// The answer is given only after the request is stored; run(1000) then lets the pushed
		// answer reach the client before the toast and DataSet are read.
		StandinServer.get().answerFriend("100002", "100003", true);
		Host.run(1000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.accept_add).replace("{name}", "李四"), Host.toast());
		assertNotNull(DataSet.getInstance().getContact("100002"));
		assertTrue(StandinServer.get().account("100003").contacts.contains("100002"));
	}

	/**
	 * Types the keyword, submits, waits for the result list and taps its first row; callers rely
	 * on the wanted user being row 0.
	 */
	private static void search(String keyword)
	{
		Host.type(R.id.edit_search, keyword);
		Host.click(R.id.search_btn);
		Host.run(1000);
		Host.tap((ListView) Host.view(R.id.search_contact_listview), 0);
	}
}
