/*
 * Adds an end-of-guide flag and a page-change callback to HorizontalPager. The listener is called
 * through an OnScrollListener when a scroll comes to rest, after endTag has been updated, and
 * setCurrentPage jumps report the same way. Raw scroll positions are ignored.
 */
package cn.com.zenlevik.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.zenlevik.android.interfaces.OnViewChangeListener;

/**
 * Swipe pager of the guide screen: a {@link HorizontalPager} whose pages are full width. It
 * reports the page after every change; {@link #endTag} tells whether the last page shows.
 */
public class GuideLayout extends HorizontalPager
{
	/** True while the last page is shown. */
	public boolean endTag;

	public GuideLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void SetOnViewChangeListener(final OnViewChangeListener listener)
	{
		// Each call adds one more listener rather than replacing the previous one, so calling it
		// twice reports every change twice.
		addOnScrollListener(new OnScrollListener()
		{
			public void onScroll(int scrollX)
			{
			}

			public void onViewScrollFinished(int currentPage)
			{
				// Computed before the listener runs, so the listener already sees the updated
				// endTag.
				endTag = currentPage == getChildCount() - 1;
				listener.OnViewChange(currentPage);
			}
		});
	}

	/** Animates to the screen; the listener hears of it when it has arrived. */
	public void snapToScreen(int whichScreen)
	{
		snapToPage(whichScreen);
	}
}
