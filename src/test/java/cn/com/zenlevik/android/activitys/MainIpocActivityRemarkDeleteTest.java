/*
 * Opens the friend list on the fourth tab and uses its long-press menu twice: item 2 sets a remark
 * through an input dialog, and item 1 deletes after a confirm dialog. After each action, a second
 * of looper time lets the request reach the stub. Account 100001 then holds the remark or lacks
 * the contact, and the local DataSet must no longer return the deleted contact.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.stub.StandinServer;

/** Give a friend a remark name, then delete him, from the friend list's long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class MainIpocActivityRemarkDeleteTest
{
	@Test
	public void remarkThenDelete()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_04);
		longPress("李四");
		Host.pick(2); // remark
		Host.type(R.id.et_input, "小李");
		Host.click(R.id.dia_positive_btn);
		Host.run(1000);
		assertEquals("小李", StandinServer.get().account("100001").remarks.get("100002"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.channel_operation_ok), Host.toast());

		// The row is still found by 李四 after the remark, so getDisplayName keeps the name rather
		// than the remark.
		longPress("李四");
		Host.pick(1); // delete
		Host.click(R.id.dia_positive_btn); // confirm
		Host.run(1000);
		assertFalse(StandinServer.get().account("100001").contacts.contains("100002"));
		assertNull(DataSet.getInstance().getContact("100002"));
		// The {ipocid} placeholder in the del_contact_hint template is replaced with the deleted
		// id.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.del_contact_hint).replace("{ipocid}", "100002"), Host.toast());
	}

	/**
	 * Scans the rows after the headers for a Contact with the given display name and long-presses
	 * the first match. If none matches, the test fails rather than pressing another row.
	 */
	private static void longPress(String name)
	{
		ListView list = (ListView) Host.view(R.id.buddy_list);
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++)
		{
			if (name.equals(((Contact) list.getItemAtPosition(i)).getDisplayName()))
			{
				Host.longPress(list, i);
				return;
			}
		}
		throw new AssertionError(name + " not in the list");
	}
}
