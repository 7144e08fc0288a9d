/*
 * Shows the contact list as a sorted ListView with a search header, an alphabet strip for jumping
 * by letter and a floating letter overlay. Contacts are copied from the shared DataSet into the
 * local contacts list, sorted and wrapped in a new MainIpocAdapter. Typing in the search box
 * reloads that list and removes contacts whose combined id, names and pinyin spellings do not
 * contain the text. A tap opens a one-to-one chat, and a long press opens an action menu whose
 * choices come back through the dialog callbacks and act on currentContact. dataChange sets the
 * search field's hint, so the views from doInitFindView must exist before it runs.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.MainIpocAdapter;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.PinYinUtil;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.ContactController;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainIpocActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnTouchListener,
        AbsListView.OnScrollListener, View.OnClickListener,TextWatcher {

	/**
	 * Optional callback told when dragging on the letter strip starts and stops; when null, nobody
	 * is told.
	 */
	private AlphaScrollListener alphaScrollListener = null;
	private EditText search;
	private Button searchClear;
	private ImageView search_icon;
	/**
	 * Set in doInit, so getInstance returns null until an instance has been initialised.
	 */
	private static MainIpocActivity mInstance = null;
	/**
	 * Filled by onItemLongClick just before showDialog, and read by onCreateDialog to build the
	 * menu rows.
	 */
	private String[] menuArray = null;
	private TextView alpha = null;
	private ImageView localImageView = null;
	/**
	 * The contact last tapped, long-pressed or picked by its head view; every dialog callback acts
	 * on it.
	 */
	private Contact currentContact;
	public ListView mContacListView;
	private ArrayList<Contact> contacts = null;
	DataSet dataSet = DataSet.getInstance() ;
	/**
	 * Size of the full, unfiltered list at the last initContacts, shown in the search hint.
	 */
	private int contactCount = 0;
	
	public void setAlphScrollListener(AlphaScrollListener alphaScrollListener) {
		this.alphaScrollListener = alphaScrollListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static MainIpocActivity getInstance() {
		return mInstance;
	}

	@Override
	public void doInit(Bundle bundle) {
		mInstance = this;
		contacts = new ArrayList<Contact>();
		// dataChange already attaches a fresh adapter when the list view exists, so the next line
		// sets the same adapter again.
		dataChange();
		mContacListView.setAdapter(adapter);
	}

	@Override
	public void doInitFindView() {
		mContacListView = (ListView) findViewById(R.id.buddy_list);
		alpha = (TextView) findViewById(R.id.first_letter_overlay);
		localImageView = (ImageView) findViewById(R.id.alphabet_scroller);
		
		LayoutInflater inflater = LayoutInflater.from(MainIpocActivity.this);
		// The header is inflated without a parent and added to the list below, so it scrolls with
		// the rows and takes position 0, pushing every contact row down by one.
		View header = inflater.inflate(R.layout.include_buddy_listview_search_header, null);
		search = (EditText) header.findViewById(R.id.search_editText);
		searchClear = (Button) header.findViewById(R.id.search_btn_clear);
		search_icon = (ImageView) header.findViewById(R.id.search_icon);
		searchClear.setOnClickListener(this);
		
		mContacListView.setCacheColorHint(0);
		mContacListView.setSelector(R.drawable.chat_page_item_press);
		mContacListView.setOnItemLongClickListener(this);
		mContacListView.setOnItemClickListener(this);
		mContacListView.setOnScrollListener(this);
		localImageView.setClickable(true);
		localImageView.setOnTouchListener(this);
		localImageView.setLongClickable(true);
		mContacListView.addHeaderView(header);
		search.addTextChangedListener(this);
		
	}
	
	public MainIpocAdapter adapter;
	/**
	 * Reloads every contact from DataSet, sorts it with Util.MyContact and builds a new adapter,
	 * which discards any search filtering.
	 */
	public void dataChange(){
		initContacts();
		Comparator comp = new Util.MyContact();
		Collections.sort(contacts,comp);
		adapter = new MainIpocAdapter(this, 0, contacts);
		if(mContacListView != null)
			mContacListView.setAdapter(adapter);
		search.setHint(String.format(getString(R.string.friend_count), contactCount));
	}
	
	/**
	 * Redraws the whole list, not one row, and only when the contact is found by equals in the
	 * current, possibly filtered, list.
	 */
	public void notfiyItemData(Contact ct){
		if(contacts != null && ct != null ){
			int i = contacts.indexOf(ct);
			if(i != -1 && i < contacts.size()){
				contacts.get(i);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
    @Override
    protected int getContentView() {
        return R.layout.activity_ipoc;
    }
	
	public interface AlphaScrollListener {
		void alphaScrollStart();

		void alphaScrollStop();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		
		// The search header row reports id -1, so tapping it is ignored; other ids are used
		// directly as indexes into contacts.
		if (id < 0) {
			return;
		}
		currentContact = contacts.get((int)id);
		if (currentContact != null) {
			// Registers a one-to-one session for the contact in DataSet, refreshes the session
			// screen if one exists, then opens the chat with that session code.
			String sessionCode =PocEngine.serviceGetSessionCode1to1(currentContact.getIpocId());
			dataSet.sessionListUpdate(0, sessionCode, currentContact);
			if(MainSessionListActivity.getInstance() != null)
				MainSessionListActivity.getInstance().refreshSessionList();
			switchViews(167772165,null,new String[]{sessionCode});
			MainFriendActivity.getInstance().isToMove = true;
		}
	}
	
	/**
	 * Opens the chat for an existing session code without touching the session list.
	 */
	public void mainIpocActivityStartChatActivity(String sessionCode){
		switchViews(167772165,null,new String[]{sessionCode});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Contacts of type 0 get the handle_contact_ua menu and all others get handle_contact. A
		// long press on the header gives id -1, so get throws and the error is only logged.
		// Returning true consumes the press either way.
		int dialog_id = -1;
		try {
			currentContact = contacts.get((int)id);
			if (currentContact.getType() == 0) {
				dialog_id = 201326628;
				menuArray = getResources().getStringArray(R.array.handle_contact_ua);
			} else {
				dialog_id = 201326629;
				menuArray = getResources().getStringArray(R.array.handle_contact);
			}
			showDialog(dialog_id);
		} catch (Exception e) {
			Log.e(MainIpocActivity.class, "Exception onItemLongClick-Error["
					+ e.toString() + "]");
		}
		return true;
	}

	/**
	 * Android calls this only the first time each id is shown and reuses that dialog afterwards. A
	 * null currentContact leaves the remark dialog null.
	 */
	@Override
	protected Dialog onCreateDialog(int arg0) {
		Dialog dialog = null;
		switch (arg0) {
		case 201326594:
			dialog = createWarningDialog(this, arg0,
					getString(R.string.confirm_del),
					getResources().getString(R.string.ok),
					getResources().getString(R.string.cancel),
					this);
			break;
        case 201326628:
        case 201326629:
            dialog = createItemLongClickListDialog(mInstance, arg0,
                    getString(R.string.option),
                    mSimpleAdapter(this, menuArray, R.layout.account_switch_listitem, R.id.AccountNameView),
                    null, 0, mInstance);
            break;
        case 201326671:
             if(currentContact!=null)
                dialog = createInputDialog(mInstance, arg0, getString(R.string.contact_remark),
                		getString(R.string.contact_remark_hint),currentContact.getPhoneBookName(), this, 9,true);
			break;

		}
		return dialog;
	}

	@Override
	public void onListDialogOK(int id, CharSequence[] items, int position) {
		super.onListDialogOK(id, items, position);
		// Dialog 201326628 opens the contact detail for any choice. Dialog 201326629 maps position
		// 0 to detail, 1 to the delete warning and 2 to the remark input.
		switch(id){
		case 201326628:
			switchViews(167772185, currentContact, null);
			break;
		case 201326629:
			switch (position) {
			case 0:
				switchViews(167772185, currentContact, null);
				break;
			case 1:
				showDialog(201326594);
				break;
			case 2:
				showDialog(201326671);
				break;
			}
			break;
		}
	}
	@Override
	public void onInputDialogOK(int id, String inputContent) {
		super.onInputDialogOK(id, inputContent);
			if (id == 201326671) {
				if(currentContact!=null)
				ContactController.ContactRemark(currentContact
						.getIpocId(), inputContent);
			}
	 }
	
	@Override
	public void onWarningDialogOK(int id) {
		super.onWarningDialogOK(id);
		switch (id) {
		case 201326594:
            // Runs only after the delete warning is confirmed.
            ContactController.contactDelete(currentContact.getIpocId());
	         break;
		}
	}

	// 字母按键监听
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		util(event);
		// Returning false lets the strip's own press and long-press handling see the event too.
		return false;
	}

	/**
	 * Splits the strip's height into 27 equal bands, one per section 0 to 26. With a height of 540
	 * each band is 20 px, and a Y of 105 with a top of 0 gives 5.25, truncated to section 5.
	 * Casting truncates toward zero, so a Y of -10 gives -0.5 and still maps to section 0. Any
	 * band outside 0 to 26 hides the overlay and reports a stop.
	 */
	public void util(MotionEvent event) {
		float temp = localImageView.getHeight() / (1.0f * 27);
		int currentY = (int) ((event.getY() - (localImageView.getTop())) / temp);
		if (currentY >= 0 && currentY <= 26) {
			int position = adapter.getPositionForSection(currentY);
			// The list holds the search header above the adapter rows, so the row sits one further down.
			mContacListView.setSelectionFromTop(position + mContacListView.getHeaderViewsCount(), 0);

			if (event.getAction() == 1) {
				// 抬起 ACTION_UP
				localImageView.setPressed(false);
				alpha.setVisibility(View.GONE);
				// 对外部调用的接口添加需要恢复正常的回调
				if (alphaScrollListener != null) {
					alphaScrollListener.alphaScrollStop();
				}
			}

			if (event.getAction() == 0) {
				// 按下 ACTION_DOWN
				localImageView.setPressed(true);
				alpha.setVisibility(View.VISIBLE);
				if (alphaScrollListener != null) {
					alphaScrollListener.alphaScrollStart();
				}
			}
			if (event.getAction() == 2) {
				// 移动 ACTION_MOVE
				localImageView.setPressed(true);
				alpha.setVisibility(View.VISIBLE);
				if (alphaScrollListener != null) {
					alphaScrollListener.alphaScrollStart();
				}
			}
		} else {
			alpha.setVisibility(View.GONE);
			if (alphaScrollListener != null) {
				alphaScrollListener.alphaScrollStop();
			}
		}
	}

	// 好友页面的ListView滚动监听
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (contacts != null && contacts.size() > 0) {
			
			// Subtracting the header count maps the first visible row to a contact index, and the
			// clamp makes the header itself show the first contact's letter.
			int index = Math.max(0, firstVisibleItem - mContacListView.getHeaderViewsCount());
			String element = contacts.get(index).getAlphaIndex();
			if (element == null) {
				element = "#";
			}
			String firstLetter = element.substring(0, 1);
			
			if (firstLetter == null || firstLetter.equals("")) {
				firstLetter = "#";
			}
			if (firstLetter != null&& alpha != null) {
				alpha.setText(firstLetter);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// onScroll only changes the overlay's text; the overlay is hidden here once scrolling
		// settles.
		if (scrollState == SCROLL_STATE_IDLE) {
				alpha.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.click_head){
			// The head view's tag holds the adapter position as text, and -1 means no contact.
			int position = Integer.parseInt(v.getTag().toString());
			if(position != -1){
				currentContact = adapter.getItem(position);
				if (currentContact != null) {
					switchViews(167772185, currentContact, null);
				}
			}
		}else if( v.getId() == R.id.search_btn_clear){
			// Clearing the text fires afterTextChanged, which restores the full sorted list.
			search.setText("");
		}
		
	}

	/**
	 * Clears before copying so repeated calls do not duplicate contacts.
	 */
	private void initContacts() {
		if (contacts != null && contacts.size() > 0) {
			contacts.clear();
		}
		contacts.addAll(DataSet.getInstance().getMContactList());
		contactCount = contacts.size();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	private String curEdit;
	/**
	 * Reloads the full list, then drops non-matches in place; i-- keeps the loop on the element
	 * that slid into the removed slot. Matching reads the curEdit field, which afterTextChanged
	 * sets to the same trimmed text first. The survivors keep DataSet's order, since no sort
	 * follows.
	 */
	public void cmpare(String curEditt){
		 initContacts();
			for (int i = 0; i < contacts.size(); i++) {
				
				String ipocid = contacts.get(i).getIpocId();
				String disPlayName = contacts.get(i).getDisplayName();
				String phoneBookName = contacts.get(i).getPhoneBookName();
				
				//昵称或者备注名的全拼
				String enDis = PinYinUtil.getFullSpell(disPlayName);
				String enPhone = PinYinUtil.getFullSpell(phoneBookName);
				//昵称或者备注名的首字母
				String firstSpellDis = PinYinUtil.getFirstSpell(disPlayName);
				String firstSpellPhone = PinYinUtil.getFirstSpell(phoneBookName);
				
				//拼接
				String baseStr = String.valueOf(ipocid)
                        + disPlayName
                        + enDis
						+ firstSpellDis
						+ phoneBookName
						+ enPhone
						+ firstSpellPhone;

				//不匹配，从数据集中删除
				if (!isMatched(curEdit, baseStr)) {
					contacts.remove(i);
					i--;
				}
			}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming makes a text of only spaces count as empty and restore the full list.
		curEdit = s.toString().trim();
		/*
		 * 1 当内容为空时，给数据 2 不为空，但不匹配过
		 */
		if(Util.isEmpty(curEdit)){
			dataChange();
		} else {
			cmpare(curEdit);
		}
		
		adapter.notifyDataSetChanged();
		
		if(Util.isEmpty(curEdit)){
			search_icon.setVisibility(View.VISIBLE);
			searchClear.setVisibility(View.GONE);
			// contactCount is the full size here because dataChange just reloaded everything.
			search.setHint(String.format(getString(R.string.friend_count),contactCount));
		} else {
			search_icon.setVisibility(View.GONE);
			searchClear.setVisibility(View.VISIBLE);
		}
	}
	
	//比较是否匹配
	private boolean isMatched(String input, String str) {
		for (int i = 0; i < str.length(); i++) {
			String newStr = str.substring(i);
			if (matched(input, newStr)) {
				return true;
			}
		}
		return false;
	}
	
	//匹配
	private boolean matched(String input, String str) {
		// Compares only the first input.length() characters, ignoring case; a str shorter than the
		// input, or any null, gives false.
		boolean flag = false;
		if (input != null && str != null) {
			if (str.length() >= input.length()) {
				String newStr = str.substring(0, input.length());
				flag = newStr.equalsIgnoreCase(input);
			}
		}
		return flag;
	}

}
