/*
 * Shows one adapter item at a time and moves between items with a drag and a snap animation.
 * onGalleryTouchEvent turns forwarded touches into scrollTo calls clamped to the existing
 * neighbours, then picks a target of -1, 0 or 1 and calls snapTo. snapTo starts the Scroller, and
 * computeScroll drives it frame by frame through mTick. When the scroller finishes, computeScroll
 * resets the scroll to 0 and rotates the slot array, so the settled neighbour becomes slot 1. It
 * then rebinds only the far slot and reports the new position. Scroll offsets are always relative
 * to the current photo, ranging over -step() to step().
 */
package cn.com.zenlevik.android.widget;

import android.content.Context;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.Scroller;

import cn.com.zenlevik.android.interfaces.FlingGalleryListener;

/**
 * Photo gallery that drags and flings between the items of an {@link Adapter}. Only three
 * slots (previous, current, next) hold views; they sit side by side, paddingWidth px apart,
 * and are rotated and rebound when the gallery settles on a neighbour.
 */
public class FlingGallery extends FrameLayout
{
	/**
	 * Converted to px in the constructor; at a density of 2.0 it becomes 1200 px per second.
	 */
	private static final int SNAP_VELOCITY = 600; // dp per second

	/**
	 * The array order changes when slots are rotated, so index 1 is always the current photo even
	 * though the FrameLayout instances move between indexes.
	 */
	private final FrameLayout[] mSlots = new FrameLayout[3]; // previous, current, next
	private final Scroller mScroller;
	private final int mSnapVelocity;
	private final Choreographer.FrameCallback mTick = new Choreographer.FrameCallback()
	{
		@Override
		public void doFrame(long frameTimeNanos)
		{
			computeScroll();
		}
	};
	private FlingGalleryListener mListener;
	private Adapter mAdapter;
	private VelocityTracker mVelocityTracker;
	private int mPaddingWidth;
	private int mPosition;
	/**
	 * Only meaningful while mAnimating is true; computeScroll reads it once the scroller has
	 * finished.
	 */
	private int mTarget; // -1, 0 or 1: the slot the running animation settles on
	private boolean mAnimating;
	private float mLastMotionX;

	public FlingGallery(Context context)
	{
		super(context);
		mScroller = new Scroller(context);
		mSnapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < 3; i++)
		{
			mSlots[i] = new FrameLayout(context);
			addView(mSlots[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public void setListener(FlingGalleryListener listener)
	{
		mListener = listener;
	}

	/** Gap in px between two photos. */
	public void setPaddingWidth(int paddingWidth)
	{
		mPaddingWidth = paddingWidth;
		placeSlots();
	}

	/** Shows the adapter's items, starting at startPos. */
	public void setAdapter(Adapter adapter, int startPos)
	{
		mAdapter = adapter;
		mPosition = startPos;
		// Any running snap is stopped first so that computeScroll does not rotate the freshly
		// bound slots afterwards.
		mScroller.forceFinished(true);
		mAnimating = false;
		scrollTo(0, 0);
		for (int i = 0; i < 3; i++)
		{
			bind(i);
		}
	}

	/** Fills the slot with the view for its position, reusing its old view. */
	private void bind(int slot)
	{
		FrameLayout container = mSlots[slot];
		// Slot 0 shows the item before mPosition and slot 2 the one after; with mPosition 5 the
		// slots show items 4, 5 and 6.
		int pos = mPosition + slot - 1;
		// The old child is passed to the adapter as its convertView. It is removed first so that a
		// reused view can be added back without already having a parent.
		View old = container.getChildCount() > 0 ? container.getChildAt(0) : null;
		container.removeAllViews();
		// Slots outside 0..count-1 stay empty, for example the previous slot when mPosition is 0.
		if (mAdapter != null && pos >= 0 && pos < mAdapter.getCount())
		{
			container.addView(mAdapter.getView(pos, old, container),
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	private int step()
	{
		// Distance between two slot origins; it is 0 plus the padding before the first layout.
		return getWidth() + mPaddingWidth;
	}

	private void placeSlots()
	{
		for (int i = 0; i < 3; i++)
		{
			// Places the slots at -step, 0 and +step, so a scroll of +step shows the next photo
			// and -step the previous one.
			mSlots[i].setTranslationX((i - 1) * step());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		placeSlots();
	}

	/** Handles a touch forwarded by the host; returns true when it was consumed. */
	public boolean onGalleryTouchEvent(MotionEvent event)
	{
		// Without items nothing is consumed, and no velocity tracker is created.
		if (mAdapter == null || mAdapter.getCount() == 0)
		{
			return false;
		}
		if (mVelocityTracker == null)
		{
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			if (mAnimating)
			{
				// Settle the running animation at once, then drag from the new photo.
				mScroller.abortAnimation();
				// Once aborted, the scroller reports no further offset, so computeScroll takes its
				// finishing branch now and rotates the slots before the new drag starts.
				computeScroll();
			}
			mLastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The limits stop the drag at the current photo when there is no previous or no next
			// item.
			int min = mPosition > 0 ? -step() : 0;
			int max = mPosition < mAdapter.getCount() - 1 ? step() : 0;
			// Moving the finger left increases the scroll and reveals the next photo.
			int x = getScrollX() + (int) (mLastMotionX - event.getX());
			scrollTo(Math.max(min, Math.min(x, max)), 0);
			mLastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			int target = 0;
			// A negative velocity means a leftward fling. Either a fast fling or a drag past half
			// the width chooses the next item, but only when the scroll is already on that side;
			// with a width of 1080, a scroll of 600 goes to the next item.
			if ((velocity < -mSnapVelocity || getScrollX() > getWidth() / 2) && getScrollX() > 0)
			{
				target = 1;
			}
			else if ((velocity > mSnapVelocity || getScrollX() < -getWidth() / 2) && getScrollX() < 0)
			{
				target = -1;
			}
			// The tracker is released at the end of each gesture and obtained again on the next
			// touch.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			snapTo(target);
			break;
		}
		return true;
	}

	private void snapTo(int target)
	{
		mTarget = target;
		mAnimating = true;
		// Measured from the current scroll; snapping back from 300 to target 0 gives a delta of
		// -300.
		int delta = target * step() - getScrollX();
		// The duration is one millisecond per pixel, capped at 500 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta), 500));
		// The first step is run now, which also posts mTick for the following frames.
		computeScroll();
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
		else if (mAnimating)
		{
			mAnimating = false;
			// Resetting to 0 while rotating the slots keeps the same photo on screen, because the
			// neighbour now sits at offset 0.
			scrollTo(0, 0);
			if (mTarget != 0)
			{
				// Rotate the slots so the neighbour becomes the current one, then refill the far slot.
				mPosition += mTarget;
				if (mTarget > 0)
				{
					FrameLayout first = mSlots[0];
					mSlots[0] = mSlots[1];
					mSlots[1] = mSlots[2];
					mSlots[2] = first;
					// The old previous slot moves to the far end and is refilled with the item
					// after the new position, reusing its view.
					bind(2);
				}
				else
				{
					FrameLayout last = mSlots[2];
					mSlots[2] = mSlots[1];
					mSlots[1] = mSlots[0];
					mSlots[0] = last;
					bind(0);
				}
				placeSlots();
				if (mListener != null)
				{
					// Called only when the position actually changed; a snap back to target 0 does
					// not report.
					mListener.postionChanged(mPosition);
				}
			}
		}
	}
}
