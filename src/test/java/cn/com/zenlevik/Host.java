package cn.com.zenlevik;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part that Android plays on a device: starts the activities and services the app
 * asks for, stops and destroys the ones it leaves or finishes, and runs the main looper's clock.
 */
public final class Host
{
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** Activities started for a result: the one that asked, and its request code. */
	private static final java.util.Map<ActivityController<? extends Activity>, Object[]> forResult = new java.util.HashMap<ActivityController<? extends Activity>, Object[]>();
	/** Activities the host stopped when another one came in front of them. */
	private static final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<ActivityController<? extends Activity>>();

	/** True once the app ended its process (System.exit), which the host turns into this flag. */
	public static boolean exited;

	/** Thrown in place of ending the test's process when the app calls System.exit. */
	public static class Exit extends SecurityException
	{
	}

	static
	{
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(java.security.Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				for (StackTraceElement e : Thread.currentThread().getStackTrace())
				{
					if (e.getClassName().startsWith("cn.com.zenlevik.android."))
					{
						exited = true;
						throw new Exit();
					}
				}
			}
		});
	}

	public static <T extends Activity> T launch(Class<T> cls)
	{
		// the device's contacts provider and memory card, and background tasks run to their end at once
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(PhoneBook.class).create(android.provider.ContactsContract.AUTHORITY);
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		stack.clear();
		stopped.clear();
		forResult.clear();
		external.clear();
		exited = false;
		ActivityController<T> c = Robolectric.buildActivity(cls).setup();
		stack.add(c);
		run(0);
		return c.get();
	}

	/** Runs the main looper for ms of its clock, following every start the app asks for. */
	public static void run(long ms)
	{
		try
		{
			advance(ms);
		}
		catch (Exit e)
		{
			// the app ended its process: nothing of it runs on
		}
	}

	/**
	 * Lets the app's short background jobs (the controllers' worker threads) finish, and its own
	 * looper threads (the database writer) run what they were handed, as they would while time
	 * passes: a screen opened next reads what they wrote, however slow the machine.
	 */
	private static void idle()
	{
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			if (t != Thread.currentThread() && t.getClass().getName().startsWith("cn.com.zenlevik.android.controller."))
			{
				try
				{
					t.join();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
			}
		}
		idleLoopers();
		shadowOf(Looper.getMainLooper()).idle();
		idleLoopers();
	}

	private static void idleLoopers()
	{
		for (Looper l : ShadowLooper.getAllLoopers())
		{
			if (l != Looper.getMainLooper() && l.getThread().isAlive())
			{
				shadowOf(l).idle();
			}
		}
	}

	private static void advance(long ms)
	{
		long step = 100;
		long done = 0;
		do
		{
			idle();
			follow();
			if (done < ms)
			{
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, ms - done)));
			}
			done += step;
		}
		while (done <= ms);
		idle();
		follow();
	}

	private static void follow()
	{
		Application app = RuntimeEnvironment.getApplication();
		boolean moved = true;
		while (moved)
		{
			moved = false;
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null)
			{
				startService(app, service);
				moved = true;
			}
			moved |= stopService(app);
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null)
			{
				startActivity(intent);
				moved = true;
			}
			for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(stack))
			{
				if (c.get().isFinishing())
				{
					Object[] asked = forResult.remove(c);
					if (asked != null)
					{
						shadowOf((Activity) asked[0]).callOnActivityResult((Integer) asked[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
					}
					stack.remove(c);
					c.pause().stop().destroy();
					moved = true;
				}
			}
			if (!stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1)))
			{
				stack.get(stack.size() - 1).restart().resume(); // back in front: onRestart, onStart, onResume
			}
			idle();
		}
	}

	/** Intents the app handed to other apps (the system's settings, a browser, the package installer). */
	public static final List<Intent> external = new ArrayList<Intent>();

	@SuppressWarnings("unchecked")
	private static void startActivity(Intent intent)
	{
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
		{
			external.add(intent);
			return;
		}
		try
		{
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity caller = stack.isEmpty() ? null : top();
			org.robolectric.shadows.ShadowActivity.IntentForResult asked = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
			if (!stack.isEmpty() && !top().isFinishing())
			{
				stopped.add(stack.get(stack.size() - 1).pause().stop());
			}
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			stack.add(c);
			if (asked != null && asked.intent.filterEquals(intent))
			{
				shadowOf(caller).getNextStartedActivityForResult();
				forResult.put(c, new Object[] { caller, asked.requestCode });
			}
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static void startService(Application app, Intent intent)
	{
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: info != null ? info.serviceInfo.name : null;
		if (name == null)
		{
			return;
		}
		try
		{
			org.robolectric.android.controller.ServiceController<? extends Service> c = services.get(name);
			if (c == null)
			{
				c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				services.put(name, c);
			}
			c.startCommand(0, 1);
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The user leaves the app from the top screen (the home key) and opens it again. */
	public static void leaveAndReturn()
	{
		stack.get(stack.size() - 1).pause().stop().restart().resume();
		run(0);
	}

	/** The activity on top, the one a user sees. */
	public static Activity top()
	{
		return stack.get(stack.size() - 1).get();
	}

	/** The dialog showing on top, or null. */
	public static Dialog dialog()
	{
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
		{
			Dialog d = shown.get(i);
			if (d.isShowing() && (d.getOwnerActivity() == top() || embedded(d.getOwnerActivity())))
			{
				return d;
			}
		}
		return null;
	}

	/** A tab page of the main screen: an activity the host did not start itself. */
	private static boolean embedded(Activity a)
	{
		for (ActivityController<? extends Activity> c : stack)
		{
			if (c.get() == a)
			{
				return false;
			}
		}
		return a != null && !a.isDestroyed();
	}

	/** The texts a user sees: the top dialog's if one shows, else the top activity's. */
	public static List<String> texts()
	{
		List<String> out = new ArrayList<String>();
		Dialog d = dialog();
		collect(d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
		{
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Finds a view by id in the showing popup, else in the top dialog, else in the top activity. */
	public static View view(int id)
	{
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = p != null && p.isShowing() ? find(p.getContentView(), id) : null;
		if (v != null)
		{
			return v;
		}
		Dialog d = dialog();
		v = d != null ? find(d.getWindow().getDecorView(), id) : null;
		return v != null ? v : find(top().getWindow().getDecorView(), id);
	}

	/** Looks into the tab pages too, whose windows the tab host holds as views of its own. */
	private static View find(View v, int id)
	{
		if (v.getId() == id)
		{
			return v;
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View found = find(((ViewGroup) v).getChildAt(i), id);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	public static void click(int id)
	{
		try
		{
			view(id).performClick();
		}
		catch (Exit e)
		{
			return;
		}
		run(0);
	}

	/** Starts the app and agrees to the user agreement; with no stored account the welcome screen follows. */
	public static void toWelcome()
	{
		launch(cn.com.zenlevik.android.activitys.LaunchActivity.class);
		click(R.id.dia_positive_btn);
		run(1000);
	}

	/** Starts the app, agrees to the user agreement and logs in on the welcome screen. */
	public static void login(String account, String password)
	{
		toWelcome();
		type(R.id.ipoc_id, account);
		type(R.id.ipoc_pwd, password);
		click(R.id.login_button);
		run(2000);
	}

	/** Swipes through the guide shown after the first login and presses its last page's button. */
	public static void finishGuide()
	{
		for (int page = 1; page < 4; page++)
		{
			((cn.com.zenlevik.android.widget.GuideLayout) view(R.id.ScrollLayout)).snapToScreen(page);
			run(1000);
		}
		click(R.id.guideok);
		run(2000);
	}

	/** Logs in, goes through the guide and leaves the own profile opened to be completed. */
	public static void toMainScreen(String account, String password)
	{
		login(account, password);
		finishGuide();
		back();
	}

	/** On the main screen: opens the conversation with a friend by tapping him in the friend list. */
	public static void chatWith(String name)
	{
		click(R.id.pageControl_04);
		android.widget.ListView list = (android.widget.ListView) view(R.id.buddy_list);
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++)
		{
			if (name.equals(((cn.com.zenlevik.android.entity.Contact) list.getItemAtPosition(i)).getDisplayName()))
			{
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
				run(1000);
				return;
			}
		}
		throw new IllegalStateException(name + " is not in the friend list");
	}

	/** On the main screen: opens the channel tab and enters a room by tapping it in one of its lists. */
	public static void enterRoom(String name)
	{
		click(R.id.pageControl_02);
		if (view(R.id.new_fun_tip_button) != null)
		{
			click(R.id.new_fun_tip_button);
		}
		ViewGroup pager = (ViewGroup) view(R.id.pager);
		for (int p = 0; p < pager.getChildCount(); p++)
		{
			View page = pager.getChildAt(p);
			View list = page instanceof android.widget.ListView ? page : ((ViewGroup) page).getChildAt(0);
			if (!(list instanceof android.widget.ListView))
			{
				continue;
			}
			android.widget.ListView rooms = (android.widget.ListView) list;
			for (int i = 0; i < rooms.getAdapter().getCount() - rooms.getFooterViewsCount(); i++)
			{
				View row = rooms.getAdapter().getView(i, null, rooms);
				if (name.equals(((TextView) row.findViewById(R.id.displayname)).getText().toString()))
				{
					((cn.com.zenlevik.android.widget.HorizontalPager) pager).snapToPage(p);
					run(1000);
					rooms.performItemClick(rooms.getChildAt(i), i, 0);
					run(1000);
					return;
				}
			}
		}
		throw new IllegalStateException(name + " is in none of the room lists");
	}

	/** The back key, pressed and released on the top activity. */
	public static void back()
	{
		top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		run(0);
	}

	/** Pulls a list down from its top and lets go, as a user does to refresh it. */
	public static void pull(View list)
	{
		int[] ys = { 0, 10, 1000, 1000 };
		int[] actions = { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
		{
			list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, actions[i], 10, ys[i], 0));
		}
		run(0);
	}

	/** Picks an item of the list dialog showing on top. */
	public static void pick(int item)
	{
		shadowOf((android.app.AlertDialog) dialog()).clickOnItem(item);
		run(0);
	}

	/** Taps an item of a list or grid, as a finger does. */
	public static void tap(android.widget.AdapterView<?> list, int position)
	{
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		run(0);
	}

	/** Long-presses an item of a list, as a finger does. */
	public static void longPress(android.widget.AdapterView<?> list, int position)
	{
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		run(0);
	}

	/** The gallery the app opened answers with a small picture, as a user choosing one. */
	public static void pickFromGallery() throws java.io.IOException
	{
		Intent pick = external.get(external.size() - 1);
		android.net.Uri photo = android.net.Uri.parse("content://media/external/images/media/7");
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(png.toByteArray()));
		shadowOf(top()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		run(1000);
	}

	/** The text a text view shows. */
	public static String text(int id)
	{
		return ((TextView) view(id)).getText().toString();
	}

	/** The text of the latest toast, shown in the app's own toast layout. */
	public static String toast()
	{
		return ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	public static void type(int id, String text)
	{
		((TextView) view(id)).setText(text);
	}

	/** Opens an account's profile from the top screen, as a tap on his head in any list does. */
	public static void profile(String ipocid)
	{
		((cn.com.zenlevik.android.activitys.BaseActivity) top()).switchViews(167772185, cn.com.zenlevik.android.entity.DataSet.getInstance().getContact(ipocid), null);
		run(1000);
	}

	/** The app's services that run, by class name: a start of a running one only hands it the intent. */
	private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> services = new java.util.HashMap<String, org.robolectric.android.controller.ServiceController<? extends Service>>();

	/** Destroys a running service the app stopped; true when there was one. */
	private static boolean stopService(Application app)
	{
		Intent intent = shadowOf(app).getNextStoppedService();
		ResolveInfo info = intent == null ? null : app.getPackageManager().resolveService(intent, 0);
		org.robolectric.android.controller.ServiceController<? extends Service> c = info == null ? null : services.remove(info.serviceInfo.name);
		if (c != null)
		{
			c.destroy();
		}
		return intent != null;
	}
}
