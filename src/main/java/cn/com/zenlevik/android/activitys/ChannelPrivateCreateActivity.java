/*
 * Shows a form that either creates a new private channel or edits an existing one, chosen by the
 * "channel_create" intent extra. doInit uses the widgets that doInitFindView binds, so
 * doInitFindView must run first. doInit then fills the shared Channel ch, blank for create or
 * copied from DataSet for edit, and registers this activity as the ChatRoomController
 * private-channel listener. Dialogs and image-picker results write talk duration, queue size and a
 * rounded avatar bitmap. The submit button validates the fields, copies them into ch and sends a
 * create or update request behind a progress dialog, which the chatroomPrivate callbacks later
 * remove.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.PicFactory;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.ChatRoomController;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.PrivateChannelListener;
import cn.com.zenlevik.android.widget.MyImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

public class ChannelPrivateCreateActivity extends BaseActivity implements View.OnClickListener, PrivateChannelListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Static handle to the live instance, set in doInit and cleared in onDestroy. It is also used
     * as the context for dialogs and toasts, so it is null before doInit and after destruction.
     */
    private static ChannelPrivateCreateActivity mInstance;
    public static ChannelPrivateCreateActivity getInstance() {
        return mInstance;
    }
	
	/**
	 * Rounded avatar the user picked. It is recycled in onDestroy and, when non-null, is encoded
	 * as JPEG into the channel photo on submit.
	 */
	private Bitmap bitmap = null;
	private TextView createBtn, title, queue_max_text, msg_content, talkTime;
	private EditText channelNameInput, channelDescription, invite_num_1, invite_num_2, invite_num_3, invite_num_4;
	private RadioGroup radioGroup;
	private LinearLayout systemWarming, select_lay;
	private MyImageView head;
	private TableRow editLay;
	/**
	 * true means create mode and false means edit mode. It stays true when the activity is started
	 * without extras.
	 */
	private boolean create = true;
	private DataSet dataSet = DataSet.getInstance();
	/**
	 * Channel being built or edited. Without extras it stays null until submitPrivateChannelCreate
	 * creates one; while it is null the talk-time and queue dialogs open with no item preselected.
	 */
	private Channel ch = null;
	/**
	 * Used by isAllowCreatChannel: the contact count must be greater than CONTACT_LIMIT (20 fails,
	 * 21 passes) and the integral must be at least INTEGRAL_LIMIT.
	 */
	private final int CONTACT_LIMIT = 20;
	private final int INTEGRAL_LIMIT = 1000;
	/**
	 * Length of the whole joined code, including its three "-" separators, so the four boxes must
	 * hold 16 characters between them, for example four groups of 4.
	 */
	private final int INVITE_CODE_LENGTH = 19;

	/**
	 * 初始化创建或编辑私有频道的界面
	 */
	@Override
	public void doInit(Bundle bundle) {
	    mInstance = this;
		Bundle extras = getIntent().getExtras();
		// From here on, create, update and settings results are delivered to this activity;
		// finish() unregisters it.
		ChatRoomController.setPrivateChannelListener(this);
		// 创建或编辑
		if (extras != null) {
			// Bundle.getBoolean returns false for a missing key, so extras without
			// "channel_create" open the edit path.
			create = extras.getBoolean("channel_create");
			ch = new Channel();
			if (create) {// 创建频道属性
				title.setText(getString(R.string.channel_private_create));
				// Runs the eligibility check once without a toast, only to show the warning panel
				// if the user lacks contacts or integral.
				isAllowCreatChannel(false);
			}else {// 编辑频道属性
			    // Fields are copied into the fresh ch instead of editing temp, so changes made in
			    // the form do not alter the channel held in DataSet. If the room id is not found,
			    // the form stays blank but is still in edit mode.
			    Channel temp = dataSet.getChannelByCmId(extras.getString("roomid"));
			    if (temp != null) {
                    ch.setId(temp.getId());
                    ch.setDisplayName(temp.getDisplayName());
                    ch.setDescription(temp.getDescription());
                    ch.setMaxNumber(temp.getMaxNumber());
                    ch.setQueueMax(temp.getQueueMax());
                    ch.setTalkDuration(temp.getTalkDuration());
                    ch.setPhoto(temp.getPhoto());
                    ch.setRoomType(temp.getRoomType());
    				initView(ch);
    				// Asks for the current private settings; chatroomPrivateSettingGet later
    				// overwrites the queue and talk-time labels with the returned values.
    				ChatRoomController.serviceChatRoomPrivateSettingGet(ch.getId());
			    }
				// The invite-or-integral choice only matters when creating, so it is hidden while
				// editing.
				select_lay.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void doInitFindView() {
	    createBtn = (TextView) findViewById(R.id.channel_create);
	    title = (TextView) findViewById(R.id.create_title);
	    queue_max_text = (TextView) findViewById(R.id.queue_max_text);
	    msg_content = (TextView) findViewById(R.id.msg_content);
	    talkTime = (TextView) findViewById(R.id.talk_time);
	    channelNameInput = (EditText) findViewById(R.id.channel_nick_name);
	    channelDescription = (EditText) findViewById(R.id.channel_description);
	    invite_num_1 = (EditText) findViewById(R.id.invite_num_1);
	    invite_num_2 = (EditText) findViewById(R.id.invite_num_2);
	    invite_num_3 = (EditText) findViewById(R.id.invite_num_3);
	    invite_num_4 = (EditText) findViewById(R.id.invite_num_4);
	    head = (MyImageView) findViewById(R.id.ch_head);
	    radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
	    systemWarming = (LinearLayout) findViewById(R.id.system_warming);
	    select_lay = (LinearLayout) findViewById(R.id.select_lay);
	    editLay = (TableRow) findViewById(R.id.eidt_lay);
	    
	    // Cancel, avatar, submit, talk-time and queue-size clicks all go to onClick; mode changes
	    // go to onCheckedChanged.
	    radioGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.channel_cancel).setOnClickListener(this);
        findViewById(R.id.head_edit_text).setOnClickListener(this);
        createBtn.setOnClickListener(this);
        findViewById(R.id.talk_time_pannel).setOnClickListener(this);
        findViewById(R.id.queue_max).setOnClickListener(this);
	}

    @Override
    protected int getContentView() {
        return R.layout.activity_channel_private_create;
    }

    @Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so controller callbacks stop reaching this form once it is
		// finishing.
		ChatRoomController.setPrivateChannelListener(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the avatar pixels this activity owns.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		mInstance = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Each id is matched in onCreateDialog: 201326604 builds the avatar source list, 201326662
		// the talk-time choice and 201326666 the queue-size choice.
		case R.id.head_edit_text:// 是否修改头像
			showDialog(201326604);
			break;
		case R.id.talk_time_pannel:
			showDialog(201326662);
			break;
		case R.id.queue_max:
			showDialog(201326666);
			break;
		case R.id.channel_create:// 是否确定提交
			// When creating in integral mode, the eligibility check must pass, and it toasts the
			// reason if it does not. Invite mode skips that check and relies on the invite-code
			// validation in submitPrivateChannelCreate.
			if (create) {
			    if (radioGroup.getCheckedRadioButtonId() == R.id.radio_integral) {
			        if (isAllowCreatChannel(true)) {
                        submitPrivateChannelCreate();
                    }
			    } else {
			        submitPrivateChannelCreate();
			    }
			} else {
				submitPrivateChannelUpdate();
			}
			break;
		case R.id.channel_cancel:// 是否取消提交
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
	    // Invite mode shows the code row and hides the warning. Integral mode hides the row and
	    // re-runs the check so the warning reappears if needed.
	    switch (checkedId) {
        case R.id.radio_invite:
            editLay.setVisibility(View.VISIBLE);
            systemWarming.setVisibility(View.GONE);
            break;
            case R.id.radio_integral:
            editLay.setVisibility(View.GONE);
            isAllowCreatChannel(false);
            break;

        default:
            break;
        }
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 201326604:
			dialog = createListDialog(this, id, null, getResources().getStringArray(R.array.image_select), 0, getString(R.string.cancel), getString(R.string.ok), this);
			break;
		case 201326662:
			// Preselects the entry whose value equals the current talk duration; -1 means no value
			// matches or ch is null.
			int initItem = ch == null ? -1 : getTalkTimeInitItem(ch.getTalkDuration());
			dialog = createSingleChoiceDialog(mInstance, id, getResources().getStringArray(R.array.talk_time_array), "", initItem, "", "", this);
			break;
		case 201326666:
			int i = ch == null ? -1 : getQueueMaxInitItem(ch.getQueueMax());
			dialog = createSingleChoiceDialog(mInstance, id, getResources().getStringArray(R.array.queue_max_array), "", i, "", "", this);
			break;
		// Progress dialog shown while a create or update request is pending. Cancelling it
		// finishes the activity through onProgressDialogCancel.
		case 201326665:
			dialog = createSBProgressDialog(mInstance, id, getString(R.string.requesting), getString(R.string.cancel), mInstance);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	public void onProgressDialogCancel(int id) {
		super.onProgressDialogCancel(id);
		switch (id) {
		case 201326665:
			finish();
			break;
		}
	}

	@Override
	public void onSingleChoiceDialogOk(int id, CharSequence[] items, int selectedItem) {
		super.onSingleChoiceDialogOk(id, items, selectedItem);
		if (id == 201326662) {
			// talk_time_array holds the visible labels and talk_time_array1 holds the numbers at
			// the same positions, so selectedItem 2 picks the third integer. That number goes into
			// ch and into the label, and submit later parses it back from the label.
			int[] timeArray = getResources().getIntArray(R.array.talk_time_array1);
			if (ch != null) {
				ch.setTalkDuration(timeArray[selectedItem]);
			}
			talkTime.setText(timeArray[selectedItem] + "");
		}else if (id == 201326666) {
			int[] timeArray = getResources().getIntArray(R.array.queue_max_array1);
			if (ch != null) {
				ch.setQueueMax(timeArray[selectedItem]);
			}
			queue_max_text.setText(timeArray[selectedItem] + "");
		}
	}

	@Override
	public void onListDialogOK(int id, CharSequence[] items, int selectedItem) {
		switch (id) {
		case 201326604:
			switch (selectedItem) {
			case 0:
				// Picking from the gallery needs mounted external storage; otherwise the user is
				// told to insert a card and nothing is launched.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Util.makeToast(this, getString(R.string.insert_sd_card), Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				// Asks the picker for a square 1:1 crop of 65x65, returned inline as "data" in the
				// result extras, which onActivityResult reads under request 111.
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 65);
				intent.putExtra("outputY", 65);
				try {
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 111);
				} catch (ActivityNotFoundException e) {
				}
				break;
			case 1:
				// Camera capture; the result is handled under request 112, either through a URI or
				// as an inline "data" bitmap.
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				i.putExtra(Intent.EXTRA_STREAM, true);
				startActivityForResult(i, 112);
				break;
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap tempBitmap = null;
		switch (requestCode) {
		case 111:
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					tempBitmap = (Bitmap) extras.getParcelable("data");
					// PicFactory makes the rounded 65x65 copy kept in bitmap, and the picker's
					// original is then recycled, since only the copy is shown and uploaded.
					bitmap = PicFactory.getRoundedCornerBitmap(tempBitmap, 4, 65, 65);
					head.setImageBitmap(bitmap);
					tempBitmap.recycle();
				}
			}
			break;
		case 112:
			if (resultCode == RESULT_OK) {
				tempBitmap = null;
				Uri uri = data.getData();
				// With no URI, the inline "data" bitmap is used; otherwise the image is read from
				// the URI in the retry loop below.
				if (uri == null) {
					tempBitmap = (Bitmap) data.getParcelableExtra("data");
				}
				ContentResolver cr = this.getContentResolver();
				try {
					if (tempBitmap == null) {
						// 相机可能尚未写完图片，最多重试几次读取
						int tryMax = 5;
						// tryMax is decremented before the check, so the read is tried six times
						// (4, 3, 2, 1, 0, -1). Each try after the first sleeps 1 s on the calling
						// thread first, up to about 5 s in total.
						do {
							tryMax--;
							if (tryMax < 4)
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Bitmap bim = BitmapFactory.decodeStream(cr.openInputStream(uri));
							if (bim != null || tryMax < 0) {
								// The decoded image goes through PicFactory.imageScale with 480
								// (240 * 2) before it is rounded to 65x65.
								tempBitmap = PicFactory.imageScale(bim, 240 * 2);
								break;
							}
						} while (true);
					}
					try {
						if (tempBitmap == null) {
							BitmapFactory.decodeStream(cr.openInputStream(uri));
						} else {
							// Same rounding as request 111; the scaled intermediate is recycled
							// once the rounded copy is displayed.
							bitmap = PicFactory.getRoundedCornerBitmap(tempBitmap, 4, 65, 65);
							head.setImageBitmap(bitmap);
							tempBitmap.recycle();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * 初始化编辑信息
	 */
	private void initView(Channel ch) {
		// Fills the form from the copied channel. The numeric labels set here are what submit
		// later parses back into integers.
		if (ch != null) {
	        title.setText(getString(R.string.channel_private_edit));
            channelNameInput.setText(ch.getDisplayName());
            channelDescription.setText(ch.getDescription());
			queue_max_text.setText(ch.getQueueMax() + "");
			talkTime.setText(ch.getTalkDuration() + "");
            createBtn.setText(getString(R.string.channel_private_update));
            head.PhotoSet(ch.getPhotoId(), 180, R.drawable.default_head);
		}

	}

	/**
	 * 获取通话时长资源索引
	 */
	private int getTalkTimeInitItem(int time) {
		// Linear search for the index whose value equals time. It returns -1 when the value is
		// absent, which opens the dialog with nothing preselected.
		int[] timeArray = getResources().getIntArray(R.array.talk_time_array1);
		for (int i = 0; i < timeArray.length; i++) {
			if (time == timeArray[i]) {
				return i;
			}
		}
		return -1;
	}
	
	private int getQueueMaxInitItem(int value) {
        int[] timeArray = getResources().getIntArray(R.array.queue_max_array1);
        for (int i = 0; i < timeArray.length; i++) {
            if (value == timeArray[i]) {
                return i;
            }
        }
        return -1;
    }


	/**
	 * 提交创建频道请求
	 */
	private void submitPrivateChannelCreate() {
	    // Stays empty in integral mode and is passed to the controller empty.
	    StringBuilder inviteNum = new StringBuilder();
	    if (ch == null) {
	        ch = new Channel();
	    }
	    // In invite mode all four boxes must be non-blank, and the joined "a-b-c-d" must be
	    // exactly 19 characters. For example "1234-5678-9012-3456" passes, while a 3-character
	    // group gives 18 and is rejected.
	    if (radioGroup.getCheckedRadioButtonId() == R.id.radio_invite) {
            if (invite_num_1 == null || invite_num_2 == null || invite_num_3 == null || invite_num_4 == null) {
                Util.makeToast(mInstance, getString(R.string.invite_num_null), Toast.LENGTH_LONG).show();
                return;
            } else if (invite_num_1.getText().toString().trim().equals("") ||
                    invite_num_2.getText().toString().trim().equals("") ||
                    invite_num_3.getText().toString().trim().equals("") ||
                    invite_num_4.getText().toString().trim().equals("")) {
                Util.makeToast(mInstance, getString(R.string.invite_num_null), Toast.LENGTH_LONG).show();
                return;
            } else {
                inviteNum.append(invite_num_1.getText().toString());
                inviteNum.append("-");
                inviteNum.append(invite_num_2.getText().toString());
                inviteNum.append("-");
                inviteNum.append(invite_num_3.getText().toString());
                inviteNum.append("-");
                inviteNum.append(invite_num_4.getText().toString());
                if (inviteNum.toString().length() != INVITE_CODE_LENGTH) {
                    Util.makeToast(mInstance, getString(R.string.invite_num_error), Toast.LENGTH_LONG).show();
                    return;
                }
            }
	    }
		// Name and description must be non-blank. The name goes through Util.filterDisplayName
		// untrimmed; the description is trimmed.
		if (channelNameInput.getText() == null || channelNameInput.getText().toString().trim().equals("")) {
			Util.makeToast(mInstance, getString(R.string.channel_name_error), Toast.LENGTH_LONG).show();
			return;
		}
		ch.setDisplayName(Util.filterDisplayName(channelNameInput.getText().toString()));
        if (channelDescription.getText() == null || channelDescription.getText().toString().trim().equals("")) {
			Util.makeToast(mInstance, getString(R.string.channel_desc_error), Toast.LENGTH_LONG).show();
			return;
		}
		ch.setDescription(channelDescription.getText().toString().trim());
		// Member limit is fixed at 30. Talk duration and queue size are parsed from their labels,
		// so those must hold integer text; 90 and 5 are used only when getText() returns null.
		ch.setMaxNumber(30);
		ch.setTalkDuration(talkTime.getText() != null ? Integer.parseInt(talkTime.getText().toString().trim()) : 90);
		ch.setQueueMax(queue_max_text.getText() != null ? Integer.parseInt(queue_max_text.getText().toString().trim()) : 5);
		if(bitmap != null){
			ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
			// JPEG at quality 80. The bytes replace any photo already held by ch.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, streamOut);
			Log.i(ChannelPrivateCreateActivity.class, "Photo size = " + streamOut.toByteArray().length);
			ch.setPhoto(streamOut.toByteArray());
		}
		// The result is delivered to chatroomPrivateCreate, which removes the progress dialog
		// shown next.
		ChatRoomController.serviceChatRoomPrivateCreate(ch, inviteNum.toString());
        showDialog(201326665);
	}
	
	/**
     * 提交更新频道请求
     */
    private void submitPrivateChannelUpdate() {
        // Uses the same validation and field copying as creation, without an invite code. It does
        // nothing when ch is null; the result arrives in chatroomPrivateUpdate.
        if (ch != null) {
            if (channelNameInput.getText() == null || channelNameInput.getText().toString().trim().equals("")) {
                Util.makeToast(mInstance, getString(R.string.channel_name_error), Toast.LENGTH_LONG).show();
                return;
            }
            ch.setDisplayName(Util.filterDisplayName(channelNameInput.getText().toString()));
            if (channelDescription.getText() == null || channelDescription.getText().toString().trim().equals("")) {
                Util.makeToast(mInstance, getString(R.string.channel_desc_error), Toast.LENGTH_LONG).show();
                return;
            }
            ch.setDescription(channelDescription.getText().toString().trim());
            ch.setMaxNumber(30);
            ch.setTalkDuration(talkTime.getText() != null ? Integer.parseInt(talkTime.getText().toString().trim()) : 90);
            ch.setQueueMax(queue_max_text.getText() != null ? Integer.parseInt(queue_max_text.getText().toString().trim()) : 5);
            if(bitmap != null){
                ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, streamOut);
                Log.i(ChannelPrivateCreateActivity.class, "Photo size = " + streamOut.toByteArray().length);
                ch.setPhoto(streamOut.toByteArray());
            }
            ChatRoomController.serviceChatRoomPrivateUpdate(ch);
            showDialog(201326665);
        }
    }
    
    /**
     * whether allow create private channel or not
     */
    private boolean isAllowCreatChannel(boolean submit) {
        // Returns true only when there are more than CONTACT_LIMIT contacts and the integral is at
        // least INTEGRAL_LIMIT; missing user info counts as 0. For example, 25 contacts with 999
        // points fails with hint2, and 20 contacts fails with hint1 whatever the points. Each
        // failure shows the warning panel and adds a toast only when submit is true. A null
        // dataSet returns false with no warning.
        boolean flag = true;
        if (dataSet != null) {
            if (dataSet.getMContactList().size() <= CONTACT_LIMIT) {
                flag = false;
                systemWarming.setVisibility(View.VISIBLE);
                msg_content.setText(getString(R.string.create_channel_hint1));
                if (submit) {
                    Util.makeToast(mInstance, getString(R.string.create_channel_hint1), Toast.LENGTH_LONG).show();
                }
            } else {
                int point = 0;
                if (dataSet.getUserInfo() != null) {
                    point = dataSet.getUserInfo().getIntegral();
                }
                if (point < INTEGRAL_LIMIT) {
                    flag = false;
                    systemWarming.setVisibility(View.VISIBLE);
                    msg_content.setText(getString(R.string.create_channel_hint2));
                    if (submit) {
                        Util.makeToast(mInstance, getString(R.string.create_channel_hint2), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }

	@Override
	public void chatroomPrivateCreate(int result, Channel ch) {
		removeDialog(201326665);
		// A non-zero result only removes the progress dialog and leaves the form open.
		if (result != 0) {
			return;
		}
		Util.makeToast(mInstance, getString(R.string.private_channel_create_ok), Toast.LENGTH_LONG).show();
		if (ch != null) {
			// Adds the new channel to the session list with type 3, the same value
			// ChannelSearchActivity uses, then opens it with switchViews and closes this form.
			dataSet.sessionListUpdate(3, ch);
			switchViews(167772171, ch, new String[] { ch.getId() });
			finish();
		}
	}

	@Override
	public void chatroomPrivateUpdate(int result, Channel ch) {
	    removeDialog(201326665);
        if (result != 0) {
            return;
        }
        Util.makeToast(mInstance, getString(R.string.private_channel_update_ok), Toast.LENGTH_LONG).show();
        finish();
	}
	
	@Override
	public void chatroomPrivateMemberAdd(int result) {
	}

	@Override
	public void chatroomPrivateMemberDel(int result) {
	}

    @Override
    public void chatroomPrivateSettingGet(Channel channel) {
        // Only the labels change here; ch keeps its copied values until the next submit parses the
        // labels back into it.
        if (channel != null) {
            queue_max_text.setText(channel.getQueueMax() + "");
            talkTime.setText(channel.getTalkDuration() + "");
        }
    }
}
