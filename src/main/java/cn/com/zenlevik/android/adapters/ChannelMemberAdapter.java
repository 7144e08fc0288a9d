/*
 * Binds channel members from a caller-supplied Contact list into list rows, one row per entry.
 * getView inflates or reuses a row and caches its child views in a ViewHolder. It then styles the
 * row from the member's data: chat state, user type badge, sex color, gift total, head photo and
 * level icons. The list is kept by reference, so changes the caller makes to it show after
 * notifyDataSetChanged. Any exception during binding is logged, and the row is returned as it is.
 */
package cn.com.zenlevik.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.ChannelActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.List;

public class ChannelMemberAdapter extends BaseAdapter
{

	/**
	 * Drawable ids handed, with the two arrays below, to Contact.matchLevelInChannel to build the
	 * level icons. The first two arrays hold four ids each and the third holds five.
	 */
	public int[] level1Array =
	{ R.drawable.level1_1, R.drawable.level1_2, R.drawable.level1_3, R.drawable.level1_4 };

	public int[] level5Array =
	{ R.drawable.level5_1, R.drawable.level5_2, R.drawable.level5_3, R.drawable.level5_4 };

	public int[] level10Array =
	{ R.drawable.level10_1, R.drawable.level10_2, R.drawable.level10_3, R.drawable.level10_4, R.drawable.level10_5 };

	private List<Contact> memberList = null;

	public ChannelMemberAdapter( List<Contact> list )
	{
		memberList = list;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, giving 0 rows.
		int count = 0;
		if ( memberList != null )
			try
			{
				count = memberList.size();
			}
			catch ( Exception e )
			{
				count = 0;
			}
		return count;
	}

	@Override
	public Object getItem( int position )
	{
		Contact obj = null;
		// An out-of-range position is caught and answered with null, which getView then skips.
		if ( memberList != null )
			try
			{
				obj = memberList.get( position );
			}
			catch ( Exception e )
			{
				obj = null;
			}
		return obj;
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		try
		{
			ViewHolder holder = null;
			if ( convertView == null )
			{
				convertView = Util.getLayoutInflater( ChannelActivity.getInstance() ).inflate( R.layout.listitem_channel_member, null );
				holder = new ViewHolder();
				holder.ipocId = ( LinearLayout ) convertView.findViewById( R.id.lay_ipocid );
				holder.nickName = ( TextView ) convertView.findViewById( R.id.nick_name );
				holder.root = ( ImageView ) convertView.findViewById( R.id.root );
				holder.giftCount = ( TextView ) convertView.findViewById( R.id.gift_count );
				holder.sex = ( ImageView ) convertView.findViewById( R.id.sex );
				holder.giftIcon = ( ImageView ) convertView.findViewById( R.id.gift_icon );
				holder.giftLay = convertView.findViewById( R.id.gift_lay );
				holder.head = ( MyImageView ) convertView.findViewById( R.id.head );
				holder.level = ( LinearLayout ) convertView.findViewById( R.id.level_lay );
				convertView.setTag( holder );
			}
			else
			{
				holder = ( ViewHolder ) convertView.getTag();
			}

			// A null member leaves the recycled row showing its previous content.
			Contact member = ( Contact ) getItem( position );
			if ( member != null )
			{
				holder.nickName.setText( member.getDisplayName( Util.getContext() ) );
				member.getIpocId( holder.ipocId , convertView.getContext().getResources().getDimension( R.dimen.ipocid_small_size ));

				holder.stateSwitch( member.getStateInChat(), convertView );
				holder.curseTypeSwitch( member.getCusertype() );
				holder.matchSex( member.getSex() );
				holder.matchGift( member );
				holder.head.PhotoSet( member.getPhotoId(), 180, R.drawable.default_head );
				member.matchLevelInChannel( holder.level, level1Array, level5Array, level10Array );
			}
		}
		catch ( Exception e )
		{
			Log.e( ChannelMemberAdapter.class, "Exception :" + e.toString() );
		}
		return convertView;
	}

	class ViewHolder
	{
		LinearLayout ipocId;

		TextView nickName, giftCount;

		ImageView root, sex, giftIcon;

		View giftLay;

		MyImageView head;

		LinearLayout level;


		/**
		 * 会员卡
		 * 
		 * @param type
		 */
		void curseTypeSwitch( int type )
		{
			// Codes 1, 2, 3, 4 and 8 each pick a badge. Any other code sets nothing, so the image
			// already on the reused row stays.
			switch ( type )
			{
				case 1:
					root.setImageDrawable( Util.getContext().getResources().getDrawable( R.drawable.group_create ) );
					break;
				case 2:
					root.setImageDrawable( Util.getContext().getResources().getDrawable( R.drawable.group_manager ) );
					break;
				case 3:
					root.setImageDrawable( Util.getContext().getResources().getDrawable( R.drawable.group_vip ) );
					break;
				case 4:
					root.setImageDrawable( Util.getContext().getResources().getDrawable( R.drawable.group_none ) );
					break;

				case 8:
					root.setImageDrawable( Util.getContext().getResources().getDrawable( R.drawable.group_gold ) );
					break;

				default:
					break;
			}
		}

		/**
		 * 设置状态在聊天中
		 * 
		 * @param type
		 * @param convertView
		 */
		void stateSwitch( int type, View convertView )
		{
			// State 0 dims the name to black at alpha 0x4f and gives the row a faint grey tint.
			// Any other state restores opaque black text and a transparent background.
			if ( type == 0 )
			{
				nickName.setTextColor( 0x4f000000 );
				convertView.setBackgroundColor( 0x08000000 );
			}
			else
			{
				nickName.setTextColor( 0xff000000 );
				convertView.setBackgroundColor( 0x00000000 );
			}
		}

		/**
		 * 性别象征
		 */
		void matchSex( int sexVale )
		{
			// A value of 1 gives light blue and 2 gives light pink. Any other value clears the
			// color to 0, so a reused row drops its old color.
			switch ( sexVale )
			{
				case 1:
					sex.setBackgroundColor( 0xff94d3ff );
					break;

				case 2:
					sex.setBackgroundColor( 0xffffbad6 );
					break;
				default:
					sex.setBackgroundColor( 0 );
			}
		}

		/**
		 * A total of 0 hides the whole gift area. Otherwise the count is shown with the rose_1
		 * icon. A null contact leaves the area unchanged.
		 */
		private void matchGift( Contact ct )
		{
			if ( ct != null )
				if ( ct.getGiftRecvTotal() == 0 )
				{
					giftLay.setVisibility( View.GONE );
				}
				else
				{
					giftLay.setVisibility( View.VISIBLE );
					giftCount.setText( ct.getGiftRecvTotal() + "" );
					giftIcon.setImageResource( R.drawable.rose_1 );
				}
		}
		
		

	}
}
