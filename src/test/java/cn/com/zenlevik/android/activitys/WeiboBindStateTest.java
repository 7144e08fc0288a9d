/*
 * Marks the Sina binding on the server account before login, then opens the profile editor and
 * checks that only Sina shows as bound and that its row is disabled while the unbound rows stay
 * enabled.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** My profile editor shows which weibos my account is bound to; only the unbound rows start a bind. */
@RunWith(RobolectricTestRunner.class)
public class WeiboBindStateTest
{
	@Test
	public void showsBoundWeibos()
	{
		Context app = RuntimeEnvironment.getApplication();
		// The binding is set before login, so the editor's state comes from what the server
		// reports rather than from a bind done in the app.
		StandinServer.get().account("100001").weiboSina = 1;
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_myinfo);
		Host.click(R.id.btn001);
		assertEquals(app.getString(R.string.bind), Host.text(R.id.profile_tv_state_sina_bind));
		assertEquals(app.getString(R.string.un_bind), Host.text(R.id.profile_tv_state_tencent_bind));
		assertEquals(app.getString(R.string.un_bind), Host.text(R.id.profile_tv_state_renren_bind));
		// A bound row is disabled so it cannot start a second bind, while the unbound Tencent row
		// stays enabled.
		assertFalse(Host.view(R.id.layout_sina_bind).isEnabled());
		assertTrue(Host.view(R.id.layout_tencent_bind).isEnabled());
	}
}
