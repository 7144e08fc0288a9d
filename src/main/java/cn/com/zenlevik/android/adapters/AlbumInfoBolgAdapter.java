/*
 * Binds a list of notes to rows, each showing author name, date, reply count, avatar, an optional
 * score and formatted content. The list and the isOwner flag are held together and replaced
 * through setResNotes, which the constructor also uses. Each row's delete icon reports clicks to
 * LightAblumBolgInfoActivity's current instance. The note itself decides, through matchNoteDel,
 * how the icon and the content view are set up for the owner flag.
 */
package cn.com.zenlevik.android.adapters;

import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.LightAblumBolgInfoActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.ResNote;
import cn.com.zenlevik.android.widget.MyImageView;

import java.util.List;

public class AlbumInfoBolgAdapter extends BaseAdapter {
    private List<ResNote> resNotes = null;
    public boolean isOwner = false;

    public AlbumInfoBolgAdapter(List<ResNote> Notes,boolean b) {
        setResNotes(Notes, b );
    }

    /**
     * New data appears only when the list view asks for rows again, for example after
     * notifyDataSetChanged.
     */
    public void setResNotes(List<ResNote> Notes, boolean b) {
        resNotes = Notes;
        isOwner = b;
    }

    @Override
    public int getCount() {
        return (resNotes != null) ? resNotes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (resNotes != null) ? resNotes.get(position) : null;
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
                convertView = Util.getLayoutInflater(LightAblumBolgInfoActivity.getInstance()).inflate(R.layout.listitem_ablum_blog, null);
                holder = new ViewHolder();
                holder.display = (TextView) convertView.findViewById(R.id.display);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.blog = (TextView) convertView.findViewById(R.id.blog);
                holder.count = (TextView) convertView.findViewById(R.id.reply_count);
                holder.head = (MyImageView) convertView.findViewById(R.id.head);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete_icon);
                holder.score = (TextView)convertView.findViewById(R.id.info_score);
                // The listener is attached once for each inflated row, so recycled rows keep it.
                holder.delete.setOnClickListener(LightAblumBolgInfoActivity.getInstance());
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ResNote note = (ResNote) getItem(position);
            if (note != null) {
                holder.display.setText(note.getDisplayname());
                holder.date.setText(note.getDate());
                holder.count.setText(note.getNoteReply().size()+"");
                holder.head.setTag(note.getPhotoId());

                note.matchNoteDel(holder.delete, note.getId(), isOwner, holder.blog);
                // Every branch sets the score view and the content text, so a recycled row never
                // keeps the previous note's values. Example: a score of "8" shows "8 " followed by
                // the score1 string, and an empty score hides the view.
                if (!Util.isEmpty(note.getScore())) {
                    holder.score.setVisibility(View.VISIBLE);
                    holder.score.setText(note.getScore()+" " + convertView.getContext().getString(R.string.score1));
                } else {
                    holder.score.setVisibility(View.GONE);
                }

                String msg_body = note.getContent();
                if (!Util.isEmpty(msg_body)) {
                    // Carriage returns are stripped and the text is turned into bytes in the
                    // platform default charset before Util.buildPlainMessageSpannable builds the
                    // styled text.
                    Spannable spannable = Util.buildPlainMessageSpannable(convertView.getContext(), msg_body.replaceAll("\r", "").getBytes());
                    holder.blog.setText(spannable);
                } else {
                    holder.blog.setText("");
                }
                holder.head.PhotoSet(note.getPhotoId(), 180, R.drawable.default_head);
            }
        } catch (Exception e) {
            // A failure is logged, and the row is returned bound only as far as it got.
            Log.e(AlbumInfoBolgAdapter.class, "exception"+e.toString());
        }
        return convertView;
    }

    class ViewHolder {
        TextView display;
        TextView blog;
        TextView count;
        TextView date;
        ImageView delete;
        TextView score;
        MyImageView head;
    }

}
