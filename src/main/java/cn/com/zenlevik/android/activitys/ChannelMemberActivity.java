/*
 * Lists the members of the chat room named by the "roomid" extra and offers actions on a chosen
 * member: view details, grant or remove administrator rights, or grant game-manager rights. doInit
 * registers this activity as the ChatRoomController listener, requests the member list and shows a
 * progress dialog. The result arrives in ChatRoomMemberGet, which closes the dialog and fills the
 * list. An item click stores the member in temContact and opens the options dialog, and its
 * confirmation goes through onListDialogOK to handChannelMember, which reads temContact and the
 * channel.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.ChannelMemberAdapter;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.ChatRoomController;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.ChatRoomListener;

import java.util.List;

/**
 * 频道成员
 *
 */
public class ChannelMemberActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,ChatRoomListener {
	/**
	 * Set in doInit so other code can reach the running screen through getInstance().
	 */
	private static ChannelMemberActivity mInstance;
	private ChannelMemberAdapter adapter = null;
	private ListView listView;
	private Channel c = null;
	private Contact temContact = null;
	private DataSet dataSet = DataSet.getInstance();

	public static ChannelMemberActivity getInstance() {
		return mInstance;
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		mInstance = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			String roomId =bundle.getString("roomid");
			if (!Util.isEmpty(roomId)) {
				// The listener is registered before the request so that the member callback
				// reaches this activity.
				ChatRoomController.setChatRoomListener(this);
				c = dataSet.getChannelByCmId(roomId);
				// If the room id matches no known channel, nothing is requested, and neither the
				// list nor the title gets a listener.
				if (c != null) {
					listView.setOnItemClickListener(this);
					TitleView(c.getDisplayName(), getString(R.string.back)).setOnClickListener(this);
					ChatRoomController.serviceChatRoomsMemberGet(roomId);
					// The progress dialog stays up until ChatRoomMemberGet removes the same id.
					showDialog(201326674);
				}
			}
		}
	}

	@Override
	public void doInitFindView() {
		listView = (ListView) findViewById(R.id.channel_mem_listview);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_channel_member;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn001:
			this.finish();
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 201326637:
			// Menu entries come from handle_channel_m1. Their order must match the case indexes in
			// handChannelMember.
			dialog = createItemLongClickListDialog(mInstance, id, getString(R.string.option), mSimpleAdapter(ChannelMemberActivity.this, getResources().getStringArray(R.array.handle_channel_m1),
					R.layout.account_switch_listitem, R.id.AccountNameView), null, 0, mInstance);
			break;
		case 201326674:
			dialog = createSBProgressDialog(mInstance, id,getString(R.string.please_wait),"",this);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	@Override
	public void onListDialogOK(int id, CharSequence[] items, int selectedItem) {
			// Runs the member action for every list dialog confirmation, whatever the dialog id.
			handChannelMember(selectedItem);
		super.onListDialogOK(id, items, selectedItem);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (c != null && adapter != null) {
			try {
				// Any exception from getItem is swallowed. The dialog is then not shown, and
				// temContact keeps its previous value.
				temContact = (Contact) adapter.getItem(position);
				showDialog(201326637);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 处理成员操作菜单中选中的项
	 * @param selectedItem
	 */
	private void handChannelMember(int selectedItem){
		if (temContact != null && c != null) {
			switch (selectedItem) {
			case 0:
				// 详细信息
				switchViews(167772185, temContact, null);
				break;
			case 1:// 委任管理员权限
				// Appointing an administrator needs isRoot(2, member) and a member of type 3 or 8,
				// and sends modify code 2. The toast only confirms that the request was sent.
				if (c.isRoot(2, temContact)) {
					if (temContact.getCusertype() == 3 || temContact.getCusertype() == 8) {
						ChatRoomController.serviceChatRoomModify(2, temContact.getIpocId(), c.getId());
						Util.makeToast(mInstance, getString(R.string.channel_submit), Toast.LENGTH_SHORT).show();
					} else {
						Util.makeToast(mInstance, getString(R.string.channel_role_error), Toast.LENGTH_SHORT).show();
					}
				} else {
					Util.makeToast(mInstance, getString(R.string.no_root), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:// 解除管理员权限
				// This passes only for type 2 or 8. Type 3 gives true && true, which shows the
				// error. Type 2 makes the first part false, and type 8 makes the second part
				// false.
				if ((temContact == null || temContact.getCusertype() != 2) && (temContact.getCusertype() != 8)) {
					Util.makeToast(mInstance, getString(R.string.channel_role_error), Toast.LENGTH_SHORT).show();
				} else {
					// A type 2 member needs isRoot(2, ...), and a type 8 member needs isRoot(0,
					// ...). Both send modify code 3.
					if (c.isRoot(2, temContact) && temContact.getCusertype() == 2) {
						ChatRoomController.serviceChatRoomModify(3, temContact.getIpocId(), c.getId());
						Util.makeToast(mInstance, getString(R.string.channel_submit), Toast.LENGTH_SHORT).show();
					} else if (c.isRoot(0, temContact) && temContact.getCusertype() == 8) {
						ChatRoomController.serviceChatRoomModify(3, temContact.getIpocId(), c.getId());
						Util.makeToast(mInstance, getString(R.string.channel_submit), Toast.LENGTH_SHORT).show();
					} else {
						Util.makeToast(mInstance, getString(R.string.no_root), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 3:// 委任游戏管理权限
				// Only type 3 members can be raised, and this sends modify code 8.
				if (c.isRoot(0, temContact)) {
					if (temContact == null || temContact.getCusertype() != 3) {
						Util.makeToast(mInstance, getString(R.string.channel_role_error), Toast.LENGTH_SHORT).show();
					} else {
						ChatRoomController.serviceChatRoomModify(8, temContact.getIpocId(), c.getId());
						Util.makeToast(mInstance, getString(R.string.channel_submit), Toast.LENGTH_SHORT).show();
					}
				} else {
					Util.makeToast(mInstance, getString(R.string.no_root), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	@Override
	public void ChatRoomListGet() {
	}

	@Override
	public void ChatRoomTreeGet() {
	}

	@Override
	public void ChatRoomRank(List<ContactList> rankList) {
	}

	@Override
	public void ChatRoomOnLineCountGet() {
		// Online-count changes are passed on to the main channel screen if it exists.
		if (MainChannelActity.getInstance() != null) {
			MainChannelActity.getInstance().notifyDataChanged(false);
		}
	}

	@Override
	public void ChatRoomThreadGet() {
	}

	@Override
	public void ChatRoomThreadPut(boolean success) {
	}

	@Override
	public void ChatRoomExitVip() {
	}

	@Override
	public void ChatRoomUserChange() {
	}

	@Override
	public void ChatRoomMemberOnlineGet() {
	}

	@Override
	public void ChatRoomUserShutUp() {
	}

	@Override
	public void ChatRoomUserKicked() {
	}

	@Override
	public void ChatRoomUserBlack() {
	}

	@Override
	public void ChatRoomMemberGet(List<Contact> members) {
		// The dialog is removed first, so it closes even when members is null.
		removeDialog(201326674);
		if (members != null && c != null) {
			// The title gets the member count, so a channel with 12 members shows "Name(12)".
			TitleView(c.getDisplayName()+"("+members.size()+")", getString(R.string.back));//标题显示成员数
			// Each callback builds a new adapter, replacing the list contents.
			adapter = new ChannelMemberAdapter(members);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void ChatRoomSettingSet(boolean isSuccess,boolean allowSpeak, boolean allowMessage, boolean allowGame) {
	}
}
