/*
 * Fills rank list rows from the Contact items passed to the ArrayAdapter constructor. getView
 * reuses a row's ViewHolder through the view tag, shades alternate rows, and writes a rank number,
 * the display name and the gift flag count. Any exception while binding is logged, and the row
 * view is returned as it stands.
 */
package cn.com.zenlevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;

import java.util.List;

/**
 * 显示通道礼物排行榜的adapter
 */
public class ChannelGiftRankAdapter extends ArrayAdapter<Contact>
{

	public ChannelGiftRankAdapter( Context context, int textViewResourceId,
			List<Contact> objects )
	{
		super( context, textViewResourceId, objects );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		try
		{
			ViewHolder viewHolder = null;
			if ( convertView == null )
	        {
				viewHolder = new ViewHolder();
	            convertView = Util.getLayoutInflater().inflate(R.layout.listitem_rank, null);
	            viewHolder.countId = ( TextView ) convertView.findViewById( R.id.ranklist_id );
	            viewHolder.name = ( TextView ) convertView.findViewById( R.id.ranklist_name );
	            viewHolder.flagCount = ( TextView ) convertView.findViewById( R.id.ranklist_flag );
	            convertView.setTag( viewHolder );
	        }
			else
			{
				viewHolder = ( ViewHolder ) convertView.getTag();
			}
			// Odd positions (1, 3, 5 and so on) get the profile_avater_bg color. Even positions
			// are reset to 0, which is fully transparent, so a recycled view never keeps the shade
			// of the row it showed before.
			if ( ( position % 2 ) == 1 )
			{
				convertView.setBackgroundColor( getContext().getResources().getColor( R.color.profile_avater_bg ) );
			}
			else
			{
				convertView.setBackgroundColor( 0 );
			}
			Contact channelMember = getItem( position );
			if ( channelMember != null )
			{
				// The rank shown is the position plus two, so position 0 reads "2" and position 3
				// reads "5".
				viewHolder.countId.setText( position + 2 + "" );
				viewHolder.name.setText( channelMember.getDisplayName() );
				viewHolder.flagCount.setText( channelMember.getGiftFlag() + "" );
			}
		}
		catch ( Exception e )
		{
			Log.e( ChannelGiftRankAdapter.class, "Exception :" + e.toString() );
		}
		return convertView;
	}

	class ViewHolder
	{
		TextView countId;

		TextView name;

		TextView flagCount;
	}


}
