/*
 * Horizontal bar on a 0 to 100 scale; clearing the number format hides the current/max count
 * beside the percentage.
 */
package cn.com.zenlevik.android.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Horizontal progress dialog that shows the percentage (0-100) only.
 */
public class SimpleProgressDialog extends ProgressDialog
{
	public SimpleProgressDialog(Context context)
	{
		super(context);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setMax(100);
		setProgressNumberFormat(null);
	}
}
