/*
 * Stand-in for the platform's LocalActivityManager, which the host here (Robolectric) cannot run:
 * its ActivityThread.startActivityNow needs a system context that the host lacks. The embedded
 * activities are started the way Android starts them, and their windows handed back to the tab
 * host. Registered in src/test/resources/robolectric.properties.
 */
package cn.com.zenlevik.stub;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager
{
	private final Map<String, ActivityController<? extends Activity>> activities = new LinkedHashMap<String, ActivityController<? extends Activity>>();

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode)
	{
	}

	@Implementation
	protected void dispatchCreate(Bundle state)
	{
	}

	@Implementation
	protected void dispatchResume()
	{
	}

	/**
	 * Empty in this stub: LocalActivityManager pauses, stops and resumes embedded activities along
	 * with their parent, while here they stay resumed until dispatchDestroy.
	 */
	@Implementation
	protected void dispatchPause(boolean finishing)
	{
	}

	@Implementation
	protected void dispatchStop()
	{
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing)
	{
		for (ActivityController<? extends Activity> c : activities.values())
		{
			c.pause().stop().destroy();
		}
		activities.clear();
	}

	@Implementation
	@SuppressWarnings("unchecked")
	protected Window startActivity(String id, Intent intent)
	{
		ActivityController<? extends Activity> c = activities.get(id);
		if (c != null && !c.getIntent().filterEquals(intent))
		{
			// another activity under the same id: the platform destroys it and starts the new one
			c.pause().stop().destroy();
			c = null;
		}
		if (c == null)
		{
			try
			{
				c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).create().start().postCreate(null).resume(); // not made visible: its window goes into the tab host
			}
			catch (ClassNotFoundException e)
			{
				throw new IllegalStateException(e);
			}
			activities.put(id, c);
		}
		return c.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id)
	{
		ActivityController<? extends Activity> c = activities.get(id);
		return c == null ? null : c.get();
	}
}
