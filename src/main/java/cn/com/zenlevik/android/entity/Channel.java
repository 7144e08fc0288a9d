/*
 * Models one chat channel: descriptive fields, a member roster, a queue of waiting contacts, a
 * thread list and room settings. The roster is held twice, as a list for order and a map keyed by
 * ipocid for lookup; MembersIn, MembersRemove and MembersClean change both together.
 * MemberSortSeedUpdate gives each member a seed from chat state, cusertype and level, and
 * MembersSort orders the list by that seed, largest first. getMyChannelRoot finds the current user
 * from DataSet in the roster, and isRoot builds its permission checks on that value.
 */
package cn.com.zenlevik.android.entity;

import cn.com.zenlevik.android.common.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class Channel implements Serializable {

    public static final int TYPE_PUBLIC = 1;
    public static final int TYPE_PRIVATE = 3;
    public static final int TYPE_VIP = 2;
    public static final int PRIVATE_TALK_DURATION_DEFAULT = 90;
    public static final int PRIVATE_QUEUE_DEFAULT = 5;
    public static final int PRIVATE_MEMBER_DEFAULT = 30;
    /**
     * Minimum gap in milliseconds between refreshes granted by isAllowRefresh.
     */
    public static final int MILLIS_TIME_TAG = 5000;

    private static final long serialVersionUID = 1L;

    private long previousInMillis = 0;

    private String displayName = "";
    private String id = "";
    private String type = "";
    private byte[] photo = null;
    private String photoId = "";
    private String description = "";
    /**
     * Cache only; getCount overwrites it with the roster list size on every call.
     */
    private int count = 0;
    private int threadUnReadCount = 0;
    private int maxNumber = 0;
    /**
     * Set from outside and not derived from the roster, unlike getCount.
     */
    private int memberCount = 0;
    private int version = 0;
    private int roomType = TYPE_PUBLIC;

    /**
     * Lookup side of the roster, keyed by ipocid; it must hold the same contacts as member.
     */
    private LinkedHashMap<String, Contact> memberMap = new LinkedHashMap<String, Contact>();
    private List<Contact> member = new ArrayList<Contact>();
    /**
     * Set to the list size by MembersIn and MembersOut or directly by setOnlineNumber;
     * MembersRemove and MembersClean leave it unchanged.
     */
    private int memberOnlineNum = 0;

    private ArrayList<Contact> usersInqueues = new ArrayList<Contact>();

    private ArrayList<Notice> threadList = new ArrayList<Notice>();

    private boolean threadListLoaded = false;
    private int talkDuration = PRIVATE_TALK_DURATION_DEFAULT;
    private int queueMax = PRIVATE_QUEUE_DEFAULT;
    private boolean isFocused = false;

    private boolean setHungVoice = false;
    private boolean setHungMessage = false;
    private boolean setHungPicture = false;
    private boolean setAllowSpeak = false;
    private boolean setAllowMessage = false;
    /**
     * Unlike the other permission flags, game starts enabled.
     */
    private boolean setAllowGame = true;

    /**
     * Level 0 checks the user's own role, level 1 checks rights over selectedContact, and level 2
     * needs channel root 1. An account whose DataSet type is 3 passes levels 0, 1 and 2; any other
     * level returns false.
     */
    public boolean isRoot(int level, Contact selectedContact) {

        DataSet dataSet = DataSet.getInstance();
        boolean isRoot = false;

        boolean isServiceRoot = false;
        // This check uses the account type, not the roster; null user info leaves it false.
        if (dataSet.getUserInfo() != null && dataSet.getUserInfo().getType() == 3) {
            isServiceRoot = true;
        }

        if (level == 0) {// 自己
            // getMyChannelRoot returns 4 when the user is not in the roster, so an absent user
            // passes only through the service check.
            if (this.getMyChannelRoot() == 2 || this.getMyChannelRoot() == 1 || isServiceRoot) {
                isRoot = true;
            }
        } else if (level == 1) { //成员
            // With no selected contact, the target is treated as cusertype 3.
            int cusertype = 3;
            if (selectedContact != null) {
                cusertype = selectedContact.getCusertype();
            }

            // A lower cusertype number outranks a higher one. For example, root 1 with target 8
            // gives true, but root 2 with target 2 fails here and passes only through the service
            // check.
            if ((this.getMyChannelRoot() == 2 || this.getMyChannelRoot() == 1)
                    && this.getMyChannelRoot() < cusertype) {
                isRoot = true;
            } else if (isServiceRoot) {
                isRoot = true;

            }
        } else if (level == 2) {//主班

            // Root 2 does not qualify here; only root 1 or the service check does.
            if (this.getMyChannelRoot() == 1 || isServiceRoot) {
                isRoot = true;
            }
        }

        return isRoot;
    }

    public ArrayList<Notice> getThreadList() {
        return threadList;
    }

    public void setThreadList(ArrayList<Notice> threadList) {
        this.threadList = threadList;
    }

    public ArrayList<Contact> getUsersInqueues() {
        return usersInqueues;
    }

    public void setUsersInqueues(ArrayList<Contact> usersInqueues) {
        this.usersInqueues = usersInqueues;
    }

    /**
     * Appends with no duplicate check, so the same contact can be queued twice.
     */
    public void usersInqueuesAdd(Contact contact) {
        this.usersInqueues.add(contact);
    }

    public void inqueueClean() {
        // The null check covers a list replaced through setUsersInqueues(null).
        if (usersInqueues != null && usersInqueues.size() > 0) {
            this.usersInqueues.clear();
        }
    }

    /**
     * @param displayName the displayName to set
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param id the id to set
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

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public byte[] getPhoto() {
        return photo;
    }


    public int getCount() {
        // Refreshes the cached count from the roster list before returning it.
        if (member != null)
            count = member.size();
        return count;
    }


    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }


    /**
     * Returns the live list; changing it directly bypasses memberMap and puts the two out of step.
     */
    public List<Contact> MembersGet() {
        return member;
    }


    /**
     * Chat state 1 maps types 1, 2, 8, 3 and 4 to 5000 down to 1000, and state 0 maps them to
     * -1000 down to -5000. Any other state or type leaves the previous seed in place. Example:
     * state 1, type 8, level 7 gives 3007.
     */
    public void MemberSortSeedUpdate(Contact c) {
        if (c != null) {
            switch (c.getStateInChat()) {
                case 0:
                    switch (c.getCusertype()) {
                        case 1:// 主班
                            c.chatSortSeed = -1000;
                            break;
                        case 2:// 活动组长
                            c.chatSortSeed = -2000;
                            break;
                        case 8:// 组长
                            c.chatSortSeed = -3000;
                            break;
                        case 3:// 成员
                            c.chatSortSeed = -4000;
                            break;
                        case 4:// 游客
                            c.chatSortSeed = -5000;
                            break;
                    }
                    break;
                case 1:
                    switch (c.getCusertype()) {
                        case 1:// 主班
                            c.chatSortSeed = 5000;
                            break;
                        case 2:// 活动组长
                            c.chatSortSeed = 4000;
                            break;
                        case 8:// 组长
                            c.chatSortSeed = 3000;
                            break;
                        case 3:// 成员
                            c.chatSortSeed = 2000;
                            break;
                        case 4:// 游客
                            c.chatSortSeed = 1000;
                            break;
                    }
                    break;
            }
            // The level is added after the switch, so within one state and type a higher level
            // sorts higher; for an unmatched case it is added again to the old seed.
            c.chatSortSeed += c.getLevelInChatroom();
        }
    }


    /**
     * Sorts in place by descending chatSortSeed without recomputing seeds, so MemberSortSeedUpdate
     * must run first for members whose state or type changed.
     */
    public void MembersSort() {
        Collections.sort(member, memberComparator);
    }


    public void MembersSort(List<Contact> members) {
        Collections.sort(members, memberComparator);
    }

    /**
     * Looks up memberMap only; returns null when the ipocid is absent.
     */
    public Contact MembersFind(String ipocid) {
        Contact c = memberMap.get(ipocid);
        return c;
    }


    /**
     * Adds contact only if its ipocid is new; otherwise the existing entry is kept and returned,
     * so callers should use the return value. Either way the online count becomes the list size
     * and the returned contact's seed is refreshed.
     */
    public Contact MembersIn(Contact contact) {
        if (member.size() == 0) {
            memberOnlineNum = 0;
        }

        Contact c = MembersFind(contact.getIpocId());
        if (c == null) {

            c = contact;
            // Only new members are set to state 1; an existing member keeps its state.
            c.setStateInChat(1);//online
            member.add(c);
            memberMap.put(c.getIpocId(), c);
        }
        memberOnlineNum = member.size();
        MemberSortSeedUpdate(c);
        return c;
    }


    /**
     * An unknown ipocid changes nothing; otherwise the online count is reset to the new list size.
     */
    public void MembersOut(String ipocid) {
        Contact c = MembersFind(ipocid);
        if (c != null) {
            MembersRemove(c.getIpocId());
            memberOnlineNum = member.size();
        }
    }

    /**
     * Removes the first list entry with a matching ipocid, and its map entry, then stops; unlike
     * MembersOut it leaves the online count untouched.
     */
    public void MembersRemove(String ipocid) {
        for (int i = 0; i < member.size(); i++) {
            Contact c = member.get(i);
            if (c.getIpocId().equals(ipocid)) {
                member.remove(i);
                memberMap.remove(ipocid);
                break;
            }
        }
    }


    /**
     * Empties both roster structures; the online count, queue and thread list stay as they are.
     */
    public void MembersClean() {
        member.clear();
        memberMap.clear();
    }


    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }


    /**
     * Returns the current user's cusertype in this channel, or 4 if the user is not in the roster.
     * Any exception, such as a NullPointerException from missing user info, also yields 4.
     */
    public int getMyChannelRoot() {
        int ret = 4;
        try {
            Contact my_self = MembersFind(DataSet.getInstance().getUserInfo().getIpocId());
            if (my_self != null) {
                ret = my_self.getCusertype();
            }
        } catch (Exception e) {

        }
        return ret;
    }

    public int getOnlineNumber() {
        return this.memberOnlineNum;
    }

    /**
     * The next MembersIn or MembersOut replaces this value with the list size.
     */
    public void setOnlineNumber(int onlineNumber) {
        this.memberOnlineNum = onlineNumber;
    }

    public void setThreadListLoaded(boolean threadListLoaded) {
        this.threadListLoaded = threadListLoaded;
    }

    public boolean isThreadListLoaded() {
        return threadListLoaded;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setFocused(boolean isFocused) {
        this.isFocused = isFocused;
    }

    public boolean isFocused() {
        return isFocused;
    }

    public int getThreadUnReadCount() {
        return threadUnReadCount;
    }

    public void setThreadUnReadCount(int threadUnReadCount) {
        this.threadUnReadCount = threadUnReadCount;
    }

    public void setTalkDuration(int talkDuration) {
        this.talkDuration = talkDuration;
    }

    public int getTalkDuration() {
        return talkDuration;
    }

    public void setQueueMax(int queueMax) {
        this.queueMax = queueMax;
    }

    public int getQueueMax() {
        return queueMax;
    }

    /**
     * Setting 0 lets the next isAllowRefresh pass, and setting the current time blocks refresh for
     * the next 5000 ms.
     */
    public void setPreviousInMillis(long previousInMillis) {
        this.previousInMillis = previousInMillis;
    }

    /**
     * Returns true at most once per 5000 ms window and records the time only on success. Example:
     * with the mark at 10000, a call at 14000 gives a gap of 4000, so false and the mark stays; a
     * call at 15001 gives 5001, so true and the mark moves to the newly read time.
     */
    public boolean isAllowRefresh() {
        boolean isAllowRefresh = false;
        if ((Util.getCurrentTimeInMillis() - previousInMillis) > MILLIS_TIME_TAG) {
            isAllowRefresh = true;
            previousInMillis = Util.getCurrentTimeInMillis();
        }
        return isAllowRefresh;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setSetHungVoice(boolean setHungVoice) {
        this.setHungVoice = setHungVoice;
    }

    public boolean isSetHungVoice() {
        return setHungVoice;
    }

    public void setSetHungMessage(boolean setHungMessage) {
        this.setHungMessage = setHungMessage;
    }

    public boolean isSetHungMessage() {
        return setHungMessage;
    }

    public void setSetHungPicture(boolean setHungPicture) {
        this.setHungPicture = setHungPicture;
    }

    public boolean isSetHungPicture() {
        return setHungPicture;
    }

    public void setSetAllowSpeak(boolean setAllowSpeak) {
        this.setAllowSpeak = setAllowSpeak;
    }

    public boolean isSetAllowSpeak() {
        return setAllowSpeak;
    }

    public void setSetAllowMessage(boolean setAllowMessage) {
        this.setAllowMessage = setAllowMessage;
    }

    public boolean isSetAllowMessage() {
        return setAllowMessage;
    }

    public void setSetAllowGame(boolean setAllowGame) {
        this.setAllowGame = setAllowGame;
    }

    public boolean isSetAllowGame() {
        return setAllowGame;
    }

    //降序
    public static final class MembersComparator implements Serializable, Comparator<Contact> {

        private static final long serialVersionUID = 1L;

        /**
         * Equal seeds give 0, so the stable Collections.sort keeps their existing order; seeds
         * 5000 and 3007 put the 5000 contact first.
         */
        public int compare(Contact c1, Contact c2) {
            int result = 0;
            if (c1.chatSortSeed > c2.chatSortSeed) {
                result = -1;
            } else if (c1.chatSortSeed < c2.chatSortSeed) {
                result = 1;
            }
            return result;
        }
    }

    /**
     * Serialized with the Channel like its other fields, which needs MembersComparator to be
     * Serializable.
     */
    private Comparator<Contact> memberComparator = new MembersComparator();


}
