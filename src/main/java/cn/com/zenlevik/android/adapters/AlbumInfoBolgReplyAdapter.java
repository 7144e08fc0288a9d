/*
 * Binds replies to a note, one row per reply with author, date, avatar and formatted content. Each
 * row also has a delete icon whose setup is left to the reply's matchNoteDel and whose clicks go
 * to LightAblumBolgReplyActivity's current instance. The data list and the isOwner flag come from
 * the constructor, and data is a public field that can be swapped directly. The item being bound
 * is kept in the notSub field across calls.
 */
package cn.com.zenlevik.android.adapters;

import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.LightAblumBolgReplyActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.ResNoteSub;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.List;

public class AlbumInfoBolgReplyAdapter extends BaseAdapter {
    /**
     * Holds the reply from the most recent getView call; it is not reset between rows and changes
     * only when data is non-null.
     */
    private ResNoteSub notSub;
    public List<ResNoteSub> data = null;
    public boolean isOwner = false;

    public AlbumInfoBolgReplyAdapter(List<ResNoteSub>data,boolean b) {
        this.data = data;
        isOwner = b;
    }

    @Override
    public int getCount() {
        return (data != null) ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (data != null) ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            if (convertView == null) {
                convertView = Util.getLayoutInflater(LightAblumBolgReplyActivity.getInstance()).inflate(R.layout.listitem_ablum_blog_rep, null);

                holder = new ViewHolder();
                holder.head = (MyImageView) convertView.findViewById(R.id.head);
                holder.display = (TextView) convertView.findViewById(R.id.display);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.replyContent = (TextView) convertView.findViewById(R.id.blog);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getCount is 0 when data is null, so the list view asks for no rows in that case.
            if (data != null) {
                notSub = data.get(position);
            }
            if (notSub != null) {
                holder.display.setText(notSub.getDisplayname());
                holder.date.setText(notSub.getDate());
                holder.head.setTag(notSub.getPhotoId());
                String msg_body = notSub.getContent();
                notSub.matchNoteDel(holder.delete, notSub.getId(), isOwner, holder.replyContent);
                // The listener is set on every bind, not only when the row is inflated.
                holder.delete.setOnClickListener(LightAblumBolgReplyActivity.getInstance());
                if (!Util.isEmpty(msg_body)) {
                    // Util.getContext() supplies the context for styling, and carriage returns are
                    // stripped before the bytes are converted.
                    Spannable spannable = Util.buildPlainMessageSpannable(Util.getContext(), msg_body.replaceAll("\r", "").getBytes());
                    holder.replyContent.setText(spannable);
                } else {
                    // Clearing the text keeps a recycled row from showing an earlier reply's
                    // content.
                    holder.replyContent.setText("");
                }

                holder.head.PhotoSet(notSub.getPhotoId(), 180, R.drawable.default_head);
            }
        } catch (Exception e) {
            Log.e(AlbumInfoBolgReplyAdapter.class, "Exception :" + e.toString());
        }
        return convertView;
    }

    class ViewHolder {
        TextView display;
        TextView replyContent;
        TextView date;
        ImageView delete;
        MyImageView head;
    }
}
