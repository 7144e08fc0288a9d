/*
 * Feeds the profile album grid with one image cell for each photo of the user shown by
 * InfoUserActivity. The list is read from the activity's current instance when the adapter is
 * created. getCount caches the list's size in count, and getItem then uses count as its bound.
 */
package cn.com.zenlevik.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.InfoUserActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.ResPhoto;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private List<ResPhoto> photos = InfoUserActivity.getInstance().getUserInfo().getPhotos();

    /**
     * Stays 0 until getCount runs with a non-null list, so getItem returns null for every position
     * before then.
     */
    private int count = 0;

    public int getCount() {
        if (photos != null) {
            count = photos.size();
        }
        return count;
    }

    public Object getItem(int position) {
        ResPhoto photo = null;
        if (photos != null && position<count) {
            photo = photos.get(position);
        }
        return photo;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        try {
            // A cell is inflated once and its image view is cached in a ViewHolder stored as the
            // tag; recycled cells reuse that holder.
            if (convertView == null) {
                convertView = Util.getLayoutInflater(InfoUserActivity.getInstance()).inflate(R.layout.include_profile_avater_item, null);
                holder = new ViewHolder();
                holder.pic = (MyImageView) convertView.findViewById(R.id.abl_head);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ResPhoto photo = (ResPhoto) getItem(position);
            if (photo != null) {
                MyImageView image = holder.pic;
                image.setBgImg(true);
                // The photo id, size 180 and the profile_avater_bg colour are handed to
                // MyImageView, which does the loading.
                image.PhotoSet(photo.getId(), 180, R.color.profile_avater_bg);
            }
        } catch (Exception e) {
            Log.e(AlbumAdapter.class, "Exception :" + e.toString());
        }

        return convertView;
    }

    class ViewHolder {

        MyImageView pic;

        TextView abl_scrol;

        TextView abl_rank;
    }
}
