/*
 * Feeds a grid of related contacts. setChildren stores the list, and getCount and getItem read it,
 * treating null as empty. getView fills a recycled cell with the contact's display name and head
 * photo. setChildren does not call notifyDataSetChanged, so the caller must trigger a redraw after
 * changing the list.
 */
package cn.com.zenlevik.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.List;

public class InfoRelationAdapter extends BaseAdapter {
	
	private List<Contact> Children = null;
			
	public void setChildren(List<Contact> children){
		Children = children;
	}

	@Override
	public int getCount() {
		return (Children != null)?Children.size():0;
		
	}

	@Override
	public Object getItem(int position) {
		return (Children != null)?Children.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		Contact child = (Contact) getItem(position);
        ViewHolder v = null;
		try {
			// A null contact, or any failure while binding, yields a null view instead of a cell.
			if(child==null) return null;
			if(converView==null){
				converView = Util.getLayoutInflater().inflate(R.layout.grid_item_relation, null);
                v= new ViewHolder();
                try{
                	v.Img= (MyImageView) converView.findViewById(R.id.relationHead);
                	v.text = (TextView) converView.findViewById(R.id.relationName);	
                	converView.setTag(v);
                } catch(Exception e){
                	return null;
                }
            }else{
            	 v = (ViewHolder)converView.getTag();
            }
			v.text.setText(child.getDisplayName());
			// Requests the photo at size 180, falling back to the default head image.
			v.Img.PhotoSet(child.getPhotoId(), 180, R.drawable.default_head);
		}catch (Exception e) {
			return null;
		}
		return converView;
	}
	class ViewHolder{
        MyImageView Img;
        TextView text;
	}  	

}
