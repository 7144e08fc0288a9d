/*
 * Lets the user tick contacts from the phone book and send each one an SMS invitation.
 * doInitFindView loads the phone book, sorts it by display name and shows the names in a
 * multiple-choice list. Taps add rows to, or remove them from, inviteContacts, and the send button
 * or the menu item passes that list to SendSMS. A floating overlay added to the window shows the
 * first character of the top visible name while scrolling; it is added in doInitFindView and
 * removed in onDestroy.
 */
package cn.com.zenlevik.android.activitys;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class InfoRelationContactActivity extends BaseActivity implements OnClickListener, OnScrollListener {

	/**
	 * Contacts currently ticked, kept in tap order. SendSMS sends one message to each.
	 */
	private List<Contact>  inviteContacts       = new ArrayList<Contact>();   //需要邀请的联系人
	private List<Contact>  phoneBookContacts   = null;          //通讯录联系人
	/**
	 * Display names in the same sorted order as phoneBookContacts, so a list position indexes
	 * both.
	 */
	private List<String>   PbListItem          = null;
	private ListView       list;
	/**
	 * False until the first scroll-state change, so scroll callbacks that come before any
	 * scrolling leave the overlay alone. Once set, it stays true.
	 */
	private boolean        visible;
	private Button         btnSend;
	private Comparator<Contact> peopleComparator = new PeopleComparator();
	private TextView       overlay;
	
	@Override
	public void doInit(Bundle savedInstanceState) {
		TitleView(getString(R.string.myset_sms_invite), getString(R.string.back)).setOnClickListener(this);
	}


	/* 初始化控件 */
	public void doInitFindView() {
		//获取通讯录联系人
		phoneBookContacts = Util.GetPhonebook();  
		list=(ListView) findViewById(R.id.invite_contact_listview);
		// Inflated without a parent, because it is added directly to the window manager rather
		// than to the layout.
		overlay = (TextView) View.inflate(this, R.layout.tool_overlay, null);
		btnSend =(Button) findViewById(R.id.btnSend);
		list.setFastScrollEnabled(true);
		list.setCacheColorHint(0);
		list.setScrollingCacheEnabled(false);
		list.setOnScrollListener(this);
		btnSend.setOnClickListener(this);
		
		//联系人列表处理
		handleOfListOnClick(); 
		fastSearchText();
		
	}
	/** ========================================================================== **/
	/** = 加载UI布局 == */
	/** ========================================================================== **/
	@Override
	protected int getContentView() {
		return R.layout.activity_info_invite_contact;
	}
	
	public void fastSearchText() {
		// The overlay window takes no focus and no touches, so taps reach the list beneath it.
		getWindowManager().addView(
				overlay,
				new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT));
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Removed here because it was added to the window manager itself and does not go away with
		// the activity's layout.
		getWindowManager().removeView(overlay);
		super.onDestroy();
	}
	
	private void handleOfListOnClick(){
		// Needs a non-null phone book list.
		Collections.sort(phoneBookContacts, peopleComparator);
		PbListItem = new ArrayList<String>();
		for (int i = 0; i < phoneBookContacts.size(); i++) {
			PbListItem.add(phoneBookContacts.get(i).getDisplayName());
		}
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.tool_multiple_choice, PbListItem));
		list.setCacheColorHint(0);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		OnItemClickListener itemClickListener = new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has already toggled the row when this runs, so the state before the tap
				// is the opposite of the list's.
				Boolean checked = !((ListView) parent).isItemChecked(position);
				Contact itemc = phoneBookContacts.get(position);
				// Removal matches by Contact equality, so unticking takes the tapped contact back
				// out of the queue.
				if (!checked)
					inviteContacts.add(itemc);
				else
					inviteContacts.remove(itemc);
			}
		};
		list.setOnItemClickListener(itemClickListener);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// The menu is rebuilt on every open, and its single group is disabled while no contact is
		// ticked.
		menu.removeGroup(184549385);
		menu.clear();
		menu.add(184549385, 184549385, 0, R.string.invite).setIcon(getResources().getDrawable(R.drawable.import_friends));
		if (inviteContacts.size() <= 0) {
			menu.setGroupEnabled(184549385, false);
		}
		return super.onMenuOpened(featureId, menu);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(184549385, 184549385, 0, R.string.invite).setIcon(getResources().getDrawable(R.drawable.import_friends));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 184549385:
			SendSMS();
			break;
		}
		// Reports every item as handled.
		return true;
	}

	/** ========================================================================== **/
	/** = OnClickListener = **/
	/** ========================================================================== **/
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btnSend:
			SendSMS();	
			break;
		case R.id.btn001:
			finish();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (visible) {
			try {
				// Shows the first character of the top visible name. Any exception here, such as
				// from an empty name, is swallowed and the overlay keeps its last text.
				overlay.setText(PbListItem.get(firstVisibleItem).substring(0, 1));
				overlay.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		visible = true;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// The overlay hides whenever scrolling stops.
			overlay.setVisibility(View.INVISIBLE);
		}

	}
	
	//发送邀请信息
	private void SendSMS(){
		if(inviteContacts.size() == 0){
			// With nothing ticked, only the failure toast appears and the screen stays open.
			Util.makeToast(this, getString(R.string.invite_sms_fail), Toast.LENGTH_LONG).show();
		}
		else{
			try{
				String messageText = getString(R.string.sms_invite_content);
			    // One broadcast PendingIntent wrapping an empty Intent serves as the sent callback
			    // for every message.
			    PendingIntent pi= PendingIntent.getBroadcast(this, 0,new Intent(), 0);         
			      for(int i = 0;i<this.inviteContacts.size();i++){
			    	  SmsManager sms = SmsManager.getDefault();
			          // Messages go one per contact to getiPhoneNumber. If one throws, the rest
			          // are not sent, while earlier ones have already gone.
			          sms.sendTextMessage(inviteContacts.get(i).getiPhoneNumber(), null, messageText , pi, null);	
			      }
			}
			catch(Exception e){
				Util.makeToast(this, getString(R.string.send_sms_failed_hint), Toast.LENGTH_LONG).show();
				return;
			}			
			// The success toast and finish() run only if sending did not throw.
			Util.makeToast(this, getString(R.string.invite_sms_hint), Toast.LENGTH_LONG).show();//邀请成功提示
			finish();
		}
	}
	
	/*
	 * 按姓名排序
	 */
	private static final class PeopleComparator implements Serializable, Comparator<Contact> {
		private static final long serialVersionUID = 1L;

		public int compare(Contact c1, Contact c2) {
			final String n1 = c1.getDisplayName();
			final String n2 = c2.getDisplayName();

			// A Collator for Locale.CHINA orders the names, and a new one is fetched for every
			// comparison.
			final Comparator cmp = Collator.getInstance(Locale.CHINA);
			return cmp.compare(n1, n2);
		}
	}
}
