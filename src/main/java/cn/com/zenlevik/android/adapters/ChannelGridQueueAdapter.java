/*
 * Backs a grid of the users queued to speak in one channel. The queue is never copied into the
 * adapter. Each call to getCount, getItem and getView looks the channel up again in the DataSet
 * singleton, using the id given to setRoom_id. The grid therefore reflects whatever the DataSet
 * holds at that moment. setRoom_id must be called before the adapter is bound, or the lookup runs
 * with a null id.
 */
package cn.com.zenlevik.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.ChannelActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;

/**
 * 显示通道申请发言队列的adapter
 */
public class ChannelGridQueueAdapter extends BaseAdapter{
	
	DataSet dataSet=DataSet.getInstance();
	
	private String room_id; 
	
	public void setRoom_id( String room_id )
	{
		this.room_id = room_id;
	}
	
	public Channel getChannel()
	{
		return dataSet.getChannelByCmId(room_id);
	}
	
	@Override
	public int getCount()
	{
		int count = 0;
		// Yields 0 when no channel is found for room_id, or when its queue is null or empty.
		if ( getChannel() != null
				&& getChannel().getUsersInqueues() != null
				&& getChannel().getUsersInqueues().size() > 0 )
			count = getChannel().getUsersInqueues().size();
		return count;
	}

	@Override
	public Object getItem( int position )
	{
		Log.d( ChannelGridQueueAdapter.class, "ChannelQueueAdapter getItem" );
		Object obj = null;
		if ( getChannel() != null
				&& getChannel().getUsersInqueues() != null )
		{
			obj = getChannel().getUsersInqueues().get( position );
		}

		return obj;
	}

	@Override
	public long getItemId( int position )
	{
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		try
		{
			// The layout id doubles as the tag key. A recycled view that has no holder under that
			// key is inflated afresh instead of being cast.
			int MyTag = R.layout.grid_item_queue;
			Contact contact = ( Contact ) getChannel().getUsersInqueues().get( position );
			if ( contact != null )
			{
				ViewHolderOther holder = null;
				if ( convertView == null
						|| convertView.getTag( MyTag ) == null )
				{
					convertView = Util.getLayoutInflater( ChannelActivity.getInstance() ).inflate( R.layout.grid_item_queue, null );
					holder = new ViewHolderOther();
					holder.display = ( TextView ) convertView.findViewById( R.id.body );
					convertView.setTag( MyTag, holder );
				}
				else
				{
					holder = ( ViewHolderOther ) convertView.getTag( MyTag );
				}
				contact.getDisplayName( holder.display );
			}
		}
		catch ( Exception e )
		{
			Log.e( ChannelGridQueueAdapter.class, "Exception :" + e.toString() );
		}
		return convertView;
	}

	class ViewHolderOther
	{
		TextView display;

		ImageView headImg;
	}

}
