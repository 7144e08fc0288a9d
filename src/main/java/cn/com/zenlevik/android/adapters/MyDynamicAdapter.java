/*
 * Binds a list of ResNote items to one of three row layouts chosen by the note's type: 0 uses
 * listitem_dynamic, 3 uses listitem_my_dynamic and 4 uses listitem_sys_dynamic, each with its own
 * holder class. A recycled row is reused only when its tag holds the holder class for the current
 * type; otherwise a new row is inflated, so rows of different types never share views. Head and
 * picture areas get the shared MainDynamicActivity instance as click listener, with an ipoc id in
 * the view tag. Content text has carriage returns removed and is rendered through
 * buildPlainMessageSpannable.
 */
package cn.com.zenlevik.android.adapters;

import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.MainDynamicActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.ResNote;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.ArrayList;

/**
 * 我的动态adapter
 */
public class MyDynamicAdapter extends BaseAdapter {
	/**
	 * Public and replaced by setData. It may be null, which getCount and getItem treat as an empty
	 * list.
	 */
	public ArrayList<ResNote> data = new ArrayList<ResNote>();
	
	public MyDynamicAdapter(){
		data.clear();
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list are seen by
	 * getCount and getView.
	 */
	public void setData(ArrayList<ResNote> data){
		this.data = data;
	}
	@Override
	public int getCount() {
		return data!=null?data.size():0;
	}

	@Override
	public Object getItem(int position) {
		try{
			// Returns null for a null list or a position at or past the end; any exception is
			// swallowed and also yields null.
			if(data!=null&&position<data.size()){
				return data.get(position);
			}
		}catch(Exception e){
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Type 0 is a full note with score, reply count and picture. Type 3 has separate head and
	 * picture click areas. Type 4 has only name, date, content and head. Any other type, or a null
	 * note, leaves convertView as passed in.
	 */
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolderDynamic holderDynamic = null;
			ViewHolderExpress holderExpress = null;
			ViewHolderSystem holderSystem = null;
			if(data!=null){
				ResNote note = (ResNote)getItem(position);
				if(note!=null){
					switch (note.getType()) {
					case 0:
						// The instanceof check stops a row inflated for type 3 or 4 from being
						// cast to ViewHolderDynamic.
						if (convertView == null
								|| !(convertView.getTag() instanceof ViewHolderDynamic)) {
							convertView = Util.getLayoutInflater().inflate(
									R.layout.listitem_dynamic, null);
							holderDynamic = new ViewHolderDynamic();
							holderDynamic.dynamicPic = (MyImageView) convertView
									.findViewById(R.id.ivTopicListItemSmall);
							holderDynamic.dynamicHead = (MyImageView) convertView
									.findViewById(R.id.ivTopicListItemPortrait);
							holderDynamic.dynamicScroe = (TextView) convertView
									.findViewById(R.id.tvTopicListItemScore);
							holderDynamic.dynamicDate = (TextView) convertView
									.findViewById(R.id.tvTopicListItemTime);
							holderDynamic.dynamicContent = (TextView) convertView
									.findViewById(R.id.tvTopicListItemIntro);
							holderDynamic.dynamicTheam = (TextView) convertView
									.findViewById(R.id.tvTopicListItemName);
							holderDynamic.dynamicRepCount = (TextView) convertView
									.findViewById(R.id.tvTopicListItemCount);
							holderDynamic.dynamicName=(TextView) convertView
									.findViewById(R.id.tvTopicListItemDisplay);
							holderDynamic.headClickView = convertView.findViewById(R.id.vTopicListItemPortrait);
									convertView.setTag(holderDynamic);
						} else {
							holderDynamic = (ViewHolderDynamic) convertView
									.getTag();
						}
						// The note's ipoc id goes in the tag because one listener serves every
						// row.
						holderDynamic.headClickView.setTag(note.getIpocid());
						holderDynamic.headClickView.setOnClickListener(MainDynamicActivity.getInstance());
						holderDynamic.dynamicName.setText(note.getDisplayname());
						holderDynamic.dynamicDate.setText(note.getDate()+"");
						// Score rendering is done by the note itself, given the target view and
						// the note type.
						note.getScore(holderDynamic.dynamicScroe,note.getType());
						// A reply count of 5 shows as "5评".
						holderDynamic.dynamicRepCount.setText(note.getRepCount()+"评");
						String msg_body = "";
						// Carriage returns are stripped. Null or empty content leaves msg_body
						// empty, so the text is cleared below rather than keeping a recycled row's
						// content.
						if (!Util.isEmpty(note.getContent())){
		            		msg_body = note.getContent().replaceAll("\r", "");
		    		    }
						holderDynamic.dynamicTheam.setText(note.getTip());
						if (Util.getContext() != null && !Util.isEmpty(msg_body)){	            
			            	Spannable info = Util.buildPlainMessageSpannable(Util.getContext(), msg_body.getBytes());
							holderDynamic.dynamicContent.setText(info);
						}else{
							holderDynamic.dynamicContent.setText("");
						}
						holderDynamic.dynamicHead.PhotoSet(note.getPhotoId(),
								180,
								R.drawable.default_head);
						// The content picture uses default_head_bg, while the head uses
						// default_head.
						holderDynamic.dynamicPic.PhotoSet(note.getContentPhotoId(),
								180,
								R.drawable.default_head_bg);
						break;
					case 3:
						if (convertView == null
								|| !(convertView.getTag() instanceof ViewHolderExpress)) {
							convertView = Util.getLayoutInflater().inflate(
									R.layout.listitem_my_dynamic, null);
							holderExpress = new ViewHolderExpress();
							holderExpress.expressHead=(MyImageView) convertView.findViewById(R.id.head);
							holderExpress.expressPic=(MyImageView) convertView.findViewById(R.id.express_pic);
							holderExpress.expressScroe=(TextView) convertView.findViewById(R.id.scroe);
							holderExpress.expressDate=(TextView) convertView.findViewById(R.id.date);
							holderExpress.expressContent=(TextView) convertView.findViewById(R.id.express_content);
							holderExpress.expressTheam=(TextView) convertView.findViewById(R.id.express_theam);
							holderExpress.expressHeadClick=convertView.findViewById(R.id.head_click);
							holderExpress.expressPicClick=convertView.findViewById(R.id.pic_click);
							convertView.setTag(holderExpress);
						} else {
							holderExpress = (ViewHolderExpress) convertView.getTag();
						}
						
						// Both click areas share the activity listener but carry different tags:
						// the head gets the note's ipoc id and the picture gets the owner's ipoc
						// id.
						holderExpress.expressHeadClick.setOnClickListener(MainDynamicActivity.getInstance());
						holderExpress.expressHeadClick.setTag(note.getIpocid());
						holderExpress.expressHead.PhotoSet(note.getPhotoId(),
								180,
								R.drawable.default_head);
						holderExpress.expressPic.PhotoSet(note.getContentPhotoId(),
								180,
								R.drawable.default_head);
						holderExpress.expressPicClick.setOnClickListener(MainDynamicActivity.getInstance());
						holderExpress.expressPicClick.setTag(note.getOwnerIpocid());
						holderExpress.expressDate.setText(note.getDate()+"");
						note.getScore(holderExpress.expressScroe, note.getType());
						String msg_body3 = "";
						if (!Util.isEmpty(note.getContent())){
							msg_body3 = note.getContent().replaceAll("\r", "");
		    		    }
						holderExpress.expressTheam.setText(note.getTip());
						if (Util.getContext() != null && !Util.isEmpty(msg_body3)){	            
			            	Spannable info = Util.buildPlainMessageSpannable(Util.getContext(), msg_body3.getBytes());
							holderExpress.expressContent.setText(info);
						}else{
							holderExpress.expressContent.setText("");
						}
						break;
					case 4:
						if (convertView == null
								|| !(convertView.getTag() instanceof ViewHolderSystem)) {
							convertView = Util.getLayoutInflater().inflate(
									R.layout.listitem_sys_dynamic, null);
							holderSystem = new ViewHolderSystem();
							holderSystem.userHead = (MyImageView)convertView.findViewById(R.id.ivTopicListItemPortrait);
							holderSystem.date = (TextView)convertView.findViewById(R.id.tvTopicListItemTime);
							holderSystem.content = (TextView)convertView.findViewById(R.id.tvTopicListItemIntro);
							holderSystem.name = (TextView)convertView.findViewById(R.id.tvTopicListItemName);
							holderSystem.userHeadClick = convertView.findViewById(R.id.vTopicListItemPortrait);
							convertView.setTag(holderSystem);
						} else {
							holderSystem = (ViewHolderSystem) convertView.getTag();
						}
						// System notes set no score, reply count or content picture, only the head
						// click tag, name, date, content and head photo.
						holderSystem.userHeadClick.setTag(note.getIpocid());
						holderSystem.userHeadClick.setOnClickListener(MainDynamicActivity.getInstance());
						holderSystem.name.setText(note.getDisplayname());
						holderSystem.date.setText(note.getDate()+"");
						String msg_body4 = "";
						if (!Util.isEmpty(note.getContent())){	            
		            		msg_body4 = note.getContent().replaceAll("\r", "");
		    		    }
						if (Util.getContext() != null && !Util.isEmpty(msg_body4)){	            
			            	Spannable info = Util.buildPlainMessageSpannable(Util.getContext(), msg_body4.getBytes());
							holderSystem.content.setText(info);
						}else{
							holderSystem.content.setText("");
						}
						holderSystem.userHead.PhotoSet(note.getPhotoId(),
								180,
								R.drawable.default_head);
						break;
					}
				}
			}
	
		} catch (Exception e) {
			// Failures are only logged; the row, possibly partly bound, is still returned.
			Log.e(MyDynamicAdapter.class, "Exception :" + e.toString());
		}
		return convertView;
	}
	
	/**
	 * Cached views of a type-0 row, found once when the row is inflated.
	 */
	class ViewHolderDynamic {
		MyImageView dynamicPic;
		MyImageView dynamicHead;
		TextView dynamicScroe;
		TextView dynamicDate;
		TextView dynamicContent;
		TextView dynamicTheam;
		TextView dynamicRepCount;
		TextView dynamicName;
		View headClickView;
	}
	
	/**
	 * Cached views of a type-3 row, including its two click areas.
	 */
	class ViewHolderExpress{
		MyImageView expressHead;
		MyImageView expressPic;
		View expressHeadClick;
		View expressPicClick;
		TextView expressScroe;
		TextView expressDate;
		TextView expressContent;
		TextView expressTheam;
	}
	
	/**
	 * Cached views of a type-4 row.
	 */
	class ViewHolderSystem{
		View userHeadClick;
		TextView date;
		TextView content;
		TextView name;
		MyImageView userHead;
	}
}
