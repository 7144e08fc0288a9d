/*
 * Reports the friend from the conversation's report button with a reason, then checks the toast
 * and that the server stored one report.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Report the other person from the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityReportTest
{
	@Test
	public void reportsFromTheConversation()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.chatWith("李四");
		Host.click(R.id.report_btn);
		Host.type(R.id.et_input, "骚扰");
		Host.click(R.id.dia_positive_btn);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reportContactTip), Host.toast());
		assertEquals(1, StandinServer.get().reports().size());
		// The stored report begins with 0 and the friend's id and ends with the reason, so only
		// its start and end are checked.
		assertTrue(StandinServer.get().reports().get(0).startsWith("0 100002"));
		assertTrue(StandinServer.get().reports().get(0).endsWith(": 骚扰"));
	}
}
