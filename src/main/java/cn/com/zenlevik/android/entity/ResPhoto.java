package cn.com.zenlevik.android.entity;

import android.graphics.Bitmap;

import cn.com.zenlevik.android.interfaces.PhotoDownLoadListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo with its score, notes and owner. noteNum is set on its own and is not kept equal to the
 * size of notes.
 */
public class ResPhoto implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private int size = 0;
	private Bitmap photo = null;
	private int noteNum = 0;
	private String score = "";
	private List<ResNote> notes = new ArrayList<ResNote>();
	private String ownerIpocid = "";
	private String ownerDisplayname = "";
	private int place = 0;  //用于不同地方调用此接口，作为标志。
	
	private PhotoDownLoadListener pDownloadlistener = null;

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
	 * @param photo
	 *            the photo to set
	 */
	public void setPhoto(Bitmap photo) {

		this.photo = photo;
	}

	/**
	 * @return the photo
	 */
	public Bitmap getPhoto() {
		return photo;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(int size) {

		this.size = size;
	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Empties the current list in place, so lists obtained earlier from getNotes are emptied too.
	 */
	public void cleanNotes() {
		notes.clear();
	}

	/**
	 * An old list is cleared before the new one is stored, so earlier holders see it empty.
	 * Passing getNotes() back keeps the notes, and passing null makes getNotes return null.
	 */
	public void setNotes(List<ResNote> notes) {
		if (this.notes != notes)
			this.notes.clear();
		this.notes = notes;
	}

	public List<ResNote> getNotes() {
		return notes;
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
	 * @param noteNum
	 *            the noteNum to set
	 */
	public void setNoteNum(int noteNum) {

		this.noteNum = noteNum;
	}

	/**
	 * @return the noteNum
	 */
	public int getNoteNum() {
		return noteNum;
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
	 * @param place
	 *            the place to set
	 */
	public void setPlace(int place) {

		this.place = place;
	}

	/**
	 * @return the place
	 */
	public int getPlace() {
		return place;
	}
	
	public void setpDownloadlistener(
			PhotoDownLoadListener pDownloadlistener) {
		this.pDownloadlistener = pDownloadlistener;
	}


	/**
	 * Null until setpDownloadlistener is called.
	 */
	public PhotoDownLoadListener getpDownloadlistener() {
		return pDownloadlistener;
	}
}
