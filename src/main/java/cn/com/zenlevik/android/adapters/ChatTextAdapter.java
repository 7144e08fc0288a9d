/*
 * Backs a chat list with one session's messages, choosing between a layout for the user's own
 * messages and a layout for other senders' messages. The constructor looks up the session and its
 * contact in the shared DataSet. If the session is not yet marked as loaded, it reads the messages
 * from IMessageDao, fills in image bytes, and stores the list on the session, so later adapters
 * for the same session reuse it. getItemViewType decides the side for each row, and getView
 * inflates or recycles the matching holder, resets it, then fills it by message type and state.
 * needShowDateline compares neighbouring messages' dates so a date bar appears only where the date
 * changes.
 */
package cn.com.zenlevik.android.adapters;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.ChatActivity;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.PicFactory;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.dao.IMessageDao;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.List;

public class ChatTextAdapter extends BaseAdapter
{
    /**
     * Session resolved from the constructor's code; it can be null, in which case getCount reports
     * 0 rows.
     */
    Session currentSession = null;
    /**
     * Contact paired with the session by DataSet; its display name is the name shown on invite
     * rows, whoever the sender is.
     */
    Contact currentContact = null;
    /**
     * Animation loaded once from ChatActivity and attached to the body of own-message rows whose
     * state is 7.
     */
    private Animation anim;
    /** 自己发的消息 */
    final int TYPE_ME = 0;

    /** 对方发的消息 */
    final int TYPE_YOU = 1;

    /** 消息类型的数量 */
    final int TYPE_MAX = 2;

    /**
     * Requires ChatActivity.getInstance() to be available, both for the animation and for the DAO.
     * The session's messages are loaded here at most once, until the flag is cleared again.
     */
    public ChatTextAdapter(String sessionCode)
    {
        Log.e("m", "001");
        anim = AnimationUtils.loadAnimation(ChatActivity.getInstance(),
                R.anim.audio_extrude);
        Log.e("m", "002");
        currentSession = DataSet.getInstance().getSessionByCode(sessionCode);
        currentContact = DataSet.getInstance().sessionContact(currentSession);
        if (currentSession != null && !currentSession.isFlag())
        { // 对话消息尚未加载时，从数据库读取该对话的消息
            IMessageDao mgDao = IMessageDao.getInstance(ChatActivity
                    .getInstance());
            List<IMessage> iMessages = null;
            // The returned list is iterated right away and then stored on the session, so every
            // later getView reads these same message objects.
            iMessages = mgDao.getMessagesBySessionCode(currentSession
                    .getSessionCode());
            IOoperate iOoperate = null;
            for (IMessage iMessage : iMessages)
            {
                Log.d("time", "imessage.state====" + iMessage.getState());
                // Only type-5 rows get their bytes read here. Other types carry whatever the DAO
                // filled in.
                if (iMessage.getType() == 5)
                {// 如果是图片信息 获取Bitmap
                    // IOoperate is created lazily on the first type-5 message and reused for the
                    // rest of the loop, so sessions with no images never create one.
                    if (iOoperate == null)
                    {
                        iOoperate = new IOoperate(Util.getContext());
                    }
                    if (iOoperate != null)
                    {
                        byte[] myBitmap = null;
                        myBitmap = iOoperate.imageRead(iMessage.getImageUri());
                        iMessage.setImage(myBitmap);
                    }
                }
            }

            // The flag is set only after the list is attached, so a session marked loaded always
            // has its messages set.
            currentSession.setMessages(iMessages);
            currentSession.setFlag(true);
            // 当有未读消息要 则取数据库判断数据是否已解析完毕，若是没解析完成则设定标识符为false,否则下次切换到此对话时不会重新加载未读数据
            if (currentSession.getMessageUnreadCount() > 0
                    && iMessages.size() == 0)
            {
                // Example: the unread count is 2 but the DAO returned 0 rows. The flag goes back
                // to false, so the next adapter built for this session queries the database again
                // instead of keeping an empty list.
                currentSession.setFlag(false);
            }
        }
        Log.e("m", "003");
    }

    /**
     * Returns 0 when either the session or its message list is null, so the list shows no rows
     * instead of failing.
     */
    public int getCount()
    {
        return currentSession != null && currentSession.getMessages() != null ? currentSession
                .getMessages().size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Reads straight from the session's list with no bounds or null check, so position must be
        // below getCount().
        return currentSession.getMessages().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Compares the message's sender id with the logged-in user's id: equal gives TYPE_ME,
     * different gives TYPE_YOU. For example, sender "a" and user "a" give 0, while sender "b"
     * gives 1. Any exception, including a bad position or a non-IMessage element, also falls back
     * to TYPE_ME.
     */
    @Override
    public int getItemViewType(int position)
    {
        try
        {
            if (currentSession != null)
            {
                String ipocIdFrom = ((IMessage) currentSession.getMessages()
                        .get(position))
                        .getIpocidFrom();

                if (ipocIdFrom != null
                        && DataSet.getInstance() != null
                        && DataSet.getInstance().getUserInfo() != null
                        && DataSet.getInstance().getUserInfo().getIpocId() != null)
                {
                    return ipocIdFrom.equals(DataSet.getInstance()
                            .getUserInfo().getIpocId()) ? TYPE_ME : TYPE_YOU;
                }
            }

        }
        catch (Exception ex)
        {
        }
        return TYPE_ME;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must cover every value getItemViewType returns (0 and 1). ListView keeps one recycle
        // pool per type, so a convertView handed to a TYPE_ME row came from a TYPE_ME row.
        return TYPE_MAX;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Log.e("m", "ChatTextAdapter---getview");
        // Fetched before the try block, so an exception from getItem is not caught by the handler
        // below.
        IMessage iMessage = (IMessage) getItem(position);
        try
        {
            if (iMessage == null)
            {
                return convertView;
            }

            int type = iMessage.getType();
            // Stored repeat is zero-based. A stored 2 is shown as "[3" followed by the times
            // string and "]".
            int repeat = iMessage.getRepeat() + 1;

            int state = iMessage.getState();

            // Same split as getItemViewType, which treats a missing id as the user's own row.
            if (getItemViewType(position) == TYPE_ME)
            {
                MyMessageHolder myHolder = null;
                // A view with no tag is treated as unusable and replaced. This includes a view
                // whose holder setup failed below, or one that came from an invite row.
                if (convertView == null || convertView.getTag() == null)
                {
                    convertView = Util
                            .getLayoutInflater()
                            .inflate(
                                    R.layout.listitem_conversation_message_me,
                                    null);

                    myHolder = new MyMessageHolder();

                    try
                    {
                        myHolder.time = (TextView) convertView
                                .findViewById(R.id.time);
                        myHolder.body = (TextView) convertView
                                .findViewById(R.id.body);
                        myHolder.date = (TextView) convertView
                                .findViewById(R.id.sessionDate);
                        myHolder.dateline = (LinearLayout) convertView
                                .findViewById(R.id.sessionDateLayout);
                        myHolder.smsCount = (TextView) convertView
                                .findViewById(R.id.sms_count);
                        myHolder.pic = (MyImageView) convertView
                                .findViewById(R.id.pic);
                        myHolder.pro = (ProgressBar) convertView
                                .findViewById(R.id.pro_upload);
                        myHolder.report_icon = (ImageView) convertView
                                .findViewById(R.id.report_icon);
                        myHolder.loading = (ImageView) convertView
                                .findViewById(R.id.loading);
                        myHolder.text_and_pic_layout = convertView
                                .findViewById(R.id.text_and_picture_layout);
                        myHolder.bodyLay = convertView
                                .findViewById(R.id.body_content);
                        myHolder.record_layout = convertView
                                .findViewById(R.id.record_layout);
                        myHolder.record_default = (ImageView) myHolder.record_layout
                                .findViewById(R.id.record_pic);
                        myHolder.record_time = (TextView) myHolder.record_layout
                                .findViewById(R.id.record_time);
                        convertView.setTag(myHolder);
                    }
                    catch (Exception exx)
                    {
                        // If any lookup or cast fails, the freshly inflated view is returned
                        // without a tag and without content. The next bind will then inflate it
                        // again.
                        return convertView;
                    }
                }
                else
                {
                    myHolder = (MyMessageHolder) convertView.getTag();
                }

                // The holder is reused across rows of different types and states. Every field that
                // some branch below changes is first reset to the plain-text default, so an
                // earlier image, recording or animation does not leak into this row.
                myHolder.bodyLay.clearAnimation();
                myHolder.bodyLay.setAnimation(null);
                myHolder.smsCount.setText("");
                myHolder.pic.setVisibility(View.GONE);
                myHolder.body.setVisibility(View.VISIBLE);
                myHolder.pro.setVisibility(View.GONE);
                myHolder.text_and_pic_layout.setVisibility(View.VISIBLE);
                myHolder.record_layout.setVisibility(View.GONE);

                // Types 3 and 7 keep the plain text layout. Only type 3 adds the repeat counter.
                if (type == 3
                        || type == 7)
                {
                    if (type == 3)
                    {
                        myHolder.smsCount.setText(new StringBuilder().append("[")
                                .append(repeat)
                                .append(Util.getContext().getString(R.string.times))
                                .append("]")
                                .toString());
                    }
                }
                else if (type == 6)
                {
                    // Type 6 swaps the text-and-picture block for the recording block. Record time
                    // and icon are made visible again because state 7 hides them.
                    myHolder.text_and_pic_layout.setVisibility(View.GONE);
                    myHolder.record_layout.setVisibility(View.VISIBLE);
                    myHolder.record_time.setVisibility(View.VISIBLE);
                    myHolder.record_default.setVisibility(View.VISIBLE);

                    // Tags the recording view with the message code, so the view itself identifies
                    // which message it shows.
                    myHolder.record_layout.setTag(iMessage.getMessageCode());
                    // While not playing, the row shows the stored length. While playing, it shows
                    // the running timer and selects the icon. Both values get a trailing pair of
                    // apostrophes, for example 12 becomes 12''.
                    if (!iMessage.isRecordPlaying())
                    {
                        myHolder.record_time.setText(iMessage.getImageLength()
                                + "''");
                        myHolder.record_default.setSelected(false);
                    }
                    else
                    {
                        myHolder.record_time.setText(iMessage.getRecordTimer()
                                + "''");
                        myHolder.record_default.setSelected(true);

                    }
                }
                else
                {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = (int) Util.getContext().getResources()
                            .getDimension(R.dimen.msg_body_left_margin);
                    myHolder.smsCount.setText("");
                    // Type 5 shows the picture instead of the text body. The bytes loaded in the
                    // constructor are turned into a Bitmap by PicFactory, and the type_image
                    // drawable is used when that yields null.
                    if (type == 5)
                    {
                        myHolder.pic.setVisibility(View.VISIBLE);
                        myHolder.body.setVisibility(View.GONE);
                        myHolder.record_layout.setVisibility(View.GONE);

                        Bitmap image = PicFactory.getMessageImage(iMessage
                                .getImage());

                        if (image != null)
                        {
                            myHolder.pic.setImageBitmap(image);
                        }
                        else
                        {
                            myHolder.pic.setImageResource(R.drawable.type_image);
                        }
                        myHolder.pic.setScaleType(ImageView.ScaleType.CENTER);
                    }
                }

                // Forced visible on every bind because state 7 hides them, and the holder may have
                // served such a row before.
                myHolder.report_icon.setVisibility(View.VISIBLE);
                myHolder.time.setVisibility(View.VISIBLE);
                // State picks the status display. State 1 shows the sending icon with no time.
                // State 3 shows the time and the error icon. State 6 adds the progress bar to the
                // sending icon. State 7 hides time and icons and animates the body. Any other
                // state shows the time and the sent icon.
                switch (state)
                {
                    case 1:
                        myHolder.time.setText("");
                        myHolder.pro.setVisibility(View.GONE);
                        myHolder.report_icon
                                .setImageResource(R.drawable.message_sending);
                        break;
                    case 3:
                        myHolder.time.setText(iMessage.getTime());
                        myHolder.pro.setVisibility(View.GONE);
                        myHolder.report_icon
                                .setImageResource(R.drawable.message_send_error);
                        break;
                    case 6:
                        myHolder.time.setText("");
                        myHolder.pro.setVisibility(View.VISIBLE);
                        myHolder.report_icon
                                .setImageResource(R.drawable.message_sending);
                        break;
                    case 7:
                        myHolder.time.setVisibility(View.INVISIBLE);
                        myHolder.report_icon.setVisibility(View.INVISIBLE);
                        myHolder.record_time.setVisibility(View.INVISIBLE);
                        myHolder.record_default.setVisibility(View.INVISIBLE);
                        // The animation stays on bodyLay until the next bind clears it at the top
                        // of this branch.
                        myHolder.bodyLay.setAnimation(anim);
                        break;
                    default:
                        myHolder.time.setText(iMessage.getTime());
                        myHolder.pro.setVisibility(View.GONE);
                        myHolder.report_icon
                                .setImageResource(R.drawable.message_send_ok);
                        break;
                }

                // Carriage returns are stripped before the text is turned into a Spannable.
                // getBytes() encodes with the platform default charset.
                String msg_body = iMessage.getBody().replaceAll("\r", "");
                // When Util.getContext() returns null, the body TextView keeps whatever text the
                // recycled view already had.
                if (Util.getContext() != null)
                {
                    Spannable spannable = Util.buildPlainMessageSpannable(
                            Util.getContext(), msg_body.getBytes());
                    myHolder.body.setText(spannable);
                }

                myHolder.date.setText(iMessage.getDate());
                // The date text is always set, but its bar is shown only for the first row and
                // wherever the date differs from the previous row.
                if (needShowDateline(position))
                {
                    myHolder.dateline.setVisibility(View.VISIBLE);
                }
                else
                {
                    myHolder.dateline.setVisibility(View.GONE);
                }
            }
            else
            {
                // Invite rows (type 8) are built fresh on every bind, ignoring convertView. No tag
                // is set, so a recycled invite view arriving at the branch below fails the tag
                // check and is re-inflated.
                if (iMessage.getType() == 8)
                {
                    convertView = Util.getLayoutInflater().inflate(
                            R.layout.listitem_contact_invite_confim,
                            null);
                    InviteHolder holder = new InviteHolder();
                    try
                    {
                        holder.body = (TextView) convertView
                                .findViewById(R.id.text_body);
                        holder.info = (TextView) convertView
                                .findViewById(R.id.text_info);
                        holder.btn_accep = (TextView) convertView
                                .findViewById(R.id.accept_invite);
                        holder.btn_rej = (TextView) convertView
                                .findViewById(R.id.reject_invite);
                        holder.dateTime = (TextView) convertView
                                .findViewById(R.id.sessionDate);

                        // Only when the sender is a known contact are both buttons tagged "is" and
                        // relabelled. Otherwise they keep the labels and tags from the layout.
                        Contact ct = DataSet.getInstance().getContact(
                                iMessage.getIpocidFrom());
                        if (ct != null)
                        {
                            holder.btn_accep.setTag("is");
                            holder.btn_accep.setText(Util.getString(R.string.message_hi));
                            holder.btn_rej.setTag("is");
                            holder.btn_rej.setText(Util
                                    .getString(R.string.see_info));
                        }

                        // Both buttons report clicks to the ChatActivity instance. The "is" tag
                        // above is the only per-row value they carry.
                        holder.btn_rej.setOnClickListener(ChatActivity.getInstance());
                        holder.btn_accep.setOnClickListener(ChatActivity.getInstance());
                        holder.dateTime.setText(iMessage.getDate());
                        // The name shown is currentContact's display name, followed by the sender
                        // id in parentheses.
                        holder.body.setText(currentContact.getDisplayName()
                                + "  ( " + Util.getString(R.string.ipoc_id) + "："
                                + iMessage.getIpocidFrom() + " )");

                        holder.info.setText(iMessage.getBody());
                    }
                    catch (Exception e)
                    {

                    }
                }
                else
                {
                    OtherMessageHolder otherHolder = null;
                    // Same reuse rule as the own-message branch: a view without a tag gets a new
                    // layout and holder.
                    if (convertView == null || convertView.getTag() == null)
                    {
                        convertView = Util
                                .getLayoutInflater()
                                .inflate(
                                        R.layout.listitem_conversation_message_other,
                                        null);

                        otherHolder = new OtherMessageHolder();

                        try
                        {
                            otherHolder.time = (TextView) convertView
                                    .findViewById(R.id.time);
                            otherHolder.body = (TextView) convertView
                                    .findViewById(R.id.body);
                            otherHolder.date = (TextView) convertView
                                    .findViewById(R.id.sessionDate);
                            otherHolder.dateline = (LinearLayout) convertView
                                    .findViewById(R.id.sessionDateLayout);
                            otherHolder.smsCount = (TextView) convertView
                                    .findViewById(R.id.sms_count);
                            otherHolder.pic = (MyImageView) convertView
                                    .findViewById(R.id.pic);
                            otherHolder.pro = (ProgressBar) convertView
                                    .findViewById(R.id.pro_download);
                            otherHolder.downlaod_btn = (TextView) convertView
                                    .findViewById(R.id.downlaod_btn);
                            otherHolder.loading = (ImageView) convertView
                                    .findViewById(R.id.loading);
                            otherHolder.unRead = (ImageView) convertView
                                    .findViewById(R.id.un_read);
                            otherHolder.record_layout = convertView
                                    .findViewById(R.id.record_layout);
                            otherHolder.text_and_pic_layout = convertView
                                    .findViewById(R.id.text_and_picture_layout);
                            otherHolder.record_default = (ImageView) otherHolder.record_layout
                                    .findViewById(R.id.record_pic);
                            otherHolder.record_time = (TextView) otherHolder.record_layout
                                    .findViewById(R.id.record_time);
                            convertView.setTag(otherHolder);
                        }
                        catch (Exception exx)
                        {
                            // On a failed lookup, the inflated view is returned untagged and
                            // empty.
                            return convertView;
                        }
                    }
                    else
                    {
                        otherHolder = (OtherMessageHolder) convertView.getTag();
                    }

                    // Resets everything the type and state branches below may change, so a
                    // recycled holder starts as a plain text row.
                    otherHolder.unRead.setVisibility(View.GONE);
                    otherHolder.pic.setVisibility(View.GONE);
                    otherHolder.record_layout.setVisibility(View.GONE);
                    otherHolder.body.setVisibility(View.VISIBLE);
                    otherHolder.text_and_pic_layout.setVisibility(View.VISIBLE);
                    otherHolder.smsCount.setText("");
                    if (type == 3
                            || type == 7)
                    {
                        if (type == 3)
                        {
                            otherHolder.smsCount
                                    .setText(new StringBuilder().append("[")
                                            .append(repeat)
                                            .append(Util.getContext().getString(
                                                    R.string.times)).append("]")
                                            .toString());
                        }
                    }
                    else if (type == 6)
                    {
                        // The unread marker is tagged with the message code plus "unRead", for
                        // example code "m1" gives "m1unRead". It shows only while the message
                        // state is 8.
                        otherHolder.unRead.setTag(new StringBuilder()
                                .append(iMessage.getMessageCode()).append("unRead")
                                .toString());
                        otherHolder.unRead.setVisibility(iMessage.getState() == 8
                                ? View.VISIBLE
                                : View.GONE);

                        // INVISIBLE rather than GONE, so the text block still takes up its space
                        // while the recording block is shown.
                        otherHolder.text_and_pic_layout.setVisibility(View.INVISIBLE);

                        otherHolder.record_layout.setVisibility(View.VISIBLE);
                        otherHolder.record_layout.setTag(iMessage.getMessageCode());
                        if (!iMessage.isRecordPlaying())
                        {
                            otherHolder.record_time.setText(iMessage.getImageLength()
                                    + "''");
                            otherHolder.record_default.setSelected(false);
                        }
                        else
                        {
                            otherHolder.record_time.setText(iMessage.getRecordTimer()
                                    + "''");
                            otherHolder.record_default.setSelected(true);

                        }

                    }
                    else
                    {
                        otherHolder.smsCount.setText("");
                        if (type == 5)
                        {
                            otherHolder.pic.setVisibility(View.VISIBLE);
                            otherHolder.record_layout.setVisibility(View.GONE);
                            otherHolder.body.setVisibility(View.GONE);

                            Bitmap image = PicFactory.getMessageImage(iMessage.getImage());

                            // The decoded image is applied only in state 2, and then only if it is
                            // non-null. Every other state shows the type_image placeholder.
                            if (state == 2)
                            {
                                if (image != null)
                                {
                                    otherHolder.pic.setImageBitmap(image);
                                }
                                otherHolder.pic.setScaleType(ImageView.ScaleType.CENTER);
                            }
                            else
                            {

                                otherHolder.pic.setImageResource(R.drawable.type_image);
                            }

                        }
                    }

                    String msg_body = iMessage.getBody().replaceAll("\r", "");
                    Spannable spannable = Util
                            .buildPlainMessageSpannable(Util.getContext(), msg_body
                                    .getBytes());

                    otherHolder.body.setText(spannable);
                    // Provisional value; the state switch below decides the final time text.
                    otherHolder.time.setText(iMessage.getTime());

                    otherHolder.date.setText(iMessage.getDate());

                    // Hidden by default; only state 3 on a type-5 row shows it.
                    otherHolder.downlaod_btn.setVisibility(View.GONE);
                    switch (state)
                    {
                        // State 5 blanks the time and shows the progress bar.
                        case 5:
                            otherHolder.time.setText("");
                            otherHolder.pro.setVisibility(View.VISIBLE);

                            break;
                        case 3:
                            otherHolder.time.setText(iMessage.getTime());
                            otherHolder.pro.setVisibility(View.GONE);
                            // A type-5 row in state 3 gets the error image. While ChatActivity
                            // exists, it also gets a download button tagged with the row position
                            // as text, for example position 4 gives "4".
                            if (type == 5)
                            {
                                // 图片下载失败，显示重新下载按钮
                                otherHolder.pic
                                        .setImageResource(R.drawable.type_image_error);
                                if (ChatActivity.getInstance() != null)
                                {

                                    otherHolder.downlaod_btn
                                            .setVisibility(View.VISIBLE);
                                    otherHolder.downlaod_btn
                                            .setOnClickListener(ChatActivity.getInstance());
                                    otherHolder.downlaod_btn
                                            .setTag(position + "");
                                }
                            }
                            break;
                        default:
                            otherHolder.time.setText(iMessage.getTime());
                            otherHolder.pro.setVisibility(View.GONE);
                            break;
                    }

                    if (needShowDateline(position))
                    {
                        otherHolder.dateline.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        otherHolder.dateline.setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (Exception exx)
        {
        }

        return convertView;
    }

    /**
     * 是否要显示时间轴
     */
    private boolean needShowDateline(int position)
    {
    	try
    	{
	        if (currentSession.getMessages().size() == 0){
	            return false;
	        }
	
	        // 第一条要显示
	        if (position == 0)
	        {
	            return true;
	        }
	
	        // 当前消息有日期，判断与上一条日期是否相等，不想等直接返回true
	        else
	        {
	            IMessage msgPre = (IMessage) currentSession.getMessages()
	                    .get(position - 1);
	            if (!msgPre.getDate()
	                    .equals(
	                            ((IMessage) currentSession.getMessages()
	                                    .get(position)).getDate()))
	            {
	                return true;
	            }
	        }
    	}catch(Exception e){}

        return false;
    }

    /**
     * View lookups for an invite row. It is filled once per bind and never stored as a tag.
     */
    class InviteHolder
    {
        TextView body;
        TextView info;
        TextView btn_accep;
        TextView btn_rej;
        TextView dateTime;
    }

    /**
     * Cached views of an own-message row, stored as the row view's tag.
     */
    class MyMessageHolder
    {
        TextView time;
        TextView body;
        TextView date;
        LinearLayout dateline;
        TextView smsCount;
        MyImageView pic;
        ProgressBar pro;
        ImageView report_icon;
        ImageView loading;
        View text_and_pic_layout;

        View bodyLay;

        View record_layout;
        TextView record_time;
        ImageView record_default;
    }

    /**
     * Cached views of a row from another sender, stored as the row view's tag.
     */
    class OtherMessageHolder
    {
        TextView time;
        TextView body;
        TextView date;
        LinearLayout dateline;
        TextView smsCount;
        MyImageView pic;
        ProgressBar pro;
        TextView downlaod_btn;
        ImageView loading;
        ImageView unRead;

        View record_layout;
        TextView record_time;
        ImageView record_default;
        View text_and_pic_layout;

    }
}
