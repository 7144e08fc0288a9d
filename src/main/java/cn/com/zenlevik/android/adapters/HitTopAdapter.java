/*
 * Shows a grid of photos from a ResPhoto list, each with its score and note count and an image
 * loaded by photo id. setData swaps the list, and getView recycles cells through the Holder tag.
 */
package cn.com.zenlevik.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.ResPhoto;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.ArrayList;

public class HitTopAdapter extends BaseAdapter
{
    private ArrayList<ResPhoto> data = new ArrayList<ResPhoto>();

    public final int getCount()
    {
        return data != null ? data.size() : 0;
    }

    public final Object getItem(int position)
    {
        return data != null ? data.get(position) : null;
    }

    public final long getItemId(int position)
    {
        return position;
    }
    


    /**
     * Only swaps the list reference; a null list makes getCount report 0.
     */
    public void setData(ArrayList<ResPhoto> data)
	{
		this.data = data;
	}

	public View getView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            Holder holder = null;
            if (convertView == null)
            {
                holder = new Holder();
                convertView = Util.getLayoutInflater().inflate(R.layout.include_userlist_item_pic, null);
                holder.picture = (MyImageView) convertView.findViewById(R.id.imageview);
                holder.score = (TextView) convertView.findViewById(R.id.scroe);
                holder.note = (TextView) convertView.findViewById(R.id.note);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Holder) convertView.getTag();
            }
            // Indexes the list directly, so a null list throws here and the exception is only
            // logged below.
            ResPhoto photo = data.get(position);
            if (photo != null)
            {
                holder.score.setText(photo.getScore() + convertView.getContext().getString(R.string.score));
                holder.note.setText(photo.getNoteNum() + convertView.getContext().getString(R.string.note_num));
                // The picture view is tagged with the photo id before PhotoSet loads that id, with
                // default_head_bg as the fallback drawable.
                holder.picture.setTag(photo.getId());
                holder.picture.setBgImg(true);
                holder.picture.PhotoSet(photo.getId(), 180, R.drawable.default_head_bg);
            }
        }
        catch (Exception e)
        {
            // Logged through the project's own Log class, keyed by this class; the possibly
            // unfilled view is still returned.
            Log.e(HitTopAdapter.class, "Exception :" + e.toString());
        }
        return convertView;
    }

    class Holder
    {
        MyImageView picture;
        TextView score;
        TextView note;
    }
}
