/*
 * Shows a paged intro with one indicator dot for each page of GuideLayout; the dot for the current
 * page is disabled. Page changes reported by GuideLayout move the dot. The last page hides the
 * dots and shows the OK image. OK acts only while the layout's endTag is true. It closes the
 * screen, clears VERSION_NEW, and either switches to view 167772161 or, when opened with the
 * my_set extra, fades out.
 */
package cn.com.zenlevik.android.activitys;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.interfaces.OnViewChangeListener;
import cn.com.zenlevik.android.widget.GuideLayout;

/**
 * 
 * <p>
 * Description:GuideAct
 * <p>
 * </p>
 */
public class GuideActivity extends BaseActivity implements
		OnViewChangeListener, View.OnClickListener, View.OnTouchListener {
	private LinearLayout guidePoints;
	private GuideLayout mGuideLayout;
	private ImageView guideOk;
	private ImageView[] mImageViews;
	private int mViewCount;
	private int mCurSel;
	private boolean isMySet;

	@Override
	public void doInit(Bundle savedInstanceState) {
		isMySet = getIntent().getBooleanExtra("my_set", false);
		// The dot count comes from the pages, so guidePoints needs at least that many ImageView
		// children.
		mViewCount = mGuideLayout.getChildCount();
		mImageViews = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = (ImageView) guidePoints.getChildAt(i);
			// Each dot's tag holds its index for click handling.
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnClickListener(this);
			mImageViews[i].setTag(Integer.valueOf(i));
		}
		mCurSel = 0;
		mImageViews[mCurSel].setEnabled(false);
		guideOk.setVisibility(View.GONE);
	}

	@Override
	public void doInitFindView() {
		guideOk = (ImageView) findViewById(R.id.guideok);
		guidePoints = (LinearLayout) findViewById(R.id.guidepoints);
		mGuideLayout = (GuideLayout) findViewById(R.id.ScrollLayout);
		mGuideLayout.setOnTouchListener(this);
		mGuideLayout.SetOnViewChangeListener(this);
		guideOk.setOnClickListener(this);
	}

	@Override
	protected int getContentView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.activity_guide;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (view.getId()) {
		case R.id.ScrollLayout: {

			break;
		}
		}
		return false;
	}

	private void setCurPoint(int index) {
		// Out-of-range indexes and the current page are ignored. Example: with 4 pages, only 0 to
		// 3 are accepted.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;
	}

	@Override
	public void OnViewChange(int view) {
		setCurPoint(view);
		// Example: with 4 pages, view 3 swaps the dots for the OK image, and going back to view 2
		// swaps them back.
		if (mViewCount - 1 == view) {
			guidePoints.setVisibility(View.GONE);
			guideOk.setVisibility(View.VISIBLE);
		} else {
			guidePoints.setVisibility(View.VISIBLE);
			guideOk.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ScrollLayout: {
			int pos = (Integer) (v.getTag());
			setCurPoint(pos);
			mGuideLayout.snapToScreen(pos);
			break;
		}
		case R.id.guideok: {
			if (mGuideLayout.endTag) {
				this.finish();
				AccountController.VERSION_NEW = false;
				if (!isMySet) {
					switchViews(167772161, null, null);
				} else {
					this.overridePendingTransition(R.anim.fade, R.anim.hold);
				}
			}
			break;
		}
		default:
			break;
		}
	}

}
