/*
 * Static helpers for the app. A shared Context stored by setContext backs string lookup, sound
 * playback, contacts import, dates and the region lookups, and getContext ends the whole process
 * through exit if it is called before setContext. Notifications share the nm field:
 * showNotification and setNotificationPro set it, and the closeNotification methods read it, so
 * cancelling does nothing until one of the setters has run. Sounds live in a lazily built array of
 * fourteen MediaPlayer slots indexed by the PLAYER_/PALYER_ constants, with a short vibration
 * instead when alert is off. Contacts read from the phone or from a URI are normalized by
 * GetNumber and filtered by IsUserNumber before they are collected or added to DataSet. Province
 * and city helpers rely on parallel resource arrays in one shared order, so a position found in
 * one array picks the matching entry in another.
 */
package cn.com.zenlevik.android.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.LaunchActivity;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.DialogListener;
import cn.com.zenlevik.android.services.IpocServices;

import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so state set by one call (context, inflater, toast, players, wake lock)
 * stays for the life of the process and is seen by every caller.
 */
public class Util {

    // notification,and playerSound id define,
    public static final int PLAYER_NEWINFO = 0;
    /**
     * The ids from 0 to 13 also serve as indexes into mediaPlayer, which is allocated with 14
     * slots, so any new id must stay below 14 unless the array size grows with it.
     */
    public static final int PLAYER_MEDIA_STATE_LISTEN = 1;
    public static final int PLAYER_MEDIA_STATE_TALK = 2;
    public static final int PALYER_WELCOME = 3;
    public static final int PALYER_CALL_ERROR = 4;
    public static final int PALYER_CALL_BEGIN = 5;
    public static final int PALYER_CALL_END = 6;
    public static final int PLAYER_MEDIA_STATE_TALK_END = 7;
    public static final int PLAYER_GAME_ONE = 8;
    public static final int PLAYER_GAME_THREE = 9;
    public static final int PLAYER_GAME_WIN = 10;
    public static final int PLAYER_GAME_GLOD = 11;
    public static final int PLAYER_GAME_WELCOME = 12;
    public static final int PLAYER_GAME_OVER = 13;
    public static String s_s_smartphone_adapter = "";

    /**
     * Written only by setContext. getContext exits the process while this is still null, so
     * setContext must run before any helper that reads it.
     */
    private static Context mContext = null;

    /**
     * showNotification and setNotificationPro overwrite this field, setNotificationManager can
     * replace it, and notifyNotificationPro and both closeNotification methods read it.
     */
    static NotificationManager nm = null;
    static Notification notification = null;

    // 下载通知栏
    private static RemoteViews view = null;
    /**
     * These fields and the RemoteViews above are filled by setNotificationPro and reused by every
     * notifyNotificationPro call. pro_notification is created once and reposted under the same id
     * each time.
     */
    private static Intent pro_intent = null;
    private static PendingIntent pro_contentIntent = null;
    private static Notification pro_notification = new Notification();

    // layout转成View
    private static LayoutInflater inflater = null;

    /**
     * Null until the first soundStart and again after clearSound. Once allocated, slot i holds the
     * player for id i and is reused across calls.
     */
    public static MediaPlayer[] mediaPlayer = null;

    /**
     * When false, soundStart vibrates instead of playing, and for the LISTEN id it does neither.
     */
    private static boolean alert = true;

    private static Vibrator v = null;
    /**
     * Holds the last notification-sound setting loaded into slot PLAYER_NEWINFO; a change in that
     * setting forces the slot to be rebuilt.
     */
    private static String currentSystemMusic = "";

    /**
     * make builds these once and reuses them for every later toast, so all toasts share one view
     * and the gravity set from the first context.
     */
    private static View toastView = null;
    private static TextView toastText = null;
    private static Toast toast = null;
    /**
     * Created lazily by the first wakeLock call and kept for all later acquire/release pairs.
     */
    private static PowerManager.WakeLock wakeLock = null;

    public static NotificationManager getNotificationManager() {
        return nm;
    }

    /**
     * Returns the stored manager so that the caller can use it straight away.
     */
    public static NotificationManager setNotificationManager(NotificationManager notify) {
        nm = notify;
        return nm;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * With no context set this calls exit, which ends the process through System.exit, so any
     * helper that reaches this point before setContext stops the app.
     */
    public static Context getContext() {
        if (mContext == null) {
            Util.exit(Util.class);
            return null;
        }
        return mContext;
    }

    /**
     * Returns the resource string for id, or an empty string when there is no context; in that
     * case getContext has already ended the process.
     */
    public static String getString(int id) {
        String ret = "";
        if (getContext() != null) {
            ret = getContext().getString(id);
        }
        return ret;
    }

    /**
     * The first inflater built is cached, so the context passed on later calls is ignored; the
     * no-argument overload shares the same cache.
     */
    public static LayoutInflater getLayoutInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    public static LayoutInflater getLayoutInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }

    /**
     * Returns the subscriber id only when it has at least 15 characters; a null or shorter id
     * becomes an empty string.
     */
    public static String getImsi(Context context) {// 取imsi
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        Log.i(Util.class, " IMSI=" + imsi);
        if (imsi == null || (imsi != null && imsi.length() < 15)) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * An exception from the telephony lookup leaves the empty default. Otherwise getDeviceId's
     * value is returned unchanged, including null.
     */
    public static String getImei(Context context) {// 取手機id
        String deviceid = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceid = tm.getDeviceId();
            Log.i(Util.class, " IMEI=" + deviceid);
        } catch (Exception ex) {

        }

        return deviceid;
    }

    /**
     * Null or empty input gives an empty string. Otherwise each CR, LF, backslash, double quote,
     * single quote, < and > becomes a space and the ends are trimmed, so <x> becomes " x " and
     * then x.
     */
    public static String filterDisplayName(String displayName) {
        String ret = "";
        if (displayName != null && displayName.length() > 0) {
            ret = displayName.replace('\r', ' ').replace('\n', ' ').replace('\\', ' ')
                    .replace('\"', ' ').replace('\'', ' ').replace('<', ' ').replace('>', ' ')
                    .trim();
        }
        return ret;
    }

    /**
     * no_bit is both the id passed to notify and the selector for icon, flags and click intent. An
     * id outside the three handled cases posts with the default icon, no click intent and the
     * default flags.
     */
    public static void showNotification(int no_bit, Context context, Class topActivity,
            String title, String tickers, String con, Object sessionCode) {

        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 定义Notification的各种属性
        // 设置显示在手机最上边的状态栏的图标
        // 当事件发生时执行的动作
        PendingIntent conText = null;
        Intent intent;
        int icon = R.drawable.message;
        // -1 marks that no case chose flags, so the notification keeps the flags its constructor
        // gave it.
        int flag = -1;
        switch (no_bit) {
        case 234881026:
            icon = R.drawable.message;
            // Persistent entry: the user cannot clear it, it is shown as ongoing with lights, and
            // tapping it reopens topActivity.
            flag = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT
                    | Notification.FLAG_SHOW_LIGHTS;
            intent = new Intent(context, topActivity);
            conText = PendingIntent.getActivity(context, 0, intent, 0);
            break;
        // For this id the intent carries type and sessionCode extras, so sessionCode must be
        // non-null; its toString runs before the try block below.
        case 234881025:
            icon = R.drawable.message;
            intent = new Intent(context, topActivity);
            intent.putExtra("type", "Notification");
            intent.putExtra("sessionCode", sessionCode.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
            // the newest sessionCode is delivered and not an older one.
            conText = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            flag = Notification.FLAG_ONGOING_EVENT;
            break;
        // Uses the same persistent flags as the first case, but with the app icon and an intent
        // without extras.
        case 234881027:
            icon = R.drawable.icon;
            intent = new Intent(context, topActivity);
            flag = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT
                    | Notification.FLAG_SHOW_LIGHTS;
            conText = PendingIntent.getActivity(context, 0, intent, 0);
            break;

        default:
            break;
        }

        // Any failure while building or posting is swallowed, and no notification is shown.
        try {

            Notification msg = new Notification(icon, tickers,
                    Long.valueOf(System.currentTimeMillis()));
            // 定义下拉通知栏时要展现的内容信息
            msg.setLatestEventInfo(context, title, con, conText);
            if (flag != -1) {
                msg.flags = flag;
            }
            // Posting under no_bit replaces any earlier notification with the same id, so repeated
            // calls update one entry instead of stacking new ones.
            nm.notify(no_bit, msg);
        } catch (Exception e) {
        }
    }

    /**
     * Must run before notifyNotificationPro, which reads the view, nm and pro_contentIntent set
     * here.
     */
    public static void setNotificationPro(Context context, Class topActivity) {
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        view = new RemoteViews(context.getPackageName(), R.layout.download_progress);
        view.setImageViewResource(R.id.image, R.drawable.icon);
        pro_intent = new Intent(context, topActivity);

        pro_contentIntent = PendingIntent.getService(context, 0, pro_intent, 0);
        pro_notification.icon = R.anim.down_pro_icon;
    }

    /**
     * progress is a percentage on a bar whose maximum is 100 and is also shown as text, such as
     * 45%. Exactly 100 posts the full bar and then cancels it at once under the same id; values
     * above 100 leave it posted.
     */
    public static void notifyNotificationPro(int progress) {
        view.setProgressBar(R.id.pb, 100, progress, false);
        view.setTextViewText(R.id.downsize, progress + "%");
        pro_notification.contentView = view;
        pro_notification.contentIntent = pro_contentIntent;
        nm.notify(234881028, pro_notification);
        if (progress == 100) {
            closeNotification(234881028);
        }
    }

    /**
     * Cancels the ids used by showNotification and notifyNotificationPro. Nothing happens until nm
     * has been set by one of the setters.
     */
    public static void closeNotification() {
        try {
            NotificationManager nm = getNotificationManager();
            if (nm != null) {
                nm.cancel(234881025);
                nm.cancel(234881027);
                nm.cancel(234881028);
                nm.cancel(234881026);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancels a single id through the stored manager; failures are ignored.
     */
    public static void closeNotification(int NOTIFY) {
        try {
            NotificationManager nm = getNotificationManager();
            if (nm != null) {
                nm.cancel(NOTIFY);
            }
        } catch (Exception e) {
        }
    }

    public static void setSoundAlert(boolean a) {
        alert = a;
    }

    public static boolean isAlert() {
        return alert;
    }

    /**
     * Vibrates for 50 ms through the service instance's application. When no IpocServices instance
     * exists the call does nothing. The Vibrator is fetched again on each call and stored in v.
     */
    public static void vibrate() {
        if (IpocServices.getInstance() != null) {
            v = (Vibrator) IpocServices.getInstance().getApplication()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                v.vibrate(50);
            }
        }
    }

    /**
     * timer is the vibration length in milliseconds and goes straight to Vibrator.vibrate.
     */
    public static void vibrate(int timer) {
        if (IpocServices.getInstance() != null) {
            v = (Vibrator) IpocServices.getInstance().getApplication()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                v.vibrate(timer);
            }
        }
    }

    /**
     * networkState is passed through as the player id, that is the mediaPlayer slot, with looping
     * off.
     */
    public static void startSound(int networkState, int res) {
        soundStart(networkState, res, false);
    }

    public static void startSound(int networkState, int res, boolean isLooping) {
        soundStart(networkState, res, isLooping);
    }

    /**
     * Plays sound playerId, or vibrates when alert is off, except for the LISTEN id, which stays
     * silent in that mode. Any exception, including an id of 14 or more that runs past the array,
     * is logged and the call ends without sound.
     */
    public static void soundStart(int playerId, int res, boolean isLooping) {
        try {
            Log.i(Util.class, "startSound-begin");
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer[14];
            }
            Log.i(Util.class, "startSound");
            if (!alert) {
                if (playerId != PLAYER_MEDIA_STATE_LISTEN) {
                    vibrate();
                }
            } else {
                // Slot PLAYER_NEWINFO ignores res and plays the user's notification sound setting.
                // It reloads the player only when the slot is empty or the setting has changed
                // since the last load.
                if (playerId == PLAYER_NEWINFO) {
                    if (getContext() != null) {
                        String systemMuc = Settings.System.getString(getContext()
                                .getContentResolver(), Settings.System.NOTIFICATION_SOUND);
                        if (mediaPlayer[PLAYER_NEWINFO] == null
                                || !systemMuc.equals(currentSystemMusic)) {
                            currentSystemMusic = systemMuc;
                            mediaPlayer[PLAYER_NEWINFO] = new MediaPlayer();
                            mediaPlayer[PLAYER_NEWINFO].setDataSource(systemMuc);
                            mediaPlayer[PLAYER_NEWINFO].prepare();
                        }
                        if (mediaPlayer[PLAYER_NEWINFO] != null) {
                            mediaPlayer[PLAYER_NEWINFO].start();
                            mediaPlayer[PLAYER_NEWINFO].setLooping(isLooping);
                        }
                    }
                } else {
                    // Other slots are created once from res. A later call with a different res for
                    // the same id keeps playing the first resource until clearSound empties the
                    // array.
                    if (mediaPlayer[playerId] == null) {
                        mediaPlayer[playerId] = MediaPlayer.create(getContext(), res);
                    }
                    Log.i(Util.class, "startSound() playerId=" + playerId);

                    if (mediaPlayer[playerId] != null) {
                        // A sound that is still playing is left alone and not restarted, so
                        // repeated calls neither overlap nor rewind it.
                        if (!mediaPlayer[playerId].isPlaying()) {
                            mediaPlayer[playerId].start();
                            mediaPlayer[playerId].setLooping(isLooping);
                        }
                    } else {
                        Log.w(Util.class, "startSound() playerId=" + playerId + "create failed!");
                    }
                }
            }
        } catch (Exception e) {
            Log.e(Util.class, " Exception startSound　Error =" + e.toString());
        }
    }

    /**
     * Stops and releases every created player and drops the array, so the next soundStart
     * allocates fresh slots. If the array is already null, the loop throws inside the try and the
     * error is only logged.
     */
    public static void clearSound() {
        try {
            for (MediaPlayer mp : mediaPlayer) {
                if (mp != null) {
                    mp.stop();
                    mp.release();
                }
            }
            mediaPlayer = null;
        } catch (Exception e) {
            Log.e(Util.class, " Exception clearSound　Error =" + e.toString());
        }
    }

    /**
     * Stops the player in slot networkState without releasing it; a null array or an empty slot is
     * skipped.
     */
    public static void stopSound(int networkState) {
        try {
            if (mediaPlayer != null && mediaPlayer[networkState] != null) {
                mediaPlayer[networkState].stop();
            }
        } catch (Exception e) {
            Log.e(Util.class, " Exception stopSound　Error =" + e.toString());
        }
    }

    public static Spannable buildPlainMessageSpannable(Context context, byte[] message) {
        return buildPlainMessageSpannable(context, message, false);
    }

    /**
     * Decodes message as UTF-8 (null gives empty text) and lets Smilify add its spans in place,
     * passing isfontheight along. Any exception yields null, so callers must handle a null result.
     */
    public static Spannable buildPlainMessageSpannable(Context context, byte[] message,
            boolean isfontheight) {
        try {
            String str = "";
            if (message != null) {
                try {
                    str = new String(message, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
            Spannable spanText = new SpannableString(str);
            Smilify.getInstance(context).addSmiley(spanText, isfontheight);
            return spanText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a two-button dialog whose body is the title text with web URLs turned into clickable
     * links; the header always shows the user protocol string. Agree calls onWarningDialogOK,
     * while Reject and a back-cancel both call onWarningDialogCancel.
     */
    public static Dialog createUserProtocolDialog(Context context, int dialogId, String title,
            DialogListener listener) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);

        View buildLayout = LayoutInflater.from(context).inflate(
                R.layout.alert_dialog_about_info, null);
        dialog.setContentView(buildLayout);

        TextView info = (TextView) buildLayout.findViewById(R.id.tv_message);
        TextView headView = (TextView) buildLayout.findViewById(R.id.tv_title);
        headView.setText(R.string.user_protocol);
        // LinkMovementMethod is what makes the spans that Linkify adds respond to taps.
        info.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannable = new SpannableString(title);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        info.setText(spannable);

        TextView okBtn = (TextView) buildLayout.findViewById(R.id.dia_positive_btn);
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setText(R.string.agree);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // removeDialog only affects dialogs the Activity manages by id through showDialog.
                // With a non-Activity context nothing is removed here, and the listener is still
                // called.
                if (context instanceof Activity) {
                    ((Activity) context).removeDialog(dialogId);
                }

                if (listener != null) {
                    listener.onWarningDialogOK(dialogId);
                }
            }
        });

        final TextView cancel = (TextView) buildLayout.findViewById(R.id.dia_cancel_btn);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(R.string.reject);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).removeDialog(dialogId);
                }

                if (listener != null) {
                    listener.onWarningDialogCancel(dialogId);
                }
            }
        });

        // A cancel by back press is sent to the same callback as the Reject button, so the
        // listener sees one outcome either way.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (context instanceof Activity) {
                    ((Activity) context).removeDialog(dialogId);
                }

                if (listener != null) {
                    listener.onWarningDialogCancel(dialogId);
                }
            }
        });
        return dialog;
    }

    /**
     * Builds HH:mm:ss in 24-hour form with a leading zero on each field below 10, so 9, 5 and 30
     * give 09:05:30.
     */
    public static String getTime() {
        String format = "";

        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        StringBuffer sb = new StringBuffer();
        if (hour < 10) {
            sb.append(0);
        }
        sb.append(hour);
        sb.append(":");
        if (minute < 10) {
            sb.append(0);
        }
        sb.append(minute);
        sb.append(":");
        if (second < 10) {
            sb.append(0);
        }
        sb.append(second);

        format = sb.toString();

        return format;
    }

    /**
     * Get current date and time
     * 
     * @return
     */
    public static String getCurrentDate() {

        String currentTime = "";

        try {

            Date now = new Date();

            // Uses the default date-time style for the default locale; any exception returns the
            // empty string.
            DateFormat d = DateFormat.getDateTimeInstance();

            // Date and time
            currentTime = d.format(now);

        } catch (Exception e) {

        }

        return currentTime;
    }

    /**
     * Joins year, month and day with the localized year, month and day suffix strings and pads
     * month and day to two digits. Calendar months start at 0, hence the + 1.
     */
    public static String getDate() {

        String format = "";

        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);

        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append(getContext().getString(R.string.year));
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month);
        sb.append(getContext().getString(R.string.month));
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        sb.append(getContext().getString(R.string.day));

        format = sb.toString();

        return format;
    }

    /**
     * Expects at least three dash-separated numeric parts in year, month, day order; fewer parts
     * give an empty string. A non-numeric part makes parseInt throw, and nothing here catches it.
     * Parts 7 and 3 become 07 and 03 before the suffixes are added.
     */
    public static String getDateFormatted(String value) {

        String format = "";

        if (value == null) {
            return format;
        }

        String[] mon = value.split("-");
        if (mon != null && mon.length >= 3) {

            int year = Integer.parseInt(mon[0]);
            int month = Integer.parseInt(mon[1]);
            int day = Integer.parseInt(mon[2]);

            StringBuffer sb = new StringBuffer();
            sb.append(year);
            sb.append(getContext().getString(R.string.year));
            if (month < 10) {
                sb.append(0);
            }
            sb.append(month);
            sb.append(getContext().getString(R.string.month));
            if (day < 10) {
                sb.append(0);
            }
            sb.append(day);
            sb.append(getContext().getString(R.string.day));

            format = sb.toString();
        }
        return format;
    }

    /**
     * True only for a one-character string that is an ASCII digit; null input throws.
     */
    public static boolean isSingleNum(String str) {
        boolean re = false;
        if (str.length() == 1) {
            char num = str.charAt(0);
            switch (num) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                re = true;
                break;
            default:
                break;
            }
        }
        return re;
    }

    /**
     * The pattern allows zero digits, so an empty string counts as numeric; null input throws.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Returns 0 for null, blank or any input with a non-digit, for example " 5". A digit string
     * too large for int makes parseInt throw NumberFormatException.
     */
    public static int numericFilter(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return 0;
        }
        return Integer.parseInt(str);
    }

    /**
     * True for an 11-character string that starts with 13, 15 or 18. Every contact import in this
     * class uses it as the filter. Null input throws.
     */
    public static boolean IsUserNumber(String num) {
        boolean re = false;
        if (num.length() == 11) {
            if (num.startsWith("13")) {
                re = true;
            } else if (num.startsWith("15")) {
                re = true;
            } else if (num.startsWith("18")) {
                re = true;
            }
        }
        return re;
    }

    /**
     * Removes a leading +86 or 86 prefix, checking +86 first; null becomes an empty string. +86
     * followed by 11 digits leaves the 11 digits that IsUserNumber expects.
     */
    public static String GetNumber(String num) {
        if (num != null) {
            if (num.startsWith("+86")) {
                num = num.substring(3);
            } else if (num.startsWith("86")) {
                num = num.substring(2);
            }

        } else {
            num = "";
        }

        return num;
    }

    /**
     * Linear scan comparing userNumber with each contact's getiPhoneNumber. userNumber must not be
     * null, because equals is called on it.
     */
    public static boolean IsContain(ArrayList<Contact> list, String userNumber) {
        for (int i = 0; i < list.size(); i++) {
            if (userNumber.equals(list.get(i).getiPhoneNumber()))
                return true;
        }
        return false;
    }

    /**
     * Reads all phone contacts and returns, in cursor order, those whose normalized number passes
     * IsUserNumber.
     */
    public static List<Contact> GetPhonebook() {

        List<Contact> phonebook = new ArrayList<Contact>();
        //获得android通讯录 

        Cursor cursor = getContext().getContentResolver().query(Contacts.CONTENT_URI, null, null,
                null, null);
        int i = 0;

        while (cursor.moveToNext()) {

            // Rows that lack either column are skipped without being counted.
            int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
            int numberFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.HAS_PHONE_NUMBER);

            if (numberFieldColumnIndex != -1 && nameFieldColumnIndex != -1) {
                String contactName = cursor.getString(nameFieldColumnIndex);
                String userNumber = cursor.getString(numberFieldColumnIndex);
                String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                // HAS_PHONE_NUMBER is "1" when the contact has numbers. In that case every number
                // row is read and the last one wins. Otherwise userNumber keeps the flag value,
                // which fails IsUserNumber, so the contact is dropped.
                if (userNumber.compareTo("1") == 0) {
                    Cursor phones = getContext().getContentResolver().query(Phone.CONTENT_URI,
                            null, Phone.CONTACT_ID + " = " + contactId, null, null);
                    while (phones != null && phones.moveToNext()) {

                        userNumber = phones.getString(phones
                                .getColumnIndex(Phone.NUMBER));
                    }
                    if (phones != null) {
                        phones.close();
                    }
                }
                userNumber = GetNumber(userNumber);
                Contact ct = new Contact("", contactName, "", 0, null, userNumber, "", "", "", "",
                        "", "", 0);

                if (IsUserNumber(userNumber)) {
                        phonebook.add(ct);
                }
                i++;
            }
        }
        cursor.close();
        return phonebook;
    }

    /**
     * Runs the same scan as GetPhonebook, but adds each qualifying contact to the DataSet phone
     * book only when isContains returns null for its number, so repeated runs do not add the same
     * number twice.
     */
    public static void GetLocalContact() {

        Cursor cursor = getContext().getContentResolver().query(Contacts.CONTENT_URI, null, null,
                null, null);
        int i = 0;

        while (cursor.moveToNext()) {

            int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
            int numberFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.HAS_PHONE_NUMBER);

            if (numberFieldColumnIndex != -1 && nameFieldColumnIndex != -1) {
                String contactName = cursor.getString(nameFieldColumnIndex);
                String userNumber = cursor.getString(numberFieldColumnIndex);
                String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                if (userNumber.compareTo("1") == 0) {
                    Cursor phones = getContext().getContentResolver().query(Phone.CONTENT_URI,
                            null, Phone.CONTACT_ID + " = " + contactId, null, null);
                    while (phones != null && phones.moveToNext()) {

                        userNumber = phones.getString(phones
                                .getColumnIndex(Phone.NUMBER));
                    }
                    if (phones != null) {
                        phones.close();
                    }
                }
                userNumber = GetNumber(userNumber);
                Contact ct = new Contact("", contactName, "", 0, null, userNumber, "", "", "", "",
                        "", "", 0);

                if (IsUserNumber(userNumber)) {
                    if (DataSet.getInstance().isContains(userNumber) == null) {
                        DataSet.getInstance().addPhoneBookList(ct);
                    }
                }
                i++;
            }
        }
        cursor.close();
    }

    /**
     * add is parsed as a content URI whose rows have name and number columns. Qualifying numbers
     * not yet in DataSet are added as in GetLocalContact. Any exception, such as a missing column,
     * is logged and ends the import, and contacts already added are kept.
     */
    public static void GetSimContact(String add) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(add));
            Uri uri = intent.getData();

            Cursor mCursor = getContext().getContentResolver()
                                    .query(uri, null, null, null, null);
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    int nameFieldColumnIndex = mCursor.getColumnIndex("name");
                    String contactName = mCursor.getString(nameFieldColumnIndex);
                    int numberFieldColumnIndex = mCursor.getColumnIndex("number");
                    String userNumber = mCursor.getString(numberFieldColumnIndex);
                    userNumber = GetNumber(userNumber);
                    Contact ct = new Contact("", contactName, "", 0, null, userNumber, "", "", "",
                            "", "", "", 0);
                    if (IsUserNumber(userNumber)) {
                        if (DataSet.getInstance().isContains(userNumber) == null) {
                            DataSet.getInstance().addPhoneBookList(ct);
                        }
                    }
                }
                mCursor.close();
            }

        } catch (Exception e) {
            Log.i(Util.class, e.toString());
        }

    }

    /**
     * Codes 1 to 5 and 8 each select their own login failure string, and any other code falls back
     * to the same string as code 1. A null context gives an empty string.
     */
    public static String loginInfo(int result, Context context) {
        String info = "";
        if (context != null) {
            switch (result) {
            case 1:
                info = context.getResources().getString(R.string.login_failed_general);
                break;
            case 2:
                info = context.getResources().getString(R.string.login_failed_nouser);
                break;
            case 3:
                info = context.getResources()
                        .getString(R.string.login_login_failed_user_or_password);
                break;
            case 4:
                info = context.getResources()
                        .getString(R.string.login_login_failed_forbidden);
                break;
            case 5:
                info = context.getResources().getString(R.string.login_failed_server);
                break;
            case 8:
                info = context.getResources()
                        .getString(R.string.login_login_failed_pwd_duplicate);
                break;
            default:
                info = context.getResources().getString(R.string.login_failed_general);
                break;

            }

        }
        return info;
    }

    public static Toast makeToast(Context context, String textString, int duration) {
        return make(context, "", textString, duration);
    }

    public static Toast makeToast(Context context, String name, String textString, int duration) {
        return make(context, name, textString, duration);
    }

    /**
     * Renders name in a fixed highlight color, followed by the text, as HTML in the shared toast
     * view. With a null context nothing changes and the previous toast, which may be null, is
     * returned. An exception leaves the toast half updated and still returns it.
     */
    private static Toast make(Context context, String name, String textString, int duration) {
        if (context != null) {
            try {
                if (toastView == null || toastText == null) {
                    toastView = Util.getLayoutInflater(context).inflate(R.layout.toast_layout,
                            null);
                    toastText = (TextView) toastView.findViewById(R.id.toast_text);

                }
                // Text inside name or textString is parsed as HTML too, so any tags in it take
                // effect.
                String build = String.format("<font color=#5aaff3>%s</font> %s", name, textString);
                toastText.setText(Html.fromHtml(build));
                if (toast == null) {
                    toast = new Toast(context);
                    // Gravity and offset are fixed when the toast is first built: vertically
                    // centered and shifted down by toast_show_height plus 16 pixels.
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, ((int) context
                            .getResources().getDimension(R.dimen.toast_show_height))
                            + 16);
                }
                toast.setDuration(duration);
                toast.setView(toastView);
            } catch (Exception ex) {

            }
        }
        return toast;

    }

    /**
     * 隐藏当前焦点所在窗口的软键盘
     * 
     * @param context
     */
    public static void hideSoftInput(Context context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            // context must be an Activity with a focused view. Otherwise the cast or the null
            // focus throws, and the method does nothing.
            inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }

    }

    /**
     * 判断键盘的状态
     * 
     * @param context
     * @return
     */

    public static boolean isAcceptingText(Context context) {
        boolean b = false;
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Reports whether the input method is currently connected to an editor that accepts
            // text; failures give false.
            b = inputMethodManager.isAcceptingText();
        } catch (Exception e) {

        }

        return b;

    }

    /**
     * start wireless setting
     * 
     */
    public static void startActivitySetting(Context context) {
        // Opens the wireless settings screen by explicit component name. Nothing here catches the
        // error if that activity is absent on the device.
        Intent intent = new Intent("android.intent.action.MAIN");
        ComponentName comp = new ComponentName("com.android.settings",
                "com.android.settings.WirelessSettings");
        intent.setComponent(comp);
        context.startActivity(intent);

    }

    /**
     * Asks the launcher, through its install-shortcut broadcast, to add a home icon that starts
     * LaunchActivity. duplicate set to false asks the launcher not to add a second copy. Any
     * failure is ignored.
     */
    public static void addShortcut() {
        try {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getContext()
                    .getString(R.string.app_name));
            shortcut.putExtra("duplicate", false);
            ComponentName comp = new ComponentName(getContext(), LaunchActivity.class);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN)
                    .setComponent(comp));
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(getContext(),
                    R.drawable.icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            getContext().sendBroadcast(shortcut);
        } catch (Exception e) {

        }
    }

    /**
     * Turning it on routes audio to a Bluetooth SCO headset and switches to in-call mode; turning
     * it off undoes both and returns to normal mode. NoSuchMethodError is also caught, for
     * platforms whose AudioManager lacks these SCO methods.
     */
    public static void setBlueToothMode(Context context, boolean bluetoothState) {
        try {
            if (context != null) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                am.setBluetoothScoOn(bluetoothState);
                if (bluetoothState) {
                    am.startBluetoothSco();
                } else {
                    am.stopBluetoothSco();
                }
                if (bluetoothState) {
                    am.setMode(AudioManager.MODE_IN_CALL);
                } else {
                    am.setMode(AudioManager.MODE_NORMAL);
                }
            }
        } catch (Exception e) {

        } catch (NoSuchMethodError ex) {

        }
    }

    /**
     * Reads the SCO routing flag; any failure reports false.
     */
    public static boolean getBuleToothModeState(Context context) {
        boolean b = false;
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            b = am.isBluetoothScoOn();
        } catch (Exception e) {

        }
        return b;
    }

    /**
     * controlMode is passed to AudioManager.setMode unchanged; a null context is ignored.
     */
    public static void setMode(Context context, int controlMode) {
        if (context != null) {
            try {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                am.setMode(controlMode);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Falls back to MODE_NORMAL when the lookup fails.
     */
    public static int getMode(Context context) {
        int ret = AudioManager.MODE_NORMAL;
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            ret = am.getMode();
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * set speaker voice
     * 
     * @param context
     * @param voice
     */
    public static void setStreamVolume(Context context, int voice) {
        // Sets the music stream volume. FLAG_PLAY_SOUND plays a feedback tone at the new level.
        try {
            AudioManager mAudio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, voice, AudioManager.FLAG_PLAY_SOUND);
        } catch (Exception e) {

        }

    }

    /**
     * get speaker voice
     * 
     * @param context
     */
    public static int getStreamVolume(Context context) {
        // Returns 0 if the music stream volume cannot be read.
        int voice = 0;
        try {
            AudioManager mAudio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            voice = mAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {

        }
        return voice;

    }

    /**
     * Looks the string up through the LaunchActivity instance when it exists, otherwise through
     * the shared context. default_text is used only when the lookup throws, for example for an
     * unknown id.
     */
    public static String TagDefaultTxt(int id, String default_text) {
        String ret = "";
        try {
            if (LaunchActivity.getInstance() != null) {

                ret = LaunchActivity.getInstance().getString(id);

            } else {

                ret = getContext().getString(id);
            }
        } catch (Exception e) {
            ret = default_text;
        }

        return ret;
    }

    /**
     * Puts clipStr on the clipboard through the text ClipboardManager API; errors are ignored.
     */
    public static void textClip(Context context, String clipStr) {
        try {
            ClipboardManager clip = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            clip.setText(clipStr);
        } catch (Exception e) {

        }
    }

    /**
     * The first call's context builds one screen-dim wake lock that all later calls share. true
     * acquires and false releases. The lock counts references by default, so each acquire needs
     * its own release; a release with nothing held throws, and the exception is ignored.
     */
    public static void wakeLock(Context context, boolean flags) {
        try {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context
                        .getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                        "MyActivity");
            }
            if (wakeLock != null) {
                if (flags) {
                    wakeLock.acquire();
                } else {
                    wakeLock.release();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * context must be an Activity. Otherwise the cast fails after dm was created, and the empty
     * DisplayMetrics gives a width of 0.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = null;
        try {
            dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        } catch (Exception e) {

        }

        return dm.widthPixels;
    }

    /**
     * True for null, empty or whitespace-only strings.
     */
    public static boolean isEmpty(String value) {
        return (value == null) || ((value != null) && value.trim().length() == 0);
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6, and
     * case 0 is the Sunday label.
     */
    @SuppressWarnings("static-access")
    public static String getWeek(Date date) {
        String rst = null;
        Calendar cal = Calendar.getInstance();
        cal.set(2008, 0, 12);
        cal.setTime(date);
        int dayOfWeek = cal.get(cal.DAY_OF_WEEK) - 1;
        switch (dayOfWeek) {
        case 0:
            rst = "星期日";
            break;
        case 1:
            rst = "星期一";
            break;
        case 2:
            rst = "星期二";
            break;
        case 3:
            rst = "星期三";
            break;
        case 4:
            rst = "星期四";
            break;
        case 5:
            rst = "星期五";
            break;
        case 6:
            rst = "星期六";
            break;
        }
        return rst;
    }

    /**
     * Concatenates the month and day parts of a dash-separated date into one number and finds the
     * sign whose range holds it; parts 03 and 25 give 325, which is in the 321 to 419 range. The
     * day must have two digits, since 03 and 5 would give 35. The first range wraps the year end.
     * Fewer than three parts or non-digit text leave the empty result.
     */
    public static String getConstellation(String birthday) {
        String name = "";
        try {
            String[] array = birthday.split("-");
            int today = Integer.valueOf(array[1] + array[2]);

            if ((today >= 1222 && today <= 1231) || (today >= 11 && today <= 119)) {
                name = "魔蝎座";
            } else if ((today >= 120 && today <= 218)) {
                name = "水瓶座";
            } else if ((today >= 219 && today <= 320)) {
                name = "双鱼座";
            } else if (today >= 321 && today <= 419) {
                name = "白羊座";
            } else if (today >= 420 && today <= 520) {
                name = "金牛座";
            } else if (today >= 521 && today <= 621) {
                name = "双子座";
            } else if (today >= 622 && today <= 722) {
                name = "巨蟹座";
            } else if (today >= 723 && today <= 822) {
                name = "狮子座";
            } else if (today >= 823 && today <= 922) {
                name = "处女座";
            } else if (today >= 923 && today <= 1023) {
                name = "天秤座";
            } else if (today >= 1024 && today <= 1122) {
                name = "天蝎座";
            } else if (today >= 1123 && today <= 1221) {
                name = "射手座";
            }
        } catch (Exception e) {

        }
        return name;
    }

    /**
     * Missing parts default to year 1990, month 1, day 1, and each part goes through
     * numericFilter, so non-digit text counts as 0. Age is the year difference, less one if this
     * year's birthday has not yet come. With a difference of 30, birth month 12 and current month
     * 6, the result is 29.
     */
    public static int getAge(String birthday) {
        int age = 0;
        try {
            if (!TextUtils.isEmpty(birthday)) {
                int u_year = 1990;
                int u_month = 1;
                int u_day = 1;
                String[] array = birthday.split("-");
                for (int i = 0; i < array.length; i++) {
                    switch (i) {
                    case 0:
                        u_year = Integer.valueOf(numericFilter(array[i]));
                        break;
                    case 1:
                        u_month = Integer.valueOf(numericFilter(array[i]));
                        break;
                    case 2:
                        u_day = Integer.valueOf(numericFilter(array[i]));
                        break;
                    }
                }
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                int day = c.get(Calendar.DAY_OF_MONTH);
                age = year - u_year;
                // A zero or negative year difference returns at once, clamped at 0, so the month
                // adjustment can never push it below zero.
                if (age <= 0) {
                    return age < 0 ? 0 : age;
                }
                if (month < u_month) {
                    age--;
                } else {
                    if (month == u_month) {
                        if (day < u_day) {
                            age--;
                        }
                    }
                }

            }

        } catch (Exception e) {

        }
        return age < 0 ? 0 : age;
    }

    /**
     * resource is an index into the per-province list of city-name array ids. An entry with no
     * resource falls back to default_city_name_array, and any exception returns null.
     */
    public static String[] getCityNameFromArray(Context context, int resource) {
        String[] tagNameArray = null;
        try {
            TypedArray tagIds = context.getResources().obtainTypedArray(
                    R.array.province_city_name_array_ids);
            tagNameArray = context.getResources().getStringArray(
                    tagIds.getResourceId(resource, R.array.default_city_name_array));
        } catch (Exception e) {

        }

        return tagNameArray;

    }

    /**
     * Index 0 and below return an empty string, so the first entry of province_code_array is never
     * returned; an index past the end also gives an empty string.
     */
    public static String getProvinceCodeByProvinceIndex(Context context, int provinceIndex) {

        if (provinceIndex <= 0) {
            return "";
        }

        String[] provinceCodeArray = context.getResources().getStringArray(R.array.province_code_array);
        if (provinceIndex < provinceCodeArray.length) {
            return provinceCodeArray[provinceIndex];
        } 

        return "";
    }

    /**
     * Finds the province's telcode array through province_city_telcode_array_ids, then the city at
     * cityIndex. A province index of 0 or less, or a city index that is negative or past the end,
     * gives an empty string.
     */
    public static String getCityCodeByProvinceIndexAndCityIndex(Context context, int provinceIndex, int cityIndex) {
        if (provinceIndex <= 0 || cityIndex < 0) {
            return "";
        }

        TypedArray cityArrayIds = context.getResources().obtainTypedArray(R.array.province_city_telcode_array_ids);

        int resId = cityArrayIds.getResourceId(provinceIndex, 0);

        String[] cityTelcodeArray = context.getResources().getStringArray(resId);
        if (cityIndex < cityTelcodeArray.length) {
            return cityTelcodeArray[cityIndex];
        } 

        return "";
    }

    /**
     * Relies on province_code_array and province_name_array sharing one order. Returns the name at
     * the position of the first matching code, or an empty string when no code matches.
     */
    public static String getProvinceNameByProvinceCode(Context context, String provinceCode) {
        if (context == null || provinceCode == null) {
            return "";
        }

        String[] provinceCodeArray = context.getResources().getStringArray(R.array.province_code_array);
        String[] provinceNameArray = context.getResources().getStringArray(R.array.province_name_array);

        for (int i = 0; i < provinceCodeArray.length; i++) {
            if (provinceCodeArray[i].equals(provinceCode)) {
                return provinceNameArray[i];
            } 
        }

        return "";
    }

    /**
     * Finds telcode's position in the province's telcode array and returns the city name at the
     * same position in the name array. When no telcode matches, the index stays 0 and the first
     * city name is returned.
     */
    public static String getCityNameByCityTelCode(Context context, String provinceCode, String telcode) {
        if (context == null || provinceCode == null || telcode == null) {
            return "";
        }

        String[] telcodes = getCityTelcodeArray(context, provinceCode);
        int index = 0;
        for (int i = 0; i < telcodes.length; i++) {
            if (telcodes[i].equals(telcode)) {
                index = i;
                Log.i(Util.class, "index = ..." + i);
                break;
            } 
        }

        String[] names = getCityNameArray(context, provinceCode);
        return names[index];
    }

    /**
     * A province code with no match leaves pcIndex at 0, so the first province's telcodes are
     * returned. Null arguments throw IllegalArgumentException.
     */
    public static String[] getCityTelcodeArray(Context context, String provinceCode) {
        if (context == null || provinceCode == null) {
            throw new IllegalArgumentException();
        }

        String[] pCodes = context.getResources().getStringArray(R.array.province_code_array);

        int pcIndex = 0;
        for (int i = 0; i < pCodes.length; i++) {
            if (pCodes[i].equals(provinceCode)) {
                pcIndex = i;
                Log.i(Util.class, "pcIndex = ..." + i);
                break;
            } 
        }

        if (pcIndex < 0) {
            return new String[0];
        }

        TypedArray cityArrayIds = context.getResources().obtainTypedArray(R.array.province_city_telcode_array_ids);
        int resId = cityArrayIds.getResourceId(pcIndex, 0);

        String[] cityTelcodeArray = context.getResources().getStringArray(resId);
        return cityTelcodeArray;
    }

    /**
     * Uses the same search as getCityTelcodeArray but reads the name id list, so for one province
     * code both methods return arrays whose entries line up position by position.
     */
    public static String[] getCityNameArray(Context context, String provinceCode) {
        if (context == null || provinceCode == null) {
            throw new IllegalArgumentException();
        }

        String[] pCodes = context.getResources().getStringArray(R.array.province_code_array);

        int pcIndex = 0;
        for (int i = 0; i < pCodes.length; i++) {
            if (pCodes[i].equals(provinceCode)) {
                pcIndex = i;
                Log.i(Util.class, "pcIndex = ..." + i);
                break;
            } 
        }

        TypedArray cityArrayIds = context.getResources().obtainTypedArray(R.array.province_city_name_array_ids);
        int resId = cityArrayIds.getResourceId(pcIndex, 0);

        String[] cityNameArray = context.getResources().getStringArray(resId);
        return cityNameArray;
    }

    /**
     * Returns the province names, or null for a null context.
     */
    public static String[] getProvince(Context context) {
        String[] provices = null;
        if (context != null) {
            provices = context.getResources().getStringArray(R.array.province_name_array);
        }

        return provices;
    }

    /**
     * APP exit by system
     * 
     * @param c
     */
    public static void exit(Class c) {
        // Logs the caller, releases GameSoundManager's sounds and ends the process with status 0.
        // getContext calls this when no context has been set.
        Log.i(c, String.format("%s is calling exit ", c.getName()));
        GameSoundManager.soundRelease();
        System.exit(0);
    }
    
    public static void threadSleep(int time)
    {
        // time is in seconds and is multiplied by 1000, so 3 sleeps 3000 ms. An interrupt ends the
        // sleep early and only prints the stack trace.
        try {
            Thread.sleep(time*1000);
            Log.i(Util.class,String.format("{{{{{{{{{{{{{{{{{{{{{{{{{{{{{Thread--Sleep time[%d]minute}}}}}}}}}}}}}}}}}}}}}}}}}}}}}",time*1000));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the current time through Calendar as epoch milliseconds; 0 is returned only if that
     * throws.
     */
    public static long getCurrentTimeInMillis() {
        long minute = 0;
        try {
            Date date = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            minute = c.getTimeInMillis();
        } catch (Exception e) {

        }
        return minute;
    }


    /**
     * Orders strings by Chinese-locale collation. Both arguments must be Strings, or the cast
     * throws ClassCastException. A Collator is fetched on every comparison.
     */
    public static class Mycomparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            String c1 = (String) object1;
            String c2 = (String) object2;
            Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
            return cmp.compare(c1, c2);
        }
    }

    /**
     * Orders Contact objects by getDisplayName using the same Chinese-locale collation;
     * non-Contact arguments make the cast throw.
     */
    public static class MyContact implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            Contact c1 = (Contact) object1;
            Contact c2 = (Contact) object2;
            Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
            return cmp.compare(c1.getDisplayName(), c2.getDisplayName());
        }
    }
}
