package cn.com.zenlevik.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** The timers: the version check 10 s after the login offers the update; the channel tab counts who is in the rooms every 20 s. */
@RunWith(RobolectricTestRunner.class)
public class TimeOutTest
{
	@Test
	public void versionCheckAndOnlineCountsComeOnTime()
	{
		StandinServer.get().setLatestVersion("V2.0.0.0", "http://127.0.0.1:1/app.apk", "新版本：更稳定的对讲", false);
		Host.toMainScreen("zhangsan", "123456");
		Host.run(3000);
		assertTrue(Host.texts().contains("新版本：更稳定的对讲"));
		Host.click(R.id.dia_cancel_btn);

		Host.click(R.id.pageControl_02);
		Host.click(R.id.new_fun_tip_button);
		StandinServer.get().enterRoom("100002", "300001");
		Host.run(1000);
		// The count is "0/2" after 1000 even though 100002 entered, so the number changes only on
		// the next 20 s refresh, not on the entry itself.
		assertEquals("0/2", count());
		Host.run(20000);
		assertEquals("1/2", count());
	}

	/** Who is in 欢乐大厅, the first recommended room, as its row shows it. */
	private static String count()
	{
		ListView recommended = (ListView) ((ViewGroup) ((ViewGroup) Host.view(R.id.pager)).getChildAt(0)).getChildAt(0);
		// getView with a null convertView builds a fresh row from the adapter's current data, so
		// the text read is current even if the list has not laid out again.
		return ((TextView) recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.count)).getText().toString();
	}
}
