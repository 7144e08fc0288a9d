/*
 * Binds contacts into selectable rows showing a photo, name, ipoc id and phone book name, with a
 * checkbox image on each row. Selection lives in the static selectedMap, keyed by row position.
 * getView only checks whether a position is a key in that map. The no-arg constructor replaces the
 * map with a new empty one, while the list constructor leaves it as it was.
 */
package cn.com.zenlevik.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelMemberListAddAdapter extends BaseAdapter
{


	/**
	 * Static, so all instances share one map. It stays null until the no-arg constructor runs.
	 */
	public static HashMap<Integer, Contact> selectedMap = null;


	/**
	 * The no-arg constructor keeps this empty list until setListDate supplies one.
	 */
	private ArrayList<Contact> listDate = new ArrayList<Contact>();

	public ChannelMemberListAddAdapter(  )
	{

		selectedMap = new HashMap<Integer, Contact>();
	}

	public ChannelMemberListAddAdapter( ArrayList<Contact> listDate )
	{
		this.listDate = listDate;
	}

	public int getCount()
	{
		return listDate.size();
	}

	public Object getItem( int position )
	{
		Contact contact = null;
		// Positions at or past the end yield null instead of throwing.
		if ( listDate.size() > 0 && position < listDate.size() )
		{
			contact = listDate.get( position );

		}
		return contact;
	}

	public long getItemId( int position )
	{
		return position;
	}

	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	public View getView( int position, View convertView, ViewGroup parent )
	{
		try
		{
			ViewHolder holder;
	
			Contact select_object = null;
			if ( convertView == null )
			{
				convertView = Util.getLayoutInflater().inflate( R.layout.listitem_add_channel_member, null );
				holder = new ViewHolder();
				holder.head = ( MyImageView ) convertView.findViewById( R.id.head );
				holder.nickName = ( TextView ) convertView.findViewById( R.id.nick_name );
				holder.ipocId = ( TextView ) convertView.findViewById( R.id.ipoc_id );
				holder.selected = ( ImageView ) convertView.findViewById( R.id.selected );
				holder.phoneBookName = ( TextView ) convertView.findViewById( R.id.phone_book_name );
				convertView.setTag( holder );
			}
			else
			{
				holder = ( ViewHolder ) convertView.getTag();
			}

			if ( listDate.size() > 0 && position < listDate.size() )
			{
				select_object = ( Contact ) listDate.get( position );
			}

			if ( select_object != null )
			{
				String ipoc_id = "";
				if ( select_object.getIpocId() != null )
				{
					ipoc_id = select_object.getIpocId();
				}

				// The label falls back from the display name to the ipoc id, and to an empty
				// string when both are null.
				String name = ipoc_id;

				if ( select_object.getDisplayName() != null )
				{
					name = select_object.getDisplayName();
				}

				holder.nickName.setText( name );

				// A phone book name "Li" shows as "(Li)", and an empty one shows nothing.
				holder.phoneBookName.setText( select_object.getPhoneBookName().equals( "" ) ? "" : "(" + select_object.getPhoneBookName() + ")" );
				holder.ipocId.setText( "" + ipoc_id );
				holder.head.PhotoSet( select_object.getPhotoId(), 180, R.drawable.default_head );

				// Keys are positions, so a selection stays with the row index, not the contact,
				// when the list is replaced or reordered.
				if ( selectedMap != null && selectedMap.containsKey( position ) )
				{
					holder.selected.setImageResource( R.drawable.input_checkbox_1 );

				}
				else
				{
					holder.selected.setImageResource( R.drawable.input_checkbox_0 );
				}
			}
		}
		catch ( Exception e )
		{
			Log.e( ChannelMemberListAddAdapter.class, "Exception :" + e.toString() );
		}

		return convertView;
	}

	/**
	 * Only swaps the reference; the rows refresh after notifyDataSetChanged.
	 */
	public void setListDate( ArrayList<Contact> listDate )
	{
		this.listDate = listDate;
	}

	class ViewHolder
	{
		MyImageView head;

		TextView nickName, ipocId, phoneBookName;

		ImageView selected;
	}

}
