/*
 * Shows the referral links of the current contact: its referrer in one grid and the contacts it
 * referred in another. doInit reads the contact from ContactController, registers this screen as
 * both relation and referer listener, shows a progress dialog and requests the links;
 * ContactRelation then fills both grids. When the contact is the logged-in user, the screen also
 * offers invite and set-referrer actions. A result for request 114 sends the chosen id to
 * AccountController, and UserInfoSetReferer reports the outcome. finish unregisters both
 * listeners.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.InfoRelationAdapter;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.ContactRelationListener;
import cn.com.zenlevik.android.interfaces.PocUserInfoRefererListener;

import java.util.ArrayList;
import java.util.List;

public class InfoRelationActivity extends BaseActivity implements OnClickListener, OnItemClickListener, ContactRelationListener,PocUserInfoRefererListener {

	private Button btnInvite,btnRelationSet;
	private TextView viewChildrenNone;
	private GridView viewParent, viewChildren;
	private InfoRelationAdapter viewParentAdapter, viewChildrenAdapter;
	/**
	 * Shared holder of the logged-in user's info, used to tell whether the shown contact is the
	 * user.
	 */
	private DataSet dataSet = DataSet.getInstance();
	private Contact userInfo = null;
	
	/**
	 * True when the shown contact is the logged-in user. It gates the invite layout, the
	 * set-referrer button and the handling of result 114.
	 */
	private boolean isUserinfo = false;
	private LinearLayout layout_relation_invite;   //邀请好友关系层

	@Override
	public void doInit(Bundle savedInstanceState) {
		userInfo = ContactController.getCurrentContact();
		if (userInfo != null) {
			ContactController.setRelationListener(this);
			AccountController.SetUserInfoRefererListener(this);
			// Both the current contact and the logged-in user must have a non-null ipocId here.
			isUserinfo = userInfo.getIpocId().equals(dataSet.getUserInfo().getIpocId());
			String title ;
			if(isUserinfo){
				title = getString(R.string.chat_me) + " " + getString(R.string.relation_title);
				layout_relation_invite.setVisibility(View.VISIBLE);
			} else {
				title = userInfo.getDisplayName() + " " + getString(R.string.relation_title);
				layout_relation_invite.setVisibility(View.GONE);
			}
			TitleView(title, getString(R.string.back)).setOnClickListener(this);
			showDialog(201326674);
			ContactController.ContactRecommendationLink(userInfo.getIpocId());
			// The set-referrer button's visibility is decided now from the contact's stored
			// referrer and again after a successful set.
			refreshReferer();
		} else {
			// With no current contact there is nothing to show, so the screen closes at once.
			finish();
		}
	}

	@Override
	public void doInitFindView() {
		viewParent = (GridView) findViewById(R.id.grid_recommendation_parent);
		viewChildren = (GridView) findViewById(R.id.grid_recommendation_child);
		viewChildrenNone = (TextView) findViewById(R.id.grid_recommendation_none);
		btnInvite = (Button) findViewById(R.id.btn_relation_invite);
		layout_relation_invite = (LinearLayout) findViewById(R.id.layout_relation_invite);
		btnRelationSet = (Button) findViewById(R.id.btn_relation_set);
		// 配置监听事件
		viewParent.setOnItemClickListener(this);
		viewChildren.setOnItemClickListener(this);
		// 配置适配器
		viewParentAdapter = new InfoRelationAdapter();
		viewChildrenAdapter = new InfoRelationAdapter();
		viewParent.setAdapter(viewParentAdapter);
		viewChildren.setAdapter(viewChildrenAdapter);
		btnInvite.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		ContactController.setRelationListener(null);
		AccountController.SetUserInfoRefererListener(null);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_info_relation;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 114:
			// Only the user's own profile accepts a referrer. The id comes from the "type" extra,
			// and an empty id sends no request.
			if (resultCode == Activity.RESULT_OK && isUserinfo) {
				String ipocId = data.getStringExtra("type");
				if(!Util.isEmpty(ipocId)){
					showDialog(201326674);
					AccountController.serviceUserInfoSetReferer(ipocId);
				}
			}
			break;
		}
	}
	
	private void refreshReferer(){
		if(isUserinfo){
			// The set-referrer button appears only on the user's own profile while no referrer is
			// stored; its click listener is attached only in that case.
			if(Util.isEmpty(userInfo.getReferrer())){
				btnRelationSet.setVisibility(View.VISIBLE);
				btnRelationSet.setOnClickListener(this);
			}else{
				btnRelationSet.setVisibility(View.GONE);
			}
		} else{
			btnRelationSet.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_relation_set:
			switchViews(167772184, null, null);
			break;
		case R.id.btn_relation_invite:
			switchViews(167772169, null, null);
			break;
		case R.id.btn001:
			finish();
			break;
		}
	}

	/* OnItemClickListener */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int itemPosition, long itemId) {
		// Grid taps are ignored unless checkAccountState returns true; a tap in either grid opens
		// the tapped contact through the same switchViews code.
		if (AccountController.checkAccountState()) {
			Contact info = null;
			switch (parent.getId()) {
			case R.id.grid_recommendation_parent:
				info = (Contact) viewParentAdapter.getItem(itemPosition);
				if (info != null) {
					switchViews(167772185, info, null);
				}
				break;
			case R.id.grid_recommendation_child:
				info = (Contact) viewChildrenAdapter.getItem(itemPosition);
				if (info != null) {
					switchViews(167772185, info, null);
				}
				break;
			}
		}
	}

	/** ========================================================================== **/
	/** = 弹窗风格 == */
	/** ========================================================================== **/

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog mPdialog = null;
		switch (id) {
		case 201326674:
			mPdialog = createSBProgressDialog(this, id, getString(R.string.please_wait), "", this);
			break;
		}
		// Returns null for any id other than the progress dialog.
		return mPdialog;
	}

	/** ========================================================================== **/
	/** = ContactRelationListener = **/
	/** ========================================================================== **/
	@Override
	public void ContactRelation(boolean isOk, Contact Parent, List<Contact> Children) {
		removeDialog(201326674);
		List<Contact> parentsContacts = new ArrayList<Contact>();
		if (Parent != null) {
			parentsContacts.add(Parent);
		} else {
			// When no referrer is returned, the shown contact itself fills the parent grid.
			parentsContacts.add(this.userInfo);
		}
		viewParentAdapter.setChildren(parentsContacts);
		viewParentAdapter.notifyDataSetChanged();
		// Only a null list shows the "none" label; an empty non-null list leaves it hidden and
		// gives the grid zero height.
		if (Children == null) {
			viewChildrenNone.setVisibility(View.VISIBLE);
		} else {
			viewChildrenAdapter.setChildren(Children);
			viewChildrenAdapter.notifyDataSetChanged();
			// 调整高度
			int height = (int) (this.getResources().getDimension(R.dimen.photo_w_h)) + 28;
			// Each row is the photo dimension plus 28 pixels tall, and the row count is the child
			// count divided by 4, rounded up. For example, with a 60-pixel photo and 9 children,
			// (60+28) × (2+1) = 264.
			height *= Children.size() / 4 + (Children.size() % 4 > 0 ? 1 : 0);
			LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, height);
			viewChildren.setLayoutParams(p);
		}
	}

	/** ========================================================================== **/
	/** = PocUserInfoRefererListener = **/
	/** ========================================================================== **/
	@Override
	public void UserInfoSetReferer(int result, Contact info) {
		removeDialog(201326674);
		// 0 means success, 418 shows the duplicate-referrer message, and any other code shows the
		// general error.
		if(result == 0){
			refreshReferer();
			List<Contact> parentsContacts = new ArrayList<Contact>();
			if (info != null) {
				parentsContacts.add(info);
			} else {
				// As in ContactRelation, a null referrer falls back to the shown contact.
				parentsContacts.add(this.userInfo);
			}
			viewParentAdapter.setChildren(parentsContacts);
			viewParentAdapter.notifyDataSetChanged();
		}else if(result == 418){
			Util.makeToast(this, getString(R.string.userinfo_set_referer_error_duplicate), Toast.LENGTH_LONG).show();
		}else{
			Util.makeToast(this, getString(R.string.userinfo_set_referer_error), Toast.LENGTH_LONG).show();
		}
	}

}
