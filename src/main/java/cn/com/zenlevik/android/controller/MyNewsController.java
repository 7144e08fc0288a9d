/*
 * Keeps a paged, cached list of the user's notes. MyNewsGet and MyNewsGetMore request pages of
 * NEWS_COUNT from PocEngine, and MyNewsGetEvent copies each received page into the static news
 * list and passes the whole list to the registered MyNewsListener. newsRecordBegin and
 * newsRecordMax track the last page received and drive both hasMore and the start of the next
 * page, while hasNewsNotify forces the next MyNewsGet to reload from the first record.
 */
package cn.com.zenlevik.android.controller;

import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.StructNoteThread;
import cn.com.zenlevik.android.engine.StructNotes;
import cn.com.zenlevik.android.entity.ResNote;
import cn.com.zenlevik.android.entity.ResNoteSub;
import cn.com.zenlevik.android.interfaces.MyNewsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * MyNewsController.java
 */
public class MyNewsController
{
    
    private static MyNewsListener myNewsListener = null;
    
    public  static void SetMyNewsListener(MyNewsListener listener) {
        myNewsListener = listener;
    }
    
    //-- 我的消息
    private static final int NEWS_COUNT = 20;
    private static List<ResNote> news = new ArrayList<ResNote>();
    /**
     * 1-based start index of the last page received; MyNewsGet resets it to 1.
     */
    private static int newsRecordBegin = 1;
    /**
     * One past the last record received (start plus page length); 0 until a page arrives, which
     * makes hasMore answer true.
     */
    private static int newsRecordMax   = 0;
    /**
     * Starts true so the first MyNewsGet always asks the server; set again by MyNewsNotifyEvent or
     * setNewNotify.
     */
    private static boolean hasNewsNotify = true;
    
    public  static boolean hasNewNotify() {
        return hasNewsNotify;
    }
    public  static void setNewNotify() {
        hasNewsNotify = true;
    }
    
    /**
     * Reports more pages until a page shorter than NEWS_COUNT, or an empty one, has been received.
     */
    public  static boolean hasMore() {
        // E.g. a page from 21 holding 15 notes gives 36 - 21 = 15, below 20, so no more; a full
        // page from 1 gives 21 - 1 = 20, so more are assumed.
        if (newsRecordMax > 0 && newsRecordMax - newsRecordBegin < NEWS_COUNT)
            return false;
        return true;
    }
    public  static void MyNewsGet(boolean toReload)
    {
        // The cache is served only when the call is not forced, the cache is non-empty and no
        // notification is pending.
        if (toReload==true || news.size()==0 || hasNewsNotify==true) 
        {
            newsRecordBegin = 1;
            PocEngine.serviceMyNews(newsRecordBegin, NEWS_COUNT);
            hasNewsNotify = false;
        }
        else
            // cached news are handed back through the engine message queue
            PocEngine.SendMessage(145, 0, news);
    }
    public  static void MyNewsGetMore()
    {
        if (news.size() <= newsRecordMax) {
            // The next page starts one page past the last one, e.g. from 21 after a first page at
            // 1.
            PocEngine.serviceMyNews(newsRecordBegin+NEWS_COUNT, NEWS_COUNT);
        }
    }
    
    public  static void MyMmiNewsGetEvent(boolean isOk, List<ResNote> notes)
    {
        // Forwards an already-built list as is, without touching the cache or paging state.
        if(notes != null && myNewsListener != null)
        {
            myNewsListener.MyNewsGetEvent(isOk,notes);
        }
    }
    
    public  static void MyNewsGetEvent(boolean isOk, StructNotes notes) 
    {
        // A null payload returns without calling the listener.
        if(notes==null)  return ;
        int i = 0;
        int x = 0;
        if (isOk == true && notes.notes!=null) {
            newsRecordBegin = notes.numBegin;
            newsRecordMax   = notes.numBegin + notes.notes.length;
            hasNewsNotify   = false;
            // A page starting at 1 replaces the cache; any other page is appended.
            if (notes.numBegin == 1) {
                news.clear();
            }
            for (i=0; i<notes.notes.length; i++) {
                ResNote note = new ResNote();
                note.setId(           notes.notes[i].id);
                note.setIpocid(       notes.notes[i].ipocid);
                note.setDisplayname(  notes.notes[i].displayname);
                note.setPhotoId(      notes.notes[i].photoId);
                note.setContent(      notes.notes[i].content);
                note.setContentPhotoId(notes.notes[i].id_res);
                note.setScore(        notes.notes[i].score);
                note.setDate(         notes.notes[i].date);
                note.setTip(          notes.notes[i].tip);
                note.setState(        notes.notes[i].state);
                note.setOwnerIpocid(  notes.notes[i].owner_ipocid);
                note.setOwnerDisplayname(notes.notes[i].owner_displayname);
                note.setType(         notes.notes[i].type);
                note.setRepCount(     notes.notes[i].replyNum);
                
                StructNoteThread[] threads = notes.notes[i].threads;
                if (threads != null) {
                    note.getNoteReply().clear();
                    for (x=0; x<threads.length; x++) {
                        ResNoteSub noteSub = new ResNoteSub();
                        noteSub.setId(threads[x].id);
                        noteSub.setIpocid(threads[x].ipocid);
                        noteSub.setDisplayname(threads[x].displayname);
                        noteSub.setPhotoId(threads[x].photoId);
                        noteSub.setContent(threads[x].content);
                        noteSub.setScore(threads[x].score);
                        noteSub.setDate(threads[x].date);
                        noteSub.setTip(threads[x].tip);
                        noteSub.setState(threads[x].state);
                        note.getNoteReply().add(noteSub);
                    }
                }
                news.add(note);
            }
        }
        // The listener gets the whole cache, not only the new page, and gets the unchanged cache
        // when the request failed.
        if (myNewsListener != null) {
            myNewsListener.MyNewsGetEvent(isOk, news);
        }
    }
    
    
    public  static void MyNewsNotifyEvent(String content) 
    {
        hasNewsNotify = true;
        if (myNewsListener != null) {
            myNewsListener.MyNewsNotifyEvent(content);
        }
    }
    
}
