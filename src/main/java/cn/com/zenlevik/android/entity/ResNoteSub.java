package cn.com.zenlevik.android.entity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

/**
 * A reply held in ResNote's noteReply list. It reuses ResNote's state constants rather than
 * defining its own.
 */
public class ResNoteSub implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String ipocid = "";
	private String displayname = "";
	private String photoId = "";
	private String score = "";
	private String content = "";
	private String date = "";
	private String tip = "";
	/**
	 * 1 equals ResNote.RES_NOTE_STATE_NORMAL.
	 */
	private int state = 1;

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {

		this.id = id;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param ipocid
	 *            the ipocid to set
	 */
	public void setIpocid(String ipocid) {

		this.ipocid = ipocid;
	}

	/**
	 * @return the ipocid
	 */
	public String getIpocid() {
		return ipocid;
	}

	/**
	 * @param displayname
	 *            the displayname to set
	 */
	public void setDisplayname(String displayname) {

		this.displayname = displayname;
	}

	/**
	 * @return the displayname
	 */
	public String getDisplayname() {
		return displayname;
	}

	/**
	 * @param photoId
	 *            the photoId to set
	 */
	public void setPhotoId(String photoId) {

		this.photoId = photoId;
	}

	/**
	 * @return the photoId
	 */
	public String getPhotoId() {
		return photoId;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(String score) {

		this.score = score;
	}

	/**
	 * @return the score
	 */
	public String getScore() {
		return score;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {

		// Unlike ResNote.setContent, null is stored as is, so getContent can return null.
		this.content = content;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {

		this.date = date;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param tip
	 *            the tip to set
	 */
	public void setTip(String tip) {

		this.tip = tip;
	}

	/**
	 * @return the tip
	 */
	public String getTip() {
		return tip;
	}

	/**
	 * @param state
	 *            the Sub note state to set
	 */
	public void setState(int state) {

		this.state = state;
	}

	/**
	 * @return the Sub note state
	 */
	public int getState() {
		return state;
	}

	/**
	 * Same rules as ResNote.matchNoteDel, except normal replies use black text where notes use
	 * white. The deleted branch runs last, so it hides the delete view even for the owner.
	 */
	public void matchNoteDel(View v, String Id, boolean isOwner, TextView blog) {
		if (isOwner) {
			v.setVisibility(View.VISIBLE);
			v.setTag(Id);
		} else {
			v.setVisibility(View.GONE);
		}
		if (state == ResNote.RES_NOTE_STATE_NORMAL) {
			blog.setTextColor(Color.BLACK);
		} else if (state == ResNote.RES_NOTE_STATE_DELETED) {
			blog.setTextColor(0xffe43f05);
			v.setVisibility(View.GONE);
		}
	}
}
