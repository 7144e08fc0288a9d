/*
 * Connects gift features to PocEngine. Each request method forwards its arguments to a PocEngine
 * service call, and the matching Event method receives the engine's StructGifts result, copies it
 * into entity objects and passes them to the single registered GiftListener. The gift box list and
 * its loaded flag are static state kept across calls, so giftBox returns whatever the last
 * successful giftBoxEvent stored. Send results also update the current user's Contact from DataSet
 * and show a toast. Three of the list requests block for one second before they are sent.
 */
package cn.com.zenlevik.android.controller;

import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.StructGifts;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.GiftCategory;
import cn.com.zenlevik.android.entity.GiftRecord;
import cn.com.zenlevik.android.interfaces.GiftListener;

import java.util.ArrayList;
import java.util.List;

/**
 * GiftController.java
 */
public class GiftController
{
    /**
     * Compared against the code passed to giftSendEvent; only NOT_EXIST and NO_ENOUGH_GOLD get
     * their own message there, so NO_PERSON and PWD_ERROR fall through to the generic failure
     * text.
     */
    public static final int GIFT_SEND_CODE_NO_PERSON      = 431;
    public static final int GIFT_SEND_CODE_NOT_EXIST      = 455;
    public static final int GIFT_SEND_CODE_NO_ENOUGH_GOLD = 456;
    public static final int GIFT_SEND_CODE_PWD_ERROR      = 464;
    
    
    /**
     * Fetched once at class load; the event methods read the current user from it each time.
     */
    private static DataSet dataSet = DataSet.getInstance();
    /**
     * One slot for every gift callback: a new SetGiftListener call replaces the previous listener,
     * and null stops callbacks while cached data still updates.
     */
    private static GiftListener giftListener = null;
    
    public  static void SetGiftListener(GiftListener listener) {
        giftListener = listener;
    }
    
    
    //-- 礼品盒
    private static List<GiftCategory> gGiftBox = new ArrayList<GiftCategory>();
    /**
     * Only a successful giftBoxEvent sets this, and nothing here resets it, so after the first
     * successful load giftBox stops asking the engine.
     */
    private static boolean gGiftBoxLoaded      = false;
    
    /**
     * Returns the shared list at once without waiting. Until the box is loaded it only fires the
     * request, so a first call usually gets an empty list that giftBoxEvent later fills in place;
     * the list object is never replaced, so a held reference sees the refresh.
     */
    public  static List<GiftCategory> giftBox() 
    {
        if (gGiftBoxLoaded == false) {
            PocEngine.serviceGiftListGet();
        }
        return gGiftBox;
    }
    public  static void giftBoxEvent(boolean isOk, StructGifts gifts) 
    {
        // A null payload or array leaves the box and its flag untouched, so the next giftBox call
        // asks again.
        if (gifts == null || gifts.gifts == null) {
            return;
        }
        if (isOk == true) {
            // Cleared first so a new result replaces the old entries instead of adding to them.
            gGiftBox.clear();
            for (int i=0; i<gifts.gifts.length; i++) 
            {
                // only gift ids 1 and 3 go into the gift box
                if (gifts.gifts[i].giftId == 1 || gifts.gifts[i].giftId == 3) {
                    GiftCategory gift = new GiftCategory();
                    gift.setGiftId(gifts.gifts[i].giftId);
                    gift.setGiftCount(gifts.gifts[i].giftCount);
                    gift.setDisplay(gifts.gifts[i].display);
                    // Engine field names differ from the entity's: flag becomes the level, mcoin
                    // the price and content the description.
                    gift.setLevel(gifts.gifts[i].flag);
                    gift.setPrice(gifts.gifts[i].mcoin);
                    gift.setDescription(gifts.gifts[i].content);
                    gGiftBox.add(gift);
                }
            }
            gGiftBoxLoaded = true;
        }
    }
    
    //-- 礼物发送
    //ipocid：送礼对象的联系人ID  giftid：礼物ID
    public static void giftSend(String ipocid, int giftid, int count, String roomid, String content, boolean toAll)
    {
        PocEngine.serviceGiftSend(ipocid, giftid, count, roomid, content, toAll ? 1 : 0);
    }
    /**
     * Short form for a send outside a room: passes an empty room id and 0 for toAll.
     */
    public static void giftSend(String ipocid, int giftid, int count, String content)
    {
        PocEngine.serviceGiftSend(ipocid, giftid, count, "", content, 0);
    }
    public static void giftSendEvent(int code, StructGifts gifts)
    {
        Contact contact = dataSet.getUserInfo();
        // Without a current user or a payload, no toast is shown and the listener is not called.
        if (contact == null || gifts == null) {
            return;
        }
        String warning = "";
        int giftid = 0;
        switch (code) {
        case 0:
            warning = Util.getString(R.string.gift_send_ok);
            break;
        case GIFT_SEND_CODE_NOT_EXIST:
            warning = Util.getString(R.string.gift_not_exsit);
            break;
        case GIFT_SEND_CODE_NO_ENOUGH_GOLD:
            warning = Util.getString(R.string.gift_no_enough);
            break;
        default:
            warning = Util.getString(R.string.gift_send_fail);
            break;
        }
        // Only a success updates balances and the gift store, e.g. a store total of 10 after a
        // send with giftNumCount 3 is written back as 7 through updateGift.
        if (code == 0 && gifts != null) {
            giftid = gifts.giftId;
            contact.setMbill(gifts.mbill);
            contact.setMcoin(gifts.mcoin);
            contact.updateGift(2, gifts.giftId, contact.getGiftStoreTotal() - gifts.giftNumCount);
            if(gifts.giftId == 3) warning = Util.getString(R.string.express_send_ok);
        }
        Util.makeToast(Util.getContext(), warning, Toast.LENGTH_SHORT).show();
        
        // giftid stays 0 unless the code was 0, so on failure the listener gets 0, not the
        // attempted gift id.
        if (giftListener != null) {
            giftListener.GiftSendEvent(code, giftid, gifts.giftNumCount, gifts.tip);
        }
    }
    
    public static void giftSendTry(String ipocid, String displayname, int giftid)
    {
        PocEngine.serviceGiftSendTry(ipocid, displayname, giftid);
    }
    /**
     * Does nothing when the payload is null; otherwise the listener is always called, while the
     * failure toast also needs an application context.
     */
    public static void giftSendTryEvent(boolean isOk, StructGifts gifts)
    {
        if (gifts != null) {
            if (isOk == false && Util.getContext() != null) {
                // The server's tip is preferred; an empty tip falls back to the generic failure
                // text.
                if (Util.isEmpty(gifts.tip) == false) {
                    Util.makeToast(Util.getContext(), gifts.tip, Toast.LENGTH_LONG).show();
                }
                else {
                    Util.makeToast(Util.getContext(), Util.getString(R.string.gift_send_fail), Toast.LENGTH_LONG).show();
                }
            }
            if (giftListener != null) {
                giftListener.GiftSendTryEvent(isOk, gifts.giftId, gifts.toid, gifts.toname);
            }
        }
    }
    
    
    //-- 礼物活动接收榜单查询
    public static void giftListTopUser(String ipocid, int giftid, int topNum)
    {
        // Blocks the calling thread for one second; an interruption is only printed and the
        // request is still sent.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        PocEngine.serviceGiftListTopUser(ipocid, giftid, topNum);
    }
    public static void giftListTopUserEvent(boolean isOk, StructGifts gifts)
    {
        // The listener always receives a list, empty with count 0 when the result failed or had no
        // array; the gift id falls back to 0 without a payload.
        List<GiftRecord> record = new ArrayList<GiftRecord>();
        int count = 0;
        if (isOk && gifts != null && gifts.gifts != null) {
            for (int i=0; i<gifts.gifts.length; i++) {
                GiftRecord r = new GiftRecord();
                r.setGiftId(gifts.gifts[i].giftId);
                r.setGiftCount(gifts.gifts[i].giftCount);
                r.setDisplay(gifts.gifts[i].display);
                r.setPhotoId(gifts.gifts[i].photoId);
                r.setIpocidFrom(gifts.gifts[i].ipocidFrom);
                // Totals giftCount over all rows, e.g. rows of 2 and 5 give 7.
                count += r.getGiftCount();
                record.add(r);
            }
        }
        if (giftListener != null) {
            giftListener.GiftListTopUserEvent(isOk, gifts!=null?gifts.giftId:0, record, count);
        }
    }
    
    //-- 我的礼物包个数
    public static void giftListMyCount()
    {
        PocEngine.serviceGiftListCount();
    }
    public static void giftListMyCountEvent(boolean isOk, StructGifts gifts)
    {
        // A failure or an empty array leaves the user's categories as they were, but the listener
        // is still told.
        if (isOk && gifts != null && gifts.gifts != null && gifts.gifts.length > 0) {
            Contact contact = dataSet.getUserInfo();
            if (contact != null) {
                List<GiftCategory> categorys = contact.getGiftCategory();
                // Clears and refills the list held by the Contact instead of creating a new one,
                // so anyone holding that list sees the new entries.
                categorys.clear();
                for (int i=0; i<gifts.gifts.length; i++) {
                    GiftCategory g = new GiftCategory();
                    g.setGiftId(gifts.gifts[i].giftId);
                    g.setGiftCount(gifts.gifts[i].giftCount);
                    g.setCategory(gifts.gifts[i].category);
                    g.setFlag(gifts.gifts[i].flag);
                    categorys.add(g);
                }
            }
        }
        if (giftListener != null) {
            giftListener.GiftListMyCountEvent(isOk);
        }
    }
    
    //-- 礼物记录接收
    public static void giftListMyRecordRecv(int giftid, int numBegin, int numOffset)
    {
        // Same one-second blocking delay as giftListTopUser; numBegin and numOffset go to the
        // engine unchanged and select the page.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        PocEngine.serviceGiftListRecordRecv(giftid, numBegin, numOffset);
    }
    public static void giftListMyRecordRecvEvent(boolean isOk, StructGifts gifts)
    {
        // Copies every row field, including both parties, date and content, while the top-user
        // list copies only five fields; failure yields an empty list and count 0.
        List<GiftRecord> record = new ArrayList<GiftRecord>();
        int count = 0;
        if (isOk && gifts != null && gifts.gifts != null) {
            for (int i=0; i<gifts.gifts.length; i++) {
                GiftRecord r = new GiftRecord();
                r.setGiftId(gifts.gifts[i].giftId);
                r.setGiftCount(gifts.gifts[i].giftCount);
                r.setIpocidFrom(gifts.gifts[i].ipocidFrom);
                r.setIpocidTo(gifts.gifts[i].ipocidTo);
                r.setDisplay(gifts.gifts[i].display);
                r.setPhotoId(gifts.gifts[i].photoId);
                r.setDate(gifts.gifts[i].date);
                r.setContent(gifts.gifts[i].content);
                r.setFlag(gifts.gifts[i].flag);
                count += r.getGiftCount();
                record.add(r);
            }
        }
        if (giftListener != null) {
            giftListener.GiftListMyRecordRecvEvent(isOk, gifts!=null?gifts.giftId:0, record, count);
        }
    }
    
    //-- 礼物记录发送
    public static void giftListMyRecordSent(int giftid, int numBegin, int numOffset)
    {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        PocEngine.serviceGiftListRecordSent(giftid, numBegin, numOffset);
    }
    public static void giftListMyRecordSentEvent(boolean isOk, StructGifts gifts)
    {
        // Same mapping as the received-record event, delivered through the sent-record callback.
        List<GiftRecord> record = new ArrayList<GiftRecord>();
        int count = 0;
        if (isOk && gifts != null && gifts.gifts != null) {
            for (int i=0; i<gifts.gifts.length; i++) {
                GiftRecord r = new GiftRecord();
                r.setGiftId(gifts.gifts[i].giftId);
                r.setGiftCount(gifts.gifts[i].giftCount);
                r.setIpocidFrom(gifts.gifts[i].ipocidFrom);
                r.setIpocidTo(gifts.gifts[i].ipocidTo);
                r.setDisplay(gifts.gifts[i].display);
                r.setPhotoId(gifts.gifts[i].photoId);
                r.setDate(gifts.gifts[i].date);
                r.setContent(gifts.gifts[i].content);
                r.setFlag(gifts.gifts[i].flag);
                count += r.getGiftCount();
                record.add(r);
            }
        }
        if (giftListener != null) {
            giftListener.GiftListMyRecordSentEvent(isOk, gifts!=null?gifts.giftId:0, record, count);
        }
    }
    
    
    
}
