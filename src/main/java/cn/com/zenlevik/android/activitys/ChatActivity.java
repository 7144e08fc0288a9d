/*
 * Runs the one-to-one chat screen: a message list with text, smiley, image and recorded-voice
 * entries, a push-to-talk panel, and popups for volume and enlarged images. The Session named by
 * the "sessionCode" intent extra drives everything: onStart binds the adapters and title, and the
 * controller callbacks for message, session, media, record and contact-status events update the
 * list, the talk button and the speaker panels. Listener registration in onCreate and onRestart
 * routes those callbacks here, and finish saves the draft, releases the call and detaches part of
 * that registration. Long-pressing the talk panel records a voice clip, and dragging far away
 * cancels it through the touch handler. Other classes reach the live screen through getInstance.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.ChatTextAdapter;
import cn.com.zenlevik.android.adapters.SmileyGridAdapter;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.PicFactory;
import cn.com.zenlevik.android.common.Smilify;
import cn.com.zenlevik.android.common.TimeOut;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.AudioController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.controller.MessageController;
import cn.com.zenlevik.android.controller.ResRecordController;
import cn.com.zenlevik.android.controller.SessionController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.android.interfaces.ContactStatusListener;
import cn.com.zenlevik.android.interfaces.MediaButtonReceiverListener;
import cn.com.zenlevik.android.interfaces.PocMessageListener;
import cn.com.zenlevik.android.interfaces.PocSessionListener;
import cn.com.zenlevik.android.interfaces.RecordListener;
import cn.com.zenlevik.android.services.IpocServices;
import cn.com.zenlevik.android.services.MediaButtonReceiver;
import cn.com.zenlevik.android.widget.Mac_Recording_View;
import cn.com.zenlevik.android.widget.MyImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 页名:ChatActivity.java 类名:ChatActivity
 * <p>
 * 功能说明:1to1会话界面,包括文字和语音
 */
public class ChatActivity extends BaseActivity implements OnClickListener, OnItemClickListener, MediaButtonReceiverListener, OnTouchListener,
        PocMessageListener, PocSessionListener, OnItemLongClickListener, OnSeekBarChangeListener, OnEditorActionListener, OnLongClickListener, RecordListener, ContactStatusListener{

    /**
     * Values passed to refreshPttButton; CALLING and TALKING both set isClick, which blocks
     * long-press recording, while IDLE clears it.
     */
    private static final int PTT_STATE_CALLING = 0;
    private static final int PTT_STATE_TALKING = 1;
    private static final int PTT_STATE_IDLE = 2;
    private ListView msg_list;
    private EditText edit;
    private PopupWindow actionPW;
    private ChatTextAdapter chatTextAdapter;
    private LinearLayout talk_btn, emotion_panel;
    private ImageView menu_btn, sound, sendBtn;
    private TextView textTitle, presence, confim;
    private ImageView streamVolume;
    private PopupWindow mPopupWindow;
    private SeekBar seekBar;
    private LinearLayout friend_panel, host_panel;
    private TextView friendName, hostName;
    private Animation leftin, leftout, rightin, rightout, bottomin, anim;
    private MyImageView chat_head, hostHead, friendHead;
    private GridView gridview;
    private SmileyGridAdapter mSmileyGridAdapter;
    private String[] menuArray;
    /**
     * isOnLongClick is set by onLongClick when a voice clip starts and is cleared on release, so
     * the touch-up and any trailing click know the press was a recording; isClick is true while
     * refreshPttButton shows a calling or talking state, and onLongClick then refuses to record.
     */
    private boolean isOnLongClick = false, isClick = false;
    /**
     * Set in doInit and onRestart and cleared at the end of finish, so getInstance returns null
     * once the screen has finished; onCreateDialog and several dialog handlers check it before
     * acting.
     */
    private static ChatActivity mInstance = null;

    private ImageView image_pic;
    private PopupWindow imagePW;

    /**
     * Stays null when the intent carries no extras, and onStart then returns before binding
     * anything.
     */
    private DataSet dataSet = DataSet.getInstance();
    private Session session = null;
    /**
     * Time in ms of the last recording-level redraw, compared against the current time by
     * evetnRecordNotifyMac.
     */
    private long timerRecordRefresh = 0L;
    /**
     * Index into the session's message list of the row last long-pressed; onListDialogOK reads it
     * to delete, resend or copy that message, so it has to still point at the same row when the
     * dialog answers.
     */
    private int currentIMessageIndex;
    /**
     * Message last tapped in the list; the playback callbacks count down its timer, and
     * eventRecordPlayStart does nothing while it is null.
     */
    private IMessage currentMessage = null;

    public View mac_recording_layout;
    public Mac_Recording_View recording_view;
    /**
     * True once the finger has been dragged into the cancel zone during a recording; it is passed
     * to RecordStop and to recording_view so that the clip is discarded.
     */
    private boolean record_cancel = false;
    /**
     * Y of the touch-down on the talk panel in the panel's own coordinates, the reference point
     * for leaving the cancel zone.
     */
    float startY = 0;

    /**
     * Registers this screen with every controller listener setter before anything else, then
     * restores a saved draft; initDraught needs edit and session to be assigned by then, otherwise
     * it returns early or its own catch swallows the failure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageController.SetMessageListener(this);
        SessionController.SetSessionListener(this);
        ResRecordController.setRecordListener(this);
        AudioController.setRecordListener(this);
        MediaButtonReceiver.setMediaButtonReceiverListener(this);
        ContactController.setContactStatusListener(this);

        initDraught(false);
    }

    /**
     * Re-registers the same listeners as onCreate and restores mInstance, so callbacks reach this
     * screen again when it returns to the foreground after being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mInstance = this;
        MessageController.SetMessageListener(this);
        SessionController.SetSessionListener(this);
        ResRecordController.setRecordListener(this);
        AudioController.setRecordListener(this);
        MediaButtonReceiver.setMediaButtonReceiverListener(this);
        ContactController.setContactStatusListener(this);
    }

    /**
     * Binds the views to the session each time the screen becomes visible; without a session
     * nothing is bound and the later steps are skipped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (session == null) {
            return;
        }
        // IpocServices can hold a shared smiley adapter; a new one is built only when the service
        // or its adapter is missing.
        mSmileyGridAdapter = IpocServices.getInstance()!=null? IpocServices.getInstance().gSmileyGridAdapter :null;

        if (mSmileyGridAdapter == null) {
            mSmileyGridAdapter = new SmileyGridAdapter(this);
        }
        gridview.setAdapter(mSmileyGridAdapter);

        // Created only once per screen, so later onStart calls keep the existing adapter; with 12
        // messages the list is positioned on row 11, the newest.
        if (chatTextAdapter == null) {
            chatTextAdapter = new ChatTextAdapter(session.getSessionCode());
            msg_list.setAdapter(chatTextAdapter);
            msg_list.setOnItemClickListener(this);
            msg_list.setOnItemLongClickListener(this);
            if (chatTextAdapter.getCount() > 0) {
                msg_list.setSelection(chatTextAdapter.getCount() - 1);
            }
        }

        // 会话界面title
        String titleNickName = getString(R.string.chat_title_nick_name).replace("{nick_name}", session.getDisplayName());
        // The session's display name replaces {nick_name} in the title template, and carriage
        // returns are removed before the text is built into a Spannable.
        Spannable spannable = Util.buildPlainMessageSpannable(mInstance, titleNickName.replaceAll("\r", "").getBytes());
        textTitle.setText(spannable);

        // Requests the peer's presence; the answer arrives in ContactStatusGe, which writes it to
        // the presence label.
        ContactController.ContactStatusGet(session.getIpocidCallRetrieve());

        friendHead.PhotoSet(session.getPhotoId(), 180, R.drawable.default_head);
        chat_head.PhotoSet(session.getPhotoId(), 180, R.drawable.default_head);
        if (dataSet.getUserInfo() != null) {
            hostHead.PhotoSet(dataSet.getUserInfo().getPhotoId(), 180, R.drawable.default_head);
        }

        // Opening the chat marks its messages as read: the unread count is set to 0, written to
        // the database, and the session list is refreshed if that screen exists.
        session.setMessageUnreadCount(0);
        dataSet.sessionListUpdateToDB(session);
        if (MainSessionListActivity.getInstance() != null)
            MainSessionListActivity.getInstance().refreshSessionList();

        // Applies the session's media state to the talk button and the two speaker panels.
        refreshSession();
        refreshMedia();
        AccountController.checkAccountState();
    }

    /**
     * Resolves the session from the "sessionCode" intent extra and loads the rotating animation
     * used on voice rows that are loading. If the lookup throws, the screen finishes; if there are
     * no extras, session stays null.
     */
    @Override
    public void doInit(Bundle bundle) {
        mInstance = this;

        anim = AnimationUtils.loadAnimation(mInstance, R.anim.refresh);

        // Dismisses a status-bar notification through Util by its fixed id.
        Util.closeNotification(234881025);

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            try {
                session = dataSet.getSessionByCode(bd.getString("sessionCode"));

            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * Tears the chat down after the base finish: chooses the screen to return to, plays the
     * slide-out transition, saves unsent text, restores audio routing, releases any call on the
     * session, detaches the message, session and media-button listeners and stops playback.
     * mInstance is cleared last because the earlier steps, such as the draft toast, still use it.
     */
    @Override
    public void finish() {
        super.finish();

        if (ViewControlActivity.getInstance() != null) {
            ViewControlActivity.getInstance().currentIndex = 3;
        } else {
            switchViews(-1, null, null);
        }
        overridePendingTransition(R.anim.i_slide_in_right, R.anim.i_slide_out_right);

        // Unsent text is stored as the session draft while edit and session are still available.
        initDraught(true);

        // Bluetooth mode is turned off and the audio mode set back to MODE_NORMAL, so the choices
        // made in the options menu do not carry over after leaving the chat.
        Util.setBlueToothMode(mInstance, false);
        Util.setMode(mInstance, AudioManager.MODE_NORMAL);

        SessionController.releaseCall(session);
        MessageController.SetMessageListener(null);
        SessionController.SetSessionListener(null);
        ResRecordController.RecPlayStop();
        MediaButtonReceiver.setMediaButtonReceiverListener(null);

        mInstance = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the wake lock that mediaStateTalk takes, covering a screen destroyed while
        // talking.
        Util.wakeLock(this, false);
    }

    public static ChatActivity getInstance() {
        return mInstance;
    }

    /**
     * Looks up the views and wires their listeners to this activity, which dispatches by view id
     * in onClick and onTouch. The talk panel gets click, long-click and touch listeners at once
     * because recording depends on all three working together.
     */
    @Override
    public void doInitFindView() {

        recording_view = (Mac_Recording_View) findViewById(R.id.mac_talking);
        recording_view.initChild();
        mac_recording_layout = recording_view.findViewById(R.id.mac_recording);

        menu_btn = (ImageView) findViewById(R.id.menu_btn);
        sound = (ImageView) findViewById(R.id.sound);

        chat_head = (MyImageView) findViewById(R.id.chat_head);
        msg_list = (ListView) findViewById(R.id.list_msg);
        edit = (EditText) findViewById(R.id.EditText);
        edit.setOnEditorActionListener(this);
        sendBtn = (ImageView) findViewById(R.id.send);
        talk_btn = (LinearLayout) findViewById(R.id.talk_panel);
        textTitle = (TextView) findViewById(R.id.nick_name);

        presence = (TextView) findViewById(R.id.presence);

        friend_panel = (LinearLayout) findViewById(R.id.friend);
        host_panel = (LinearLayout) findViewById(R.id.host);

        friendName = (TextView) findViewById(R.id.friend_name);
        hostName = (TextView) findViewById(R.id.host_name);

        friendHead = (MyImageView) findViewById(R.id.friend_head);
        hostHead = (MyImageView) findViewById(R.id.host_head);

        confim = (TextView) findViewById(R.id.confim);

        View textBack = findViewById(R.id.back_btn);
        View textReport = findViewById(R.id.report_btn);

        emotion_panel = (LinearLayout) findViewById(R.id.emotion);
        gridview = (GridView) findViewById(R.id.gridview);

        findViewById(R.id.emotion_btn).setOnClickListener(this);
        menu_btn.setImageResource(R.drawable.image_select);
        menu_btn.setOnClickListener(this);
        menu_btn.setOnTouchListener(this);

        gridview.setOnItemClickListener(this);

        edit.setOnTouchListener(this);
        textBack.setOnClickListener(this);
        textReport.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        talk_btn.setOnClickListener(this);
        talk_btn.setOnLongClickListener(this);
        chat_head.setOnClickListener(this);
        talk_btn.setOnTouchListener(this);
        textBack.setOnTouchListener(this);
        textReport.setOnTouchListener(this);
        sendBtn.setOnTouchListener(this);
        sound.setOnClickListener(this);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_chat_page;
    }

    /**
     * Opens the option dialog for a message. Type 8 gets no menu and the press is not consumed;
     * types 5 and 6 use the arrays ending in 1; the current user's own messages use dialog
     * 201326619 with the send-fail arrays. Any exception, such as a position outside the list or
     * missing user info, returns false.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int messageType = session.getMessages().get(position).getType();
            if (messageType == 8) {
                return false;
            }

            boolean isRecImg = messageType == 5 || messageType == 6;
            currentIMessageIndex = position;
            // Id used for other users' messages; it is replaced below when the message was sent by
            // the current user.
            int continyId = 201326618;
            menuArray = getResources().getStringArray(!isRecImg ? R.array.handle_message_txt : R.array.handle_message_txt1);

            // own messages get the resend menu
            if (position != -1 && session.getMessages().get(position).getIpocidFrom().equals(dataSet.getUserInfo().getIpocId())) {
                continyId = 201326619;
                menuArray = getResources().getStringArray(!isRecImg ? R.array.handle_message_send_fail : R.array.handle_message_send_fail1);
            }

            // Android caches a dialog per id, so removing it first makes onCreateDialog build it
            // again with the menuArray chosen above; without this the first menu shown would be
            // reused for every message.
            removeDialog(continyId);
            showDialog(continyId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One handler for three adapter views, chosen by the parent's id: the smiley grid inserts the
     * chosen smiley at the cursor, the message list opens the tapped message, and the menu grid
     * runs an action and then closes the action popup.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gridview:
                int cursor = edit.getSelectionStart();
                String msg_body = mSmileyGridAdapter.getSmiley(position).replaceAll("\r", "");
                Spannable spannable = Util.buildPlainMessageSpannable(Util.getContext(), msg_body.getBytes());

                edit.getText().insert(cursor, spannable);
                break;
            case R.id.list_msg:
                if (session == null)
                    return;

                currentMessage = session.getMessages().get(position);
                if (currentMessage == null) {
                    break;
                }
                // Type 5 opens a large image popup, type 8 switches to the contact's view, and
                // type 6 toggles voice playback; taps on other types do nothing.
                if (currentMessage.getType() == 5) {
                    Bitmap image = PicFactory.getNormalImage(currentMessage.getImage());
                    if (image != null) {
                        showLargeImagePpW(image);
                    }
                } else if (currentMessage.getType() == 8) {
                    Contact cont = dataSet.sessionContact(session);
                    if (cont != null) {
                        switchViews(167772185, cont, null);
                    }
                } else if (currentMessage.getType() == 6) {
                    if (AccountController.checkAccountState()) {
                        
                        // Tagging the row with the message code lets the record callbacks find it
                        // again with findViewWithTag, because the ListView recycles its row views.
                        view.findViewById(R.id.record_layout).setTag(currentMessage.getMessageCode());

                        // With a stored URI the tap toggles playback: start when not playing, stop
                        // when playing. Without a URI RecPlayStart is called regardless of the
                        // playing flag, with a null URI.
                        if (!currentMessage.isRecordPlaying() && currentMessage.getImageUri() != null) {
                            ResRecordController.RecPlayStart(currentMessage.getMessageCode(), currentMessage.getImageUri(), session);
                        } else if (currentMessage.getImageUri() != null) {
                            ResRecordController.RecPlayStop();
                        } else {
                            ResRecordController.RecPlayStart(currentMessage.getMessageCode(), 
                                    currentMessage.getImageUri(), session);
                        }
                    }
                }
                
                break;
            case R.id.menu_gridview:
                switch (position) {
                    case 0:
                        emotionPanelController();
                        break;
                    case 1:
                        showDialog(201326636);
                        break;
                }
                if (actionPW != null && actionPW.isShowing()) {
                    actionPW.dismiss();
                }
                break;
        }
    }

    /**
     * Dispatches taps by view id. Besides the screen's own buttons it handles download, accept and
     * reject buttons whose data travels in the view tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.report_btn:
                // 客户端举报
                showDialog(201326700);
                break;
            case R.id.emotion_btn:
                emotionPanelController();
                break;
            case R.id.menu_btn:
                showDialog(201326636);
                break;
            case R.id.chat_head:
                // A tap on the head image toggles the smiley panel only when there is no session;
                // otherwise it does nothing.
                if (session == null)
                    emotionPanelController();
                break;
            case R.id.talk_panel:
                // onLongClick does not consume the press, so a click can still follow a recording;
                // isOnLongClick swallows that one click and is reset.
                if (isOnLongClick) {
                    isOnLongClick = false;
                    return;
                }

                if (AccountController.checkAccountState()) {
                    boolean isUA = false;
                    if (session != null) {
                        Contact c = dataSet.getContact(session.getIpocidCallRetrieve());
                        // A type-0 contact whose session has media state 1 cannot be called from
                        // here: a toast explains and VoicePress is not sent. dispatchKeyEvent
                        // applies the same rule to the volume keys.
                        if (c != null && c.getType() == 0) {
                            isUA = true;
                        }

                        if (isUA && session.getMediaState() == 1) {
                            Util.makeToast(mInstance, getString(R.string.chat_reject_apply_text), Toast.LENGTH_LONG).show();
                            return;
                        }

                        SessionController.VoicePress(session);
                    }
                }
                break;
            case R.id.send:
                sendMessage();
                break;
            case R.id.downlaod_btn:
                // The tag holds the row index as text; for example, tag "4" selects the fifth
                // message. The message is marked with state 5 and the list is redrawn before the
                // download is requested.
                int index = Integer.parseInt(v.getTag() + "");
                IMessage message = session.getMessages().get(index);
                if (message != null) {
                    message.setState(5);
                    MessageController.ImageDownloadFromServer(message.getImageUri(), message, 3);
                    chatTextAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.accept_invite:
                Contact contact = dataSet.sessionContact(session);
                // A tag of "is" makes accept send a greeting as a type 1 text instead of
                // confirming an invitation, and makes reject open the contact's view instead of
                // declining and closing the chat.
                if (v.getTag() != null && v.getTag().equals("is")) {
                    MessageController.sendMessage(session, contact, getString(R.string.hello), 1, null);

                } else {
                    ContactController.contactInviteConfirm(contact, true, null);
                }
                chatTextAdapter.notifyDataSetChanged();
                break;
            case R.id.reject_invite:
                Contact contact1 = dataSet.sessionContact(session);
                if (v.getTag() != null && v.getTag().equals("is")) {
                    switchViews(167772185, contact1, null);
                } else {
                    // 拒绝添加好友
                    ContactController.contactInviteConfirm(contact1, false, null);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理对讲按键事件
     */
    @Override
    public void onMediaKeyDown(int keyCode, KeyEvent event) {
        // Headset media key: with a usable account and a session, the media-button action is
        // registered again with IpocServices and talk is toggled with VoicePress, as a tap on the
        // talk panel does.
        if (AccountController.checkAccountState() && session != null) {
            IpocServices.getInstance().resisterMediaButtonAction();

            SessionController.VoicePress(session);
        }
    }

    /**
     * 处理物理按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the smiley panel first if it is open and finishes the chat only on the next
        // press; the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emotion_panel.getVisibility() == View.VISIBLE) {
                emotion_panel.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * actionId 0 is EditorInfo.IME_NULL, which is what an Enter key press delivers, so Enter sends
     * the text; returning false still lets the editor process the key.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 0) {
            sendMessage();
        }

        return false;
    }

    /**
     * Turns the volume keys into a hold-to-talk button: the first down event (repeat count 0)
     * calls VoicePressDown, auto-repeats are ignored, and the up event calls VoicePressUp. The
     * base dispatch runs first and its result is ignored; volume key events are then always
     * reported as handled, and all other keys return false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        super.dispatchKeyEvent(event);
        boolean ret = false;
        int action = event.getAction();
        int kCode = event.getKeyCode();

        switch (kCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (AccountController.checkAccountState() && session != null) {
                    if (action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        boolean isUA = false;
                        Contact c = dataSet.getContact(session.getIpocidCallRetrieve());
                        if (c != null && c.getType() == 0) {
                            isUA = true;
                        }

                        if (isUA && session.getMediaState() == 1) {
                            Util.makeToast(mInstance, getString(R.string.chat_reject_apply_text), Toast.LENGTH_LONG).show();
                        } else {
                            SessionController.VoicePressDown(session);
                        }

                    } else if (action == KeyEvent.ACTION_UP) {
                        SessionController.VoicePressUp(session);
                    }
                }
                ret = true;
                break;
        }
        return ret;
    }

    /**
     * Handles touches on the talk panel, the text field and the other buttons. It returns false so
     * that normal click and long-click detection still runs, except on touch-up after a recording.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.talk_panel:
                        // Remembered so the move handler can tell when the finger has come back to
                        // within 10 px above the starting point.
                        startY = event.getY();
                        break;
                    case R.id.EditText:
                        emotion_panel.setVisibility(View.GONE);
                        // Touching the text field hides the smiley panel and makes the field
                        // focusable in touch mode.
                        edit.setFocusableInTouchMode(true);
                        break;
                }

                break;
            case MotionEvent.ACTION_UP:
                switch (v.getId()) {
                    case R.id.talk_panel:

                        // Releasing after a long press stops the recording and discards it when
                        // record_cancel is set. Returning true consumes the up event so no click
                        // follows, which is why the pressed state is cleared by hand.
                        if (isOnLongClick) {
                            ResRecordController.RecordStop(record_cancel);

                            recording_view.registerMessage(2, record_cancel);

                            isOnLongClick = false;
                            v.setPressed(false);
                            return true;
                        }

                        break;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                switch (v.getId()) {
                    case R.id.talk_panel:
                        if (isOnLongClick) {
                            Log.e(ChatActivity.class, "Y=" + event.getY() + "  Height=" + v.getHeight() + "startY=" + startY);
                            // dragging far away from the button cancels the recording
                            if (Math.abs(event.getY() - v.getHeight()) > v.getHeight() + 100) {
                                if (!record_cancel) {
                                    recording_view.registerMessage(3, null);
                                    v.setPressed(false);
                                    record_cancel = true;
                                }
                            } else {
                                // Coming back to no more than 10 px above the touch-down point
                                // leaves the cancel zone; for startY 50 that means y of at least
                                // 40, and message 4 is sent.
                                if ((event.getY() >= startY - 10.0f) && record_cancel) {
                                    recording_view.registerMessage(4, null);
                                    record_cancel = false;
                                }
                            }

                            if (event.getY() >= startY - 10) {
                                v.setPressed(true);
                            }
                        }
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Starts a voice recording to the session's contact unless AccountController.accountState() is
     * false or isClick is set, in which case the long press is consumed and nothing starts. After
     * starting it returns false, which is why onClick and onTouch check isOnLongClick.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!AccountController.accountState())
            return true;

        if (isClick)
            return true;

        isOnLongClick = true;
        record_cancel = false;
        Contact contact = dataSet.sessionContact(session);

        ResRecordController.RecordStart(0, session, contact);

        return false;
    }

    /**
     * Builds dialogs by id while mInstance is set and defers to the base class after the screen
     * has finished. Dialogs 201326618 and 201326619 read menuArray as chosen by onItemLongClick,
     * and only the quick_revert list passes its items, which onListDialogOK inserts into the text.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (mInstance == null)
            return super.onCreateDialog(id);

        switch (id) {
            case 201326636:
                String[] array = getResources().getStringArray(R.array.image_select);
                return createItemLongClickListDialog(mInstance, id, getString(R.string.option),
                        mSimpleAdapter(this, array, R.layout.account_switch_listitem, R.id.AccountNameView), null, 0, mInstance);
            case 201326631:
                Session ss0 = null;
                String app = getString(R.string.main_tab_contact);
                // The title names the incoming session's peer when
                // SessionController.incomingSessionCode resolves to a session; otherwise it starts
                // with the contact tab label. Either way session_builded is appended.
                ss0 = dataSet.getSessionByCode(SessionController.incomingSessionCode);

                if (ss0 != null) {
                    app = ss0.getDisplayName();
                }
                app += getString(R.string.session_builded);
                return createWarningDialog(this, id, app, getString(R.string.yes), getString(R.string.no), this);
            case 201326624:
                return createWarningDialog(mInstance, id, getString(R.string.chat_offline_hint), getString(R.string.yes), getString(R.string.no), mInstance);
            case 201326618:
            case 201326619:
                return createItemLongClickListDialog(mInstance, id, getString(R.string.option),
                        mSimpleAdapter(this, menuArray, R.layout.account_switch_listitem, R.id.AccountNameView), null, 0, mInstance);
            case 201326630:
                array = getResources().getStringArray(R.array.quick_revert);
                return createItemLongClickListDialog(mInstance, id, getString(R.string.option),
                        mSimpleAdapter(this, array, R.layout.account_switch_listitem, R.id.AccountNameView), array, 0, mInstance);
            case 201326617:
                return createWarningDialog(mInstance, id, getString(R.string.del_all), getString(R.string.ok), getString(R.string.cancel), mInstance);
            case 201326700:
                Contact contact = dataSet.sessionContact(session);
                return createInputDialog(this, id, getString(R.string.reportContact) + " " + contact.getDisplayName(),
                        getString(R.string.reportContactHint), "", this, 256, false);

        }

        return super.onCreateDialog(id);
    }

    /**
     * Sends a report on the session's contact with the trimmed text; empty input sends nothing.
     * The base handler then runs for every id.
     */
    @Override
    public void onInputDialogOK(int id, String input) {
        switch (id) {
            case 201326700:
                if (!Util.isEmpty(input)) {
                    Contact contact = dataSet.sessionContact(session);
                    ContactController.ContactReport1to1(contact.getIpocId(), input.trim());
                    Util.makeToast(this, getString(R.string.reportContactTip), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        super.onInputDialogOK(id, input);
    }

    /**
     * Runs the confirmed action: clearing all messages, texting the contact, or switching to the
     * incoming session.
     */
    @Override
    public void onWarningDialogOK(int id) {
        switch (id) {
            case 201326617:
                // The in-memory list is cleared even after the screen has finished; the database
                // deletion and the list refreshes run only while mInstance is set.
                session.getMessages().clear();
                if (mInstance != null) {

                    MessageController.messageDbDeleteBySessionCode(session.getSessionCode());
                    chatTextAdapter.notifyDataSetChanged();
                    if (MainSessionListActivity.getInstance() != null) {
                        MainSessionListActivity.getInstance().adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 201326624:
                Contact contact = dataSet.getContact(session.getIpocidCallRetrieve());
                if (contact != null) {
                    // The SMS body is chat_sms_notice followed by the user's display name in
                    // full-width parentheses, sent to the contact's phone number.
                    String content = getString(R.string.chat_sms_notice) + "（" + dataSet.getUserInfo().getDisplayName() + "）";
                    AccountController.sendSMS(contact.getiPhoneNumber(), content);
                }
                break;

            case 201326631:
                if (SessionController.incomingSessionCode != null) {
                    switchViews(167772165, null, new String[]{SessionController.incomingSessionCode});
                }
                break;
        }

    }

    /**
     * Acts on list dialog choices. The image dialog starts the gallery (request 111) or the camera
     * (request 112), and both answers arrive in onActivityResult. In dialog 201326618 index 0
     * deletes and 1 copies; in 201326619, 0 deletes, 1 resends and 2 copies.
     */
    @Override
    public void onListDialogOK(int id, CharSequence[] items, int selectedItem) {
        switch (id) {
            case 201326636:
                switch (selectedItem) {
                    case 0:
                        // Picking from the gallery requires mounted external storage; otherwise a
                        // toast asks for an SD card.
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Util.makeToast(this, getString(R.string.insert_sd_card), Toast.LENGTH_LONG).show();
                        } else {

                            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT, null);
                            getAlbum.setType("image/*");
                            startActivityForResult(getAlbum, 111);

                        }
                        break;
                    case 1:
                        Intent openCameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        openCameraIntent.putExtra(Intent.EXTRA_STREAM, true);
                        startActivityForResult(openCameraIntent, 112);
                        break;
                }
                break;
            case 201326618:
                switch (selectedItem) {
                    case 0:
                        if (mInstance != null) {

                            // A voice clip is stopped before its message is deleted, so playback
                            // does not outlive its row; the message is removed from the database
                            // by code, then from the list, and the views are refreshed.
                            if (session.getMessages().get(currentIMessageIndex).getType() == 6) {
                                ResRecordController.RecPlayStop();
                            }

                            MessageController.messageDbDeleteByMessageCode(session.getMessages().get(currentIMessageIndex).getMessageCode());

                            session.getMessages().remove(currentIMessageIndex);
                            chatTextAdapter.notifyDataSetChanged();
                            if (MainSessionListActivity.getInstance() != null) {
                                MainSessionListActivity.getInstance().refreshSessionList();
                            }
                        }
                        break;
                    case 1:
                        IMessage iMessage = session.getMessages().get(currentIMessageIndex);
                        if (iMessage != null) {
                            Util.textClip(mInstance, iMessage.getBody());
                        }

                        break;
                }
                break;

            case 201326619:
                switch (selectedItem) {
                    case 0:
                        try {
                            if (mInstance != null) {
                                if (session.getMessages().get(currentIMessageIndex).getType() == 6) {
                                    ResRecordController.RecPlayStop();
                                }

                                MessageController.messageDbDeleteByMessageCode(session.getMessages().get(currentIMessageIndex).getMessageCode());

                                session.getMessages().remove(currentIMessageIndex);
                                chatTextAdapter.notifyDataSetChanged();

                                if (MainSessionListActivity.getInstance() != null) {
                                    MainSessionListActivity.getInstance().refreshSessionList();
                                }
                            }
                        } catch (Exception e) {
                            Log.i(ChatActivity.class, e.toString());
                        }

                        break;
                    case 1:
                        try {
                            IMessage resendMessage = session.getMessages().get(currentIMessageIndex);
                            if (resendMessage != null) {
                                Contact contact = dataSet.sessionContact(session);

                                // Resends according to type: images send their stored bytes as
                                // type 5, type 6 goes through RecordResend, and anything else
                                // resends its body as a type 1 text.
                                if (resendMessage.getType() == 5) {

                                    MessageController.sendMessage(session, contact, "", 5, resendMessage.getImage());
                                } else if (resendMessage.getType() == 6) {

                                    ResRecordController.RecordResend(0, session, contact, resendMessage);
                                } else {
                                    MessageController.sendMessage(session, contact, session.getMessages().get(currentIMessageIndex).getBody(), 1, null);
                                }
                                chatTextAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Log.i(ChatActivity.class, e.toString());
                        }

                        break;
                    case 2:
                        IMessage iMessage = session.getMessages().get(currentIMessageIndex);
                        if (iMessage != null) {
                            Util.textClip(mInstance, iMessage.getBody());
                        }

                        break;
                }
                break;

            case 201326630:
                if (items == null || items.length <= 0)
                    return;

                // The chosen quick_revert entry is inserted at the cursor rather than appended.
                int cursor = edit.getSelectionStart();
                edit.getText().insert(cursor, items[selectedItem]);
                break;
        }
    }

    /**
     * Turns a picked or captured picture into JPEG bytes at quality 80, after scaling it through
     * PicFactory.imageScale with 480, then sends it as a type 5 message and refreshes the list.
     * Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 111:
                if (resultCode == Activity.RESULT_OK) {

                    ContentResolver resolver = getContentResolver();
                    try {
                        System.gc();
                        Uri originalUri = data.getData();
                        Bitmap photo = null;
                        try {
                            // Decoding a full-size image can exhaust memory; on OutOfMemoryError
                            // the break leaves the switch and nothing is sent. Other failures are
                            // caught and dropped by the outer catch.
                            photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);

                        } catch (OutOfMemoryError ex) {
                            break;
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        Bitmap bim = PicFactory.imageScale(photo, 480);
                        bim.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        // The scaled bitmap is recycled right after compression; only the byte
                        // array goes on to sendMessage.
                        bim.recycle();

                        byte[] bphoto = baos.toByteArray();
                        baos.reset();
                        baos.close();
                        MessageController.sendMessage(session, dataSet.sessionContact(session), "", 5, bphoto);
                        chatTextAdapter.notifyDataSetChanged();
                        bphoto = null;
                        System.gc();
                    } catch (Exception e) {}
                }

                break;

            case 112:
                if (resultCode == Activity.RESULT_OK) {

                    Bitmap photo = null;
                    // Without a URI, the camera's result bitmap is taken from the "data" extra and
                    // used as it is, with no rescaling.
                    Uri uri = data.getData();
                    if (uri == null) {
                        photo = (Bitmap) data.getParcelableExtra("data"); // 取得返回的值
                    }

                    ContentResolver cr = this.getContentResolver();
                    try {
                        if (photo == null) {
                            // the camera may not have written the file yet, retry a few times
                            int tryMax = 5;
                            while (true) {
                                tryMax--;

                                // The first attempt decodes at once and each later one waits 1 s
                                // first. tryMax runs 4, 3, 2, 1, 0, -1, so there are at most six
                                // decodes over about five seconds before the loop stops.
                                if (tryMax < 4)
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Bitmap bim = BitmapFactory.decodeStream(cr.openInputStream(uri));

                                if (bim != null || tryMax < 0) {
                                    photo = PicFactory.imageScale(bim, 480);
                                    break;
                                }
                            }
                        }
                        if (photo != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                            byte[] bphoto = baos.toByteArray();

                            try {
                                baos.reset();
                                baos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            Contact contact = dataSet.sessionContact(session);
                            MessageController.sendMessage(session, contact, "", 5, bphoto);
                            chatTextAdapter.notifyDataSetChanged();

                            photo.recycle();
                            photo = null;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 对方和本机的头像面板视图控制
     */
    private void panel_visable(View v, int visable, Contact contact) {
        // Shows or hides a speaker panel. VISIBLE sets the name (chat_me for host, the contact's
        // name for friend) and slides the panel in, GONE slides it out, and INVISIBLE hides it
        // without animation, which is what refreshMedia and SessionStateIdle pass. The contact is
        // read only for the friend panel and must be non-null when that panel is shown.
        switch (v.getId()) {
            case R.id.host:
                if (rightin == null) {
                    // The slide animations are loaded once, on first use, and reused afterwards.
                    rightin = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
                    rightout = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
                }

                v.setVisibility(visable);
                if (visable == View.VISIBLE) {
                    hostName.setText(getString(R.string.chat_me));
                    v.startAnimation(rightin);
                } else if (visable != View.INVISIBLE) {
                    v.startAnimation(rightout);
                }

                break;
            case R.id.friend:
                if ((leftin == null) || (leftout == null)) {
                    leftin = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
                    leftout = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
                }

                v.setVisibility(visable);
                if (visable == View.VISIBLE) {
                    friendName.setText(contact.getDisplayName());
                    v.startAnimation(leftin);
                } else if (visable != View.INVISIBLE) {
                    v.startAnimation(leftout);
                }

                break;
        }
    }

    /**
     * Sends the edited text, passed through Smilify.smilifFilter, as a type 1 message and clears
     * the field; blank or whitespace-only text opens the quick_revert list instead. Nothing
     * happens if the account check fails, and a failed send is dropped but the field is still
     * cleared. The smiley panel closes after either path.
     */
    private void sendMessage() {
        if (AccountController.checkAccountState()) {
            String msg = edit.getText().toString();

            if (msg == null || msg.trim().equals("")) {
                showDialog(201326630);
            } else {
                try {
                    Contact contact = dataSet.sessionContact(session);
                    MessageController.sendMessage(session, contact, Smilify.smilifFilter(msg), 1, null);
                    chatTextAdapter.notifyDataSetChanged();
                } catch (Exception e) {}

                edit.setText("");
            }
            emotion_panel.setVisibility(View.GONE);
        }

    }

    /**
     * Saves or restores unsent text on the session. With save true, the trimmed text becomes the
     * draft and a toast confirms it; empty text leaves the draft untouched. With save false, a
     * non-empty draft is put into the field and then cleared, so it is restored only once.
     * Exceptions such as a null draft are swallowed.
     */
    private void initDraught(boolean save) {
        try {
            if (save) {
                String msg = edit.getText().toString().trim();
                if (msg == null || msg.equals("")) {

                } else {
                    if (session != null) {
                        session.setDraught(msg);
                        Util.makeToast(mInstance, getString(R.string.draught_hint), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (session == null || session.getDraught().equals(""))
                    return;

                edit.setText(session.getDraught());
                session.setDraught("");
            }

        } catch (Exception e) {

        }

    }

    /**
     * 表情面板视图控制
     */
    private void emotionPanelController() {
        // Toggles the smiley panel; before showing it, the soft keyboard is hidden and a slide-up
        // animation plays.
        if (emotion_panel.getVisibility() == View.GONE) {
            Util.hideSoftInput(mInstance);
            if (bottomin == null)
                bottomin = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

            emotion_panel.startAnimation(bottomin);
            emotion_panel.setVisibility(View.VISIBLE);
        } else {
            emotion_panel.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the options menu each time it opens. The audio mode icon shows on unless the mode is
     * MODE_IN_CALL, delete-all is enabled only when the session has messages, and the Bluetooth
     * item with its state appears only when AccountController.DEVLOP_MODE is set.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        int item_audio_drawable = android.R.drawable.button_onoff_indicator_on;
        if (Util.getMode(mInstance) == AudioManager.MODE_IN_CALL) {
            item_audio_drawable = android.R.drawable.button_onoff_indicator_off;
        }

        boolean item_del_msg_enabled = !(session.getMessages().size() <= 0);

        if (AccountController.DEVLOP_MODE) {
            menu.findItem(R.id.menu_bluetooth_mode).setVisible(true);
            int item_bluetooth_drawable = android.R.drawable.button_onoff_indicator_off;

            if (Util.getBuleToothModeState(mInstance)) {
                item_bluetooth_drawable = android.R.drawable.button_onoff_indicator_on;
            }
            menu.findItem(R.id.menu_bluetooth_mode).setIcon(item_bluetooth_drawable);
        }

        menu.findItem(R.id.menu_delete_all_msg).setEnabled(item_del_msg_enabled);
        menu.findItem(R.id.menu_audio_mode).setIcon(item_audio_drawable);

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the menu actions, and every item returns true. The audio mode becomes MODE_NORMAL
     * only from MODE_IN_CALL; any other current mode, including MODE_NORMAL, switches to
     * MODE_IN_CALL.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menu_audio_mode:
                int mode = 0;

                mode = Util.getMode(mInstance) == AudioManager.MODE_IN_CALL ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_CALL;

                Util.setMode(mInstance, mode);
                break;
            case R.id.menu_bluetooth_mode:
                boolean modeBuleTooth = Util.getBuleToothModeState(mInstance);
                modeBuleTooth = modeBuleTooth ? false : true;
                Util.setBlueToothMode(mInstance, modeBuleTooth);
                break;
            case R.id.menu_volume_adjust:
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    showsSoundPopupWindow();
                }
                break;

            case R.id.menu_delete_all_msg:
                showDialog(201326617);

                break;
        }
        return true;
    }

    /**
     * Guards refreshMedia against a null session.
     */
    private void refreshSession() {
        if (session == null)
            return;

        refreshMedia();
    }

    /**
     * Sets the talk button background, its hint text and the isClick flag for a PTT state; an
     * unknown state changes nothing.
     */
    private void refreshPttButton(int state) {
        switch (state) {
            case PTT_STATE_CALLING:
                talk_btn.setBackgroundResource(R.drawable.media_chat_talking);
                confim.setText(getString(R.string.chat_building));
                isClick = true;
                break;

            case PTT_STATE_TALKING:
                talk_btn.setBackgroundResource(R.drawable.media_chat_talking);
                confim.setText(getString(R.string.chat_click_stop));
                isClick = true;
                break;

            case PTT_STATE_IDLE:
                talk_btn.setBackgroundResource(R.drawable.media_chat_idle);
                confim.setText(getString(R.string.chat_click_talk_1to1));
                isClick = false;
                break;
        }
    }

    /**
     * Maps session.getMediaState() to the views. State 0 gives an idle button with both panels
     * hidden, 1 an idle button with the contact's panel shown, and 2 the talking button with the
     * user's own panel. Other values leave the views unchanged. Requires a non-null session.
     */
    private void refreshMedia() {
        switch (session.getMediaState()) {
            case 0:
                refreshPttButton(PTT_STATE_IDLE);
                panel_visable(friend_panel, View.INVISIBLE, null);
                panel_visable(host_panel, View.INVISIBLE, null);
                break;
            case 1:
                refreshPttButton(PTT_STATE_IDLE);
                Contact contact = dataSet.sessionContact(session);
                panel_visable(friend_panel, View.VISIBLE, contact);
                panel_visable(host_panel, View.INVISIBLE, null);
                break;
            case 2:
                Log.i(ChatActivity.class, "refreshMedia - MEDIA_STATE_TALK");
                refreshPttButton(PTT_STATE_TALKING);
                panel_visable(host_panel, View.VISIBLE, dataSet.getUserInfo());
                panel_visable(friend_panel, View.INVISIBLE, null);
                break;
        }

    }

    /**
     * Shows the volume popup at the bottom of the talk area after closing the smiley panel and the
     * keyboard. The popup and its seek bar are built once, with the bar's range set to the
     * STREAM_MUSIC maximum; the position is read from Util.getStreamVolume on every show. Timeout
     * message 21 is registered for 3000 ms each time.
     */
    public void showsSoundPopupWindow() {

        if (emotion_panel.getVisibility() == View.VISIBLE) {
            emotion_panel.setVisibility(View.GONE);
        }

        Util.hideSoftInput(mInstance);

        if (mPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View seekBarView = inflater.inflate(R.layout.layout_popup_window_seekbar, null);
            mPopupWindow = new PopupWindow(seekBarView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            seekBar = (SeekBar) seekBarView.findViewById(R.id.SoundSettingBarView);
            seekBar.setMax(((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            streamVolume = (ImageView) seekBarView.findViewById(R.id.SeekBar);
            seekBar.setOnSeekBarChangeListener(this);
        }

        int streamVolume = Util.getStreamVolume(this);
        seekBar.setProgress(streamVolume);

        mPopupWindow.setAnimationStyle(R.style.menudialog);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A background drawable is set because PopupWindow dismisses on outside touches and back
        // presses only when it has a background.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation((View) findViewById(R.id.lay_talk), Gravity.BOTTOM, talk_btn.getRight(), talk_btn.getBottom());
        TimeOut.RegisteTimeOutMessage(21, 3000, null);
    }

    /**
     * Dismisses the volume popup when it is showing; does nothing if it was never created or is
     * already hidden.
     */
    public void PopupWindowDimmiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Shows a tapped image message centred in a popup that is built once and reused with each new
     * bitmap; its background drawable lets outside taps and back dismiss it.
     */
    private void showLargeImagePpW(Bitmap bm) {
        if (imagePW == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View actionView = inflater.inflate(R.layout.layout_popup_window_image, null);
            imagePW = new PopupWindow(actionView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            image_pic = (ImageView) actionView.findViewById(R.id.image_pic);

            image_pic.setOnClickListener(this);
        }

        image_pic.setImageBitmap(bm);
        imagePW.setAnimationStyle(R.style.PopupAnimation);
        imagePW.setOutsideTouchable(true);
        imagePW.setFocusable(true);
        imagePW.setBackgroundDrawable(new BitmapDrawable());
        imagePW.showAtLocation((View) findViewById(R.id.bottom_pannel), Gravity.CENTER, 0, 0);
    }

    /**
     * Only user drags change the system volume, so setting the progress in showsSoundPopupWindow
     * does not feed back; progress 0 shows the sound_off icon and any other value sound_on.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            Util.setStreamVolume(this, progress);

            if (progress == 0) {
                streamVolume.setImageDrawable(getResources().getDrawable(R.drawable.sound_off));
            } else {
                streamVolume.setImageDrawable(getResources().getDrawable(R.drawable.sound_on));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While the thumb is held, pending timeout message 21 is removed so it cannot fire during
        // the drag; onStopTrackingTouch registers it again for another 3000 ms.
        TimeOut.time_out_handler.removeMessages(21);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        TimeOut.RegisteTimeOutMessage(21, 3000, null);
    }

    @Override
    public Session GetSession() {
        return session;
    }

    /**
     * Each incoming message redraws the list and vibrates, passing 30 to Util.vibrate; the Ipa
     * variant uses Util's default vibration.
     */
    @Override
    public void IncomingMessageEvent(IMessage message) {
        chatTextAdapter.notifyDataSetChanged();
        Util.vibrate(30);
    }

    @Override
    public void IncomingMessageIpaEvent(IMessage message) {
        chatTextAdapter.notifyDataSetChanged();
        Util.vibrate();
    }

    @Override
    public void OutgoingMessageSentEvent(boolean result, IMessage message) {
        chatTextAdapter.notifyDataSetChanged();
        if (result) {
            Log.i(ChatActivity.class, "OutgoingMessageSentEvent-ok");
        }
    }

    @Override
    public void IcomingMessageExpressEvent(IMessage message) {

    }

    @Override
    public void DownloadImageEvent() {
        chatTextAdapter.notifyDataSetChanged();
    }

    @Override
    public void UploadImageEvent() {}

    /**
     * refreshSession first sets the button from the media state, then the calling state overrides
     * it, showing the building hint and blocking recording.
     */
    @Override
    public void SessionStateCalling(Session session) {
        refreshSession();
        refreshPttButton(PTT_STATE_CALLING);
    }

    @Override
    public void SessionStateDialoging(Session session) {
        refreshSession();
        refreshPttButton(PTT_STATE_IDLE);
        chatTextAdapter.notifyDataSetChanged();
    }

    /**
     * When a call ends, the button returns to idle, both panels hide and a toast gives the reason.
     * For reasons 2 and 6 with a contact not of type 0 whose phone number dataSet.isContains
     * finds, dialog 201326624 is shown instead of a toast. For a type-0 contact any non-zero
     * reason becomes its display name plus chat_ua_hint. For example, reason 5 for another contact
     * toasts chat_line_busy.
     */
    @Override
    public void SessionStateIdle(Session session, int reason) {
        refreshSession();
        refreshPttButton(PTT_STATE_IDLE);
        panel_visable(friend_panel, View.INVISIBLE, null);
        panel_visable(host_panel, View.INVISIBLE, null);

        String prompt = "";

        boolean isUA = false;
        Contact contact = dataSet.sessionContact(session);
        if (contact.getType() == 0) {
            isUA = true;
        }

        String displayname = contact.getDisplayName();
        String phonenumber = contact.getiPhoneNumber();

        switch (reason) {
            case 1:
                prompt = getString(R.string.chat_calling_fail);
                break;
            case 2:
                if (isUA)
                    break;

                if (!Util.isEmpty(phonenumber)) {
                    Contact contact2 = dataSet.isContains(phonenumber);
                    if (contact2 != null) {
                        showDialog(201326624);
                        return;
                    }
                }

                prompt = getString(R.string.chat_calling_offline);
                break;
            case 3:
                prompt = getString(R.string.chat_calling_target_null);
                break;
            case 4:
                prompt = getString(R.string.chat_calling_server_deny);
                break;
            case 5:
                prompt = getString(R.string.chat_line_busy);
                break;
            case 6:
                if (isUA)
                    break;

                if (!Util.isEmpty(phonenumber)) {
                    Contact contact2 = dataSet.isContains(phonenumber);

                    if (contact2 != null) {
                        showDialog(201326624);
                        return;
                    }
                }

                prompt = getString(R.string.chat_calling_offline);
                break;
            case 8:
                prompt = getString(R.string.chat_calling_frequently);
                break;
            default:
                prompt = getString(R.string.chat_had_idel);
                break;
        }

        if (isUA && reason != 0)
            prompt = displayname + getString(R.string.chat_ua_hint);

        if (mInstance != null && !prompt.equals("")) {
            if (!prompt.equals(""))
                Util.makeToast(mInstance, prompt, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void mediaQueue() {}

    @Override
    public void mediaQueueConfirm() {}

    /**
     * Of the three media-state callbacks, only mediaStateTalk holds the wake lock; idle and listen
     * release it.
     */
    @Override
    public void mediaStateIdel(Session session) {
        refreshMedia();
        Util.wakeLock(this, false);
    }

    @Override
    public void mediaStateListen(Session session) {
        refreshMedia();
        Util.wakeLock(this, false);
    }

    @Override
    public void mediaStateTalk(Session session) {
        refreshMedia();
        Util.wakeLock(this, true);
    }

    @Override
    public Session getCurrentSession() {
        return session;
    }

    /**
     * Redraws the message list, and the session list when that screen exists, on a controller's
     * request.
     */
    @Override
    public void refushView() {
        chatTextAdapter.notifyDataSetChanged();
        if (MainSessionListActivity.getInstance() != null) {
            MainSessionListActivity.getInstance().refreshSessionList();
        }
    }

    @Override
    public void ChannelActionMsgEvent(Contact contact, int messageType) {}

    @Override
    public void connect(int reason, String errcode) {}

    @Override
    public void disConnect() {}

    @Override
    public void Shortage() {}

    /**
     * On success the presence string is stored on the session's contact and shown under the title;
     * on failure both stay unchanged.
     */
    @Override
    public void ContactStatusGe(boolean isOk, String status) {
        if (isOk) {
            Contact user = dataSet.sessionContact(session);
            user.setPresence(status);
            presence.setText(status);
        }

    }

    /**
     * Sets the playing flag on the message with the given code, searching from the newest message
     * backwards and stopping at the first match; an unknown code changes nothing.
     */
    public void SetRecordPlayState(String messageCode, boolean isPlaying) {
        if (session != null) {
            List<IMessage> msgs = session.getMessages();
            for (int i = msgs.size() - 1; i >= 0; i--) {
                IMessage msg = msgs.get(i);
                if (msg != null && msg.getMessageCode().equals(messageCode)) {
                    msg.setRecordPlaying(isPlaying);
                    return;
                }
            }
        }
    }

    /**
     * One countdown step for the clip being played: registers timeout message 24 again for 1000
     * ms, lowers the message's timer and shows it with two apostrophes appended in the row tagged
     * in onItemClick. eventRecordPlayStart starts the cycle and eventRecordPlayStop removes
     * pending 24 messages.
     */
    public void eventRecordProcess() {
        if (currentMessage != null) {
            TimeOut.RegisteTimeOutMessage(24, 1000, null);
            currentMessage.minusRecordTimer();
            TextView text = (TextView) msg_list.findViewWithTag(currentMessage.getMessageCode()).findViewById(R.id.record_time);
            if (text != null) {
                text.setText(currentMessage.getRecordTimer() + "''");
            }
        }
    }

    /**
     * Shows the rotating loading view on the row tagged with the message code and hides its play
     * icon, using the animation loaded in doInit; rows not currently on screen are skipped.
     */
    @Override
    public void eventRecordPlayLoading(String msgCode, String recFileName) {
        View view = msg_list.findViewWithTag(msgCode);
        if (view == null)
            return;

        View record = view.findViewById(R.id.record_pic);
        View pro = view.findViewById(R.id.loading);

        if (record != null) {
            pro.clearAnimation();
            record.setVisibility(View.INVISIBLE);
        }
        if (pro != null) {
            pro.setVisibility(View.VISIBLE);
            pro.setAnimation(anim);
        }

    }

    /**
     * Marks the message as playing, hides its unread marker (tagged with the code plus "unRead"),
     * swaps the loading view back for a selected play icon and starts the countdown from the clip
     * length. It returns early without a tapped message, and without a visible row the countdown
     * is not started.
     */
    @Override
    public void eventRecordPlayStart(String msgCode, String recFileName) {
        if (currentMessage == null)
            return;

        SetRecordPlayState(msgCode, true);

        View view = msg_list.findViewWithTag(msgCode);
        View unRead = msg_list.findViewWithTag(msgCode + "unRead");
        if (unRead != null)
            unRead.setVisibility(View.GONE);

        if (view == null)
            return;

        View pro = view.findViewById(R.id.loading);
        if (pro != null) {
            pro.clearAnimation();
            pro.setAnimation(null);
            pro.setVisibility(View.GONE);
        }

        View record = view.findViewById(R.id.record_pic);
        if (record != null) {
            record.setVisibility(View.VISIBLE);
            record.setSelected(true);
        }

        currentMessage.setRecordTimer(currentMessage.getImageLength());
        TimeOut.RegisteTimeOutMessage(24, 1000, null);
    }

    /**
     * Clears the playing flag, resets the row's icons, shows the full clip length again from the
     * stored message, and cancels pending countdown messages 24 whether or not the row is visible.
     */
    @Override
    public void eventRecordPlayStop(String msgCode, String recFileName) {
        SetRecordPlayState(msgCode, false);

        View view = msg_list.findViewWithTag(msgCode);
        if (view != null) {
            View pro = view.findViewById(R.id.loading);
            pro.clearAnimation();
            pro.setAnimation(null);
            pro.setVisibility(View.GONE);

            View record = view.findViewById(R.id.record_pic);
            record.setVisibility(View.VISIBLE);
            record.setSelected(false);

            TextView text = (TextView) view.findViewById(R.id.record_time);

            if (text != null) {
                IMessage msg = MessageController.getMessageByMessageCode(session, msgCode);
                if (msg != null) {
                    text.setText(msg.getImageLength() + "''");
                }
            }
        }

        TimeOut.time_out_handler.removeMessages(24);
    }

    /**
     * The recording callbacks drive recording_view: message 1 when recording starts, 2 with the
     * cancel flag when it stops.
     */
    @Override
    public void eventRecordStart() {
        recording_view.registerMessage(1, null);
    }

    /**
     * Result 0 keeps the clip and refreshes the list; -1, -2 and -3 show the rec_result_error,
     * rec_result_err_small and rec_result_cancel_str toasts; any other value only updates
     * recording_view.
     */
    @Override
    public void eventRecordStop(int result, String recFileName) {
        recording_view.registerMessage(2, record_cancel);

        switch (result) {
            case -2:
                Util.makeToast(mInstance, getString(R.string.rec_result_err_small), Toast.LENGTH_SHORT).show();
                break;
            case -3: // 录音被取消了
                Util.makeToast(mInstance, getString(R.string.rec_result_cancel_str), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Util.makeToast(mInstance, getString(R.string.rec_result_error), Toast.LENGTH_SHORT).show();
                break;
            case 0:
                chatTextAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void eventRecordTransferred(boolean result, String recFileName) {}

    /**
     * Receives audio buffers during recording and redraws the level meter from them; with buffers
     * arriving every 100 ms, about every sixth buffer gets drawn, because exactly 500 ms since the
     * last redraw is not enough.
     */
    @Override
    public void evetnRecordNotifyMac(byte[] bufSend) {

        if (recording_view != null) {
            long timer = System.currentTimeMillis();

            // refresh the recording level at most every 500 ms
            if (timer - timerRecordRefresh > 500) {
                recording_view.countSize(bufSend);
                timerRecordRefresh = timer;
            }
        }
    }
}
