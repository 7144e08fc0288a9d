/*
 * Feeds the editable album grid with one cell for each photo of the user shown by
 * InfoUserActivity, plus a trailing "add" cell while there are at most eight photos. getCount sets
 * the count field that getItem checks positions against. getView calls getCount again to find the
 * last position. The activity's isAlbumFull flag hides the add cell even when a slot exists.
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

public class AlbumEditAdapter extends BaseAdapter {
    private List<ResPhoto> photos = InfoUserActivity.getInstance().getUserInfo().getPhotos();

    private int count = 0;

    public int getCount() {
        if (photos != null) {
            count = photos.size();
            // one extra slot for the "add" item
            count = count <= 8 ? count + 1 : count;
        }
        return count;
    }

    public Object getItem(int position) {
        ResPhoto photo = null;
        try {
            // For the add position, photos.get throws IndexOutOfBoundsException, which is
            // swallowed so the cell gets null. Example: with 3 photos, position 3 is below count
            // 4, get(3) throws, and the result is null.
            if (photos != null && position < count) {
                photo = photos.get(position);
            }
        } catch (Exception e) {}
        return photo;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        try {
            if (convertView == null) {
                convertView = Util.getLayoutInflater(InfoUserActivity.getInstance()).inflate(
                        R.layout.user_edit_profile_avater_item, null);
                holder = new ViewHolder();
                holder.pic = (MyImageView) convertView.findViewById(R.id.avatar_cover);
                holder.add = convertView.findViewById(R.id.avatar_add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // set icon
            if (InfoUserActivity.getInstance().isAlbumFull || position != getCount() - 1) {
                holder.add.setVisibility(View.GONE);
                ResPhoto photo = (ResPhoto) getItem(position);
                if (photo != null) {
                    holder.pic.setBgImg(true);
                    holder.pic.PhotoSet(photo.getId(), 180, R.color.profile_avater_bg);
                }
            } else {
                // Only the add marker is made visible; the image view is left as it was.
                holder.add.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.e(AlbumEditAdapter.class, "Exception :" + e.toString());
        }

        return convertView;
    }

    class ViewHolder {

        MyImageView pic;

        View add;

        TextView abl_scrol;

        TextView abl_rank;
    }
}
