/*
 * Shows the buddy list grouped by initial letter, with a letter header row before each group and a
 * SectionIndexer for fast scrolling. The constructor runs initSections, which inserts a blank
 * header Contact into the same list it passed to the superclass. It records each header's position
 * in alphaIndexer and lists the header letters in the static alphaIndexList. getView and isEnabled
 * treat a row as a header when its contact's alpha index is one of those letters, drawing only the
 * letter and disabling the row. getPositionForSection and getSectionForPosition map between the
 * letter table and those recorded positions.
 */
package cn.com.zenlevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.MainIpocActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.PinYinUtil;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MainIpocAdapter extends ArrayAdapter<Contact> implements SectionIndexer {
	
	/**
	 * Static, so it is shared by every instance; each new adapter rebuilds it in initSections,
	 * replacing the header letters of any earlier adapter.
	 */
	private static ArrayList<String> alphaIndexList = null;
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Section letters in the order used by getPositionForSection: "#" at 0, then A at 1 through Z
	 * at 26.
	 */
	private String[] abcIndex = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I","J"
		, "K", "L", "M", "N", "O","P", "Q", "R", "S", "T","U", "V", "W", "X", "Y","Z"};
	
	private ArrayList<String> keyList = null;
    private String[] sections = new String[0];
	/**
	 * Captured once at construction and read by locationSet to decide whether locations are shown.
	 */
	private Contact userInfo = DataSet.getInstance().getUserInfo();
    
	public MainIpocAdapter(Context context, int textViewResourceId,List<Contact> objects) {
		super(context, textViewResourceId, objects);
		initSections(objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(MainIpocAdapter.class, "MainIpocAdapter----------------------getView");
		ViewHolder viewHolder;
		/* 根据索引位置，获取存储到List的类对象中*/
		Contact buddyContact = getItem(position);
		
		/* 设定LayoutInflater用于列表item的布局*/
		if(convertView==null){
			convertView = Util.getLayoutInflater().inflate(R.layout.listitem_buddy_list, null);
			viewHolder = new ViewHolder();
			viewHolder.head = (MyImageView)convertView.findViewById(R.id.user_head);// 用户头像
			viewHolder.clickHead = (ImageView) convertView.findViewById(R.id.click_head);
			viewHolder.sex = (ImageView)convertView.findViewById(R.id.my_sex);// 用户性别
			viewHolder.sexAgeLay = (LinearLayout)convertView.findViewById(R.id.sex_age);// 设置性别及年龄背景
			viewHolder.age = (TextView)convertView.findViewById(R.id.age); // 用户年龄
			viewHolder.nickName = (TextView)convertView.findViewById(R.id.nick_name);// 用户显示名
			viewHolder.address = (TextView)convertView.findViewById(R.id.address); // 用户地址或签名
			viewHolder.ipocidLay = (LinearLayout)convertView.findViewById(R.id.lay_ipocid); // 用户号码
			viewHolder.phonebook_name = (TextView)convertView.findViewById(R.id.phonebook_name); // 手机簿里名称
			viewHolder.buddy_list = (RelativeLayout)convertView.findViewById(R.id.list_ctrl_inner); // 联系人信息列表
			viewHolder.alpha_index = (LinearLayout)convertView.findViewById(R.id.alpha_index); // 字母信息列表
			viewHolder.refType = (ImageView)convertView.findViewById(R.id.head_ref);
			viewHolder.location = (TextView)convertView.findViewById(R.id.location);
			convertView.setTag(viewHolder);
			
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Header contacts carry a bare letter as their alpha index, while ordinary contacts carry
		// a letter followed by their position, so only headers match the list.
		if (alphaIndexList.contains(
				(buddyContact != null)?buddyContact.getAlphaIndex():"")) {
		  // 判断当前索引列表中是否包含此索引键＝》true:添加索引并显示索引信息。
					viewHolder.alphaIndex = (TextView)convertView.findViewById(R.id.list_item_alpha_index);
					viewHolder.alpha_index.setVisibility(View.VISIBLE);
					viewHolder.buddy_list.setVisibility(View.GONE);
					try{
						if(buddyContact != null){
							viewHolder.alphaIndex.setText(buddyContact.getAlphaIndex());
						}
					}catch(NullPointerException e){
						Log.e(MainIpocAdapter.class, ">>>>>>>>>>>>> error>>>>line61");
					}
		}else {
			if(buddyContact != null){
				try{
					viewHolder.alpha_index.setVisibility(View.GONE);
					viewHolder.buddy_list.setVisibility(View.VISIBLE);
					//显示名称
					viewHolder.nickName.setText(buddyContact.getDisplayName(convertView.getContext()));
					// 手机簿里的联系人名称
					viewHolder.phonebook_name.setText(
						(!buddyContact.getPhoneBookName().equals(""))?"("+buddyContact.getPhoneBookName()+")":"");
					// 用户地址
					viewHolder.address.setText(buddyContact.getTag(convertView.getContext()));	
					buddyContact.getIpocId(viewHolder.ipocidLay, convertView.getContext().getResources().getDimension(R.dimen.ipocid_small_size));
					// 用户性别及年龄匹配
					buddyContact.matchSexAndAge(viewHolder.sex, viewHolder.sexAgeLay, viewHolder.age);
					buddyContact.matchRef(viewHolder.refType, buddyContact.getRefType());
					// The row position is stored on the head click target so the activity's click
					// listener can tell which row was tapped.
					int index = position;
					viewHolder.clickHead.setTag(index);
					viewHolder.clickHead.setOnClickListener(MainIpocActivity.getInstance());
					viewHolder.head.setTag(buddyContact.getPhotoId());
					viewHolder.head.setBgImg(true);
					viewHolder.head.PhotoSet(buddyContact.getPhotoId(), 180, R.drawable.default_head);
				}catch (Exception e) {
				}
				
			}
		}		
		return convertView;
	}
	
	/**
	 * 禁用ListView listitem Enable or Disable
	 */
	@Override
		public boolean areAllItemsEnabled() {
			// Returned false because header rows are disabled by isEnabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return !(
				alphaIndexList.contains((getItem(position) != null)?getItem(position).getAlphaIndex():""));
		}
	
	@Override
	public int getPositionForSection(int section) {
		// If there is no item for current section, previous section will be selected
		String letter = "#";
		try {
			letter = abcIndex[section];
		} catch (IndexOutOfBoundsException e) {}
		// Walks back through the letter table until it finds a letter that has a header. For
		// example, if C (section 3) has no contacts but B does, i becomes 2 and B's header
		// position is returned. Stepping back past index 0 returns position 0.
		for (int i = section; !alphaIndexList.contains(letter); letter = abcIndex[i]) {
			if (--i < 0) {
				return 0;
			}
		}
		return alphaIndexer.get(letter);
	}

	@Override
	public int getSectionForPosition(int position) {
		int prevIndex = 0;
		try{
			// Returns the first index i whose section start lies after position, as long as the
			// previous index tried is not past position; if none qualifies, the last index checked
			// is returned.
			for (int i = 0; i < sections.length; i++) {
				if (getPositionForSection(i) > position &&
			    prevIndex <= position) {
					return i;
			    }
				prevIndex = i;
			}
		}catch(IndexOutOfBoundsException e){}
		return prevIndex;
	}
	
	public Object[] getSections() {
        return sections;
    }
	/*
	 *  索引初始化
	 *  @param items 事件对象List（被索引对象）
	 */
	private void initSections(List<Contact> items){
		//生成一个Map对象
		alphaIndexer = new HashMap<String, Integer>();
		//生成一个列表对象
		alphaIndexList =  new ArrayList<String>();
		int i = 0;
		String element;
		//循环处理看列表上内容需要建立索引的字符串
		while (i < items.size()) {
			Contact item = items.get(i);
			element = "#";
			if(item != null){
				// The display name is upper-cased and only its first character kept; a missing
				// contact or an empty name falls to "#".
				element = item.getDisplayName().toUpperCase();
			}
			element = (element.equals(""))?"#":element.substring(0,1);
			// A first character that is not an ASCII letter is converted with
			// PinYinUtil.getFirstSpell. An ASCII letter is filed under "#", and any result outside
			// A to Z also becomes "#".
			if (!element.matches("^[a-zA-Z]*")) {
				//列表对象的内容不为字母的时候，按拼音首字母分类。
				element = PinYinUtil.getFirstSpell(element);
			} else {
				//列表对象的内容为字母的时候，归入"#"。
				element = "#";
			}
			// 判断是否区间在A~Z之间
			if (element.charAt(0) > 'Z' || element.charAt(0) < 'A') {
				element = "#";
			}
			
			// 此field中的第一个元素已经在以存在，则添加后面的元素到item，且跳过此元素，
			if (alphaIndexer.containsKey(element)) {
				item.setAlphaIndex(element+i);
			} else {
				// 添加分类字母并添加到alphaList列表
				item.setAlphaIndex(element);
				this.alphaIndexPut(element);
				// 字母索引添加到ArrayList<Contact> items内容上移一格
				Contact ct = new Contact();
				ct.setAlphaIndex(element);
				items.add(i, ct);
				//添加到字母Map
				alphaIndexer.put(element, i);
			}
			i++;
		}
		// 获取所有键
		Set<String> keys = alphaIndexer.keySet(); 
		// 获取所有键迭代器 
		Iterator<String> it = keys.iterator();
		//生成一个列表对象
		keyList = new ArrayList<String>();
		while (it.hasNext()) {           
			keyList.add(it.next()); //添加一个元素   
		}
		// Sorting places "#" before A to Z, since its character code is lower.
		Collections.sort(keyList); 
		  
        sections = new String[keyList.size()]; // simple conversion to String[]   
        keyList.toArray(sections); // 将列表对象的元素全部存入到String数组中   
	}
	 /*
     *  添加一个字母Index
     *  @param element 字母或符号
     */
	public static void alphaIndexPut(String element){
		if (!alphaIndexList.contains(element)) {
			alphaIndexList.add(element);
		}
	}
	/**
	 * 好友列表信息保持类（ViewHolder）<BR>
	 * 
	 * 说明：1.绘画list每行时将view保持到ViewHolder；<BR>
	 * 		2.用来获取控件对象ID来加快效率。<BR>
	 */
	class ViewHolder{
		LinearLayout alpha_index; //List 单元字母列表
		LinearLayout ipocidLay;
		TextView alphaIndex; //List 单元索引文字
		MyImageView head; //List 单元头像
		ImageView clickHead; //点击头像
		ImageView sex; //List 单元性别logo列表
		LinearLayout sexAgeLay; //List 单元性别年龄列表
		TextView age; //List 单元年龄
		TextView nickName; //List 单元昵称
		TextView address; //List 单元地址或签名
		TextView phonebook_name;
		TextView location;
		RelativeLayout buddy_list; //List 单元列表
		ImageView refType;
		
		/**
		 * Leaves the text unchanged when the location is empty and blanks it for "unknown".
		 * Otherwise it shows the location only when the current user's isLbsTrack is true.
		 */
		void locationSet(Contact user) {
			//位置为空时不处理
			if(!Util.isEmpty(user.getLocation())){
				if(user.getLocation().equals("unknown")){
					location.setText("");
				}
				else{
					location.setText((userInfo.isLbsTrack())?user.getLocation():"");
				}
				
			}
		}
	}   

}
