/*
 * Lays its children out side by side as equal pages and scrolls between them.
 * onInterceptTouchEvent claims a horizontal drag once it passes the touch slop, and onTouchEvent
 * follows the finger, then picks a page from the fling velocity or the nearest page and calls
 * snapToPage. snapToPage sets mNextPage and starts the Scroller. computeScroll advances it through
 * mTick and, once the scroller has finished, commits mNextPage to mCurrentPage and notifies the
 * listeners. onLayout re-aligns the scroll to mCurrentPage whenever no drag or animation is
 * running. All drags and snaps are clamped to the range 0 through childCount - 1.
 */
package cn.com.zenlevik.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.com.zenlevik.R;

/**
 * Horizontal pager: its children are pages of {@link #getPageWidth()} px laid side by side.
 * A swipe or fling scrolls it and it always snaps to a whole page; listeners get the raw
 * scroll position and the page once a scroll has come to rest.
 */
public class HorizontalPager extends ViewGroup
{
	/** Scroll progress and end-of-scroll callbacks. */
	public interface OnScrollListener
	{
		/** @param scrollX current horizontal scroll in px */
		void onScroll(int scrollX);

		/** @param currentPage the page the pager came to rest on */
		void onViewScrollFinished(int currentPage);
	}

	/** Height change callback, used to detect the soft keyboard. */
	public interface OnResizeListener
	{
		/** @param isShown true when the height shrank (keyboard shown) */
		void OnResize(boolean isShown);
	}

	private static final int INVALID_PAGE = -1;
	private static final int SNAP_VELOCITY = 600; // dp per second

	private final Scroller mScroller;
	/**
	 * Listeners are called in the order they were added; adding the same instance twice has no
	 * effect.
	 */
	private final Set<OnScrollListener> mScrollListeners = new LinkedHashSet<OnScrollListener>();
	private final int mTouchSlop;
	private final int mSnapVelocity;
	private final Choreographer.FrameCallback mTick = new Choreographer.FrameCallback()
	{
		@Override
		public void doFrame(long frameTimeNanos)
		{
			computeScroll();
		}
	};
	private OnResizeListener mResizeListener;
	private VelocityTracker mVelocityTracker;
	/**
	 * A value of 0 makes every page as wide as the pager itself.
	 */
	private int mPageWidth; // from the pageWidth attr, 0 = the view's width
	private int mCurrentPage;
	/**
	 * Set only while a snap animation is pending; computeScroll reports the page only when this is
	 * valid.
	 */
	private int mNextPage = INVALID_PAGE;
	private float mLastMotionX;
	private float mDownY;
	private boolean mDragging;
	/**
	 * When false, both touch methods return false at once, so children and parents get every
	 * touch.
	 */
	private boolean mMove = true;

	public HorizontalPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.cn_com_zenlevik_android_widget_HorizontalPager);
		mPageWidth = a.getDimensionPixelSize(R.styleable.cn_com_zenlevik_android_widget_HorizontalPager_pageWidth, 0);
		a.recycle();
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Converted from dp per second to px per second for comparison with VelocityTracker
		// output.
		mSnapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	public void addOnScrollListener(OnScrollListener listener)
	{
		mScrollListeners.add(listener);
	}

	public void setOnResizeListener(OnResizeListener listener)
	{
		mResizeListener = listener;
	}

	/** Enables or disables swiping. */
	public void setMove(boolean move)
	{
		mMove = move;
	}

	public int getPageWidth()
	{
		// Before the first layout, with no pageWidth attribute, this is 0.
		return mPageWidth > 0 ? mPageWidth : getWidth();
	}

	/** Sets the initial page without animation and without callbacks. */
	public void setmCurrentPage(int page)
	{
		mCurrentPage = page;
		scrollTo(page * getPageWidth(), 0);
	}

	/** Jumps to the page without animation and reports it to the listeners. */
	public void setCurrentPage(int page)
	{
		// Any running snap is cancelled and its pending page dropped, so computeScroll will not
		// report a second page later.
		mScroller.forceFinished(true);
		mNextPage = INVALID_PAGE;
		mCurrentPage = clampPage(page);
		scrollTo(mCurrentPage * getPageWidth(), 0);
		for (OnScrollListener l : mScrollListeners)
		{
			l.onViewScrollFinished(mCurrentPage);
		}
	}

	/** Animates to the page; onViewScrollFinished fires when it has arrived. */
	public void snapToPage(int page)
	{
		// With no children the clamp yields 0.
		mNextPage = clampPage(page);
		int delta = mNextPage * getPageWidth() - getScrollX();
		// Two milliseconds per pixel, capped at 600 ms; a 1080 px snap takes 600 ms and a 200 px
		// one 400 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
		computeScroll();
	}

	private int clampPage(int page)
	{
		return Math.max(0, Math.min(page, getChildCount() - 1));
	}

	@Override
	public void computeScroll()
	{
		if (mScroller.computeScrollOffset())
		{
			scrollTo(mScroller.getCurrX(), 0);
			// Drive the next step from the choreographer, so the animation runs even when nothing draws.
			Choreographer.getInstance().removeFrameCallback(mTick);
			Choreographer.getInstance().postFrameCallback(mTick);
		}
		else if (mNextPage != INVALID_PAGE)
		{
			// The pending page is cleared before the listeners run, so a snapToPage called from a
			// listener starts cleanly.
			mCurrentPage = mNextPage;
			mNextPage = INVALID_PAGE;
			for (OnScrollListener l : mScrollListeners)
			{
				l.onViewScrollFinished(mCurrentPage);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// This fires for every scroll change, including drags and each animation frame, not only
		// for completed moves.
		for (OnScrollListener listener : mScrollListeners)
		{
			listener.onScroll(l);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Every child is measured at exactly the page width and the pager's full height.
		int pageWidth = mPageWidth > 0 ? mPageWidth : width;
		int childWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int pageWidth = getPageWidth();
		// A page narrower than the view is centred, so its neighbours peek in at the sides.
		int left = (getWidth() - pageWidth) / 2;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE)
			{
				child.layout(left, 0, left + pageWidth, child.getMeasuredHeight());
			}
			// Advancing even past GONE children keeps page index equal to child index.
			left += pageWidth;
		}
		// Re-aligns after a size change, but not while a drag or snap owns the scroll position.
		if (!mDragging && mScroller.isFinished())
		{
			scrollTo(mCurrentPage * pageWidth, 0);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh of 0 is the first sizing, which is not a resize.
		if (mResizeListener != null && oldh != 0 && h != oldh)
		{
			mResizeListener.OnResize(h < oldh);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (!mMove)
		{
			return false;
		}
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mDownY = ev.getY();
			// A touch that lands during a snap animation is claimed at once, so the user can catch
			// the moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mLastMotionX);
			// The drag starts only when the horizontal move beats both the slop and the vertical
			// move, so vertical scrolling in children still works.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY))
			{
				mDragging = true;
				// Restarting from here stops the page from jumping by the slop distance when the
				// drag begins.
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (!mMove || getChildCount() == 0)
		{
			return false;
		}
		if (mVelocityTracker == null)
		{
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			// Stopping the animation here and clearing mNextPage means the interrupted snap is
			// never reported.
			mScroller.forceFinished(true);
			mNextPage = INVALID_PAGE;
			mLastMotionX = ev.getX();
			mDragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging)
			{
				// The drag cannot go left of page 0 or right of the last page.
				int max = (getChildCount() - 1) * getPageWidth();
				int x = getScrollX() + (int) (mLastMotionX - ev.getX());
				scrollTo(Math.max(0, Math.min(x, max)), 0);
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			// At least 1 so the division below cannot fail before the first layout.
			int pageWidth = Math.max(1, getPageWidth());
			// Rounds to the closest page: a scroll of 1500 with pages of 1080 gives (1500 + 540) /
			// 1080 = 1.
			int nearest = (getScrollX() + pageWidth / 2) / pageWidth;
			// A positive velocity means a rightward fling toward the previous page. The min moves
			// at least one page back, or further if the drag already went further; from page 2
			// with nearest 0 it goes to 0.
			if (velocity > mSnapVelocity && mCurrentPage > 0)
			{
				snapToPage(Math.min(nearest, mCurrentPage - 1));
			}
			else if (velocity < -mSnapVelocity && mCurrentPage < getChildCount() - 1)
			{
				// Mirrors the previous branch for a leftward fling: at least one page forward, or
				// further if the drag already passed it.
				snapToPage(Math.max(nearest, mCurrentPage + 1));
			}
			else
			{
				snapToPage(nearest);
			}
			mDragging = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}
}
