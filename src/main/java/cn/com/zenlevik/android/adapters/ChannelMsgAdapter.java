/*
 * Binds the messages of one chat session, looked up once from the DataSet singleton, to list rows.
 * Each message is classed as the user's own or someone else's by comparing its sender id with the
 * logged-in user's id. That class picks one of two layouts and holder types, which the list
 * recycles in separate pools. getView then fills the row from the message type (plain text, image,
 * or a second text type drawn in orange) and from its state: send progress for own messages, and
 * download progress, a retry button and a sender colour for others.
 */
package cn.com.zenlevik.android.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.ChannelActivity;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.PicFactory;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.android.widget.MyImageView;

public class ChannelMsgAdapter extends BaseAdapter {

	/**
	 * Session whose message list backs every row; it stays null when no session matches the code,
	 * and then the list is empty.
	 */
	Session currentSession = null;

	public ChannelMsgAdapter(String SessionId) {
		super();
		initData(SessionId);

	}

	/**
	 * Replaces the session from its code; the list only redraws after notifyDataSetChanged.
	 */
	public void initData(String SessionId) {
		currentSession = DataSet.getInstance().getSessionByCode(SessionId);
	}

	public int getCount() {
		if (currentSession != null && currentSession.getMessages() != null) {
			return currentSession.getMessages().size();
		} else {
			return 0;
		}
	}

	/**
	 * Reads the message list directly, so the session must be non-null and the position in range.
	 */
	public Object getItem(int position) {
		return currentSession.getMessages().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * View type ids must stay in 0..TYPE_MAX-1, since the list uses them to index its recycle
	 * pools.
	 */
	final int TYPE_ME = 0;
	final int TYPE_YOU = 1;
	final int TYPE_MAX = 2;

	public int getItemViewType(int position) {
		// Starts at TYPE_ME, so a null session or any exception in the lookup yields the
		// own-message layout.
		int type = 0;
		if (currentSession != null) {
			try {
				String ipocIdFrom = ((IMessage) currentSession.getMessages().get(position)).getIpocidFrom();
				type = (ipocIdFrom.equals(DataSet.getInstance().getUserInfo().getIpocId()) ? TYPE_ME
						: TYPE_YOU);
			} catch (Exception e) {
			}
		}
		return type;

	}

	public int getViewTypeCount() {

		// Two pools mean a recycled view always comes from the same layout as its type, so the
		// holder casts in getView match.
		return TYPE_MAX;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		String ipocNameFrom = "";
		String ipocIdFrom = "";
		int type = 0;
		int state = 0;
		int ipocidType = 0;
		// Local copy, so the whole bind works on one session even if initData swaps the field
		// meanwhile.
		Session currentSession = this.currentSession;
		// Any exception is logged and the view is returned as bound so far; with a null session
		// nothing is bound and convertView is returned unchanged.
		try {
			if (currentSession != null) {
				ipocNameFrom = ((IMessage) currentSession.getMessages().get(position)).getInameFrom();
				ipocIdFrom = ((IMessage) currentSession.getMessages().get(position)).getIpocidFrom();
				type = ((IMessage) currentSession.getMessages().get(position)).getType();
				state = ((IMessage) currentSession.getMessages().get(position)).getState();
				ipocidType = ((IMessage) currentSession.getMessages().get(position)).getIpocidType();
				// The sender test is getItemViewType's own, which treats a missing id or user info
				// as the user's own row, so the recycled tag always fits.
				if (getItemViewType(position) == TYPE_ME) {
					ViewHolder1 holder = null;
					if (convertView == null) {
						convertView = Util.getLayoutInflater().inflate(
								R.layout.listitem_channel_message_me, null);
						holder = new ViewHolder1();
						holder.time = (TextView) convertView.findViewById(R.id.time);
						holder.body = (TextView) convertView.findViewById(R.id.body);
						holder.body_content = (RelativeLayout) convertView
								.findViewById(R.id.body_content);
						holder.pic = (MyImageView) convertView.findViewById(R.id.pic);
						holder.pro = (ProgressBar) convertView.findViewById(R.id.pro_upload);
						holder.state = (TextView) convertView.findViewById(R.id.up_state);
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder1) convertView.getTag();
					}
					Bitmap image = null;
					Log.e(ChannelMsgAdapter.class, "adapter---state==" + state);
					// Every case resets the visibility of both pic and body, because a recycled
					// row may still show the other kind.
					switch (type) {
					case 1: {
						holder.pic.setVisibility(View.GONE);
						holder.body.setVisibility(View.VISIBLE);
						holder.body.setTextColor(Color.BLACK);
						// Carriage returns are stripped before the span is built; without a
						// context the recycled text is left as it was.
						String msg_body = ((IMessage) currentSession.getMessages().get(position)).getBody()
								.replaceAll("\r", "");
						if (Util.getContext() != null) {
							Spannable span = Util.buildPlainMessageSpannable(Util.getContext(),
									msg_body.getBytes());
							holder.body.setText(span);
						}
						holder.state.setVisibility(View.GONE);
						break;
					}

					// image message
					case 5: {
						holder.pic.setVisibility(View.VISIBLE);
						holder.body.setVisibility(View.GONE);
						// The bitmap is set even when null, which clears any image left from a
						// recycled row.
						image = PicFactory.getMessageImage(((IMessage) currentSession.getMessages().get(
								position)).getImage());
						holder.pic.setImageBitmap(image);
						holder.pic.setScaleType(ImageView.ScaleType.CENTER);
						// For image messages the state label is shown and filled by the state
						// switch below; for text types it stays hidden.
						holder.state.setVisibility(View.VISIBLE);
						break;
					}

					case 2: {
						holder.pic.setVisibility(View.GONE);
						holder.body.setVisibility(View.VISIBLE);
						holder.body.setTextColor(0xFFF67706);
						String msg_b = ((IMessage) currentSession.getMessages().get(position)).getBody()
								.replaceAll("\r", "");
						if (Util.getContext() != null) {
							Spannable span = Util.buildPlainMessageSpannable(Util.getContext(),
									msg_b.getBytes());
							holder.body.setText(span);
						}
						holder.state.setVisibility(View.GONE);
						break;
					}
					default:
						holder.pic.setVisibility(View.GONE);
						holder.body.setVisibility(View.VISIBLE);
						holder.state.setVisibility(View.GONE);
						holder.body.setTextColor(Color.BLACK);
						break;
					}
					// send state: 2 sent, 3 failed, 6 sending
					switch (state) {
					case 3:
						holder.pro.setVisibility(View.GONE);
						holder.state.setTextColor(Color.RED);
						holder.state.setText(convertView.getResources().getString(
								R.string.chat_send_fail));
						break;

					case 2:
						holder.pro.setVisibility(View.GONE);
						// A sent text message needs no label, since its label was hidden above;
						// only images show the success text.
						if (type == 5) {
							holder.state.setTextColor(Color.GRAY);
							holder.state.setText(convertView.getResources().getString(
									R.string.chat_send_success));
						}
						break;
					case 6:
						holder.pro.setVisibility(View.VISIBLE);
						holder.state.setTextColor(0xFFFB9503);
						holder.state.setText(convertView.getResources().getString(
								R.string.chat_sending));
						break;

					}
					holder.time.setText(((IMessage) currentSession.getMessages().get(position)).getTime());
				} else {
					ViewHolder2 holder = null;

					if (convertView == null) {
						convertView = Util.getLayoutInflater().inflate(
								R.layout.listitem_channel_message_other, null);
						holder = new ViewHolder2();
						holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
						holder.time = (TextView) convertView.findViewById(R.id.time);
						holder.body = (TextView) convertView.findViewById(R.id.body);
						holder.body_content = (RelativeLayout) convertView
								.findViewById(R.id.body_content);
						holder.pic = (MyImageView) convertView.findViewById(R.id.pic);
						holder.pro = (ProgressBar) convertView.findViewById(R.id.pro_download);
						holder.downlaod_btn = (TextView) convertView
								.findViewById(R.id.downlaod_btn);
						holder.ipocId = (TextView) convertView.findViewById(R.id.ipocid);
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder2) convertView.getTag();
					}
					Bitmap image;

					// Same type handling as for own messages, but without a state label, which
					// this layout lacks.
					switch (type) {
					case 1: {
						holder.pic.setVisibility(View.GONE);
						holder.body.setVisibility(View.VISIBLE);
						holder.body.setTextColor(Color.BLACK);
						String msg_body = ((IMessage) currentSession.getMessages().get(position)).getBody()
								.replaceAll("\r", "");
						if (Util.getContext() != null) {
							Spannable span = Util.buildPlainMessageSpannable(Util.getContext(),
									msg_body.getBytes());
							holder.body.setText(span);
						}
						break;
					}

					// image message: shown only once received, placeholder otherwise
					case 5: {
						holder.pic.setVisibility(View.VISIBLE);
						holder.body.setVisibility(View.GONE);
						image = PicFactory.getMessageImage(((IMessage) currentSession.getMessages().get(
								position)).getImage());
						// The real picture appears only when state is 2; any other state shows the
						// placeholder drawable instead.
						if (state == 2) {
							if (image != null) {
								holder.pic.setImageBitmap(image);
							}
							holder.pic.setScaleType(ImageView.ScaleType.CENTER);
						} else {
							holder.pic.setImageResource(R.drawable.type_image);
						}
						break;
					}

					case 2: {
						holder.pic.setVisibility(View.GONE);
						holder.body.setVisibility(View.VISIBLE);
						holder.body.setTextColor(0xFFF67706);

						String msg_b = ((IMessage) currentSession.getMessages().get(position)).getBody()
								.replaceAll("\r", "");
						if (Util.getContext() != null) {
							Spannable span = Util.buildPlainMessageSpannable(Util.getContext(),
									msg_b.getBytes());
							holder.body.setText(span);
						}
						break;
					}
					default:
						holder.pic.setVisibility(View.GONE);
						holder.body.setVisibility(View.VISIBLE);
						holder.body.setTextColor(Color.BLACK);
						break;
					}

					// Hidden first so a recycled row never keeps a retry button from another
					// message.
					holder.downlaod_btn.setVisibility(View.GONE);
					// download state: 3 failed (offer retry), 5 in progress
					switch (state) {
					case 2:
						holder.pro.setVisibility(View.GONE);
						break;
					case 3:
						holder.pro.setVisibility(View.GONE);
						if (type == 5) {
							// A failed image swaps the placeholder for an error drawable. The
							// retry button appears only if the activity instance exists, and it
							// carries the position as a string so the click handler can find the
							// message.
							holder.pic.setImageResource(R.drawable.type_image_error);
							if(ChannelActivity.getInstance()!=null){
								holder.downlaod_btn.setVisibility(View.VISIBLE);
								holder.downlaod_btn.setOnClickListener(ChannelActivity.getInstance());
								holder.downlaod_btn.setTag(position+"");
							}
						}

						break;
					case 5:
						holder.pro.setVisibility(View.VISIBLE);
						break;
					default:
						holder.pro.setVisibility(View.GONE);
						break;
					}
					// sender name and id are coloured by the sender's id type
					int color = 0xFF838383;
					// Example: ipocidType 2 colours both name and id 0xFFE50B05; any value but 1
					// or 2 gives the grey 0xFF838383.
					switch (ipocidType) {
					case 1:
						color = 0xFFFFA247;
						break;
					case 2:
						color = 0xFFE50B05;
						break;
					default:
						color = 0xFF838383;
						break;
					}
					holder.nickName.setTextColor(color);
					holder.ipocId.setTextColor(color);
					holder.nickName.setText(ipocNameFrom);
					holder.time.setText(((IMessage) currentSession.getMessages().get(position)).getTime());
					holder.ipocId.setText(ipocIdFrom);
				}
			}
		} catch (Exception e) {
			Log.e(ChannelMsgAdapter.class,
					"ChatTextAdapter-->getView--error " + e.getMessage());
		}
		return convertView;
	}

	/**
	 * Cached views of the own-message layout, including the upload progress bar and the send state
	 * label.
	 */
	class ViewHolder1 {
		TextView body;
		TextView time;
		TextView state;
		RelativeLayout body_content;
		MyImageView pic;
		ProgressBar pro;
	}

	/**
	 * Cached views of the other-sender layout, adding nickname, sender id and the download retry
	 * button.
	 */
	class ViewHolder2 {
		TextView body;
		TextView time;
		TextView nickName;
		RelativeLayout body_content;
		MyImageView pic;
		ProgressBar pro;
		TextView downlaod_btn;
		TextView ipocId;
	}
}
