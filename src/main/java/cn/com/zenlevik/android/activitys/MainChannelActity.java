/*
 * Shows chat room groups as horizontally swiped pages, one per group in DataSet's channel tree,
 * with a strip of group titles and a position indicator. doInitFindView must run before doInit,
 * because doInit and notifyDataChanged use the views it finds. notifyDataChanged builds or patches
 * the pages and their MainChannelAdapter instances, then resets the indicator and rebuilds the
 * titles. Tapping a room opens it, and a long press offers subscribe or unsubscribe through a
 * chain of dialogs ending in ChatRoomController. The last viewed page is stored with IOoperate and
 * restored, and viewStart and viewStop turn online-count updates on and off.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.MainChannelAdapter;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ChatRoomController;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.ChannelList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.ViewControlListener;
import cn.com.zenlevik.android.widget.HorizontalPager;
import cn.com.zenlevik.android.widget.PagerControl;

import java.util.ArrayList;
import java.util.List;

public class MainChannelActity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener,
		ViewControlListener {

	/**
	 * Holds the adapter created last by notifyDataChanged; listViews keeps all of them.
	 */
	public MainChannelAdapter adapter;
	private static MainChannelActity mInstance = null;
	private LinearLayout pagerText;
	/**
	 * Adapters for the list pages, in the order they were added; each keeps the index of its own
	 * group.
	 */
	private List<MainChannelAdapter> listViews = new ArrayList<MainChannelAdapter>();
	private DataSet dataSet = DataSet.getInstance();
	/**
	 * Fetched once in doInit; notifyDataChanged reads this reference and does not fetch it again.
	 * Group i is meant to appear on page i.
	 */
	private List<ChannelList> channelList = null;
	private HorizontalPager pager = null;
	private PagerControl control = null;
	private ListView mChannelListView;
	private int initPageIndex = 0;
	/**
	 * Updated when a scroll finishes; title taps compare against it so they do not snap to the
	 * page already shown.
	 */
	private int currentSelectPage = 0;
	private Channel channel = null;
	private String[] menuArray;
	private View clickReLoadView;
	private ProgressBar pro;
	private IOoperate iOoperate = null;
	/**
	 * Preference key under which the last viewed page index is saved.
	 */
	private final String PAGE_INDEX_KEY = "PAGE_INDEX_KEY";
	private View errorTip = null;

	public static MainChannelActity getInstance() {
		return mInstance;
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		mInstance = this;
		channelList = dataSet.getChannelsTree();
		
		// The indicator bar itself is transparent and only the current-page highlight is coloured.
		control.setBarPaintColor(Color.TRANSPARENT);
		control.setHighLightColor(getResources().getColor(R.color.v_top_line_color));
		notifyDataChanged(false);

	}

	@Override
	public void doInitFindView() {

		pagerText = (LinearLayout) findViewById(R.id.pager_text);

		control = (PagerControl) findViewById(R.id.control_index);
		pager = (HorizontalPager) findViewById(R.id.pager);
		findViewById(R.id.main_tab_txt).setBackgroundResource(
				R.drawable.ic_new_group);
		findViewById(R.id.btn_create_channel).setOnClickListener(this);
		errorTip = findViewById(R.id.error_warming);
		clickReLoadView = findViewById(R.id.click_get_channellist);
		pro = (ProgressBar) findViewById(R.id.progress);
		clickReLoadView.setOnClickListener(this);
	}

	@Override
	protected int getContentView() {

		return R.layout.activity_channel;
	}

	public void notifyDataChanged(boolean toRefresh) {
		// The reload prompt appears only when there are no groups.
		clickReLoadView.setVisibility((channelList!=null&&channelList.size()>0)? View.GONE:View.VISIBLE);
		if (control == null || pager == null) {
			return;
		}
		// All pages are rebuilt when the page count differs from the group count or there are no
		// pages yet; with 3 groups but 2 pages, everything is recreated.
		if (pager.getChildCount() != channelList.size()
				|| pager.getChildCount() == 0) {// 页数与频道列表不一致时重建界面

			listViews.clear();// 清除适配器集合
			pager.removeAllViews();// 移除界面
			LayoutInflater Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The first page always comes from channel_layout and is added even when group 0 is
			// missing, so group 1 goes to page 1.
			View view = Inflater.inflate(R.layout.channel_layout, null);
			mChannelListView = (ListView) view.findViewById(R.id.recmmend_listview);
			mChannelListView.setSelector(R.drawable.chat_page_item_press);
			mChannelListView.setOnItemClickListener(this);
			mChannelListView.setOnItemLongClickListener(this);
			
			if (channelList.size() > 0 && channelList.get(0) != null) {
				// Id 0 marks the first page's list; onItemClick checks it to recognise that page's
				// footer row.
				mChannelListView.setId(0);
				adapter = new MainChannelAdapter();
				adapter.index = 0;
				
				// Only the first page gets the footer reading the "more" text, which onItemClick
				// handles separately from room rows.
				LinearLayout textMore = (LinearLayout) Inflater.inflate(R.layout.exp_listview_footer, null);
				mChannelListView.addFooterView(textMore);
				TextView text = (TextView)textMore.findViewById(R.id.refresh_text);
				text.setText(getString(R.string.channel_more));
				mChannelListView.setAdapter(adapter);
				if (!listViews.contains(adapter)) {
					listViews.add(adapter);

				}
				
			}
			
			pager.addView(view);
			
			// Groups from 1 on get a list page when they hold rooms and the tip layout otherwise;
			// a null group adds no page.
			for (int i = 1; i < channelList.size(); i++) {

				if(channelList.get(i) != null
						){
					
					if(channelList.get(i).getChannels() != null && channelList.get(i).getChannels().size() >0){
					mChannelListView = new ListView(this);
					mChannelListView.setDividerHeight(1);
					mChannelListView.setDivider(getResources().getDrawable(R.drawable.c_divider));
					mChannelListView.setCacheColorHint(Color.TRANSPARENT);
					mChannelListView.setSelector(R.drawable.chat_page_item_press);
					mChannelListView.setOnItemClickListener(this);
					mChannelListView.setOnItemLongClickListener(this);
					adapter = new MainChannelAdapter();
					adapter.index = i;
					mChannelListView.setAdapter(adapter);
					pager.addView(mChannelListView);
					if (!listViews.contains(adapter)) {
						listViews.add(adapter);

					}
				}else{
					
					// This tip page is replaced in the else branch below once its group gains
					// rooms.
					pager.addView(Inflater.inflate(R.layout.layout_tip_channel_my, null));
				}
				}
				

			}

		} else {
			/* 适配器集合内的数量小于获取到的频道集合时，更新集合 */
			if (listViews.size() < pager.getChildCount() || toRefresh) {
				// Counts already match here: each group from 1 on whose page is still the tip and
				// that now has rooms gets a list page in the tip's place.
				for (int i = 1; i < channelList.size(); i++) {

					// If group 2 showed the tip and now has 4 rooms, the tip at index 2 is removed
					// and a new list inserted at index 2, keeping the page order.
					if(!(pager.getChildAt(i) instanceof ListView) && channelList.get(i).getChannels() != null && channelList.get(i).getChannels().size() >0){
						pager.removeViewAt(i);
					mChannelListView = new ListView(this);
					mChannelListView.setDividerHeight(1);
					mChannelListView.setDivider(getResources().getDrawable(R.drawable.c_divider));
					mChannelListView.setCacheColorHint(Color.TRANSPARENT);
					mChannelListView.setSelector(R.drawable.chat_page_item_press);
					mChannelListView.setOnItemClickListener(this);
					mChannelListView.setOnItemLongClickListener(this);
					adapter = new MainChannelAdapter();
					adapter.index = i;
					mChannelListView.setAdapter(adapter);
					pager.addView(mChannelListView, i);
					
					if (!listViews.contains(adapter)) {
						listViews.add(adapter);

					}
					
					}
				}
				}

			// Every adapter, old and new, is told to reload its rows.
			for (int i = 0; i < listViews.size(); i++) {
				MainChannelAdapter ad = listViews.get(i);
				ad.notifyDataSetChanged();
			}
		}

		// Both calls run after either branch, so the indicator and titles always match the current
		// pages and groups.
		pagerControl();// 初始化显示控制

		pagerTextInit();// 初始化标题
	}

	/**
	 * Builds one title per group, each tagged with its group index; equal weights give the titles
	 * equal widths.
	 */
	private void pagerTextInit() {
		pagerText.removeAllViews();
		for (int i = 0; i < channelList.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 2;
			
			TextView tv = (TextView) Util.getLayoutInflater(mInstance).inflate(R.layout.tv_title, null);
			tv.setTag(Integer.valueOf(i));
			tv.setText(channelList.get(i).getListTitle());
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(this);
			tv.setLayoutParams(params);
			pagerText.addView(tv);
		}

	}

	private void pagerControl() {
		try {

			// 初始到上次选中界面
			if (iOoperate == null) {
				iOoperate = new IOoperate(mInstance);
			}

			// Restores the saved page; a value of 0 or less, or one not below the page count,
			// becomes 0, so a saved 5 with 3 pages opens page 0.
			initPageIndex = iOoperate.getInt(PAGE_INDEX_KEY);
			if (initPageIndex <= 0
					|| initPageIndex >= pager.getChildCount()) {
				initPageIndex = 0;
			}

			pager.setmCurrentPage(initPageIndex);
			control.setNumPages(pager.getChildCount());

			pager.addOnScrollListener(new HorizontalPager.OnScrollListener() {
				@Override
				public void onScroll(int scrollX) {
					// Scale maps pager scroll to indicator width: 3 pages of 360 px on a 180 px
					// indicator give scale 6, so scrollX 720 puts the indicator at 120.
					final float scale = (float) (pager.
							getPageWidth() * pager.getChildCount())
							/ (float) control.getWidth();
					int pos = ((int) ((float) scrollX / scale));
					control.setPosition(pos);

				}

				@Override
				public void onViewScrollFinished(int currentPage) {
					// Out-of-range pages are ignored, and the page is saved only when there is
					// more than one page.
					if (currentPage >= 0
							&& currentPage < pager.getChildCount()) {
						if (pager.getChildCount() > 1) {
							Log.i(MainChannelActity.class, "onViewScroll-start");
							if (iOoperate != null) {
								iOoperate.putInt(PAGE_INDEX_KEY,
										currentPage);
							}
						}
						control.setCurrentPage(currentPage);
						currentSelectPage = currentPage;
					}

				}
			});
		} catch (IllegalArgumentException e) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try{
		// On the first page the footer row opens another view; every other tap is looked up as a
		// room.
		if (parent.getId() == 0 && view.getId() == R.id.refresh) {
			switchViews(167772180,null,null);
		} else {
			// A room is found by its position among the values of the map for the indicator's
			// current group, so row order follows that map's iteration order. A position past the
			// end throws ArrayIndexOutOfBoundsException, a subclass of the caught exception, and
			// the tap is ignored.
			Object[] ct = channelList.get(control.getCurrentPage())
					.getChannels().values().toArray();
			channel = (Channel) ct[position];

			if (channel != null) {
				// The room is added to the session list before its view opens with the room id as
				// an argument.
				dataSet.sessionListUpdate(3, channel);
				switchViews(167772171, channel,
						new String[] { channel.getId() });
			}
		}
		
		}catch(IndexOutOfBoundsException e){
			
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		try{
		//获得该item的channel对象
		Object[] ct = channelList.get(control.getCurrentPage())
				.getChannels().values().toArray();
		channel = (Channel) ct[position];
		
		if(channel != null){
			// Subscribed rooms get the unsubscribe menu and others get the subscribe menu.
			// menuArray is set before showDialog because onCreateDialog reads it.
			if(channel.isFocused()){//频道已经被关注
				menuArray = getResources().getStringArray(R.array.un_subscript);
				showDialog(201326648);// 取关
			}else{
			menuArray = getResources().getStringArray(R.array.subscript);
			showDialog(201326647);// 订阅
			}
		}
		
		}catch(IndexOutOfBoundsException e){
			
		}

		// The long press is reported as consumed.
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch (id) {
		// The two menu ids build the same kind of dialog; they differ only in the labels in
		// menuArray and in how onListDialogOK handles the choice.
		case 201326647:
			result = createItemLongClickListDialog(mInstance, id,
					getString(R.string.option),
					mSimpleAdapter(this, menuArray,
							R.layout.account_switch_listitem,
							R.id.AccountNameView), null, 0, mInstance);
			break;
		case 201326648:
			result = createItemLongClickListDialog(mInstance, id,
					getString(R.string.option),
					mSimpleAdapter(this, menuArray,
							R.layout.account_switch_listitem,
							R.id.AccountNameView), null, 0, mInstance);
			break;
		case 201326655:
			result = createWarningDialog(mInstance, id,
					getString(R.string.chanel_keep_cannel),
					getString(R.string.ok),
					getString(R.string.cancel),this);
			break;
			
		// Cancelling the new-feature tip or pressing its button removes the dialog instead of only
		// hiding it.
		case 201326699:
			View tipLayout = LayoutInflater.from(mInstance).inflate(R.layout.dialog_new_function_tip, null);
			result = new Dialog(mInstance, R.style.MyDialog);
			result.setContentView(tipLayout);
			
			result.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					
					removeDialog(201326699);

				}
			});
			
			ImageView btn = (ImageView)tipLayout.findViewById(R.id.new_fun_tip_button);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeDialog(201326699);

				}
			});
			
			
			
			break;
		
		}

		return result;
	}

	@Override
	public void onListDialogOK(int id, CharSequence[] items, int selectedItem) {
		super.onListDialogOK(id, items, selectedItem);
		switch (id) {
		case 201326647:
			// Only the first menu item acts: subscribing is sent at once, while unsubscribing
			// first asks for confirmation in a warning dialog.
			if (channel != null && selectedItem == 0) {
				ChatRoomController.serviceChatRoomSubscript(
						channel.getId(), true);
			}
			break;
		case 201326648:
			if (channel != null && selectedItem == 0) {
				showDialog(201326655);
			}
			break;
		}
	}

	@Override
	public void onWarningDialogOK(int id) {
		super.onWarningDialogOK(id);

		// Unsubscribes the room that was long-pressed last, after the user confirms.
		if (id == 201326655
				&& channel != null) {
			// 确定退订
			ChatRoomController.serviceChatRoomSubscript(channel.getId(),
					false);
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_channel_title:
			// Titles built in pagerTextInit carry their group index as tag, read back here.
			int pos = Integer.parseInt(v.getTag().toString());

			if (pos >= 0 && pos != currentSelectPage) {
				control.setPosition(pos);

				pager.snapToPage(pos);

			}

			break;
		case R.id.btn_create_channel:
			if(AccountController.checkAccountState()){
				switchViews(167772183, null,
						new String[] { "0" });
			}
			

			break;
		case R.id.click_get_channellist:
			
			// This case only shows the progress spinner.
			pro.setVisibility(View.VISIBLE);
			
			break;

		}

	}

	@Override
	public void viewStart() {
		Log.e(MainChannelActity.class, "viewStart");
		// Online counts are requested while the view is shown; viewStop switches them off.
		ChatRoomController.serviceChatRoomsOnlineCount(true);
		
		if(errorTip != null){
		// The error tip stays visible whenever the account is not online.
		errorTip.setVisibility(AccountController.getState() != AccountController.STATE_ONLINE ? View.VISIBLE:View.GONE);
		}
		
		if(ChatRoomController.toShowNewFuncTip){
			showDialog(201326699);
			// The flag is cleared so the tip dialog appears only once.
			ChatRoomController.toShowNewFuncTip = false;
			
		}
	}

	@Override
	public void viewStop(int startPageIndex) {
		Log.e(MainChannelActity.class, "viewStop");
		ChatRoomController.serviceChatRoomsOnlineCountTerminate();
		
	}
	

	@Override
	public void networkNotify(boolean isConnect) {
		
		if(errorTip != null){
		// The error tip follows the network state.
		errorTip.setVisibility(!isConnect ? View.VISIBLE:View.GONE);
		}
		
	}
	
}
