/*
 * Reports photo r3 from the album opened by the first hint-grid tile, and checks the server's
 * report list and the thanks toast.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;

import java.util.List;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Report the photo shown in someone's album. */
@RunWith(RobolectricTestRunner.class)
public class PhotoReportTest
{
	@Test
	public void reportsThePhotoShown()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.tap((GridView) Host.view(R.id.hint_gridview), 0);
		Host.run(1000);
		Host.click(R.id.btnReport);
		Host.type(R.id.et_input, "不雅照片");
		Host.click(R.id.dia_positive_btn);
		// The server records the report as a single string holding 100002, r3 and the reason; it
		// is compared whole.
		assertEquals(List.of("1 100002 r3: 不雅照片"), StandinServer.get().reports());
		assertEquals("举报已提交，感谢你的反馈", Host.toast());
	}
}
