/*
 * Searches contacts by keyword and loads the results into a list page by page. The search button
 * clears the shared search list in DataSet, resets the paging counters and sends the first request
 * behind a cancelable progress dialog. Scrolling onto the last row adds a loading footer and
 * requests the next page. Each reply arrives in ContactSearchEvent, which removes the dialog and
 * footer, updates the result-count hint, the finish flag and the next start position, and
 * refreshes the adapter. Tapping a row opens an option dialog that either adds the contact through
 * an invite message dialog or opens another view for it.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.SearchContactListAdapter;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.ContactList;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.PocContactListener;

import java.util.List;

public class SearchActivity extends BaseActivity implements OnClickListener, PocContactListener, OnScrollListener, OnItemClickListener, OnKeyListener {

    /**
     * Set in doInit and onRestart; nothing in this screen clears it.
     */
    private static SearchActivity mInstance;

    private DataSet dataSet = DataSet.getInstance();

    private TextView search_hint;

    private ImageButton search_btn;

    private EditText keyWrod;

    private ListView searchListView;

    private LinearLayout loadingLayout;

    private final int EXPECTED_RECORD = 10; //预计的每次查询返回记录数量

    /**
     * One-based start position of the next page request; each reply advances it by the number of
     * contacts returned, so after two replies of 10 it is 21.
     */
    private int beginRecord = 1;

    /**
     * contactMax from the last reply; 0 until the first reply arrives.
     */
    private int maxRecord = 0;

    /**
     * First visible row, restored after each reply so the list does not jump.
     */
    private int firstVisableItem = 0;

    /**
     * Index of the last visible row, compared with the adapter count to detect the end of the
     * list.
     */
    private int lastItem = 0;

    /**
     * Running total shown in the result hint; a reply adds its contactMax only when beginRecord
     * has reached maxRecord.
     */
    private int maxSearchNum = 0;

    private SearchContactListAdapter searchAdapter;

    private ProgressBar progressBar;

    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

    /**
     * Contact picked by the last row tap, read by the option and invite dialogs.
     */
    private Contact currentHandle;

    public static SearchActivity getInstance() {
        return mInstance;
    }

    @Override
    public void doInit(Bundle savedInstanceState) {
        mInstance = this;
        ContactController.SetContactListener(this);
        searchAdapter = new SearchContactListAdapter(searchListView);
        searchListView.setAdapter(searchAdapter);
        searchListView.setCacheColorHint(0);//滑动时避免列表黑屏
        searchListView.setSelector(R.drawable.chat_page_item_press);
        searchListView.setOnScrollListener(this);
        searchListView.setOnItemClickListener(this);
        dataSet.cleanSearchContactList();
        // Clears the button lock so a new screen can search at once.
        searchRepeat = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen registers it again, since other screens such as
        // PresentRecordActivity clear the contact listener in their finish.
        mInstance = this;
        ContactController.SetContactListener(this);
    }

    @Override
    public void doInitFindView() {

        TitleView(getString(R.string.search_friend), getString(R.string.back)).setOnClickListener(this);
        search_hint = (TextView) findViewById(R.id.search_hint);
        search_btn = (ImageButton) findViewById(R.id.search_btn);
        keyWrod = (EditText) findViewById(R.id.edit_search);
        searchListView = (ListView) this.findViewById(R.id.search_contact_listview);

        search_btn.setOnClickListener(this);
        // Lets onKey restore the hint when the field is emptied with the delete key.
        keyWrod.setOnKeyListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.i_slide_in_right, R.anim.i_slide_out_right);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.i(SearchActivity.class, "Scroll>>>" + "first: " + firstVisibleItem + ", visible: " + visibleItemCount + ", total: " + totalItemCount);
        // With first row 5 and 6 rows visible, the last visible index is 5 + 6 - 1 = 10.
        lastItem = firstVisibleItem + visibleItemCount - 1;
        firstVisableItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A page request fires only when the last visible row is the last adapter row, the last
        // reply did not report the search as finished (isFinish == 1), and no page request still
        // waits for its reply (loadingLayout is set until then).
        if ((lastItem + 1) == searchAdapter.getCount()) {
            if (isSearchFinish == 1) {
                Log.i(SearchActivity.class, "isSearchFinish == 1");
            } else if (loadingLayout == null) {
                // When the last reply's start position had reached its reported max, paging starts
                // again from record 1; for example beginRecord 21 and maxRecord 20 become 1 and 0.
                if (beginRecord >= maxRecord) {
                    Log.i(SearchActivity.class, "beginRecord >= maxRecord");
                    beginRecord = 1;
                    maxRecord = 0;
                }
                // A non-null loadingLayout marks a page request as pending until
                // ContactSearchEvent removes the footer.
                loadingLayout = initLoadLayout();
                searchListView.addFooterView(loadingLayout);
                // Setting the adapter again after adding the footer lets the list show it; the
                // selection then keeps the view at the last row.
                searchListView.setAdapter(searchAdapter);
                searchListView.setSelection(lastItem);
                Log.i(SearchActivity.class, "beginRecord-->" + beginRecord + "  EXPECTED_RECORD+-->" + EXPECTED_RECORD);
                // Page requests pass 0 as the last argument; the first request from the button
                // passes 1.
                ContactController.contactSearch(keyWrod.getText().toString(), beginRecord, EXPECTED_RECORD, 0);
            }
        }
    }

    /**
     * 列表项单击事件处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The row position indexes the DataSet search list directly; any exception here, such
            // as an out-of-range position, is caught and the tap is ignored.
            currentHandle = (Contact) dataSet.getSearchContactList().get(position);
            showDialog(201326616);
        } catch (Exception e) {

        }
    }

    /**
     * Blocks a second button search until a reply arrives or the progress dialog is canceled.
     */
    boolean searchRepeat = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                if (!searchRepeat) {
                    Util.hideSoftInput(this);
                    // The list is cleared even when the account check or keyword check then
                    // refuses the search.
                    dataSet.cleanSearchContactList();
                    if (AccountController.checkAccountState()) {
                        // The trimmed keyword must not be empty, otherwise a toast asks for input.
                        if (keyWrod.getText() != null && !keyWrod.getText().equals("") && !keyWrod.getText().toString().trim().equals("")) {
                            // Keywords for which Util.isSingleNum is true are refused with a
                            // toast.
                            if (!Util.isSingleNum(keyWrod.getText().toString())) {
                                showDialog(201326622);

                                Log.d(SearchActivity.class, "keyWrod-->" + keyWrod.getText().toString());
                                // A new search restarts every paging counter and the finish flag
                                // before the first page is requested.
                                beginRecord = 1;
                                maxRecord = 0;
                                firstVisableItem = 0;
                                maxSearchNum = 0;
                                isSearchFinish = 0;
                                ContactController.contactSearch(keyWrod.getText().toString(), beginRecord, EXPECTED_RECORD, 1);
                                searchRepeat = true;
                            } else {
                                Util.makeToast(mInstance, getString(R.string.notnum_single), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Util.makeToast(mInstance, getString(R.string.keyword_input), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Runs on every path, so a refused search still shows the cleared, empty list.
                    SearchAdapterNotifyDataSetChanged();
                }
                break;
            case R.id.btn001:
                this.finish();
                break;
            default:
                break;
        }
    }

    // 按ID创建对话框
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 201326616:
                String[] handle_search_contact = getResources().getStringArray(R.array.handle_search_contact);
                // The chosen option arrives in onListDialogOK with the same dialog id.
                dialog = createItemLongClickListDialog(mInstance, id, getString(R.string.option), mSimpleAdapter(this, handle_search_contact, R.layout.account_switch_listitem, R.id.AccountNameView), null, 0, mInstance);
                break;
            case 201326640: //添加联系人
                dialog = createInputDialog(mInstance, id, getString(R.string.add_contact), getString(R.string.check_msg), "", this, 20, false);
                break;
            case 201326622://追加取消按钮
                dialog = createSBProgressDialog(mInstance, id, getString(R.string.searching), getString(R.string.close), mInstance);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public void onProgressDialogCancel(int id) {
        super.onProgressDialogCancel(id);
        // Canceling the progress dialog frees the button; a reply that still arrives is handled in
        // ContactSearchEvent as usual.
        if (id == 201326622) {
            searchRepeat = false;
        }
    }

    @Override
    public void onListDialogOK(int id, final CharSequence[] selectedItems, int selectedItem) {
        switch (id) {
            case 201326616:
                switch (selectedItem) {
                    case 0: //添加联系人
                        // The add option only opens the invite dialog when DataSet has no contact
                        // with this ipoc id; otherwise a toast says the contact already exists.
                        if (dataSet.getContact(currentHandle.getIpocId()) == null) {
                            Log.d(SearchActivity.class, "ipocID-->" + currentHandle.getIpocId());
                            showDialog(201326640);
                        } else {
                            Util.makeToast(mInstance, currentHandle.getDisplayName() + getString(R.string.exists_friend), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1:
                        this.switchViews(167772185, currentHandle, null);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onInputDialogOK(int id, String message) {
        super.onInputDialogOK(id, message);
        switch (id) {
            case 201326640:
                // Sends the typed message together with the logged-in user's photo id.
                ContactController.contactInvite(currentHandle, dataSet.getUserInfo().getPhotoId(), message);
                Util.makeToast(mInstance, getString(R.string.invite_sms_hint), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Builds the footer: a spinner with padding on its right next to the loading text, centered
     * inside an outer layout.
     */
    private LinearLayout initLoadLayout() {
        LinearLayout loadLayout = new LinearLayout(this);
        loadLayout.setOrientation(LinearLayout.HORIZONTAL);
        progressBar = new ProgressBar(this);
        progressBar.setPadding(0, 0, 15, 0);
        loadLayout.addView(progressBar, mLayoutParams);
        TextView promptMsg = new TextView(this);
        promptMsg.setText(getString(R.string.loading));
        promptMsg.setGravity(Gravity.CENTER_VERTICAL);
        loadLayout.addView(promptMsg, FFlayoutParams);
        loadLayout.setGravity(Gravity.CENTER);
        LinearLayout myLayout = new LinearLayout(this);
        myLayout.addView(loadLayout, mLayoutParams);
        myLayout.setGravity(Gravity.CENTER);
        return myLayout;
    }

    @Override
    public void ContactConfirmEvent(Contact contact, boolean isOk) {
        Log.d(SearchActivity.class, "ContactConfirmEvent");
        // Tells the main screen to reload its data when it exists.
        if (MainIpocActivity.getInstance() != null) {
            MainIpocActivity.getInstance().dataChange();
        }
    }

    private int isSearchFinish = 0;

    @Override
    public void ContactSearchEvent(boolean isOk, List<Contact> contacts, int contactMax, int isFinish) {
        // Any reply, including a failed one, frees the button and closes the progress dialog.
        searchRepeat = false;
        removeDialog(201326622);
        Log.d(SearchActivity.class, "ContactSearchEvent");
        // On the first reply beginRecord is 1 and maxRecord is 0, so contactMax is added; on a
        // later page, say beginRecord 11 with maxRecord 25, the total is left unchanged.
        if (beginRecord >= maxRecord) {
            maxSearchNum += contactMax;
        }

        search_hint.setText(getString(R.string.search_result).replace("{result}", maxSearchNum + ""));
        searchListView.removeFooterView(loadingLayout);
        // Clearing the footer reference allows onScrollStateChanged to send the next page request.
        loadingLayout = null;
        maxRecord = contactMax;
        isSearchFinish = isFinish;
        if (contacts != null) {
            SearchAdapterNotifyDataSetChanged();
            // A reply of 10 contacts moves beginRecord from 1 to 11.
            beginRecord += contacts.size();
            searchListView.setSelection(firstVisableItem);//打提示后回到原位置
        } else {
            if (!isOk || contacts == null || maxRecord == 0) {
                // The no-records toast appears only when no earlier reply counted any results.
                if (maxSearchNum <= 0) {
                    Util.makeToast(mInstance, getString(R.string.record_count), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void SearchAdapterNotifyDataSetChanged() {
        // An IllegalStateException from the refresh is caught and ignored, leaving the list as it
        // was.
        try {
            if (searchAdapter != null && searchListView != null) {
                searchAdapter.notifyDataSetChanged();
            }
        } catch (IllegalStateException stateException) {
        }
    }

    @Override
    public void ContactInviteEvent() {

    }

    @Override
    public void ContactDelEvent(boolean isOk, String ipocId) {

    }

    @Override
    public void ContactSyncEvent(List<Contact> contacts) {

    }

    @Override
    public void ContactGetEvent(List<Contact> contacts) {

    }

    @Override
    public void ContactInfoEvent(Contact contact) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Once the delete key leaves only whitespace or nothing, the default search hint
            // replaces the result count.
            if (keyWrod.getText().equals("") || keyWrod.getText().toString().trim().equals("")) {
                search_hint.setText(getString(R.string.search_hint));
            }
        }
        // Returning false lets the EditText still handle the key itself.
        return false;
    }

    @Override
    public void ContactIntegral(Contact contact) {

    }

    @Override
    public void ContactRemark(boolean isRecvOk, Contact contact) {

    }

    @Override
    public void ContactPreferTree(List<ContactList> contactList) {

    }

    @Override
    public void ContactFollowRoom(boolean isOk, String ipocId, String is_succ) {

    }

    @Override
    public void ContactStatusGe(boolean isOK, String status) {
    }

    @Override
    public void ContactNearByEvent(boolean isOK, List<Contact> contacts) {

    }

}
