package cn.com.zenlevik.android.entity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.com.zenlevik.android.common.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 批注信息
 * 
 */
public class ResNote implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String ownerIpocid = "";
	private String ownerDisplayname = "";
	private String ipocid = "";
	private String displayname = "";
	private String photoId = "";
	private String score = "";
	private String content = "";
	private String contentPhotoId = "";
	private String date = "";
	private String tip = "";
	private int repCount = 0;//批注回复数
	private int type = 0;
	/**
	 * Starts as RES_NOTE_STATE_NORMAL; type above starts as 0, RES_NOTE_TYPE_PHOTO.
	 */
	private int state = 1;
	private List<ResNoteSub> noteReply = new ArrayList<ResNoteSub>();

	public static final int RES_NOTE_TYPE_PHOTO = 0;
	public static final int RES_NOTE_TYPE_SIGNATURE = 1;
	public static final int RES_NOTE_TYPE_RECORD = 2;
	public static final int RES_NOTE_TYPE_EXPRESS = 3;

	public static final int RES_NOTE_TYPE_INFO = 4;

	public static final int RES_NOTE_STATE_NORMAL = 1; // 批注正常状态
	public static final int RES_NOTE_STATE_DELETED = 2; // 批注被删除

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
	 * Fills the view and returns the raw score, not the shown text. A score of "85" shows "85分".
	 * With no score the view shows "0分" and is hidden only when the passed type, not the field, is
	 * 3 (RES_NOTE_TYPE_EXPRESS).
	 */
	public String getScore(TextView v, int type) {
		if (!Util.isEmpty(score)) {
			v.setVisibility(View.VISIBLE);
			v.setText(score + "分");
		} else {
			v.setText("0分");
			// 无分数时类型3隐藏分数
			v.setVisibility(type == 3 ? View.GONE : View.VISIBLE);

		}
		return score;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {

		// Null becomes "", so getContent never returns null. The other setters store null as
		// given.
		this.content = content == null ? "" : content;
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
	 *            the note state to set
	 */
	public void setState(int state) {

		this.state = state;
	}

	/**
	 * @return the note state
	 */
	public int getState() {
		return state;
	}

	/**
	 * The old list is emptied before being replaced, so anyone still holding it from getNoteReply
	 * sees it empty. Passing that same list back keeps its replies.
	 */
	public void setNoteReply(List<ResNoteSub> noteReply) {
		if (this.noteReply != noteReply) {
			this.noteReply.clear();
		}
		this.noteReply = noteReply;
	}

	public List<ResNoteSub> getNoteReply() {
		return noteReply;
	}

	public void setContentPhotoId(String contentPhotoId) {
		this.contentPhotoId = contentPhotoId;
	}

	public String getContentPhotoId() {
		return contentPhotoId;
	}

	/**
	 * @param ownerIpocid
	 *            the ownerIpocid to set
	 */
	public void setOwnerIpocid(String ownerIpocid) {

		this.ownerIpocid = ownerIpocid;
	}

	/**
	 * @return the ownerIpocid
	 */
	public String getOwnerIpocid() {
		return ownerIpocid;
	}

	/**
	 * @param ownerDisplayname
	 *            the ownerDisplayname to set
	 */
	public void setOwnerDisplayname(String ownerDisplayname) {

		this.ownerDisplayname = ownerDisplayname;
	}

	/**
	 * @return the ownerDisplayname
	 */
	public String getOwnerDisplayname() {
		return ownerDisplayname;
	}

	/**
	 * The delete view is shown and tagged with Id only for the owner. The state check runs after,
	 * so a deleted note hides it even for the owner. Other state values leave the text color
	 * unchanged.
	 */
	public void matchNoteDel(View v, String Id, boolean isOwner, TextView blog) {
		if (isOwner) {
			v.setVisibility(View.VISIBLE);
			v.setTag(Id);
		} else {
			v.setVisibility(View.GONE);
		}
		if (state == RES_NOTE_STATE_NORMAL) {
			blog.setTextColor(Color.WHITE);
		} else if (state == RES_NOTE_STATE_DELETED) {
			// Opaque ARGB color literal; the leading ff is full alpha.
			blog.setTextColor(0xffe43f05);
			v.setVisibility(View.GONE);
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}
	
	public void setRepCount(int repCount){
		this.repCount = repCount;
	}
	
	public int getRepCount(){
		return this.repCount;
	}
}
