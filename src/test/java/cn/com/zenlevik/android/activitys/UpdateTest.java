package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;
import cn.com.zenlevik.stub.UpdateServer;

/** A10: check for an update from the "me" page, download it and offer it to the system to install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest
{
	@Test
	public void downloadsNewerVersionAndOffersIt() throws Exception
	{
		byte[] apk = "placeholder package 2.0".getBytes("UTF-8");
		UpdateServer files = new UpdateServer("app.apk", apk);
		try
		{
			Host.toMainScreen("zhangsan", "123456");
			StandinServer.get().setLatestVersion("V2.0.0.0", files.url("app.apk"), "新版本：更稳定的对讲", false);
			Host.click(R.id.pageControl_05);
			Host.click(R.id.lay_update);
			Host.run(0);
			assertTrue(Host.texts().contains("新版本：更稳定的对讲"));
			Host.click(R.id.dia_positive_btn); // upgrade

			Intent view = null;
			for (int i = 0; i < 100 && view == null; i++)
			{
				Thread.sleep(50);
				Host.run(0);
				view = Host.external.isEmpty() ? null : Host.external.get(0);
			}
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("application/vnd.android.package-archive", view.getType());
			assertArrayEquals(apk, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
		}
		finally
		{
			files.stop();
		}
	}
}
