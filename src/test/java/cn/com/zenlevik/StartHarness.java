/*
 * Starts the app through Host and prints each screen it reaches. After the launcher it agrees to
 * the user agreement if it is shown. When an account is given and the login screen shows, it logs
 * in, swipes through the guide if it appears, and backs out of the profile screen if that opens.
 * Each step prints the top activity's class name and every visible text.
 */
package cn.com.zenlevik;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zenlevik.android.activitys.GuideActivity;
import cn.com.zenlevik.android.activitys.InfoUserActivity;
import cn.com.zenlevik.android.activitys.LaunchActivity;

/**
 * The start: Robolectric, the host, starts the application from the manifest and then the launcher
 * activity, runs the main looper and prints what the screen shows. With -Daccount= and
 * -Dpassword= it types them into the login screen and presses login, as a user would.
 * Run: mvn -q -B test -Dtest=StartHarness [-Daccount=100001 -Dpassword=123456]
 */
@RunWith(RobolectricTestRunner.class)
public class StartHarness
{
	@Test
	public void start()
	{
		Host.launch(LaunchActivity.class);
		show();
		// The agreement step is taken only when a dialog shows and it has the agree button.
		if (Host.dialog() != null && Host.view(R.id.dia_positive_btn) != null)
		{
			Host.click(R.id.dia_positive_btn); // the user agreement: agree
			Host.run(1000);
			show();
		}
		String account = System.getProperty("account");
		// Login is tried only when an account property is set and the login button is on screen.
		if (account != null && Host.view(R.id.login_button) != null)
		{
			Host.type(R.id.ipoc_id, account);
			// A missing password property is typed as an empty password.
			Host.type(R.id.ipoc_pwd, System.getProperty("password", ""));
			Host.click(R.id.login_button);
			Host.run(2000);
			show();
			if (Host.top() instanceof GuideActivity)
			{
				Host.finishGuide(); // the user swipes through the guide
				show();
			}
			if (Host.top() instanceof InfoUserActivity)
			{
				Host.back(); // the own profile opened to be completed: back to the main screen
				show();
			}
		}
	}

	private static void show()
	{
		// Marks the heading when a dialog is on top; texts() then lists the dialog's texts in
		// place of the activity's.
		System.out.println("=== " + Host.top().getClass().getSimpleName() + (Host.dialog() != null ? " (dialog)" : ""));
		for (String t : Host.texts())
		{
			System.out.println("  " + t);
		}
	}
}
