/*
 * Builds each screen in a fixed order: it removes the window title, inflates the layout the
 * subclass chooses, then calls the subclass's view-lookup hook and its init hook. switchViews
 * routes navigation through one switch keyed by integer view ids. Static factories build the app's
 * dialogs, and all follow one pattern: wire the buttons and the back-cancel listener to remove the
 * dialog by id from its Activity, then call the DialogListener callback for that kind of dialog.
 * Several factories store the dialog, its hint view and its cancel row in static fields, so those
 * fields hold whichever dialog was built last. dialog_Which carries the list selection from item
 * taps to button clicks, and the activity itself implements DialogListener with empty callbacks.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.SimpleListAdapter;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.SimpleProgressDialog;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.interfaces.DialogListener;
import cn.com.zenlevik.android.weibo.OAuthV1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends Activity implements DialogListener {
	/**
	 * Selection index shared by the list and single-choice dialogs built here. Each factory seeds
	 * it with the initial selection, item taps overwrite it, and button handlers read it at click
	 * time. It is static, so it belongs to the class rather than to one activity or one dialog.
	 */
	public static int dialog_Which;
	/**
	 * switchViews declares a parameter with this same name, so inside that method the switch reads
	 * the parameter, not this field.
	 */
	public static int view_id = -1;
	/**
	 * Bottom row of the latest dialog from createSBProgressDialog; it is shown only when that
	 * dialog was given a cancel-button label.
	 */
	protected static View cancelLayout;
	/**
	 * Latest Dialog built directly by a factory here (progress, info, warning, checkbox and input
	 * dialogs reassign it before returning); the AlertDialog-based factories leave it untouched.
	 */
	protected static Dialog dialog;
	/**
	 * Message view of the latest indeterminate progress, SB progress or info dialog, kept
	 * statically so its text can be changed after the factory returns.
	 */
	protected static TextView tvHint;

	/**
	 * Builds the screen in a fixed order: window feature, then layout, then view lookup, then
	 * initialization, so doInit can rely on fields that doInitFindView has set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, which is why this call
		// precedes setContentView; Android rejects the request once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		// A subclass that returns -1 skips inflation here and must supply its own content later,
		// for example inside doInitFindView or doInit.
		if (getContentView() != -1) {
			setContentView(getContentView());
		}
		doInitFindView();
		doInit(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Layout resource id for this screen, or -1 to have onCreate skip setContentView.
	 */
	protected abstract int getContentView();

	/**
	 * Called last in onCreate, after the views are looked up; savedInstanceState is null on a
	 * fresh launch.
	 */
	public abstract void doInit(Bundle savedInstanceState);

	/**
	 * Called after the layout is set and before doInit, so findViewById here sees the inflated
	 * views.
	 */
	public abstract void doInitFindView();

	/**
	 * 页面切换
	 */
	public void switchViews(int view_id, Object object, String[] param) {
		// Maps a view_id to a target activity and its extras, then starts it. Cases that need a
		// request code or a different animation start the activity themselves and return. The
		// others break to the shared startActivity with a left slide. Any exception is caught and
		// logged, and nothing starts: a null or too-short param array, an unparseable number, or
		// an object of the wrong type.
		Intent it = new Intent();
		// 停止图片获取
		ResPhotoController.PhotoGetTerminate();
		try {
			switch (view_id) {
			case 167772162:
				it.setClass(BaseActivity.this, ViewControlActivity.class);
				it.putExtra("type", 167772162);
				break;
			case 167772163:
				it.setClass(BaseActivity.this, ViewControlActivity.class);
				it.putExtra("type", 167772163);
				break;
			case 167772164:
				it.setClass(BaseActivity.this, InfoAddressSelectActivity.class);
				// Started for a result with request code 115, so the caller's onActivityResult
				// sees the chosen address under that code; the early return skips the shared start
				// below.
				startActivityForResult(it, 115);
				overridePendingTransition(R.anim.i_slide_in_left,
						R.anim.i_slide_out_left);
				return;
			case 167772165: // 切换到聊天
				// param must hold the session code at index 0; a null param throws, and the outer
				// handler catches it.
				it.putExtra("sessionCode", param[0]);
				it.setClass(BaseActivity.this, ChatActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
			case 167772166: // 搜索
				it.setClass(BaseActivity.this, SearchActivity.class);
				break;
			case 167772167:
				it.setClass(BaseActivity.this, ViewControlActivity.class);
				it.putExtra("type", 167772163);
				break;
			case 167772169: // 联系人人脉
				it = new Intent(BaseActivity.this, InfoRelationContactActivity.class);
				break;
			case 167772170:
				it.setClass(BaseActivity.this, FeelingsActivity.class);
				// Uses the push-up animation instead of the shared slide, so it starts here and
				// returns.
				startActivity(it);
				overridePendingTransition(R.anim.push_up_in,
						R.anim.i_slide_out_left);
				return;
			case 167772171: // 点击房间
				it.setClass(BaseActivity.this, ChannelActivity.class);
				Bundle bundle_ctn_joined = new Bundle();
				// The room object must be Serializable to travel in the bundle; otherwise the cast
				// throws and the switch is abandoned.
				bundle_ctn_joined.putSerializable("channel_data",
						(Serializable) object); // 房间对象传递
				it.putExtra("sessionCode", param[0]);
				// The follow notice is optional and is added only when a second, non-null param is
				// present.
				if (param.length >= 2 && param[1] != null)
					it.putExtra("chatroom_follow_notice", param[1]);
				it.putExtras(bundle_ctn_joined);
				break;
			case 167772173: // 关于页面
				it = new Intent(BaseActivity.this, AboutActivity.class);
				break;
			case 167772175:
				it.setClass(BaseActivity.this, UserWelcomeActivity.class);
				// Unlike most cases, a null or empty param is accepted here and only leaves out
				// the account extra.
				if (param != null && param.length > 0) {
					it.putExtra("ipoc_id", param[0]);// 帐号
				}
				break;
			case 167772176:
				it.setClass(BaseActivity.this, UserAccountNextStepActivity.class);// 切换到密码输入界面
				it.putExtra("name", param[0]);
				break;
			case 167772177:
				it.setClass(BaseActivity.this, UserFindOrRegisterActivity.class);// 找回密码 or 注册
				it.putExtra("name", param[0]);
				// Needs at least two params; a one-element array throws
				// ArrayIndexOutOfBoundsException, which the outer catch logs.
				it.putExtra("phone_num", param[1]);// 电话号码
				break;
			case 167772178:
				it.setClass(BaseActivity.this, UserSettingActivity.class); // 切换到用户设置页面
				break;
			case 167772179:
				it.setClass(BaseActivity.this, UserChangePasswordActivity.class); // 切到密码更改页面
				break;
			case 167772180:
				it = new Intent(BaseActivity.this, ChannelSearchActivity.class);
				break;
			case 167772181:
				it.setClass(BaseActivity.this, GuideActivity.class);
				it.putExtra("my_set", true);
				break;
			case 167772182:
				// The target is set only for a two-element param. param[0] of 0 sets
				// add_channel_member to true and any other number sets it to false; for example,
				// {"1","42"} opens the screen in non-add mode for room 42.
				if (param != null && param.length == 2) {
					it.putExtra("add_channel_member", Integer.parseInt(param[0]) == 0);
					it.putExtra("roomid", param[1]);
					it.setClass(BaseActivity.this, ChannelMembersAddActivity.class);
				}
				break;
			case 167772183:
				// A param[0] of "0" means creating a new private channel. Any other number means
				// editing, which also needs the room id in param[1].
				boolean isCreate = Integer.parseInt(param[0]) == 0;
				it.putExtra("channel_create", isCreate);
				if (!isCreate) {
					it.putExtra("roomid", param[1]);
				}
				it.setClass(BaseActivity.this,
						ChannelPrivateCreateActivity.class);
				break;
			case 167772184:
				// Built from the base context rather than this activity, and started for a result
				// with request code 0x72, the same code the upload case uses.
				it = new Intent(
						super.getBaseContext(),
						MyCommendActivity.class);
				startActivityForResult(it, 0x72);
				overridePendingTransition(R.anim.i_slide_in_left,
						R.anim.i_slide_out_left);
				return;
			case 167772185: // 点击头像-》个人信息
				it.setClass(BaseActivity.this, InfoUserActivity.class);
				Bundle bundle = new Bundle();
				// The contact is handed over as ContactController's current contact, not as an
				// intent extra; the bundle attached below is empty.
				ContactController.setCurrentContact((Contact) object);// 添加到池中
				it.putExtras(bundle);
				break;
			case 167772186:// 编辑个人信息
				Bundle userInfo = new Bundle();
				userInfo.putSerializable("userinfo", (Serializable) object);
				it.putExtras(userInfo);
				it.setClass(BaseActivity.this, InfoUserEditActivity.class);
				// Request code 119 tags the result that comes back from the profile edit screen.
				startActivityForResult(it, 119);
				overridePendingTransition(R.anim.i_slide_in_left,
						R.anim.i_slide_out_left);
				return;
			case 167772187:
				it.setClass(BaseActivity.this, InfoOtherSelectActivity.class);
				it.putExtra("name", param[0]);
				// param[0] picks the request code: 0 gives 117, 1 gives 118, and 2 gives 116 with
				// the optional hobby array taken from object. Any other value starts nothing, but
				// the transition below still runs before the return.
				switch (Integer.parseInt(param[0])) {
				case 0:
					startActivityForResult(it, 117);
					break;
				case 1:
					startActivityForResult(it, 118);
					break;
				case 2:
					if (object != null) {
						String hobby[] = (String[]) object;
						it.putExtra("hobby", hobby);
					}
					startActivityForResult(it, 116);
					break;

				default:
					break;
				}
				overridePendingTransition(R.anim.i_slide_in_left,
						R.anim.i_slide_out_left);
				return;
			case 167772188: // 礼物记录
				Bundle giftHistory = new Bundle();
				// is_get is true exactly when param[0] parses to 0; object, which must be
				// Serializable, carries the account id.
				giftHistory.putBoolean("is_get", (Integer.parseInt(param[0]) == 0)? true : false);
				giftHistory.putSerializable("ipoc_id", (Serializable) object);
				it = new Intent(BaseActivity.this, PresentRecordActivity.class);
				it.putExtras(giftHistory);
				break;
			case 167772189:
				Bundle intent = new Bundle();
				intent.putString("postion", param[0]);
				// As in the profile case, the contact travels through ContactController, while the
				// position string goes in the bundle.
				ContactController.setCurrentContact((Contact) object);
				it = new Intent(BaseActivity.this,
						LightAblumBolgInfoActivity.class);
				it.putExtras(intent);
				break;
			case 167772190: // 跳转到回复页面
				Bundle com_add = new Bundle();
				// Both params must be integers. For example, {"3","1207"} puts postion=3 and
				// ID=1207, while a non-numeric value throws NumberFormatException and nothing
				// starts.
				com_add.putInt("postion", Integer.parseInt(param[0])); // 日志postion
				com_add.putInt("ID", Integer.parseInt(param[1])); // 日志ID
				it = new Intent(BaseActivity.this, LightAblumBolgReplyActivity.class);
				it.putExtras(com_add);
				break;
			case 167772191: // 图片上传
				// Here object must be an Intent built by the caller, whose extras are kept; this
				// case only replaces its target class and adds the action type.
				it = (Intent) object;
				it.setClass(BaseActivity.this, UploadPictureActivity.class);
				it.putExtra("action_type", Integer.parseInt(param[0]));
				// A second param, when present, is passed on as shareWeibo; the request code 0x72
				// is shared with the recommendation case.
				if (param.length == 2) {
					it.putExtra("shareWeibo", param[1]); // 分享到微博
				}
				startActivityForResult(it, 0x72);
				return;
			case 167772192:
				it.setClass(BaseActivity.this, SettingActivity.class);
				break;
			case 167772193:
				it.setClass(BaseActivity.this, SettingFollowActivity.class);
				break;
			case 167772194:
				it.setClass(BaseActivity.this, ChannelGiftRankActivity.class);
				Bundle bundle_giftRank = new Bundle();
				bundle_giftRank.putSerializable("channel_data",
						(Serializable) object); // 房间对象传递
				// Position is optional: a null param leaves it out, but a non-null param must
				// start with an integer.
				if (param != null)
					bundle_giftRank.putInt("postion", Integer.parseInt(param[0]));

				it.putExtras(bundle_giftRank);
				startActivity(it);
				overridePendingTransition(R.anim.push_up_in,
						R.anim.i_slide_out_left);
				return;
			case 167772195:
				// The weibo and url extras are set only when exactly two params are given. The
				// OAuthV1 object is attached when it is non-null; putExtra accepts it only because
				// OAuthV1 is Serializable or Parcelable.
				if (param != null && param.length == 2) {
					it.putExtra("weibo", param[0]);
					it.putExtra("url", param[1]);
				}
				if (object != null) {
					it.putExtra("oauth", (OAuthV1) object);
				}
				it.setClass(BaseActivity.this, WeiboWebViewActivity.class);
				break;
			case 167772196:
				// When param[0] is 0, the second param is sent as a resource id; otherwise it is
				// sent as text content, so {"1","hello"} sends content=hello. Without param, only
				// the target class and the contact are set.
				if (param != null) {
					if (object != null) {
						it.putExtra("contact", (Contact) object);
					}
					it.putExtra("type", param[0]);
					if (param.length > 1) {
						if (Integer.parseInt(param[0]) == 0) {
							it.putExtra("resId", param[1]);
						} else {
							it.putExtra("content", param[1]);
						}
					}
				}
				it.setClass(BaseActivity.this, WeiboShareActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_up_in,
						R.anim.i_slide_out_left);
				return;
			case 167772197:
				it.setClass(BaseActivity.this, WeiboMainPageActivity.class);
				break;
			case 167772198:
				it = new Intent(BaseActivity.this,
						UserCoinChargeActivity.class);
				break;
			case 167772199:
				it.setClass(BaseActivity.this, UserCoinSendActivity.class);
				it.putExtra("ipoc_id", param[0]);
				it.putExtra("name", param[1]);
				break;
			case 167772200: // 房间成员管理
				if (object != null) {
					// The room id is taken from object.toString().
					it.putExtra("roomid", object.toString());
					it.setClass(BaseActivity.this, ChannelMemberActivity.class);
				}
				break;
			case 167772201:
				it.setClass(BaseActivity.this, GameActivity.class);
				// Started without any transition override, unlike the other cases.
				startActivity(it);
				return;
			case 167772202: // 人脉
				ContactController.setCurrentContact((Contact) object);
				it.setClass(BaseActivity.this, InfoRelationActivity.class);
				break;
			default:
				// Unknown ids fall here, and the VERSION_NEW flag decides between the guide screen
				// and the main screen.
				if (AccountController.VERSION_NEW) {
					it.setClass(BaseActivity.this, GuideActivity.class);
				} else {
					it.setClass(BaseActivity.this, ViewControlActivity.class); // 切换到总页面
				}
				break;
			}// switch
			// Shared exit for every case that breaks: start the activity, then apply the slide
			// animation, which must come right after startActivity to take effect.
			startActivity(it);
			overridePendingTransition(R.anim.i_slide_in_left,
					R.anim.i_slide_out_left);

		} catch (Exception e) {
			// Failures are only logged; the caller gets no signal that navigation did not happen.
			Log.e(BaseActivity.class, "viewSwitch Error " + e.toString());
		}

	}

	/**
	 * Turns each string into a one-entry map under the key accountName and binds that key to the
	 * view with id layoutId in each row of layout; for example, {"a","b"} gives two rows. A null
	 * array returns null, and an empty array gives an adapter with no rows. The adapter is built
	 * with this activity as its context.
	 */
	public SimpleAdapter mSimpleAdapter(Context contexts, String[] arrays,
			int layout, int layoutId) {
		if (arrays != null) {
			List<Map<String, Object>> listMaps = new ArrayList<Map<String, Object>>();

			String[] tempKeys = new String[] { "accountName" };
			int[] subLayout = new int[] { layoutId };
			listMaps.clear();

			for (int i = 0; i < arrays.length; i++) {
				Map<String, Object> mapk = new HashMap<String, Object>();
				mapk.put("accountName", arrays[i]);
				listMaps.add(mapk);
			}
			SimpleAdapter simpleAdapter = new SimpleAdapter(this, listMaps,
					layout, tempKeys, subLayout);
			return simpleAdapter;
		}
		return null;
	}

	/**
	 * Fills the shared header with the title text and the back-button label, then returns the back
	 * view for the caller to attach a click listener to. The current layout must contain btn001,
	 * text1 and header_title, or setText fails on a null view.
	 */
	public View TitleView(String title, String backTxt) {
		View back = findViewById(R.id.btn001);
		TextView backT = (TextView) findViewById(R.id.text1);
		TextView titleT = (TextView) findViewById(R.id.header_title);
		backT.setText(backTxt);
		titleT.setText(title);
		return back;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	/**
	 * 创建ProgressDialog，显示百分比
	 */
	public static SimpleProgressDialog createDeterminateProgressDialog(
			final Context context, final int id, String hint,
			final DialogListener listener) {

		// The returned SimpleProgressDialog gets a title and a cancel button; whoever holds the
		// dialog sets the progress value itself.
		SimpleProgressDialog pd = new SimpleProgressDialog(context);
		pd.setTitle(hint);
		// The cancel button and the back-cancel listener do the same two steps: remove the managed
		// dialog by id when the context is an Activity, then notify the listener through
		// onProgressDialogCancel. Unlike most factories here, this one leaves the static fields
		// untouched.
		pd.setButton(context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (context instanceof Activity) {
							((Activity) context).removeDialog(id);
						}
						if (listener != null) {
							listener.onProgressDialogCancel(id);
						}
					}
				});

		// 取消
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onProgressDialogCancel(id);
				}
			}
		});

		return pd;
	}

	/**
	 * 创建ProgressDialog，没有百分值，只有转圈的进度图标
	 */
	public static Dialog createIndeterminateProgressDialog(
			final Context context, final int id, String hint,
			boolean isCancelable, final DialogListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.alert_dialog_indeterminate_progress, null);

		// A null hint is rejected with a RuntimeException before any dialog is built.
		if (hint == null) {
			throw new RuntimeException(
					"Must provide a hint string for input dialog");
		}

		// The hint view is stored in the static tvHint, so the message can be changed while the
		// spinner is showing.
		tvHint = (TextView) view.findViewById(R.id.tv_hint);
		tvHint.setText(hint);

		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setCancelable(isCancelable).setView(view);

		// Only a cancelable dialog gets a cancel button and a cancel listener. With isCancelable
		// false, back is ignored and the listener is never told of a cancel.
		if (isCancelable) {
			builder.setNegativeButton(context.getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (context instanceof Activity) {
								((Activity) context).removeDialog(id);
							}
							if (listener != null) {
								listener.onProgressDialogCancel(id);
							}
						}
					});

			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					if (context instanceof Activity) {
						((Activity) context).removeDialog(id);
					}
					if (listener != null) {
						listener.onProgressDialogCancel(id);
					}
				}
			});
		}

		Dialog dialog = builder.create();

		return dialog;
	}

	/**
	 * 创建加载框(添加了提示文字)
	 */
	public static Dialog createSBProgressDialog(final Context context, final int id,
			String hint, String content, final DialogListener listener) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.alert_dialog_sb_progress, null);
		if (hint == null) {
			throw new RuntimeException(
					"Must provide a hint string for input dialog");
		}
		// A plain Dialog with the MyDialog style, stored in the static dialog field alongside
		// tvHint and cancelLayout.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);
		tvHint = (TextView) view.findViewById(R.id.tv_message);
		tvHint.setText(hint);
		dialog.setCancelable(true);
		cancelLayout = (View) view.findViewById(R.id.sb_dialog_bottom);

		// A non-empty content string turns on the cancel row: it becomes the button label, back no
		// longer closes the dialog, and the button reports onProgressDialogCancel. With empty
		// content the row is hidden, and back still closes the dialog but calls no listener.
		if (!Util.isEmpty(content)) {
			dialog.setCancelable(false);
			TextView btn_cancel = (TextView) view.findViewById(R.id.dia_cancel_btn);
			btn_cancel.setText(content);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (context instanceof Activity) {
						((Activity) context).removeDialog(id);
					}
					if (listener != null) {
						listener.onProgressDialogCancel(id);
					}
				}
			});

			// Back is disabled above, so this listener fires only when code calls cancel() on the
			// dialog.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					if (context instanceof Activity) {
						((Activity) context).removeDialog(id);
					}
					if (listener != null) {
						listener.onProgressDialogCancel(id);
					}
				}
			});

			cancelLayout.setVisibility(View.VISIBLE);
		} else {
			cancelLayout.setVisibility(View.GONE);
		}

		return dialog;
	}

	/**
	 * The warning string fills the title view. The close image and back both remove the dialog and
	 * report onInfoDialogOK, so the listener cannot tell them apart.
	 */
	public static Dialog createInfoDialog(final Context context, final int id,
			String hint, String warning, final DialogListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.alert_dialog_normal_info, null);
		final ImageView cancel = (ImageView) view.findViewById(R.id.btn_cancel);
		tvHint = (TextView) view.findViewById(R.id.tv_title);
		tvHint.setText(warning);
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onInfoDialogOK(id);
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onInfoDialogOK(id);
				}
			}
		});

		return dialog;
	}

	/**
	 * 警告对话框（正常会用来显示礼物详情和淘币总额）
	 */
	public static Dialog createWarminglDialog(final Context context, final int id,
			int icon, String title, String positive, String negative,
			String hint, String currentTB, String totalTB, int costTB,
			final DialogListener listener) {
		// Builds the gift confirmation from the icon, the title, currentTB in tv_display, totalTB
		// in tv_taobi, and the costTB count with the my_coin label in tv_storage. Both buttons are
		// always visible. OK reports onWarningDialogOK, while the cancel button and back both
		// report onWarningDialogCancel.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.alert_dialog_warming, null);
		ImageView iv = (ImageView) view.findViewById(R.id.gift_icon);
		TextView tv_display = (TextView) view.findViewById(R.id.tv_display);
		TextView tv_tobi_cost = (TextView) view.findViewById(R.id.tv_taobi);
		TextView tv_hint = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_total_tobi = (TextView) view.findViewById(R.id.tv_storage);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_display.setText(currentTB);

		// An empty totalTB hides its view but keeps its space, and replaces the positive label
		// with the standard OK text, whatever the caller passed.
		if (Util.isEmpty(totalTB)) {
			tv_tobi_cost.setVisibility(View.INVISIBLE);
			positive = context.getString(R.string.ok);
		} else {
			tv_tobi_cost.setText(totalTB);
		}
		tv_hint.setText(hint);
		// The count goes after a full-width colon; for example, costTB 50 shows the my_coin string
		// followed by ：50.
		tv_total_tobi.setText(String.format(
				context.getString(R.string.my_coin) + "：%d", costTB));

		// An icon of 0 keeps whatever image the layout defines.
		if (icon != 0) {
			iv.setImageResource(icon);
		}
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);

		TextView positive_btn = (TextView) view
				.findViewById(R.id.dia_positive_btn);
		positive_btn.setVisibility(View.VISIBLE);
		positive_btn.setText(positive);
		positive_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onWarningDialogOK(id);
				}
			}
		});

		TextView negative_btn = (TextView) view
				.findViewById(R.id.dia_cancel_btn);
		negative_btn.setVisibility(View.VISIBLE);
		negative_btn.setText(negative);
		negative_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onWarningDialogCancel(id);
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onWarningDialogCancel(id);
				}
			}
		});
		return dialog;
	}

	/**
	 * 列表对话框
	 */
	public Dialog createListDialog(final Context context, final int id,
			String title, final ListAdapter adapter, int initialSelection,
			final DialogListener listener) {
		// Seeds the shared selection before the dialog exists, so a handler that reads it before
		// any tap sees initialSelection.
		dialog_Which = initialSelection;
		return new AlertDialog.Builder(context).setTitle(title)
				.setSingleChoiceItems(adapter, initialSelection, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// A tap both records and confirms the choice. dismissDialog hides the
						// managed dialog but keeps it cached for reuse, unlike the removeDialog
						// used elsewhere. Only a SimpleListAdapter or SimpleAdapter triggers
						// onListDialogOK, which receives null items because the adapter holds the
						// data.
						dialog_Which = whichButton;
						if (context instanceof Activity) {
							((Activity) context).dismissDialog(id);
						}

						if (listener != null) {
							if (adapter instanceof SimpleListAdapter
									|| adapter instanceof SimpleAdapter) {
								listener.onListDialogOK(id, null, dialog_Which);
							}
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					// Cancel dismisses the dialog the same way and reports onListDialogCancel with
					// null items.
					public void onClick(DialogInterface dialog, int whichButton) {
						if (context instanceof Activity) {
							((Activity) context).dismissDialog(id);
						}
						if (listener != null) {
							listener.onListDialogCancel(id, null);
						}
					}
				}).create();
	}

	/**
	 * Variant with no title and no buttons: a tap removes the dialog and reports the tapped index
	 * together with the caller's items array, again only for a SimpleListAdapter or SimpleAdapter.
	 */
	public Dialog createItemLongClickListDialog(final Context context, final int id,
			String title, final ListAdapter adapter, final CharSequence[] items,
			int initialSelection, final DialogListener listener) {
		dialog_Which = initialSelection;
		return new AlertDialog.Builder(context).setSingleChoiceItems(adapter,
				initialSelection, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog_Which = whichButton;
						if (context instanceof Activity) {
							((Activity) context).removeDialog(id);
						}
						if (listener != null) {
							if (adapter instanceof SimpleListAdapter
									|| adapter instanceof SimpleAdapter) {
								listener.onListDialogOK(id, items, dialog_Which);
							}
						}
					}
				}).create();
	}

	/**
	 * 列表展示(添加了 点击完成消失  点击取消 消失)
	 */
	public static Dialog createListDialog(final Context context, final int id,
			String title, final CharSequence[] items, int initialSelection,
			String ok, String cancel, final DialogListener listener) {

		// Here a tap only records dialog_Which. Nothing is reported until a button is pressed or
		// the dialog is cancelled; back-cancel reports onListDialogCancel with the items.
		dialog_Which = initialSelection;
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setSingleChoiceItems(items, initialSelection,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog_Which = whichButton;
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						if (context instanceof Activity) {
							((Activity) context).removeDialog(id);
						}
						if (listener != null) {
							listener.onListDialogCancel(id, items);
						}
					}
				});

		// Each button is added only when its label is non-empty. Pressing a button removes the
		// dialog before the listener is called.
		if (!Util.isEmpty(cancel)) {
			builder.setPositiveButton(cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (context instanceof Activity) {
								((Activity) context).removeDialog(id);
							}
							if (listener != null) {
								// Reports the index from the last tap, or initialSelection if
								// there was no tap.
								listener.onListDialogOK(id, items, dialog_Which);
							}
						}
					});
		}

		if (!Util.isEmpty(ok)) {
			builder.setNegativeButton(ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (context instanceof Activity) {
								((Activity) context).removeDialog(id);
							}
							if (listener != null) {
								listener.onListDialogCancel(id, items);
							}
						}
					});
		}
		return builder.create();
	}

	/**
	 * 警告对话框（仅仅显示了对话框确定和取消按钮）
	 */
	public static Dialog createOKCancelWarningDialog(final Context context,
			final int id, String message, final DialogListener listener) {
		// Shorthand for a two-button warning with the standard OK and cancel labels and no middle
		// button; back-cancel reports the same way as the cancel button.
		return createWarningDialog(
				context,
				id,
				message,
				context.getString(R.string.ok),
				context.getString(R.string.cancel),
				listener);
	}

	/**
	 * 警告对话框（仅仅显示了对话框, checkbox, 确定和取消按钮）
	 */
	public static Dialog createCheckBoxWarningDialog(final Context context,
			final int id, String message, String okButton, String cancelButton,
			String checkBoxMessage, boolean isChecked,
			final DialogListener listener) {

		// Gets the inflater through getSystemService, which has the same effect as the
		// LayoutInflater.from call used by the other factories.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(
						R.layout.alert_dialog_warning_info_with_checkbox,
						null);

		TextView title = (TextView) view.findViewById(R.id.tv_title);
		// The title is always the fixed ipoc_hint string; only the message, the button labels and
		// the checkbox change between calls.
		title.setText(R.string.ipoc_hint);

		TextView tv = (TextView) view.findViewById(R.id.tv_message);
		tv.setText(message);

		final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_checkbox);
		cb.setText(checkBoxMessage);
		cb.setChecked(isChecked);

		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);

		TextView v_positive = (TextView) view
				.findViewById(R.id.dia_positive_btn);
		v_positive.setVisibility(View.VISIBLE);
		v_positive.setText(okButton);
		v_positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					// The checkbox state is read at click time, so it reflects any toggling by the
					// user; the cancel paths report onWarningDialogCancel without it.
					listener.onCheckBoxWarningDialogOK(id, cb.isChecked());
				}
			}
		});

		TextView v_negative = (TextView) view
				.findViewById(R.id.dia_cancel_btn);
		v_negative.setVisibility(View.VISIBLE);
		v_negative.setText(cancelButton);
		v_negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onWarningDialogCancel(id);
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onWarningDialogCancel(id);
				}
			}
		});

		return dialog;
	}

	public static Dialog createMultiCheckBoxWarningDialog(final Context context,
			final int id, String message, String okButton, String cancelButton,
			String[] checkBoxItems, final DialogListener listener) {
		// Holds one flag per item, all false to match the null initial state given to
		// setMultiChoiceItems. The click handler updates the array in place, and OK passes this
		// same array to the listener. A null item array throws here.
		final boolean[] cbItemsChecked = new boolean[checkBoxItems.length];
		return new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_popup_reminder)
				.setTitle(message)
				.setMultiChoiceItems(checkBoxItems, null, new OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton, boolean isChecked) {
						cbItemsChecked[whichButton] = isChecked;
					}
				})
				.setPositiveButton(okButton, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (context instanceof Activity) {
									((Activity) context).removeDialog(id);
								}
								if (listener != null) {
									listener.onMultiCheckBoxWarningDialogOK(id,
											cbItemsChecked);
								}
							}
						})
				.setNegativeButton(cancelButton,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (context instanceof Activity) {
									((Activity) context).removeDialog(id);
								}
								if (listener != null) {
									listener.onWarningDialogCancel(id);
								}
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
						if (context instanceof Activity) {
							((Activity) context).removeDialog(id);
						}
						if (listener != null) {
							listener.onWarningDialogCancel(id);
						}
					}
				}).create();
	}

	/**
	 * 单项选择
	 */
	public static Dialog createSingleChoiceDialog(final Context context, final int id,
			final String[] items, String title, int initItem, String ok,
			String cancel, final DialogListener listener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null or empty title leaves the dialog without a title.
		if (title != null && !title.equals("")) {
			builder.setTitle(title);
		}

		dialog_Which = initItem;
		builder.setSingleChoiceItems(items, initItem, new DialogInterface.OnClickListener() {
					// Tapping an item removes the dialog and reports that item at once. The OK
					// button below therefore reports dialog_Which, which still equals initItem
					// unless a tap happened.
					public void onClick(DialogInterface dialog, int item) {
						if (context instanceof Activity) {
							((Activity) context).removeDialog(id);
						}
						dialog_Which = item;
						if (listener != null) {
							listener.onSingleChoiceDialogOk(id, items, item);
						}
					}
				});

		if (ok != null && !ok.equals("")) {
			builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (context instanceof Activity) {
						((Activity) context).removeDialog(id);
					}
					if (listener != null) {
						listener.onSingleChoiceDialogOk(id, items,
								dialog_Which);
					}
				}
			});
		}

		// The cancel button reports onSingleChoiceDialogCancel. No cancel listener is set, so back
		// just closes the dialog without a callback.
		if (cancel != null && !cancel.equals("")) {
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (context instanceof Activity) {
						((Activity) context).removeDialog(id);
					}
					if (listener != null) {
						listener.onSingleChoiceDialogCancel(id, items);
					}
				}
			});
		}
		return builder.create();
	}

	/**
	 * 公共 确定/取消 对话框
	 */
	public static Dialog createYesNoWarningDialog(final Context context,
			final int id, String message, final DialogListener listener) {
		// Builds the same dialog as createOKCancelWarningDialog.
		return createWarningDialog(
				context,
				id,
				message,
				context.getString(R.string.ok),
				context.getString(R.string.cancel),
				listener);
	}

	public static Dialog createYesNoWarningDialog(final Context context,
			final int id, String title, String message,
			final DialogListener listener) {

		// Reuses the generic warning layout with yes/no labels, then overwrites its fixed title.
		// This works because createWarningDialog has already called setContentView, so
		// findViewById on the dialog finds tv_title.
		final Dialog dlg = createWarningDialog(
				context,
				id,
				message,
				context.getString(R.string.yes),
				context.getString(R.string.no),
				listener);

		TextView titleText = (TextView) dlg.findViewById(R.id.tv_title);
		titleText.setText(title);

		return dlg;
	}

	/**
	 * 通用警告对话框 (确定, 取消)
	 */
	public static Dialog createWarningDialog(Context context, final int id,
			String message, String okButton, String cancelButton,
			final DialogListener listener) {
		// Two-button form: no middle button, and back-cancel reports onWarningDialogCancel.
		return createWarningDialog(context, id, message, okButton, cancelButton, null, listener);
	}

	/**
	 * 通用警告对话框
	 * 
	 * @param middleButton
	 *            三个按钮 : 确定, 取消, 重置
	 */
	public static Dialog createWarningDialog(Context context, final int id,
			String message, String okButton, String cancelButton, String middleButton,
			final DialogListener listener) {
		// Three-button form with back enabled.
		return createWarningDialog(context, id, message, okButton,
				cancelButton, middleButton, listener, true);
	}

	/**
	 * 通用警告对话框
	 * 
	 * @param isback
	 *            如果不可返回则为false
	 */
	public static Dialog createWarningDialog(final Context context, final int id,
			String message, String okButton, String cancelButton, String middleButton,
			final DialogListener listener, final boolean isback) {

		// Builds the shared warning dialog: the message, the fixed ipoc_hint title, and up to
		// three buttons, each shown only when its label is non-empty. Every button press removes
		// the dialog by id before the listener is notified.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.alert_dialog_warning_info, null);
		dialog = new Dialog(context, R.style.MyDialog);

		TextView tv = (TextView) view.findViewById(R.id.tv_message);
		tv.setText(message);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(context.getString(R.string.ipoc_hint));

		dialog.setContentView(view);

		// createOKWarningDialog passes an empty cancel label, so only this OK button appears for
		// it.
		if (!Util.isEmpty(okButton)) {
			TextView positive = (TextView) view
					.findViewById(R.id.dia_positive_btn);
			positive.setText(okButton);
			positive.setVisibility(View.VISIBLE);

			positive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof Activity) {
						((Activity) context).removeDialog(id);
					}
					if (listener != null) {
						listener.onWarningDialogOK(id);
					}
				}
			});
		}
		if (!Util.isEmpty(cancelButton)) {
			TextView negative = (TextView) view
					.findViewById(R.id.dia_cancel_btn);
			negative.setText(cancelButton);
			negative.setVisibility(View.VISIBLE);
			negative.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (context instanceof Activity) {
						((Activity) context).removeDialog(id);
					}
					if (listener != null) {
						listener.onWarningDialogCancel(id);
					}
				}
			});
		}
		if (middleButton != null && !Util.isEmpty(middleButton)) {
			TextView reset = (TextView) view.findViewById(R.id.dia_cancel_btn);
			reset.setVisibility(View.VISIBLE);
			reset.setText(middleButton);

			reset.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (context instanceof Activity) {
						((Activity) context).removeDialog(id);
					}
					if (listener != null) {
						listener.onWarningDialogMiddle(id);
					}
				}
			});
		}

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// With isback true, back behaves like the cancel button. With isback false, back
				// still closes the dialog and removes it when the context is a BaseActivity, but
				// the listener hears nothing.
				if (isback) {
					if (context instanceof Activity) {
						((Activity) context).removeDialog(id);
					}
					if (listener != null) {
						listener.onWarningDialogCancel(id);
					}
				} else {
					if (context instanceof BaseActivity) {
						((BaseActivity) context).removeDialog(id);
					}
					
				}
			}
		});

		return dialog;
	}

	public static Dialog createOKWarningDialog(final Context context, final int id,
			String message, final DialogListener listener) {
		// The empty cancel label suppresses the second button and leaves a single OK; back still
		// reports onWarningDialogCancel.
		return createWarningDialog(context, id, message, context.getString(R.string.ok), "", listener);
	}

	public static Dialog createInfoDialog(final Context context, final int id,
			String message, final DialogListener listener) {
		// Unlike createWarningDialog, this wraps the warning layout in an AlertDialog with its own
		// OK button. OK and back both report onInfoDialogOK, and the layout's title and buttons
		// stay as the layout defines them.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.alert_dialog_warning_info, null);

		TextView tv = (TextView) view.findViewById(R.id.tv_message);
		tv.setText(message);

		return new AlertDialog.Builder(context).setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (context instanceof Activity) {
							((Activity) context).removeDialog(id);
						}
						if (listener != null) {
							listener.onInfoDialogOK(id);
						}
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						if (context instanceof Activity) {
							((Activity) context).removeDialog(id);
						}
						if (listener != null) {
							listener.onInfoDialogOK(id);
						}
					}
				}).create();
	}

	/**
	 * 输入对话框
	 * 
	 * @param ok
	 *            YES按钮内的文字
	 * @param cancel
	 *            CANCEL按钮内的文字
	 */
	public static Dialog createInputDialog(final Context context, final int id,
			String ok, String cancel, String title, String hint, String value,
			final DialogListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.alert_dialog_text_normal, null);
		// Stored in the static dialog field, replacing any earlier dialog held there.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);

		final EditText etInput = (EditText) view.findViewById(R.id.et_input);
		etInput.setHint(hint);
		if (value != null) {
			etInput.setText(value);
		}
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);

		// Only the dialog with this id shows the extra hint line; the id is compared as given.
		if (id == 201326685) {
			TextView hintTV = (TextView) view.findViewById(R.id.tv_hint);
			hintTV.setVisibility(View.VISIBLE);
		}
		TextView positive = (TextView) view
				.findViewById(R.id.dia_positive_btn);
		positive.setVisibility(View.VISIBLE);
		positive.setText(ok);

		positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String inputString = etInput.getText().toString();
				// Input shorter than 10 characters is refused with a toast, and the dialog stays
				// open. For example, 9 characters warns, while 10 or more removes the dialog and
				// reports the text through onInputDialogOK. Spaces count toward the length.
				if (inputString.length() < 10) {
					Util.makeToast(
							context,
							context.getString(R.string.express_warming),
							Toast.LENGTH_LONG).show();
				} else {
					if (context instanceof Activity) {
						((Activity) context).removeDialog(id);
					}
					if (listener != null) {
						listener.onInputDialogOK(id, inputString);
					}
				}
			}
		});
		TextView negative = (TextView) view
				.findViewById(R.id.dia_cancel_btn);
		negative.setText(cancel);
		negative.setVisibility(View.VISIBLE);
		negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onInputDialogCancel(id);
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onInputDialogCancel(id);
				}
			}
		});

		return dialog;
	}

	public static Dialog createInputDialog(final Context context, final int id,
			String title, String hint, String value,
			final DialogListener listener, int Mcount, boolean inSingleLine) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.alert_dialog_text_entry, null);

		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);

		// The count row starts hidden. Only dialog id 201326677 shows it, which also moves the
		// hint text into the gift_storetotal label and clears the input's own hint.
		view.findViewById(R.id.input_lay1).setVisibility(View.GONE);
		final EditText etInput1 = (EditText) view.findViewById(R.id.et_input);
		final EditText etInput2 = (EditText) view.findViewById(R.id.et_count);
		final TextView giftsum = (TextView) view.findViewById(R.id.gift_storetotal);
		// 该对话框额外显示数量输入框
		if (id == 201326677) {
			view.findViewById(R.id.input_lay1).setVisibility(View.VISIBLE);
			giftsum.setText(hint);
			hint = "";
		}

		etInput1.setHint(hint);
		// Caps the first field at Mcount characters; for example, with Mcount 20 a 21st typed or
		// pasted character is rejected. This replaces any filters the layout set.
		InputFilter.LengthFilter[] lengthfilter = new InputFilter.LengthFilter[]{
		new InputFilter.LengthFilter(Mcount)};
		etInput1.setFilters(lengthfilter);
		etInput1.setSingleLine(inSingleLine);
		if (value != null) {
			etInput1.setText(value);
		}

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);

		TextView positive = (TextView) view
				.findViewById(R.id.dia_positive_btn);
		positive.setText(R.string.ok);
		positive.setVisibility(View.VISIBLE);
		positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String inputString = etInput1.getText().toString();
				String inputString2 = etInput2.getText().toString();
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					// For the id with the count row, both fields go to the two-value callback;
					// every other id gets only the first field. No minimum length is checked here.
					if (id == 201326677)
						listener.onInputDialogOK(id, inputString, inputString2);
					else
						listener.onInputDialogOK(id, inputString);
				}
			}
		});

		TextView negative = (TextView) view
				.findViewById(R.id.dia_cancel_btn);
		negative.setText(R.string.cancel);
		negative.setVisibility(View.VISIBLE);
		negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onInputDialogCancel(id);
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onInputDialogCancel(id);
				}
			}
		});

		return dialog;
	}

	public static Dialog createInfoInputDialog(final Context context, final int id,
			String title, String hint, String value,
			final DialogListener listener, int layout) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The caller's layout must contain edit_input, tv_title, dia_positive_btn and
		// dia_cancel_btn, or the lookups below return null and the setup throws.
		View view = inflater.inflate(layout, null);

		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);

		final EditText etInput = (EditText) view.findViewById(R.id.edit_input);
		etInput.setHint(hint);
		if (value != null) {
			etInput.setText(value);
		}
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);
		TextView positive = (TextView) view
				.findViewById(R.id.dia_positive_btn);
		positive.setVisibility(View.VISIBLE);
		positive.setText(R.string.ok);
		positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is passed on unchanged, whether or not it is empty.
				String inputString = etInput.getText().toString();
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onInputDialogOK(id, inputString);
				}
			}
		});

		TextView negative = (TextView) view
				.findViewById(R.id.dia_cancel_btn);
		negative.setVisibility(View.VISIBLE);
		negative.setText(R.string.cancel);
		negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onInputDialogCancel(id);
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onInputDialogCancel(id);
				}
			}
		});

		return dialog;
	}

	/**
	 * 手机号输入对话框
	 */
	public static Dialog createInputTelPhoneDialog(final Context context, final int id,
			String value, final DialogListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.alert_dialog_sms, null);
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);

		// Only EditText01 is read, and the title is always userlogin_regain.
		final EditText etInput = (EditText) view.findViewById(R.id.EditText01);
		if (value != null) {
			etInput.setText(value);
		}
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(R.string.userlogin_regain);

		TextView positive = (TextView) view
				.findViewById(R.id.dia_positive_btn);
		positive.setVisibility(View.VISIBLE);
		positive.setText(R.string.ok);
		positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number's format is not checked here; the raw text goes to onInputDialogOK.
				String inputString = etInput.getText().toString();
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onInputDialogOK(id, inputString);
				}
			}
		});

		TextView negative = (TextView) view
				.findViewById(R.id.dia_cancel_btn);
		negative.setVisibility(View.VISIBLE);
		negative.setText(R.string.cancel);
		negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onInputDialogCancel(id);
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(id);
				}
				if (listener != null) {
					listener.onInputDialogCancel(id);
				}
			}
		});

		return dialog;
	}

// 对话框监听器
	@Override
	public void onInfoDialogOK(int id) {
	}

	/**
	 * Empty defaults for the DialogListener callbacks, so a subclass overrides only those for the
	 * dialogs it opens and tells them apart by the id passed in.
	 */
	@Override
	public void onInputDialogOK(int id, String value) {
	}

	@Override
	public void onInputDialogCancel(int id) {
	}

	@Override
	public void onWarningDialogOK(int id) {
	}

	/**
	 * Called by the middle button of createWarningDialog when a middle label is given.
	 */
	@Override
	public void onWarningDialogMiddle(int dialogId) {
	}

	@Override
	public void onWarningDialogCancel(int id) {
	}

	@Override
	public void onCheckBoxWarningDialogOK(int id, boolean isChecked) {
	}

	@Override
	public void onClickDialogButton() {
	}

	@Override
	public void onProgressDialogCancel(int id) {
	}

	@Override
	public void onMultiCheckBoxWarningDialogOK(int id, boolean[] isCheckeds) {
	}

	/**
	 * Receives the tapped index from createSingleChoiceDialog, or dialog_Which when its OK button
	 * is pressed.
	 */
	@Override
	public void onSingleChoiceDialogOk(int dialogId, CharSequence[] items,
			int selectedItem) {
	}

	@Override
	public void onSingleChoiceDialogCancel(int id, CharSequence[] items) {
	}

	/**
	 * Called by the list dialogs; items is null when it comes from the adapter-backed
	 * createListDialog.
	 */
	@Override
	public void onListDialogOK(int dialogId, CharSequence[] items,
			int selectedItem) {
	}

	@Override
	public void onListDialogCancel(int id, CharSequence[] items) {
	}

	/**
	 * Two-value input result, sent only by the count-row form of createInputDialog.
	 */
	@Override
	public void onInputDialogOK(int id, String value1, String value2) {

	}

}
