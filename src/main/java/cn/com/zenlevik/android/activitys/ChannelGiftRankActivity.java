/*
 * Shows the gift rank lists passed in the launching intent, one pager page per list, with a row of
 * dot indicators under the pager. doInit reads the list, builds one dot per entry, sets the start
 * page and then inflates the pages. Dots and pager stay in step both ways: tapping a dot snaps the
 * pager, and a finished swipe reports the page back to select the dot. A static field exposes the
 * most recently initialised instance.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.ChannelGiftRankAdapter;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.widget.HorizontalPager;

import java.util.List;

public class ChannelGiftRankActivity extends BaseActivity implements HorizontalPager.OnScrollListener, View.OnClickListener{

	/**
	 * Set in doInit so other code can reach the running screen through getInstance().
	 */
	private static ChannelGiftRankActivity mInstance = null;
	
	private ListView mRankView;
	private List<ContactList> giftRankList = null;
	private LinearLayout pagerBottom;
	private HorizontalPager pager = null;
	private ImageView[] mImageViews;
	private int mViewCount;
	private int mCurSel;
	
	private ChannelGiftRankAdapter adapter;
	
	public static ChannelGiftRankActivity getInstance() {
		return mInstance;
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		mInstance = this;
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// The extra is cast without a check. If it is missing, no pages or dots are built,
				// but the activity stays open.
				giftRankList = (List<ContactList>)bundle.getSerializable("channel_data");
				// The key is spelled "postion" and must match the caller's spelling. Page 0 is the
				// default.
				int whichPage = bundle.getInt("postion", 0);
				if (giftRankList != null) {
					initBottomImage();
					this.pager.setmCurrentPage(whichPage);
					notifyDataChanged();
					this.pager.addOnScrollListener(this);
					
					Log.e(ChannelGiftRankActivity.class, "positon"+whichPage);
				}
			}else{
				// Reached only when the intent carries no extras at all, not when just the list is
				// missing.
				Util.makeToast(mInstance, getString(R.string.userlogin_server_error), Toast.LENGTH_SHORT).show();
				this.finish();
			}
	}

	@Override
	public void doInitFindView() {
		pagerBottom = (LinearLayout) findViewById(R.id.rankBottomLinear);
		pager = (HorizontalPager) findViewById(R.id.rankPager);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_user_rank;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id){
		case 201326674:
			dialog = createSBProgressDialog(mInstance, id, getString(R.string.please_wait),"",this);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
	
	public void notifyDataChanged(){
		// A null or empty list adds no pages.
		if (giftRankList == null || giftRankList.size() <= 0) {
			return;
		}
		LayoutInflater Inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < giftRankList.size(); i++) {
			// Null entries are skipped, so the pager can hold fewer pages than there are dots.
			if (giftRankList.get(i) != null) {
				View view = Inflater.inflate(R.layout.rank_body, null);

				// The first contact of each list fills the header as rank 1. A ContactList
				// without contacts leaves the header empty.
				Contact ct = giftRankList.get(i).getContacts().isEmpty() ? null : giftRankList.get(i).getContacts().get(0);
				TextView title = (TextView) view.findViewById(R.id.rank_title);
				title.setText(giftRankList.get(i).getTitle());
				TextView rank = (TextView) view.findViewById(R.id.ranklist_id);
				TextView name = (TextView) view.findViewById(R.id.ranklist_name);
				TextView count = (TextView) view.findViewById(R.id.ranklist_flag);
				if (ct != null) {
					rank.setText("1");
					name.setText(ct.getDisplayName());
					count.setText(String.valueOf(ct.getGiftFlag()));
				}
								
				mRankView = (ListView) view.findViewById(R.id.rankList);
				// Rows after the header start at index 1. With 5 contacts this is subList(1, 5),
				// four rows. With 0 contacts it is subList(0, 0), which is empty, so the list is
				// hidden instead of throwing.
				List<Contact> list = giftRankList.get(i).getContacts().subList(Math.min(1, giftRankList.get(i).getContacts().size()), giftRankList.get(i).getContacts().size());
				if (list != null && list.size()>0) {
					mRankView.setVisibility(View.VISIBLE);
					mRankView.setCacheColorHint(0);
					mRankView.setSelector(R.drawable.chat_page_item_press);
					// The field is overwritten on each page, so after the loop it refers only to
					// the last page's adapter.
					adapter = new ChannelGiftRankAdapter(mInstance, 0, list);
					mRankView.setAdapter(adapter);
				}else{
					mRankView.setVisibility(View.INVISIBLE);
				}
				pager.addView(view);
				
			}
		}
	}

	/**
	 * 初始化小图标
	 */
	private void initBottomImage() {
		// One dot per list entry, null entries included.
		mViewCount = giftRankList.size();
		mImageViews = new ImageView[mViewCount];

		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = new ImageView(this);
			mImageViews[i].setClickable(true);
			int padding = (int) getResources().getDimension(R.dimen.rank_image_size);
			mImageViews[i].setPadding(padding, padding, padding, padding);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			mImageViews[i].setLayoutParams(layoutParams);

			mImageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.guide_round));

			mImageViews[i].setEnabled(true);

			mImageViews[i].setOnClickListener(this);

			// The tag holds the dot's index, which onClick reads back as the target page.
			mImageViews[i].setTag(i);

			pagerBottom.addView(mImageViews[i]);
		}
		mCurSel = 0;
		if (mImageViews.length > 0) {
			// The disabled state marks the selected dot; the first dot starts selected.
			mImageViews[mCurSel].setEnabled(false);
		}
	}

	/**
	 * 设置当前点
	 * 
	 * @param postion
	 */
	private void setCurPoint(int postion) {
		// Out-of-range or unchanged positions are ignored. For example, with 3 dots, position 3 or
		// -1 leaves the selection as it is.
		if (postion < 0 || postion > mViewCount - 1 || mCurSel == postion) {
			return;
		}

		mImageViews[mCurSel].setEnabled(true);
		mImageViews[postion].setEnabled(false);

		mCurSel = postion;
	}

	@Override
	public void onClick(View v) {
		// Every other clicked view is treated as a dot and must carry an Integer tag, or the cast
		// fails.
		if (v.getId() == R.id.btn001) {
			this.finish();
		}else{
			int pos = (Integer) v.getTag();
			setCurPoint(pos);
			pager.snapToPage(pos);
		}
	}

	@Override
	public void onScroll(int scrollX) {
		
	}

	@Override
	public void onViewScrollFinished(int currentPage) {
		// Keeps the dot selection matching the page the user swiped to.
		setCurPoint(currentPage);
	}
	
}
