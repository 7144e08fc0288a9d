/*
 * Stand-in for the platform's Activity.removeDialog, which the host here (Robolectric) only
 * forgets without dismissing: on Android it dismisses the managed dialog when it shows.
 * Registered in src/test/resources/robolectric.properties.
 */
package cn.com.zenlevik.stub;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity
{
	@Implementation
	@Override
	protected void removeDialog(int id)
	{
		Dialog dialog = getDialogById(id);
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		super.removeDialog(id);
	}
}
