/*
 * Draws a page indicator as a full-width rounded bar in one paint, with a rounded segment one page
 * wide drawn over it in another paint; the segment's left edge is mPosition. setNumPages clamps
 * the current page and calls setCurrentPage, which turns the page into pixels and calls
 * setPosition. Every position change goes through show(), which makes the view opaque again and,
 * when a fade delay is set, schedules mFade so the view fades out after a quiet period.
 * onSizeChanged recomputes the position from the page, because a position set before layout was
 * computed with a width of 0.
 */
package cn.com.zenlevik.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.zenlevik.R;

/**
 * Page indicator for {@link HorizontalPager}: a rounded bar with a highlight segment one page
 * wide at {@link #setPosition(int)}. With a positive fadeDelay it fades out that many ms after
 * the last change, over fadeDuration ms.
 */
public class PagerControl extends View
{
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final int mFadeDelay;
	private final int mFadeDuration;
	private final float mRadius;
	/**
	 * Posted with postDelayed and so run on the UI thread; show() removes it and cancels a running
	 * fade first, so at most one fade is pending.
	 */
	private final Runnable mFade = new Runnable()
	{
		@Override
		public void run()
		{
			animate().alpha(0f).setDuration(mFadeDuration);
		}
	};
	private int mNumPages = 1;
	private int mCurrentPage;
	private int mPosition; // px of the highlight's left edge

	public PagerControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.cn_com_zenlevik_android_widget_PagerControl);
		mBarPaint.setColor(a.getColor(R.styleable.cn_com_zenlevik_android_widget_PagerControl_barColor, 0xff666666));
		mHighlightPaint.setColor(a.getColor(R.styleable.cn_com_zenlevik_android_widget_PagerControl_highlightColor, 0xffffffff));
		// Defaults to 0, so the bar stays visible unless the layout sets a positive fadeDelay.
		mFadeDelay = a.getInteger(R.styleable.cn_com_zenlevik_android_widget_PagerControl_fadeDelay, 0);
		mFadeDuration = a.getInteger(R.styleable.cn_com_zenlevik_android_widget_PagerControl_fadeDuration, 500);
		mRadius = a.getDimension(R.styleable.cn_com_zenlevik_android_widget_PagerControl_roundRectRadius, 0);
		a.recycle();
	}

	public void setBarPaintColor(int color)
	{
		mBarPaint.setColor(color);
		invalidate();
	}

	public void setHighLightColor(int color)
	{
		mHighlightPaint.setColor(color);
		invalidate();
	}

	/** @throws IllegalArgumentException when numPages is not positive */
	public void setNumPages(int numPages)
	{
		if (numPages <= 0)
		{
			throw new IllegalArgumentException("numPages must be positive: " + numPages);
		}
		mNumPages = numPages;
		// Keeps the highlight inside the bar when the page count shrinks: page 4 with 3 pages
		// becomes page 2. The call also recomputes the position, because the segment width
		// changed.
		setCurrentPage(Math.min(mCurrentPage, numPages - 1));
	}

	public int getCurrentPage()
	{
		return mCurrentPage;
	}

	/** Selects the page and moves the highlight onto it. */
	public void setCurrentPage(int page)
	{
		mCurrentPage = page;
		// Multiplies before it divides in integer math: page 2, width 300 and 4 pages give 150.
		// Before layout getWidth() is 0, so the position stays 0 until onSizeChanged recomputes
		// it.
		setPosition(page * getWidth() / mNumPages);
	}

	/** Moves the highlight's left edge to px. */
	public void setPosition(int px)
	{
		mPosition = px;
		show();
	}

	private void show()
	{
		// Drops a pending fade and stops a running alpha animation; otherwise an earlier fade
		// would hide the bar just after a change.
		removeCallbacks(mFade);
		animate().cancel();
		setAlpha(1f);
		if (mFadeDelay > 0)
		{
			postDelayed(mFade, mFadeDelay);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The default height is 4 dp in pixels; resolveSize lets an exact or at-most height spec
		// override it.
		int defaultHeight = (int) (4 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(defaultHeight, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Uses the new width w, because getWidth() can still be stale here; show() is not called,
		// so a resize does not reset the fade.
		mPosition = mCurrentPage * w / mNumPages;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		mRect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(mRect, mRadius, mRadius, mBarPaint);
		// Float division keeps the segment width exact: 100 px over 3 pages gives 33.33 px, not
		// 33.
		mRect.set(mPosition, 0, mPosition + getWidth() / (float) mNumPages, getHeight());
		canvas.drawRoundRect(mRect, mRadius, mRadius, mHighlightPaint);
	}
}
