/*
 * Activity for editing the signed-in user's own profile. It takes a Contact from the launching
 * Intent's "userinfo" extra, fills the views from it, and writes every edit back into both the
 * view and that same Contact. Row clicks call showDialog with numeric ids; onCreateDialog builds
 * each dialog, and the results come back through onInputDialogOK, onListDialogOK and onDateSet,
 * while list-type fields come back from other screens through onActivityResult. The save button
 * passes the edited Contact to AccountController.userInfoUpdate, and UserInfoUpdateEvent closes
 * the progress dialog and finishes with RESULT_OK. The binding rows ask WeiboController for bind
 * info and continue in the WeiboBindInfo and WeiboBindConfirm callbacks.
 */
package cn.com.zenlevik.android.activitys;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.controller.WeiboController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.PocContactListener;
import cn.com.zenlevik.android.interfaces.WeiboListener;
import cn.com.zenlevik.android.weibo.OAuthV1;
import cn.com.zenlevik.android.weibo.OAuthV1Client;
import cn.com.zenlevik.android.weibo.QHttpClient;
import cn.com.zenlevik.android.weibo.WeiboParameters;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InfoUserEditActivity extends BaseActivity implements
		WeiboListener, PocContactListener, android.view.View.OnClickListener,
		DatePickerDialog.OnDateSetListener {

	/**
	 * Static handle to the live activity, assigned in doInit; getInstance returns null until
	 * doInit has run.
	 */
	private static InfoUserEditActivity mInstance = null;

	private TextView textTitle = null;
	private TextView textName = null;
	private TextView textInteral = null;
	private LinearLayout lay_ipocid;
	private TextView textBirthday = null;
	private TextView textSign = null;
	private TextView textBindSina = null;
	private TextView textBindTencent = null;
	private TextView textBindRenren = null;
	private ImageView sinaView = null;
	private ImageView tencentView = null;
	private ImageView renrenView = null;
	private LinearLayout layoutSinaBind = null;
	private LinearLayout layoutTencentBind = null;
	private LinearLayout layoutRenrenBind = null;
	private TextView textEdit1 = null;
	/**
	 * The Contact being edited. Every edit handler writes into this object directly, so the save
	 * button sends all changes made so far. Several handlers use it without a null check and
	 * depend on doInit having found it in the extras.
	 */
	private Contact userInfo = null;

	private TextView textHobby;
	private TextView textJob;
	private TextView textCompany;
	private TextView textSchool;
	private TextView textAddress;
	private TextView textMsn;
	private TextView textQQ;
	private TextView textMail;
	private TextView textSex = null;
	private TextView textReferr = null;
	/**
	 * Result of the category 2 token request in WeiboBindInfo, handed on to the next view through
	 * switchViews.
	 */
	private OAuthV1 oAuth;

	public static InfoUserEditActivity getInstance() {
		return mInstance;
	}

	/**
	 * Uses textEdit1, so doInitFindView must already have found the views. If the extras or the
	 * "userinfo" Contact are missing, no listeners are registered and every view keeps its layout
	 * default.
	 */
	@Override
	public void doInit(Bundle savedInstanceState) {

		mInstance = this;

		Bundle bundleParameter = this.getIntent().getExtras();

		if (bundleParameter != null) {
			userInfo = (Contact) bundleParameter.getSerializable("userinfo");

			if (userInfo != null) {

				textEdit1.setText(getString(R.string.update));
				textEdit1.setBackgroundResource(R.drawable.transparent);
				// Registers this activity for contact and weibo callbacks; finish later clears
				// only the contact listener.
				ContactController.SetContactListener(this);
				WeiboController.SetWeiboListener(this);
				initUserInfo();
				bindInit();
			}
		}
	}

	/**
	 * Finds every view and wires the editable rows to onClick. The referrer row is not wired here:
	 * initUserInfo adds its click listener only when no referrer is set yet.
	 */
	@Override
	public void doInitFindView() {
		textTitle = (TextView) this.findViewById(R.id.header_title);
		textBirthday = (TextView) this
				.findViewById(R.id.profile_tv_birthday);
		textSign = (TextView) this.findViewById(R.id.profile_tv_sign);
		lay_ipocid = (LinearLayout) this.findViewById(R.id.lay_ipocid);
		textInteral = (TextView) this
				.findViewById(R.id.profile_tv_integral);
		textHobby = (TextView)this.findViewById(R.id.profile_tv_interest);
		textJob = (TextView) this.findViewById(R.id.profile_tv_job);
		textCompany = (TextView) this
				.findViewById(R.id.profile_tv_company);
		textSchool = (TextView) this.findViewById(R.id.profile_tv_school);
		textAddress = (TextView) this.findViewById(R.id.profile_tv_hangout);
		textMsn = (TextView) this.findViewById(R.id.msn);
		textQQ = (TextView) this.findViewById(R.id.qq);
		textMail = (TextView) this.findViewById(R.id.email);
		textSex = (TextView) this.findViewById(R.id.profile_iv_sex);
		textName = (TextView) this.findViewById(R.id.profile_tv_name);
		textSign = (TextView) this.findViewById(R.id.profile_tv_sign);
		textEdit1 = (TextView) this.findViewById(R.id.text1);
		textReferr = (TextView) this.findViewById(R.id.profile_tv_relation);

		// 微博绑定状态
		textBindSina = (TextView) this
				.findViewById(R.id.profile_tv_state_sina_bind);
		textBindTencent = (TextView) this
				.findViewById(R.id.profile_tv_state_tencent_bind);
		textBindRenren = (TextView) this
				.findViewById(R.id.profile_tv_state_renren_bind);
		// 微博绑定布局
		layoutSinaBind = (LinearLayout) this
				.findViewById(R.id.layout_sina_bind);
		layoutTencentBind = (LinearLayout) this
				.findViewById(R.id.layout_tencent_bind);
		layoutRenrenBind = (LinearLayout) this
				.findViewById(R.id.layout_renren_bind);
		// 微博绑定图标
		sinaView = (ImageView) this.findViewById(R.id.sina_icon);
		tencentView = (ImageView) this.findViewById(R.id.tencent_icon);
		renrenView = (ImageView) this.findViewById(R.id.renren_icon);

		this.findViewById(R.id.layout_sex).setOnClickListener(this);
		this.findViewById(R.id.layout_name).setOnClickListener(this);
		this.findViewById(R.id.layout_birthday).setOnClickListener(this);
		this.findViewById(R.id.layout_sign).setOnClickListener(this);
		this.findViewById(R.id.lay_interest).setOnClickListener(this);
		this.findViewById(R.id.lay_job).setOnClickListener(this);
		this.findViewById(R.id.lay_company).setOnClickListener(this);
		this.findViewById(R.id.lay_school).setOnClickListener(this);
		this.findViewById(R.id.lay_place).setOnClickListener(this);
		this.findViewById(R.id.layout_qq).setOnClickListener(this);
		this.findViewById(R.id.layout_msn).setOnClickListener(this);
		this.findViewById(R.id.layout_email).setOnClickListener(this);
		this.findViewById(R.id.btn001).setOnClickListener(this);
		// The lay_stroage row is hidden entirely on this screen.
		this.findViewById(R.id.lay_stroage).setVisibility(View.GONE);
		layoutSinaBind.setOnClickListener(this);
		layoutTencentBind.setOnClickListener(this);
		layoutRenrenBind.setOnClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_info_edit_userprofile;
	}

	/**
	 * Each of the three services is handled the same way. A bound account gets an enabled icon,
	 * the bound text and a disabled row, so it cannot be clicked again. An unbound one is the
	 * reverse, which leaves its row clickable to start binding. WeiboBindConfirm applies the same
	 * bound state after a successful bind.
	 */
	private void bindInit() {
		if (userInfo.isWeiboSinaBind()) {
			sinaView.setEnabled(true);
			textBindSina.setText(R.string.bind);
			layoutSinaBind.setEnabled(false);
		} else {
			sinaView.setEnabled(false);
			textBindSina.setText(R.string.un_bind);
			layoutSinaBind.setEnabled(true);
		}

		if (userInfo.isWeiboTencentBind()) {
			tencentView.setEnabled(true);
			textBindTencent.setText(R.string.bind);
			layoutTencentBind.setEnabled(false);
		} else {
			tencentView.setEnabled(false);
			textBindTencent.setText(R.string.un_bind);
			layoutTencentBind.setEnabled(true);
		}

		if (userInfo.isWeiboRenrenBind()) {
			renrenView.setEnabled(true);
			textBindRenren.setText(R.string.bind);
			layoutRenrenBind.setEnabled(false);
		} else {
			renrenView.setEnabled(false);
			textBindRenren.setText(R.string.un_bind);
			layoutRenrenBind.setEnabled(true);
		}
	}

	/**
	 * Runs the right-slide exit animation after super.finish, then unregisters the contact
	 * listener so contact callbacks stop reaching the closing activity.
	 */
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.i_slide_in_right,
				R.anim.i_slide_out_right);
		ContactController.SetContactListener(null);
	}

	/**
	 * Each text-dialog id updates the visible field and the matching Contact setter together, and
	 * unlisted ids are ignored. For the name, the view shows the raw input while the Contact
	 * stores the value after Util.filterDisplayName.
	 */
	@Override
	public void onInputDialogOK(int id, String value) {
		super.onInfoDialogOK(id);
		switch (id) {
		/** 输入姓名 */
		case 201326598: {
			textName.setText(value);
			userInfo.setDisplayName(Util.filterDisplayName(value));
			break;
		}
		case 201326605: {
			textSign.setText(value);
			userInfo.setTag(value);
			break;
		}
		case 201326606: {
			textQQ.setText(value);
			userInfo.setiQq(value);
			break;
		}
		case 201326673: {
			textMsn.setText(value);
			userInfo.setiMsn(value);
			break;
		}
		case 201326601: {
			textMail.setText(value);
			userInfo.setiEmail(value);
			break;
		}
		case 201326609: {
			textCompany.setText(value);
			userInfo.setCorporation(value);
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Builds the dialog for each id passed to showDialog and returns null for unknown ids. Text
	 * dialogs are prefilled from userInfo when it is set and start empty otherwise.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		/** 进度：正在更新个人信息 */
		case 201326621: {
			return createSBProgressDialog(
					mInstance,
					id,
					getString(R.string.myinfo_updating_hint),
					getString(R.string.close), mInstance);
		}
		/** 编辑性别 */
		case 201326599: {
			// Preselects index getSex() - 1, which mirrors onListDialogOK storing selectedItem +
			// 1. So sex 1 selects the first entry and sex 2 the second.
			return createListDialog(this, id, null,
					getResources().getStringArray(R.array.str_gendertable),
					userInfo.getSex() - 1, getString(R.string.cancel),
					getString(R.string.ok), this);
		}
		/** 更新头像 */
		case 201326604: {
			return createListDialog(this, id, null,
					getResources().getStringArray(R.array.set_photo_mode), 0,
					getString(R.string.cancel), getString(R.string.ok), this);
		}
		/** 输入姓名 */
		case 201326598: {
			String value = "";
			if (userInfo != null) {
				value = userInfo.getDisplayName();
			}
			return createInputDialog(mInstance, id,
					getString(R.string.edit_name),
					getString(R.string.input_name), value, this,
					10, false);
		}
		case 201326605: {
			String value = "";
			if (userInfo != null) {
				value = userInfo.getTag();
			}
			if (value.equals("")) {
				value = "";
			}
			return createInputDialog(mInstance, id,
					getString(R.string.edit_tag),
					getString(R.string.edit_tags), value, this,
					32, false);
		}
		case 201326606: {
			String value = "";
			if (userInfo != null) {
				value = userInfo.getiQq();
			}
			return createInfoInputDialog(mInstance, id,
					getString(R.string.edit_qq),
					getString(R.string.input_qq), value, this,
					R.layout.alert_dialog_info_qq);
		}
		case 201326673: {
			String value = "";
			if (userInfo != null) {
				value = userInfo.getiMsn();
			}
			return createInfoInputDialog(mInstance, id,
					getString(R.string.edit_msn),
					getString(R.string.input_msn), value, this,
					R.layout.alert_dialog_info_msn);
		}
		case 201326601: {
			String value = "";
			if (userInfo != null) {
				value = userInfo.getiEmail();
			}
			return createInfoInputDialog(mInstance, id,
					getString(R.string.edit_mail),
					getString(R.string.input_mail), value, this,
					R.layout.alert_dialog_info_mail);
		}
		case 201326609: {
			String value = "";
			if (userInfo != null) {
				value = userInfo.getCorporation();
			}
			return createInputDialog(mInstance, id,
					getString(R.string.edit_commpany),
					getString(R.string.input_commpany), value, this,
					20, false);
		}
		/** 编辑生日 */
		case 201326602: {
			// These 1990-01-01 defaults apply when no birthday is stored.
			int year = 1990;
			int month = 1;
			int day = 1;
			if (userInfo != null && !userInfo.getBirthday().equals("")) {
				// A stored "1985-07-03" splits into three parts, and each part goes through
				// Util.numericFilter before parsing, giving 1985, 7 and 3. Parts past the third
				// are ignored, and any missing part keeps its default.
				String[] dateStr = userInfo.getBirthday().split("-");
				for (int i = 0; i < dateStr.length; i++) {
					switch (i) {
					case 0:
						year = Integer.valueOf(Util.numericFilter(dateStr[i]));
						break;
					case 1:
						month = Integer
								.valueOf(Util.numericFilter(dateStr[i]));
						break;
					case 2:
						day = Integer.valueOf(Util.numericFilter(dateStr[i]));
						break;
					}
				}
			}
			DatePickerDialog dlg = null;
			Calendar nowCal = Calendar.getInstance(Locale.CHINA);
			Date mydate = new Date();
			nowCal.setTime(mydate);
			try {
				// DatePickerDialog takes a zero-based month, so a stored month of 7 is passed as
				// 6. If construction throws, the catch builds the dialog from the current date
				// instead.
				dlg = new DatePickerDialog(this, this, year, month - 1, day);
			} catch (Exception e) {
				int mdayofyear = nowCal.get(Calendar.YEAR);
				int mdayofmonth = nowCal.get(Calendar.MONTH);
				int mdayofdayer = nowCal.get(Calendar.DAY_OF_MONTH);
				dlg = new DatePickerDialog(this, this, mdayofyear,
						mdayofmonth - 1, mdayofdayer);
			}
			// 2.2.1 上直接显示对话框，不交给系统管理
			if (Build.VERSION.RELEASE.equals("2.2.1")) {
				dlg.show();
				break;
			} else {
				return dlg;
			}

		}
		/** 等待提交个人信息 */
		case 201326674: {
			return createSBProgressDialog(this, id,
					getString(R.string.sending_request), "", this);
		}
		/** 编辑头像 */
		case 201326678: {
			return createItemLongClickListDialog(mInstance, id,
					getString(R.string.option),
					mSimpleAdapter(this,
							getResources().getStringArray(R.array.edit_photo),
							R.layout.account_switch_listitem,
							R.id.AccountNameView), null, 0, mInstance);
		}
		default:
			break;
		}
		return null;
	}

	/**
	 * Text fields open their dialog by id. Interest, job, school, place and the referrer open
	 * other views through switchViews, and the job, school and interest rows pass the strings "1",
	 * "0" and "2". The bind rows start the binding flow.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_name: {
			showDialog(201326598);
			break;
		}
		case R.id.layout_sex: {
			showDialog(201326599);
			break;
		}
		case R.id.layout_qq: {
			showDialog(201326606);
			break;
		}
		case R.id.layout_msn: {
			showDialog(201326673);
			break;
		}
		case R.id.layout_email: {
			showDialog(201326601);
			break;
		}
		case R.id.layout_birthday: {
			showDialog(201326602);
			break;
		}
		// The waiting dialog opens first, and WeiboBindInfo removes it when the bind info
		// arrives.
		case R.id.layout_sina_bind: {
			showDialog(201326674);
			WeiboController.WeiboBindInfo(1);
			break;
		}
		case R.id.layout_tencent_bind: {
			showDialog(201326674);
			WeiboController.WeiboBindInfo(2);
			break;
		}
		case R.id.layout_renren_bind: {
			// The renren row does not go through WeiboBindInfo; it opens its view directly.
			this.switchViews(167772197, null, null);
			break;
		}
		case R.id.btn001: {
			// Saving proceeds only when the account check passes and the edited Contact's IpocId
			// equals that of the DataSet user, so only one's own profile is sent.
			if (!AccountController.checkAccountState()) {// 检测账户状态
				break;
			}
			// 检测是本人不
			if (userInfo != null
					&& userInfo.getIpocId().equals(
							DataSet.getInstance().getUserInfo().getIpocId())) {
				Util.hideSoftInput(this);
				Contact user = userInfo;
				// When userInfoUpdate accepts the Contact, the updating progress dialog opens and
				// UserInfoUpdateEvent later removes it. If it returns false, no dialog opens and
				// the screen stays as it is.
				if (user != null && AccountController.userInfoUpdate(user)) {
					showDialog(201326621);
					return;
				}
			}
			break;
		}
		case R.id.layout_sign: {
			showDialog(201326605);
			break;
		}
		case R.id.referers_lay: {
			this.switchViews(167772184, null, null);
			break;
		}
		case R.id.lay_interest: {
			// Passes the current hobby string split on commas, or null when no hobby is set.
			this.switchViews(167772187, userInfo.getHobby()!=null?userInfo.getHobby().split(","):null, new String[]{"2"});
			break;
		}
		case R.id.lay_job: {
			this.switchViews(167772187, null, new String[]{"1"});
			break;
		}
		case R.id.lay_company: {

			showDialog(201326609);
			break;
		}
		case R.id.lay_school: {
			this.switchViews(167772187, null, new String[]{"0"});
			break;
		}
		case R.id.lay_place: {
			this.switchViews(167772164,
					null, null);

			break;
		}
		case R.id.avatar_cover: {
			// The view's tag must hold an integer string, otherwise Integer.parseInt throws
			// NumberFormatException.
			int postion = Integer.parseInt(v.getTag().toString());
			Util.makeToast(mInstance, "postion" + postion, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Only the gender list is handled. It stores the zero-based item plus one, so the second entry
	 * stores 2, which sexIntToStr shows as woman.
	 */
	@Override
	public void onListDialogOK(int id, CharSequence[] items, int selectedItem) {
		switch (id) {
		case 201326599: {
			textSex.setText(sexIntToStr(selectedItem + 1));
			userInfo.setSex(selectedItem + 1);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * On RESULT_OK each request code copies the "type" extra into one view and its Contact setter:
	 * 114 referrer, 115 address, 116 hobby, 117 university, 118 job. data is read without a null
	 * check, so an OK result must carry an Intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 114:
			// The referrer is taken only when it is non-empty, while the other cases below accept
			// any non-null value, including "".
			if (resultCode == RESULT_OK) {
				String type = data.getStringExtra("type");
				if(!Util.isEmpty(type)){
					textReferr.setText(type);
					userInfo.setReferrer(type);
				}
			}
			
		break;
		case 115:
			if (resultCode == RESULT_OK) {
				String type = data.getStringExtra("type");
				if (type != null) {
					textAddress.setText(type);
					userInfo.setAddress(type);
				}
			}

			break;
		case 116:
			if (resultCode == RESULT_OK) {
				String type = data.getStringExtra("type");
				if (type != null) {
					textHobby.setText(type);
					userInfo.setHobby(type);
				}
			}

			break;
		case 117:
			if (resultCode == RESULT_OK) {
				String type = data.getStringExtra("type");
				if (type != null) {
					textSchool.setText(type);
					userInfo.setUniversity(type);
				}
			}

			break;
		case 118:
			if (resultCode == RESULT_OK) {
				String type = data.getStringExtra("type");
				if (type != null) {
					textJob.setText(type);
					userInfo.setJob(type);
				}
			}

			break;
		default:
			break;
		}
	}

	// 生日设置
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, and month and day are zero padded, so year 2001, month index
		// 2 and day 5 produce "2001-03-05". The same string goes to the view, the Contact and
		// setValue.
		int m_month = monthOfYear + 1;
		int m_day = dayOfMonth;
		String temp = Integer.toString(year) + "-"
				+ (m_month > 9 ? "" : "0") + Integer.toString(m_month) + "-"
				+ (m_day > 9 ? "" : "0") + Integer.toString(m_day);
		textBirthday.setText(temp);
		userInfo.setBirthday(temp);
		setValue(temp);
	}

	/**
	 * m_cal and m_datavalue hold the birthday last passed to setValue. getYear and getMonth read
	 * m_datavalue, so setValue must have run first.
	 */
	private Calendar m_cal;
	private String m_datavalue;

	/**
	 * Parses "YYYY-MM-DD" at its two dashes, and the day is read as exactly the two characters
	 * after the second dash, so the input must be zero padded the way onDateSet builds it. The
	 * lazily created Calendar normalises the fields, and m_datavalue is rebuilt from what it reads
	 * back; for example "2001-03-05" stays "2001-03-05".
	 */
	public void setValue(String value) {

		String str = value;
		int m_index = str.indexOf("-");
		int m_Year = Integer.parseInt(str.substring(0, m_index));

		str = str.substring(m_index + 1);
		m_index = str.indexOf("-");
		int m_Month = Integer.parseInt(str.substring(0, m_index));
		int m_Day = Integer.parseInt(str.substring(m_index + 1, m_index + 3));
		if (m_cal == null)
			m_cal = Calendar.getInstance();
		m_cal.set(Calendar.YEAR, m_Year);
		m_cal.set(Calendar.MONTH, m_Month - 1);
		m_cal.set(Calendar.DATE, m_Day);
		m_datavalue = value;
		int currentY = m_cal.get(Calendar.YEAR);
		int currentM = m_cal.get(Calendar.MONTH) + 1;
		int currentD = m_cal.get(Calendar.DAY_OF_MONTH);
		m_datavalue = Integer.toString(currentY) + "-"
				+ (currentM > 9 ? "" : "0") + Integer.toString(currentM) + "-"
				+ (currentD > 9 ? "" : "0") + Integer.toString(currentD);
	}

	/**
	 * Returns the text before the first dash as an int, for example 2001 from "2001-03-05".
	 */
	public int getYear() {
		int index = this.m_datavalue.indexOf("-");
		String tmpstr = this.m_datavalue.substring(0, index);
		return Integer.valueOf(tmpstr);
	}

	/**
	 * Returns the one-based month between the first and second dashes, for example 3 from
	 * "2001-03-05".
	 */
	public int getMonth() {
		int index1 = this.m_datavalue.indexOf("-");
		int index2 = this.m_datavalue.indexOf("-", index1 + 1);
		String tmpstr = this.m_datavalue.substring(index1 + 1, index2);
		return Integer.valueOf(tmpstr);
	}

	/**
	 * Copies each Contact field into its view. Called only from doInit once userInfo is known.
	 */
	private void initUserInfo() {
		if (userInfo != null) {
			// With a referrer already set, the row stops being clickable and shows that contact's
			// display name from DataSet; if DataSet has no such contact, the text is left
			// unchanged. With no referrer, the row gets the click listener so one can be picked.
			if (userInfo.getReferrer() != null && !userInfo.getReferrer().equals("")) {
				this.findViewById(R.id.referers_lay).setClickable(false);		
				Contact ct = DataSet.getInstance().getContact(userInfo.getReferrer());
				if(ct!=null){
					textReferr.setText(ct.getDisplayName());
				}
			}else{
				this.findViewById(R.id.referers_lay).setOnClickListener(this);		
			}
			
			textTitle.setText(getString(R.string.edit_info));
			textName.setText(userInfo.getDisplayName());
			textSex.setText(sexIntToStr(userInfo.getSex()));
			userInfo.getIpocId(lay_ipocid, getResources().getDimension(R.dimen.ipocid_large_size));
			textMail.setText(userInfo.getiEmail());
			textBirthday.setText(userInfo.getBirthday());
			textSign.setText(userInfo.getTag());
			textQQ.setText(userInfo.getiQq());
			textMsn.setText(userInfo.getiMsn());
			// Concatenating with "" turns the integral into text, so setText never receives a bare
			// int, which it would treat as a string resource id.
			textInteral.setText(userInfo.getIntegral() + "");
			textHobby.setText(userInfo.getHobby());
			textJob.setText(userInfo.getJob());
			textCompany.setText(userInfo.getCorporation());
			textSchool.setText(userInfo.getUniversity());
			textAddress.setText(userInfo.getAddress());
		}
	}

	/**
	 * Maps 1 to man and 2 to woman; any other value, including 0, falls back to other.
	 */
	private String sexIntToStr(int sex) {
		String ret = getString(R.string.myinfo_sex_other);
		switch (sex) {
		case 1:
			ret = getString(R.string.myinfo_sex_man);
			break;
		case 2:
			ret = getString(R.string.myinfo_sex_woman);
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Closes the progress dialog opened by the save button, returns RESULT_OK with an empty "type"
	 * extra, and finishes this activity.
	 */
	public void UserInfoUpdateEvent() {
		this.removeDialog(201326621);
		Intent intent = new Intent();
		intent.putExtra("type", "");
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The waiting dialog from onClick is removed first, so it closes whatever the outcome. A
	 * failed result, or an empty token or secret, ends the flow here without any message.
	 */
	@Override
	public void WeiboBindInfo(boolean isOk, int category, String codeToken,
			String codeSecret) {
		removeDialog(201326674);
		switch (category) {
		case 1:
			if (isOk && !Util.isEmpty(codeToken) && !Util.isEmpty(codeSecret)) {
				// Category 1 builds authorize-request parameters from codeToken, stores codeSecret
				// in WeiboController.SINA_TOKENSECRET, and opens the next view with the category
				// and the encoded URL with forcelogin appended.
				WeiboParameters parameters = new WeiboParameters();
				parameters.add("client_id", codeToken);
				parameters.add("response_type", "token");
				parameters.add("redirect_uri", "http://www.apphost.example");
				parameters.add("display", "mobile");
				WeiboController.SINA_TOKENSECRET = codeSecret;
				String url = "https://api.weibo.com/oauth2/authorize?"
						+ WeiboController.encodeUrl(parameters)
						+ "&forcelogin=true";
				this.switchViews(167772195,
						null, new String [] { String.valueOf(1) ,url});
				removeDialog(201326674);
			}
			break;
		case 2:
			if (isOk && !Util.isEmpty(codeToken) && !Util.isEmpty(codeSecret)) {
				// Category 2 builds an OAuthV1 from the token and secret, requests a token, and
				// passes the resulting OAuthV1 object to the next view, with "no_url" in place of
				// a URL.
				oAuth = new OAuthV1("null");
				oAuth.setOauthConsumerKey(codeToken);
				oAuth.setOauthConsumerSecret(codeSecret);
				// Shuts down the shared client's connection before installing a fresh QHttpClient,
				// so requestToken runs on the new client.
				OAuthV1Client.getQHttpClient().shutdownConnection();
				OAuthV1Client.setQHttpClient(new QHttpClient());
				// If requestToken throws, oAuth keeps the locally built object, and the next view
				// still opens with it.
				try {
					oAuth = OAuthV1Client.requestToken(oAuth);
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.switchViews(167772195,
						oAuth, new String [] { String.valueOf(2) ,"no_url" });
				removeDialog(201326674);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * On success, puts the matching row into the same bound state bindInit uses and shows a toast;
	 * a failed bind changes nothing. This method handles categories 1 to 3, while WeiboBindInfo
	 * handles only 1 and 2.
	 */
	@Override
	public void WeiboBindConfirm(boolean isOk, int category, String codeToken,
			String codeSecret) {
		if (isOk) {
			switch (category) {
			case 1:
				sinaView.setEnabled(true);
				textBindSina.setText(R.string.bind);
				layoutSinaBind.setEnabled(false);
				break;
			case 2:
				tencentView.setEnabled(true);
				textBindTencent.setText(R.string.bind);
				layoutTencentBind.setEnabled(false);
				break;
			case 3:
				renrenView.setEnabled(true);
				textBindRenren.setText(R.string.bind);
				layoutRenrenBind.setEnabled(false);
				break;
			default:
				break;
			}
			Util.makeToast(this, getString(R.string.bind_success),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Left empty: this screen reacts only to the bind callbacks.
	 */
	@Override
	public void WeiboSent(boolean isOk, int weiboSinaResult,
			int weiboTencentResult, int weiboRenrenResult) {
	}

	/**
	 * The ContactController callbacks from here to the end do nothing on this screen, even though
	 * doInit registers the activity as their listener.
	 */
	@Override
	public void ContactConfirmEvent(Contact contact, boolean isSync) {

	}

	@Override
	public void ContactDelEvent(boolean isRemove,String ipocid) {

	}

	@Override
	public void ContactGetEvent(List<Contact> list) {

	}

	@Override
	public void ContactInfoEvent(Contact contact) {

	}

	@Override
	public void ContactIntegral(Contact mContact) {

	}

	@Override
	public void ContactInviteEvent() {

	}

	@Override
	public void ContactRemark(boolean isRemark, Contact contact) {

	}

	@Override
	public void ContactSearchEvent(boolean isOk, List<Contact> list,
			int page_idx, int page_count) {

	}

	@Override
	public void ContactSyncEvent(List<Contact> list) {

	}

	@Override
	public void ContactPreferTree(List<ContactList> contactList) {

	}

	@Override
	public void ContactFollowRoom(boolean isOk, String cmd, String targetipoc) {

	}

	@Override
	public void ContactStatusGe(boolean isOk,String ipocid) {

	}

	@Override
	public void ContactNearByEvent(boolean isOk, List<Contact> list) {
		
	}

}
