/*
 * Serializable record of one notice with a getter and setter per field; the string fields default
 * to "" rather than null and type to 0, so a fresh Notice reads as an empty plain notice.
 */
package cn.com.zenlevik.android.entity;

import java.io.Serializable;

/**
 * A chat room notice ("thread"). type: 0 notice, 1 VIP join application, 2 confirm, 3 exit.
 */
public class Notice implements Serializable {

    /**
     * A fixed serialVersionUID keeps the stream id of serialized notices from changing when
     * members are added or removed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id can be set but has no getter in this class.
     */
    private int id;
    private String ipocid = "";
    private String displayName = "";
    private String title = "";
    private String description = "";
    private String dateTime = "";
    /**
     * Values follow the class doc; nothing here checks that a value is one of them.
     */
    private int type = 0;
    /**
     * A plain flag; nothing in this class ties it to type.
     */
    private boolean apply = false;

    public void setId(int id) {
        this.id = id;
    }

    public String getIpocid() {
        return ipocid;
    }

    public void setIpocid(String ipocid) {
        this.ipocid = ipocid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }
}
