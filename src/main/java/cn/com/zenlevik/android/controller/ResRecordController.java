/*
 * Coordinates voice recording and playback for one-to-one messages across MessageController,
 * PocEngine and local files. RecordStart creates the message and starts engine recording under its
 * code, and the stop and transferred events then finish, remove or send that message. Playback
 * uses a saved file before falling back to the engine. The last target, session and contact sit in
 * static fields, so events apply to whichever recording was started or resent most recently. Audio
 * is saved in the "record" store first under the message code and, after a successful upload,
 * under the resource id.
 */
package cn.com.zenlevik.android.controller;

import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.StructImage;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.IMessage;
import cn.com.zenlevik.android.entity.Session;
import cn.com.zenlevik.android.interfaces.RecordListener;

/**
 * ResRecordController.java
 */
public class ResRecordController
{
    /**
     * RecordStopEvent treats results of 0 or more as success; the three failure values are
     * negative and lead to the message being removed.
     */
    public static final int REC_RESULT_OK        =  0;
    public static final int REC_RESULT_ERROR     = -1;
    public static final int REC_RESULT_ERR_SMALL = -2;
    public static final int REC_RESULT_CANCEL    = -3;
    
    public static final int REC_TARGET_MESSAGE_1TO1 = 0;
    
    
    private static RecordListener recordListener = null;
    
    public  static void setRecordListener(RecordListener listener)
    {
        recordListener = listener;
    }
    
    
    /**
     * Shared by start, stop, transfer and playback; only REC_TARGET_MESSAGE_1TO1 triggers message
     * handling, so any other target only saves files and calls the listener.
     */
    private static int recTarget = REC_TARGET_MESSAGE_1TO1;
    private static Session recTargetSession = null;
    private static Contact recTargetContact = null;
    
    /**
     * Created lazily by the first method that needs file access, then reused.
     */
    private static IOoperate iOoperate = null;
    
    
    public  static void RecordStart(int target, Session targetSession, Contact targetContact)
    {
        Util.vibrate(20);
        recTarget = target;
        recTargetSession = targetSession;
        recTargetContact = targetContact;
        if (recTarget == REC_TARGET_MESSAGE_1TO1) {
            // The returned code names both the engine recording and the local file, and comes back
            // as image.code in the events.
            String code = MessageController.recordMessageStart(recTargetSession, recTargetContact);
            PocEngine.serviceRecordStart(code);
        }
    }

    public  static void RecordStop(boolean isCanncelled)
    {
        PocEngine.serviceRecordStop(isCanncelled);
    }
    
    
    public  static void RecordStartEvent()
    {
        if (recordListener != null) {
            recordListener.eventRecordStart();
        }
    }
    public  static void RecordStopEvent(int result, StructImage image)
    {
        if (recTarget == REC_TARGET_MESSAGE_1TO1) {
            // A non-negative result goes in the same argument position where RecordResend passes
            // the stored length.
            if (result >= 0) {
                MessageController.recordMessageStop(recTargetSession, recTargetContact, image.code, result);
            }
            else {
                MessageController.recordMessageRemove(recTargetSession, image.code);
            }
        }
        if (image.buf != null && image.buf.length > 0) {
            if (iOoperate == null) {
                iOoperate = new IOoperate();
            }
            // An existing file under the same code is not overwritten.
            if (iOoperate.fileExist("record", image.code) == false) {
                iOoperate.fileSave("record", image.code, image.buf, false);
            }
        }
        
        if (recordListener != null) {
            recordListener.eventRecordStop(result, image.code);
        }
    }
    public  static void RecordTransferredEvent(boolean isOk, StructImage image)
    {
        if (recTarget == REC_TARGET_MESSAGE_1TO1) 
        {
            MessageController.recordMessageSend(isOk, recTargetSession, recTargetContact, image.code, image.resId);
            if (isOk) 
            {
                if (iOoperate == null) {
                    iOoperate = new IOoperate();
                }
                // Renames the file from the message code to the server resource id, the name
                // RecPlayStart and RecordResend later look it up by.
                iOoperate.fileRename("record", image.code, image.resId);
            }
        }
        if (recordListener != null) {
            recordListener.eventRecordTransferred(isOk, image.code);
        }
    }
    public  static void RecordResend(int target, Session targetSession, Contact targetContact, IMessage msg)
    {
        if (Util.isEmpty(msg.getMessageCode()) == false && Util.isEmpty(msg.getImageUri()) == false) {
            if (iOoperate == null) {
                iOoperate = new IOoperate();
            }
            // Nothing happens when the message lacks a code or uri or no saved audio is found.
            byte[] amr = iOoperate.fileRead("record", msg.getImageUri());
            if (amr != null && amr.length > 0) {
                recTarget = target;
                recTargetSession = targetSession;
                recTargetContact = targetContact;
                String msgCode = MessageController.recordMessageStart(recTargetSession, recTargetContact);
                // The copy gets a fresh message code and reuses the original length, since no new
                // recording takes place.
                MessageController.recordMessageStop(recTargetSession, recTargetContact, msgCode, msg.getImageLength());
                // a record never uploaded is still stored under its message code
                if (msg.getMessageCode().equals(msg.getImageUri())) 
                {
                    iOoperate.fileSave("record", msgCode, amr, false);
                    PocEngine.serviceRecordStartLocal(msgCode, amr, amr.length);
                }
                else 
                {
                    // Already uploaded: the new message is marked sent under the existing resource
                    // id without another upload.
                    MessageController.recordMessageSend(true, recTargetSession, recTargetContact, msgCode, msg.getImageUri());
                }
            }
        }
    }
    
    
    
    
    public  static void RecPlayStart(String code, String resId, Session targetSession)
    {
        recTargetSession = targetSession;
        if (iOoperate == null) {
            iOoperate = new IOoperate();
        }
        // A local copy under the resource id avoids a download; otherwise the engine fetches the
        // audio and RecPlayStartEvent saves the buffer.
        byte[] amr = iOoperate.fileRead("record", resId);
        if (amr == null) {
            PocEngine.serviceRecordPlayStart(code, resId);
        }
        else {
            PocEngine.serviceRecordPlayStartLocal(code, resId, amr, amr.length);
        }
        // Checks the target left by the last recording or resend, not one passed to this method.
        if (recTarget == REC_TARGET_MESSAGE_1TO1) {
            MessageController.recordMessagePlay(recTargetSession, code);
        }
    }

    public  static void RecPlayStop()
    {
        PocEngine.serviceRecordPlayStop();
    }
    
    
    public  static void RecPlayLoadingEvent(StructImage image)
    {
        if (recordListener != null) {
            recordListener.eventRecordPlayLoading(image.code, image.resId);
        }
    }
    public  static void RecPlayStartEvent(StructImage image)
    {
        Log.i(ResRecordController.class, "[ResRecordController] RecPlayStartEvent=" + image.code);
        if (iOoperate == null) {
            iOoperate = new IOoperate();
        }
        if (image.buf != null && image.buf.length > 0) {
            // Caches downloaded audio under the resource id once, so a later RecPlayStart finds it
            // locally.
            if (iOoperate.fileExist("record", image.resId) == false) {
                iOoperate.fileSave("record", image.resId, image.buf, false);
            }
        }
        if (recordListener != null) {
            recordListener.eventRecordPlayStart(image.code, image.resId);
        }
    }
    public  static void RecPlayStopEvent(StructImage image)
    {
        Log.i(ResRecordController.class, "[ResRecordController] RecPlayStopEvent=" + image.code);
        if (recordListener != null) {
            recordListener.eventRecordPlayStop(image.code, image.resId);
        }
    }
}
