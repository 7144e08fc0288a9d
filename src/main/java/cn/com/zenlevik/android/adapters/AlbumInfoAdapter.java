/*
 * Shows the photos of LightAblumBolgInfoActivity's current instance at original size, each with a
 * progress bar until its image arrives. getView asks MyImageView for the photo, and when PhotoSet
 * returns false it records the cell's image view and progress bar under the photo id. The adapter
 * is also the image listener, so PhotoGetEvent later finds those entries by id, fills the image,
 * hides the bar and drops the entries. getView first clears a recycled cell's stale entries, so a
 * late event cannot paint into a cell that now shows another photo.
 */
package cn.com.zenlevik.android.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.LightAblumBolgInfoActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.entity.ResPhoto;
import cn.com.zenlevik.android.widget.MyImageView;
import cn.com.zenlevik.android.widget.MyImageViewListener;

import java.util.HashMap;
import java.util.List;

public class AlbumInfoAdapter extends BaseAdapter implements MyImageViewListener {

    /**
     * Read once from the activity when the adapter is created.
     */
    List<ResPhoto> photos = LightAblumBolgInfoActivity.getInstance().getPhotos();
    /**
     * Both maps are keyed by photo id. Entries are added together in getView and removed when the
     * full-size event for that id comes in, or when their cell is reused in getView.
     */
    HashMap<String, ProgressBar> proSet  = new HashMap<String, ProgressBar>();
    HashMap<String, MyImageView> imageSet  = new HashMap<String, MyImageView>();

    @Override
    public int getCount() {
        return (photos != null) ? photos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here: a position outside the list throws from List.get.
        return (photos != null) ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResPhoto photo = (ResPhoto) getItem(position);
        ViewHolder holder;
        try {
            if (convertView == null) {
                convertView = Util.getLayoutInflater(LightAblumBolgInfoActivity.getInstance()).inflate(R.layout.listitem_ablum_info, null);
                holder = new ViewHolder();
                holder.pic = (MyImageView) convertView.findViewById(R.id.album_info_pic);
                holder.pro = (ProgressBar) convertView.findViewById(R.id.image_progress);
                ViewGroup.LayoutParams lp = holder.pic.getLayoutParams();
                // Both sides are set to PHOTO_SIZE_ORIGINAL, the same size that is requested from
                // PhotoSet below and matched in PhotoGetEvent.
                lp.width = ResPhotoController.PHOTO_SIZE_ORIGINAL;
                lp.height = ResPhotoController.PHOTO_SIZE_ORIGINAL;
                holder.pic.setLayoutParams(lp);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The entries are removed only if they still point to this cell's image view; another
            // cell that registered the same id keeps its entries.
            if (holder.photoId != null && imageSet.get(holder.photoId) == holder.pic) {
                imageSet.remove(holder.photoId);
                proSet.remove(holder.photoId);
            }
            holder.photoId = (photo != null) ? photo.getId() : null;
            if (photo != null) {
                holder.pic.PhotoListenerSet(this, null);
                // A true result is treated as done and hides the bar, while on false the cell
                // waits for PhotoGetEvent.
                boolean b = holder.pic.PhotoSet(photo.getId(),
                        ResPhotoController.PHOTO_SIZE_ORIGINAL, 0);
                // When another cell already waits on the same id, this cell is not registered, so
                // only that first cell is updated by the event.
                if (!b && !proSet.containsKey(photo.getId())) {
                    imageSet.put(photo.getId(), holder.pic);
                    proSet.put(photo.getId(), holder.pro);
                }
                if (b) {
                    holder.pro.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e(AlbumInfoAdapter.class, "Exception " + e.toString());
        }

        return convertView;
    }

    @Override
    public void PhotoGetEvent(Object param, String photoId, int photoSize, Bitmap photo,
            Drawable photoDrawable) {
        Log.i(AlbumInfoAdapter.class,"AlbumInfoAdapter photoId="+photoId+" photoSize="+photoSize + " ResPhotoController.PHOTO_SIZE_ORIGINAL="+ResPhotoController.PHOTO_SIZE_ORIGINAL);

        if (photoId != null){
            // Events for any other size are ignored, and the entries stay until a matching event
            // arrives or the cell is reused.
            if (photoSize == ResPhotoController.PHOTO_SIZE_ORIGINAL) {
                ProgressBar pro = proSet.get(photoId);
                if (pro != null){
                    pro.setVisibility(View.GONE);
                    proSet.remove(photoId);
                }
                MyImageView image = imageSet.get(photoId);
                if (image != null){
                    image.setImageDrawable(photoDrawable);
                    imageSet.remove(photoId);
                }
            }
        }
    }




    class ViewHolder {

        MyImageView pic;

        ProgressBar pro;

        /**
         * The id this cell last asked for, used to unregister its map entries when the cell is
         * reused.
         */
        String photoId;
    }

}
