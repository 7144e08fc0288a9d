/*
 * Runs the whole update flow. StandinServer advertises a newer version whose download URL points
 * at an UpdateServer serving a 256000-byte file, and the user accepts the dialog. The download
 * runs off the main thread while its progress updates wait on the main looper, so the test first
 * waits until an activity start is recorded and then drains the looper one task at a time,
 * rendering the progress notification after each task. Finally the install intent's file is
 * compared byte for byte with the served array, and UpdateServer is stopped in finally even when
 * an assertion fails.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;
import cn.com.zenlevik.stub.UpdateServer;

/** Check for an update from the "me" page, download it with its progress in a notification, and offer it to the system to install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest
{
	@Test
	public void downloadsNewerVersionAndOffersIt() throws Exception
	{
		// The array is large enough for the download to report a partial-progress step before it
		// completes.
		byte[] apk = new byte[256000];
		apk[0] = 'P';
		UpdateServer files = new UpdateServer("app.apk", apk);
		try
		{
			Host.toMainScreen("zhangsan", "123456");
			StandinServer.get().setLatestVersion("V2.0.0.0", files.url("app.apk"), "新版本：更稳定的对讲", false);
			Host.click(R.id.pageControl_05);
			Host.click(R.id.lay_update);
			// The update notes must be on screen before the positive button is clicked, because
			// the dialog is found by that text.
			Host.run(0);
			assertTrue(Host.texts().contains("新版本：更稳定的对讲"));
			Host.click(R.id.dia_positive_btn); // upgrade

			Application app = RuntimeEnvironment.getApplication();
			// Polls at most 100 times with 50 ms pauses, about five seconds, and stops as soon as
			// an activity start is recorded.
			for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++)
			{
				Thread.sleep(50); // the download runs; its progress waits on the main thread
			}
			ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
			List<String> shown = new ArrayList<String>();
			ShadowLooper main = shadowOf(Looper.getMainLooper());
			// Running one task at a time and reading the notification after each one keeps every
			// intermediate progress state, which a later post would otherwise replace.
			while (!main.isIdle())
			{
				main.runOneTask();
				Notification n = nm.getNotification(234881028);
				if (n != null)
				{
					// The notification's RemoteViews are inflated into a throwaway FrameLayout so
					// the downsize text and the ProgressBar value can be read as they would be
					// shown.
					FrameLayout frame = new FrameLayout(app);
					frame.addView(n.contentView.apply(app, frame));
					shown.add(((TextView) frame.findViewById(R.id.downsize)).getText() + " " + ((ProgressBar) frame.findViewById(R.id.pb)).getProgress());
				}
			}
			assertEquals("[50% 50]", shown.toString()); // 100% is posted and taken away at once
			// Once the download completes, the progress notification with this id must be gone.
			assertNull(nm.getNotification(234881028));

			Host.run(0);
			// The external intent must be a VIEW with the package-archive MIME type, and the file
			// at its data path must hold exactly the served bytes.
			Intent view = Host.external.get(0);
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
