/*
 * Extends a ListView with a header that the user pulls down from the top of the list to start a
 * refresh. The header's top padding does all the showing and hiding: minus its measured height
 * hides it, 0 shows it at full height, and during a pull it follows the finger at a third of the
 * travel. onTouchEvent moves `state` between DONE, PULL_To_REFRESH and RELEASE_To_REFRESH and, on
 * release past the threshold, enters REFRESHING and calls the listener. changeHeaderViewByState
 * redraws the arrow, progress bar and tip for whichever state is set. The header stays pinned
 * until onRefreshComplete or an owner-set state of DONE.
 */
package cn.com.zenlevik.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.zenlevik.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-down header. Pulling the list down from its top past the header height and
 * releasing calls OnRefreshListener.onRefresh; the owner closes the header with onRefreshComplete.
 * The owner may also set state directly and call changeHeaderViewByState.
 */
public class PullToRefreshListView extends ListView
{
	public interface OnRefreshListener
	{
		public void onRefresh();
	}

	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;
	/** App-specific: waiting for a location fix before the refresh request is sent. */
	private static final int LOCATING = 5;

	/** Finger travel divided by this gives the header offset, so the pull feels heavy. */
	private static final int RATIO = 3;

	/** Current header state, one of the constants above. */
	public int state;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private int headContentHeight;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	/** True once the start of a pull gesture has been recorded. */
	private boolean isRecored;
	private int startY;
	/** True when the user pulled past the release point and came back, so the arrow turns back. */
	private boolean isBack;

	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Inflated without a parent, so the header is measured by hand below instead of by a
		// layout pass.
		headView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_listview_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// An UNSPECIFIED spec gives the header its natural height, which then serves as the pull
		// threshold and as the negative padding that hides it.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		// Passing false makes the header not selectable, so it cannot be clicked as a list item.
		addHeaderView(headView, null, false);

		// The arrow turns to -180 degrees when the pull passes the release point; setFillAfter
		// keeps it turned after the animation ends.
		animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		// Turns the arrow back when the finger returns below the release point.
		reverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		state = DONE;
	}

	public void setonRefreshListener(OnRefreshListener refreshListener)
	{
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int y = (int) event.getY();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// A press starts a pull only while the first row is shown; isRecored stops a
				// second down event from moving startY.
				if (getFirstVisiblePosition() == 0 && !isRecored)
				{
					isRecored = true;
					startY = y;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// A gesture that began further down the list starts its pull at the first move
				// made once the top is reached.
				if (!isRecored && getFirstVisiblePosition() == 0)
				{
					isRecored = true;
					startY = y;
				}
				// While a refresh, load or location fix is shown, moves leave the header alone.
				if (isRecored && state != REFRESHING && state != LOADING && state != LOCATING)
				{
					// Finger travel of 300 px gives an offset of 100 px.
					int offset = (y - startY) / RATIO;
					if (state == RELEASE_To_REFRESH)
					{
						// Keeps the list pinned at its top, so the drag grows the header instead
						// of scrolling the rows.
						setSelection(0);
						if (offset <= 0)
						{
							state = DONE;
							changeHeaderViewByState();
						}
						else if (offset < headContentHeight)
						{
							state = PULL_To_REFRESH;
							// Set before the redraw so that PULL_To_REFRESH plays the reverse
							// rotation; changeHeaderViewByState clears it again.
							isBack = true;
							changeHeaderViewByState();
						}
					}
					else if (state == PULL_To_REFRESH)
					{
						setSelection(0);
						if (offset >= headContentHeight)
						{
							state = RELEASE_To_REFRESH;
							changeHeaderViewByState();
						}
						else if (offset <= 0)
						{
							state = DONE;
							changeHeaderViewByState();
						}
					}
					else if (state == DONE && offset > 0)
					{
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					}

					if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH)
					{
						// With a header height of 60, an offset of 20 gives padding -40, so 20 px
						// show; an offset of 90 gives padding 30, a gap above the full header.
						headView.setPadding(0, offset - headContentHeight, 0, 0);
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Letting go before the threshold hides the header with no refresh.
				if (state == PULL_To_REFRESH)
				{
					state = DONE;
					changeHeaderViewByState();
				}
				else if (state == RELEASE_To_REFRESH)
				{
					// The state changes before the listener runs, so the header stays pinned with
					// padding 0 even if onRefresh calls back at once.
					state = REFRESHING;
					changeHeaderViewByState();
					if (refreshListener != null)
					{
						refreshListener.onRefresh();
					}
				}
				// Cleared so the next gesture records a fresh start point.
				isRecored = false;
				isBack = false;
				break;
		}
		// Every event still reaches the ListView, so scrolling, flinging and item clicks keep
		// working during a pull.
		return super.onTouchEvent(event);
	}

	/**
	 * Shows the header for the current state: arrow and tip while pulling, progress while
	 * refreshing, loading or locating, hidden when done.
	 */
	public void changeHeaderViewByState()
	{
		switch (state)
		{
			case RELEASE_To_REFRESH:
				progressBar.setVisibility(View.GONE);
				arrowImageView.setVisibility(View.VISIBLE);
				// Clearing first makes the flip start from 0 each time instead of going on from a
				// kept end state.
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(animation);
				tipsTextView.setText(R.string.refresh);
				break;

			case PULL_To_REFRESH:
				progressBar.setVisibility(View.GONE);
				arrowImageView.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				// The arrow turns back only on a return from the release state; a first pull from
				// DONE shows it unturned.
				if (isBack)
				{
					isBack = false;
					arrowImageView.startAnimation(reverseAnimation);
				}
				tipsTextView.setText(R.string.pull_refresh);
				break;

			case REFRESHING:
			case LOADING:
			case LOCATING:
				// A padding of 0 shows the whole header and holds it there while the progress bar
				// runs.
				headView.setPadding(0, 0, 0, 0);
				progressBar.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.GONE);
				tipsTextView.setText(R.string.loading);
				break;

			case DONE:
				// Hiding by negative padding keeps the header in the list as its first row.
				headView.setPadding(0, -headContentHeight, 0, 0);
				progressBar.setVisibility(View.GONE);
				arrowImageView.clearAnimation();
				// Setting the image again gives the arrow its start look for the next pull.
				arrowImageView.setImageResource(R.drawable.arrow);
				arrowImageView.setVisibility(View.VISIBLE);
				tipsTextView.setText(R.string.pull_refresh);
				break;
		}
	}

	/**
	 * Ends a refresh: stamps the last update time and hides the header.
	 */
	public void onRefreshComplete()
	{
		state = DONE;
		// A formatter is built per call; the time uses the device's default locale and time zone.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
		lastUpdatedTextView.setText(getContext().getString(R.string.last_update) + time);
		changeHeaderViewByState();
	}
}
