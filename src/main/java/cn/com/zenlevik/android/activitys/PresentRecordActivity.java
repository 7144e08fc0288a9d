/*
 * Shows a contact's gift history in an expandable list with two fixed groups, rose (id 1) and
 * chocolate (id 2). doInit reads the contact and the is_get flag from the intent extras, registers
 * this screen as the gift listener and starts a background task. The task requests group 1 from
 * its worker thread and group 2 in onPostExecute, after a one second pause. Each reply arrives
 * through a GiftListener callback whose id selects the group at index id - 1, stores the records
 * and count there, and refreshes the adapter. finish clears the static instance and both the gift
 * and contact listeners.
 */
package cn.com.zenlevik.android.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.PresentRecordListAdapter;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.controller.GiftController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.GiftGroup;
import cn.com.zenlevik.android.entity.GiftRecord;
import cn.com.zenlevik.android.interfaces.GiftListener;

import java.util.ArrayList;
import java.util.List;

public class PresentRecordActivity extends BaseActivity implements OnClickListener, OnChildClickListener, OnGroupCollapseListener, OnGroupExpandListener, GiftListener {

    /**
     * Static handle returned by getInstance; set in doInit and cleared in finish.
     */
    private static PresentRecordActivity mInstance = null;

    private View back;

    private TextView backName;

    private TextView title;

    private ExpandableListView listView;

    private PresentRecordListAdapter mAdapter;

    /**
     * Row limit for the top-senders request, used when viewing another contact's received gifts.
     */
    private final int MAX_TOP_USER = 3;

    private final int MAX_NUM = 200;

    private Contact contact = null;

    /**
     * From the is_get extra: true shows received gifts, false shows sent gifts; onChildClick also
     * uses it to pick the sender or the recipient.
     */
    private boolean isGet = false;

    /**
     * True when the contact's ipoc id equals the logged-in user's, which selects the own-records
     * request instead of the top-senders one.
     */
    private boolean isUserInfo = false;

    private DataSet dataSet = DataSet.getInstance();

    /**
     * List index is group id minus one, so the callbacks depend on doInit adding rose before
     * chocolate.
     */
    public List<GiftGroup> groups = new ArrayList<GiftGroup>();

    private GiftGroup rose;

    private GiftGroup chocolate;

    public PresentRecordActivity() {
        super();
        rose = new GiftGroup(1, Util.getString(R.string.rose));
        chocolate = new GiftGroup(2, Util.getString(R.string.chocolate));
    }

    public static PresentRecordActivity getInstance() {
        return mInstance;
    }

    @Override
    public void doInit(Bundle savedInstanceState) {
        // The listener is registered before any request is sent, so replies reach this screen.
        mInstance = this;
        GiftController.SetGiftListener(mInstance);
        Bundle extras = this.getIntent().getExtras();
        backName.setText(getString(R.string.back));
        // Both groups are added even when no request follows.
        groups.add(rose);
        groups.add(chocolate);
        if (extras != null) {
            contact = (Contact) extras.getSerializable("ipoc_id");
            if (contact != null) {
                // Without extras, a contact or logged-in user info, nothing is requested and the
                // list gets no adapter.
                if (dataSet.getUserInfo() != null) {
                    isUserInfo = dataSet.getUserInfo().getIpocId().equals(contact.getIpocId());
                    isGet = extras.getBoolean("is_get");
                    new getGift().execute("");
                    Util.makeToast(this, getString(R.string.loading), Toast.LENGTH_LONG).show();
                    mAdapter = new PresentRecordListAdapter();
                    listView.setAdapter(mAdapter);
                }
            }
        }
    }

    @Override
    public void doInitFindView() {

        title = (TextView) this.findViewById(R.id.header_title);
        backName = (TextView) this.findViewById(R.id.text1);
        back = this.findViewById(R.id.btn001);
        listView = (ExpandableListView) this.findViewById(R.id.expandableListPresent);
        listView.setChildDivider(this.getResources().getDrawable(R.drawable.line));
        listView.setOnChildClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_present_record;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation after finishing; listeners are then cleared so the
        // controllers no longer call back into this screen.
        this.overridePendingTransition(R.anim.i_slide_in_right, R.anim.i_slide_out_right);
        mInstance = null;
        GiftController.SetGiftListener(null);
        ContactController.SetContactListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn001:
                this.finish();
                break;
        }
    }

    /**
     * Splits the chosen request into two group requests: id 1 on the worker thread, then id 2 on
     * the main thread once doInBackground returns.
     */
    private class getGift extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... params) {
            // There are three cases. Own received gifts fetch up to MAX_NUM (200), top senders to
            // another contact fetch up to MAX_TOP_USER (3), and own sent gifts fetch up to 200.
            // The title is the same in both steps, and is set on the main thread.
            if (isGet) {
                if (isUserInfo) {
                    publishProgress("(" + contact.getDisplayName() + ") " + getString(R.string.recv_gift));
                    // The first argument is 1 here and 2 in onPostExecute, the same values as the
                    // rose and chocolate group ids.
                    GiftController.giftListMyRecordRecv(1, 1, MAX_NUM);
                } else {
                    publishProgress("(" + contact.getDisplayName() + ") " + getString(R.string.recv_gift));
                    // For top senders the group value is the second argument, after the contact's
                    // ipoc id.
                    GiftController.giftListTopUser(contact.getIpocId(), 1, MAX_TOP_USER);
                }
            } else {
                publishProgress("(" + contact.getDisplayName() + ") " + getString(R.string.send_gift));
                GiftController.giftListMyRecordSent(1, 1, MAX_NUM);
            }

            try {
                // onPostExecute, and with it the group 2 request, runs only after this pause ends.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onProgressUpdate(String... values) {
            // Each publishProgress call passes exactly one title string.
            title.setText(values[0]);
        }

        @Override
        public void onPostExecute(String result) {
            if (isGet) {
                if (isUserInfo) {
                    title.setText("(" + contact.getDisplayName() + ") " + getString(R.string.recv_gift));
                    GiftController.giftListMyRecordRecv(2, 1, MAX_NUM);
                } else {
                    title.setText("(" + contact.getDisplayName() + ") " + getString(R.string.recv_gift));
                    GiftController.giftListTopUser(contact.getIpocId(), 2, MAX_TOP_USER);
                }
            } else {
                title.setText("(" + contact.getDisplayName() + ") " + getString(R.string.send_gift));
                GiftController.giftListMyRecordSent(2, 1, MAX_NUM);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (mAdapter != null) {
            GiftRecord giftRecord = (GiftRecord) mAdapter.getChild(groupPosition, childPosition);
            if (giftRecord != null) {
                // Received gifts open the sender and sent gifts open the recipient; with isGet
                // true, a record from A to B opens A.
                Contact ct = new Contact(isGet ? giftRecord.getIpocidFrom() : giftRecord.getIpocidTo(), giftRecord.getDisplay());
                if (ct != null) {
                    this.switchViews(167772185, ct, null);
                }
            }
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }

    @Override
    public void GiftListMyCountEvent(boolean isOk) {

    }

    @Override
    public void GiftListMyRecordRecvEvent(boolean isOk, int id, List<GiftRecord> records, int giftcount) {
        if (isOk && records != null) {
            // Id 1 updates index 0 (rose) and id 2 updates index 1 (chocolate); any other id
            // throws IndexOutOfBoundsException.
            groups.get(id - 1).setGiftRecords(records);
            groups.get(id - 1).setGiftcount(giftcount);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void GiftListMyRecordSentEvent(boolean isOk, int id, List<GiftRecord> records, int giftcount) {
        if (isOk && records != null) {
            groups.get(id - 1).setGiftRecords(records);
            groups.get(id - 1).setGiftcount(giftcount);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void GiftListTopUserEvent(boolean isOk, int id, List<GiftRecord> users, int giftcount) {
        if (isOk && users != null) {
            // The adapter's type is set to 3 before top-sender rows are stored and shown.
            mAdapter.type = 3;
            if (isOk && users != null) {
                groups.get(id - 1).setGiftRecords(users);
                groups.get(id - 1).setGiftcount(giftcount);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void GiftSendEvent(int result, int id, int storeCount, String flowid) {

    }

    @Override
    public void GiftSendTryEvent(boolean isOk, int id, String ipocid, String name) {

    }

}
