/*
 * Screen for picking contacts to add to a chat room, or room members to remove, chosen by the
 * "add_channel_member" extra. doInit registers the activity as the chat room listener, shows a
 * loading dialog and requests the member list. The ChatRoomMemberGet callback closes that dialog,
 * builds the candidate list and installs the adapter. Row taps toggle entries in the adapter's
 * static selectedMap, keyed by list position. The left button turns the selection into member
 * structs and either submits an add at once or asks for confirmation before a delete.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.ChannelMemberListAddAdapter;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.ChatRoomController;
import cn.com.zenlevik.android.engine.StructChatRoomMember;
import cn.com.zenlevik.android.engine.StructChatRoomMemberInfo;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.ChatRoomListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelMembersAddActivity extends BaseActivity implements AdapterView.OnItemClickListener ,View.OnClickListener,ChatRoomListener{

	/**
	 * Set in doInit and cleared in finish, so getInstance returns null outside that window.
	 */
	private static ChannelMembersAddActivity mInstance = null;

	public  static ChannelMembersAddActivity getInstance(){
		return mInstance;
	}

	private ChannelMemberListAddAdapter adapter = null;
	private ListView listView;
	/**
	 * Rows shown in the list; positions in it are the keys of selectedMap, so it must stay
	 * unchanged while selections exist.
	 */
	private ArrayList<Contact> listDate;
	private DataSet dataSet = DataSet.getInstance();
	private Button left_button;
	private TextView title;
	
	private Button cancel_button;
	private List<Contact> channelMembers ;
	private String channel_id = "";
	private Channel channel = null;
	/**
	 * True means add mode and false means removal mode; it is read from the extras as
	 * "add_channel_member".
	 */
	private boolean addmember = true;
	/**
	 * Base label for the left button; onItemClick appends the selection count to it.
	 */
	private String left_button_text = "";

	/**
	 * Pending request kept in a field so that onWarningDialogOK can send the delete after the user
	 * confirms.
	 */
	private StructChatRoomMemberInfo info = null;
	
	@Override
	public void doInit(Bundle savedInstanceState) {
		mInstance=this;
		// Without extras, channel stays null and no request is sent, so the member callback and
		// row taps do nothing.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The listener is registered before the request is sent, so the member-list callback
			// comes back to this activity.
			ChatRoomController.setChatRoomListener(this);
			channel_id = bundle.getString("roomid");
			addmember = bundle.getBoolean("add_channel_member");
			channel = dataSet.getChannelByCmId(channel_id);
			// loading dialog
			showDialog(201326674);
			ChatRoomController.serviceChatRoomsMemberGet(channel_id);
		}
	}

	@Override
	public void doInitFindView() {
		listView = (ListView) findViewById(R.id.add_channel_members_listview);
		left_button = (Button) findViewById(R.id.left_button);
		cancel_button = (Button) findViewById(R.id.cancel_button);
		title = (TextView) findViewById(R.id.channel_mem_add_title);
		left_button.setOnClickListener(this);
		cancel_button.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	@Override
	protected int getContentView() {
		return R.layout.activity_add_channelmember;
	}

	@Override
	public void finish() {
		super.finish(); 
		mInstance=null;
		overridePendingTransition(R.anim.i_slide_in_right, R.anim.i_slide_out_right);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (channel !=null) {
			ImageView IV_channelAdd = (ImageView) view.findViewById(R.id.selected);
			// A second tap on a row already in selectedMap deselects it; deselecting is never
			// limited.
			if (ChannelMemberListAddAdapter.selectedMap.containsKey(position)) {

				IV_channelAdd.setImageResource(R.drawable.input_checkbox_0);
				ChannelMemberListAddAdapter.selectedMap.remove(position);
			} else {
				if (addmember) {
					int maxmember = channel.getMaxNumber();
					// Limit check for add mode only, counting current members plus picks; e.g. max
					// 50, room 48, 2 picked gives 50 ≥ 50, so a third pick is refused with a
					// toast.
					int members = ChannelMemberListAddAdapter.selectedMap.size()+channel.MembersGet().size();
					Log.i(ChannelMembersAddActivity.class, "maxmember="+maxmember+ " count="+members);
					if (members>=maxmember) {//群成员大于或等于限制人数
						Util.makeToast(mInstance, getString(R.string.channel_member_limit),Toast.LENGTH_LONG).show();
						return;
					}
				}
				IV_channelAdd.setImageResource(R.drawable.input_checkbox_1);
				ChannelMemberListAddAdapter.selectedMap.put(position, listDate.get(position));
			}
			int selectTotal = ChannelMemberListAddAdapter.selectedMap.size();
			// For example the label shows "base(3)" with three picks and the bare label with none.
			left_button.setText(left_button_text+(selectTotal>0?"("+selectTotal+")":""));
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			StructChatRoomMember[] members = getSelectContact();
			// getSelectContact returns null when nothing is selected, which leads to the hint
			// toast.
			if (members == null||members.length<=0) {
				Toast.makeText(mInstance, R.string.channel_addmember_toast, Toast.LENGTH_SHORT).show();
			}else {
				info	= new StructChatRoomMemberInfo();
				info.roomid = channel_id;
				info.roomMembers = members;
				// An add is sent at once and the screen closes; a removal keeps info and waits for
				// the warning dialog.
				if (addmember) {
					if (info !=null) {
						ChatRoomController.serviceChatRoomPrivateMemberAdd(info);
						info = null;
					}
					
					Toast.makeText(mInstance, R.string.channel_submit, Toast.LENGTH_SHORT).show();
					finish();
				}else {
					// confirm deleting the selected members
					showDialog(201326661);
				}
			}
			break;
		case R.id.cancel_button:
			finish();
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 201326661) {
			return createWarningDialog(mInstance, id,
					getString(R.string.del_select_mem_hint),
					getString(R.string.ok), getString(R.string.cancel), this);
		}else if (id==201326674) {
			return createSBProgressDialog(mInstance, id, getString(R.string.please_wait), "", this);
		}
		return null;
	}

	@Override
	public void onWarningDialogOK(int id) {
		super.onWarningDialogOK(id);
		// The request is sent only if one is pending; clearing info stops a second OK from sending
		// it again.
		if (id == 201326661) {
			if (info !=null) {
				ChatRoomController.serviceChatRoomPrivateMemberDel(info);
				Toast.makeText(mInstance, R.string.channel_submit, Toast.LENGTH_SHORT).show();
				info = null;
				finish();
			}
		}
	}

	/**
	 * Builds one member struct per selected contact, in selectedMap's value order, each with
	 * curseType 3, and logs their ids joined by "--".
	 */
	private StructChatRoomMember[] getSelectContact(){
		StructChatRoomMember[] membercodes = null;
		StringBuffer memberid = new StringBuffer();
		if (ChannelMemberListAddAdapter.selectedMap.size() > 0) {
			membercodes = new StructChatRoomMember[ChannelMemberListAddAdapter.selectedMap.size()];
			Iterator<Contact> itr = ChannelMemberListAddAdapter.selectedMap.values()
					.iterator();
			Contact contacts = null;
			int i = 0;
			while (itr.hasNext()) {
				contacts = itr.next();
				membercodes[i] = new StructChatRoomMember();
				membercodes[i].ipocid = contacts.getIpocId();
				memberid.append("--"+membercodes[i].ipocid);
				membercodes[i].userName = contacts.getDisplayName();
				membercodes[i].curseType = 3;
				i++;
			}
			Log.d(ChannelMembersAddActivity.class, memberid.toString());
		}
		return membercodes;
	}

	
	// contacts from list2 that are not yet in list1, skipping entries of type 0
	private ArrayList<Contact> compareMembers(List<Contact> list1,ArrayList<Contact> list2){
		// Matches on ipoc id with a nested loop, so the cost grows with room size times contact
		// count.
		ArrayList<Contact> list = new ArrayList<Contact>();
		// A room with no members makes every contact not of type 0 a candidate.
		if (list1 == null || list1.size() == 0) {
			for (int i = 0; i < list2.size(); i++) {
				if (list2.get(i).getType() != 0) {
					list.add(list2.get(i));
				}
			}
			return list;
		}else {
			// list1 is non-empty here, so an empty list2 yields an empty result.
			if (list1.size() > 0 && list2.size() > 0) {
				int count1 =list1.size();
				int count2 = list2.size();
				for(int j = 0; j < count2; j++) {
					if (list2.get(j).getType()!=0) {
						boolean isexit = false;
						for(int i = 0; i < count1; i++) {
							if (list1.get(i).getIpocId().equals(list2.get(j).getIpocId())) {
								isexit = true;
								break;
							}
						}
						if (!isexit) {
							list.add(list2.get(j));
						}
					}
				}
			}
		}
		
		return list;
	}
	
	
	// members that may be removed: never the current user, and admins only when I am root
	private ArrayList<Contact> compareMembers(List<Contact> list1){
		// This reads channel, which callers reach only after checking that it is non-null; root
		// means getMyChannelRoot() equals 1.
		boolean Root = (channel.getMyChannelRoot()==1);
		ArrayList<Contact> list = new ArrayList<Contact>();
			for (int i = 0; i < list1.size(); i++) {
				// The current user is identified by ipoc id and is never offered for removal.
				if (!list1.get(i).getIpocId().equals(dataSet.getUserInfo().getIpocId())) {
					
					if (Root) {
						list.add(list1.get(i));
					}else if (list1.get(i).getCusertype()!= 2 && list1.get(i).getCusertype()!= 1) {
						// A non-root user only sees members whose cusertype is neither 1 nor 2.
						list.add(list1.get(i));
					}
					
				}
			}
		return list;
	}
	
	@Override
	public void ChatRoomMemberGet(List<Contact> member) {
		// The callback is ignored when no channel matched the room id.
		if (channel !=null) {
			this.channelMembers = member;
			// Closes the loading dialog that doInit opened.
			removeDialog(201326674);
			if (addmember) {
				// Add mode offers contacts from the data set that are not yet members of the room.
				listDate = compareMembers(channelMembers,dataSet.getMContactList());
				left_button_text = getString(R.string.channel_addmember_add);
				title.setText(getString(R.string.channel_addmember_text));
			}else {
				listDate = compareMembers(channelMembers);
				left_button_text = getString(R.string.channel_addmember_del);
				title.setText(getString(R.string.channel_delmember_text));
				Drawable img = getResources().getDrawable(R.drawable.channel_del);
				// setCompoundDrawables draws using the drawable's own bounds, so they are set from
				// the dimension resources first.
				img.setBounds(0, 0, (int)getResources().getDimension(R.dimen.channel_del_width), (int)getResources().getDimension(R.dimen.channel_del_height));
				left_button.setCompoundDrawables(img, null, null, null);
			}
			
			// A new adapter is built from listDate, and the button label is reset without a count.
			adapter = new ChannelMemberListAddAdapter();
			adapter.setListDate(listDate);
			listView.setAdapter(adapter);
			left_button.setText(left_button_text);
		}

	}

	/**
	 * The remaining listener callbacks are no-ops here; this screen only needs the member list.
	 */
	@Override
	public void ChatRoomListGet() {
		
	}

	@Override
	public void ChatRoomTreeGet() {
		
	}

	@Override
	public void ChatRoomOnLineCountGet() {
		
	}

	@Override
	public void ChatRoomSettingSet(boolean isOk, boolean allowSpeak, boolean allowMessage,
			boolean allowGame) {
		
	}

	@Override
	public void ChatRoomRank(List<ContactList> tree) {
		
	}

	@Override
	public void ChatRoomThreadGet() {
		
	}

	@Override
	public void ChatRoomThreadPut(boolean isOk) {
		
	}

	@Override
	public void ChatRoomMemberOnlineGet() {
		
	}

	@Override
	public void ChatRoomUserKicked() {
		
	}

	@Override
	public void ChatRoomUserShutUp() {
		
	}

	@Override
	public void ChatRoomUserBlack() {
		
	}

	@Override
	public void ChatRoomUserChange() {
		
	}

	@Override
	public void ChatRoomExitVip() {
		
	}

}
