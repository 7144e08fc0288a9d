/*
 * Reports 100002 from his profile twice. A reason of two spaces records nothing. A reason with a
 * trailing space records one report, ending with the trimmed reason, and shows reportContactTip.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Report a user from his profile; a blank reason sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class ReportUserTest
{
	@Test
	public void reportsWithAReason()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.profile("100002");

		Host.click(R.id.btnReport);
		Host.type(R.id.et_input, "  ");
		Host.click(R.id.dia_positive_btn);
		// A whitespace-only reason produces no report at all.
		assertEquals(List.of(), StandinServer.get().reports());

		Host.click(R.id.btnReport);
		Host.type(R.id.et_input, "发广告 ");
		Host.click(R.id.dia_positive_btn);
		assertEquals(1, StandinServer.get().reports().size());
		// The trailing space typed above is gone from the stored reason.
		assertTrue(StandinServer.get().reports().get(0).contains("100002") && StandinServer.get().reports().get(0).endsWith(": 发广告"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reportContactTip), Host.toast());
	}
}
