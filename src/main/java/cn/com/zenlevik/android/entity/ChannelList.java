/*
 * One titled group of channels keyed by string, with a recommended flag and a version number. The
 * LinkedHashMap keeps channels in insertion order. setChannels replaces the map itself and
 * getChannels returns the live map, so changes made through it change this list.
 */
package cn.com.zenlevik.android.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class ChannelList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String listTitle = "";
    private LinkedHashMap<String, Channel> channels = new LinkedHashMap<String, Channel>();
    private boolean isRecommended = false;
    private int version = 0;

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public String getListTitle() {
        return listTitle;
    }

    public void setChannels(LinkedHashMap<String, Channel> channels) {
        this.channels = channels;
    }

    public LinkedHashMap<String, Channel> getChannels() {
        return channels;
    }

    public void setRecommended(boolean isRecommended) {
        this.isRecommended = isRecommended;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }


}
