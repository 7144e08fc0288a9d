/*
 * Caches photo bitmaps and passes photo album, ranking and comment requests and their replies
 * between screens and PocEngine, all through static methods and static state. A photo request is
 * answered in one of three ways: from one of two in-memory pools, from a file on disk, or by an
 * engine request. The reply to that request comes through PhotoGetEvent(boolean, StructImage),
 * which writes the file, pools the bitmap and calls the listener stored under the id and size.
 * Other request methods remember the photo or listener they will need and then call the engine.
 * The matching Event method later updates DataSet or the remembered ResPhoto and notifies the
 * single registered listener of that kind.
 */
package cn.com.zenlevik.android.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.PicFactory;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.StructImage;
import cn.com.zenlevik.android.engine.StructImages;
import cn.com.zenlevik.android.engine.StructNote;
import cn.com.zenlevik.android.engine.StructNoteThread;
import cn.com.zenlevik.android.engine.StructNotes;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.entity.ResNote;
import cn.com.zenlevik.android.entity.ResNoteSub;
import cn.com.zenlevik.android.entity.ResPhoto;
import cn.com.zenlevik.android.interfaces.PhotoDownLoadListener;
import cn.com.zenlevik.android.interfaces.PhotoHitListener;
import cn.com.zenlevik.android.interfaces.PhotoManageListener;
import cn.com.zenlevik.android.interfaces.PhotoNoteListener;
import cn.com.zenlevik.android.interfaces.PhotoUploadedListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@SuppressWarnings("deprecation")
public class ResPhotoController {
	
	/**
	 * Side length in pixels of head photos. In PhotoGet, any requested size other than
	 * PHOTO_SIZE_ORIGINAL uses this value to choose the head folder and the size suffix of the
	 * file name.
	 */
	public static final int PHOTO_SIZE_HEAD = 180;   /* 头像大小常量 */
	/**
	 * This is not final, so assigning it changes which requests PhotoGet sends to the original
	 * pool and folder. It also changes the size suffix in original file names, e.g. 1024-240.jpg.
	 */
	public static int PHOTO_SIZE_ORIGINAL   = 240;	 /* 原始大小常量(宽度) */
	/**
	 * Caps on pool entries. PhotoPoolUpdate evicts only when a new id arrives while the pool
	 * already holds at least this many, so a full head pool of 65 is still at 65 after a 66th id
	 * is added.
	 */
	private static final int PHOTO_HEAD_POOL_SIZE = 65;			 /* 内存中照片分辨率为PHOTO_SIZE_HEAD的最多照片数目 */
	private static final int PHOTO_ORIGINAL_POOL_SIZE = 8;		 /* 内存中照片分辨率为PHOTO_SIZE_ORIGINAL的最多照片数目 */
	public static final int PHOTO_SUBMIT_CODE_LIMITED = 451;	 /* 照片提交发生限制错误代码 */
	/**
	 * Maps photo id to ResPhoto. A pooled entry shares its Bitmap with every Drawable that
	 * PhotoGet wraps around it, and that Bitmap is recycled on eviction or cleaning.
	 */
	private static Hashtable<String,ResPhoto> PhotoHeadPool = new Hashtable<String,ResPhoto>();			/* 内存池PHOTO_SIZE_HEAD */
	private static Hashtable<String,ResPhoto> PhotoOriginalPool = new Hashtable<String,ResPhoto>();		/* 内存池PHOTO_SIZE_ORIGINAL */
	/**
	 * Ids in insertion order, kept in step with the pool of the same size. Index 0 is the eviction
	 * victim, and a pool hit does not move an id, so eviction is first-in first-out rather than
	 * least recently used.
	 */
	private static List<String> PhotoHeadPoolMap = new ArrayList<String>();				/* 内存池PHOTO_SIZE_HEAD映射表 */	
	private static List<String> PhotoOriginalPoolMap = new ArrayList<String>();			/* 内存池PHOTO_SIZE_ORIGINAL映射表 */	
	/**
	 * Holds the ResPhoto of a pending note request, keyed by photo id, so the reply can update
	 * that object even though it carries only the id. A second request for the same id before the
	 * reply replaces the entry, and the first reply then removes it.
	 */
	private static Hashtable<String,ResPhoto> PhotoNoteCache = new Hashtable<String,ResPhoto>();		/* 照片评语请求缓冲池,用于调用照片评语接口时找回照片对象 */
	private static DataSet dataSet = DataSet.getInstance();
	private static ResPhoto currentPhoto = null;		 /* 当前照片 */
	/**
	 * Keyed by id-size, e.g. 1024-180, for photos requested from the engine. Each entry is removed
	 * when its reply is handled, and a newer request with the same key replaces the earlier
	 * listener.
	 */
	private static Hashtable<String,PhotoDownLoadListener> photoDownloadListener = new Hashtable<String,PhotoDownLoadListener>();		/* 记录查找照片的引用，用于正确分发照片结果 */
	private static PhotoManageListener photoManageListener = null;   /* 个人相册管理结果侦听器 */
	private static PhotoHitListener photoHitListener = null;		 /* 相册排行榜事件侦听器 */
	private static PhotoNoteListener photoNoteListener = null;		 /* 照片评语事件侦听器 */
	private static PhotoUploadedListener photoUpLoadListener = null; /* 照片上传结果侦听器 */
	/**
	 * Created on the first file read or save and reused after that.
	 */
	private static IOoperate iOoperate = null;
	
	
	
	
	public static void setCurrentPhoto(ResPhoto photo) {
		currentPhoto = photo;
	}

	public static ResPhoto getCurrentPhoto() {
		return currentPhoto;
	}
	
	/**
	 * 侦听照片管理事件
	 * @param listener
	 */
	public static void SetPhotoManageListener(PhotoManageListener listener) {		
		photoManageListener = listener;
	}

	public static void SetPhotoHitListener(PhotoHitListener listener) {		
		photoHitListener = listener;
	}
	
	public static void SetPhotoNoteListener(PhotoNoteListener listener) {		
		photoNoteListener = listener;
	}
	
	private static void photoListenerIn(String id,int size,PhotoDownLoadListener pdListener) {
		if (pdListener != null) {
			photoDownloadListener.put(id+"-"+size, pdListener);
		}
	}
	
	/**
	 * Takes the listener out so that it is called at most once per reply. Returns null when none
	 * was registered, including when the request passed a null listener.
	 */
	private static PhotoDownLoadListener photoListenerOut(String id,int size) {
		PhotoDownLoadListener pdListener = photoDownloadListener.get(id+"-"+size);
		photoDownloadListener.remove(id+"-"+size);
		return pdListener;
	}
	
	/**
	 * 更新内存池变量，如果内存池达到上限，则删除最早引用的内存照片
	 * @param id 照片ID
	 * @param size 照片尺寸
	 * @param photo 照片数据
	 */
	protected static synchronized ResPhoto PhotoPoolUpdate(String id, int size, Bitmap photo, PhotoDownLoadListener pdListener) {
		// Returns the pooled ResPhoto for id, adding a new entry with the given bitmap when none
		// exists. An existing entry keeps its old bitmap and only takes the new listener, so the
		// passed bitmap is not kept in that case. Sizes other than the two constants get null. The
		// method is synchronized because the upload thread calls it as well.
		int poolsize = 0;
		Hashtable<String,ResPhoto> photopool;
		List<String> mapping;
		ResPhoto ret = null;
		if (size == PHOTO_SIZE_HEAD) {
			photopool = PhotoHeadPool;
			mapping = PhotoHeadPoolMap;
			poolsize = PHOTO_HEAD_POOL_SIZE;
		}
		else if (size == PHOTO_SIZE_ORIGINAL) {
			photopool = PhotoOriginalPool;
			mapping = PhotoOriginalPoolMap;
			poolsize = PHOTO_ORIGINAL_POOL_SIZE;
		}
		else {
			return ret;
		}
		
		Log.i(ResPhotoController.class,"PhotoPoolUpdate pool["+poolsize+"] size="+photopool.size());
		ResPhoto p = photopool.get(id);		
		if(p == null) {
        	// Eviction happens only when the pool is full and the oldest id still has an entry.
        	// That entry's listener is told, with a null bitmap, before the bitmap is recycled.
        	if (photopool.size() >= poolsize) {
        		ResPhoto temp = photopool.get(mapping.get(0));
        		if(temp != null) {
        			if (temp.getPhoto()!= null) {
        				PhotoDownLoadListener listener = temp.getpDownloadlistener();
        				if (listener!=null) {
        					listener.PhotoGetEvent(true, temp.getId(), temp.getSize(), null, null);
        				}
        				Log.i(ResPhotoController.class,"PhotoPoolUpdate pool clean [Bitmap="+temp.getPhoto()+"]");
        				temp.getPhoto().recycle();
        	        	temp.setPhoto(null);	 
        	        	System.gc();
        			}       			
        			// Removes the same oldest id from both the pool and the order list so the two
        			// stay in step.
        			photopool.remove(mapping.get(0));
        			mapping.remove(0);
        		}
        	}        
            p = new ResPhoto();
            p.setId(id);
            p.setPhoto(photo);
            p.setSize(size);
            p.setpDownloadlistener(pdListener);
            photopool.put(id, p);
            mapping.add(id);
            ret = p;
        }
		else {
			// Points the entry at the newest caller's listener, so the earlier caller is no longer
			// told when the entry is evicted.
			p.setpDownloadlistener(pdListener);			
			ret = p;
		}
		return ret;
	}
	
	/**
	 * Recycles every head bitmap and empties the pool and its order list, first telling each
	 * stored listener with a null bitmap. photoFileRead and photoFileSave call this when they run
	 * out of memory. Any exception ends the loop silently and skips the clears.
	 */
	public static synchronized void PhotoGetHeadPoolClean() {
		try {
			for(int i=0;i<PhotoHeadPoolMap.size();i++){
				ResPhoto rp = PhotoHeadPool.get(PhotoHeadPoolMap.get(i));
				if(rp!=null){
					PhotoDownLoadListener pdListener = rp.getpDownloadlistener();
					if (pdListener!=null) {
						pdListener.PhotoGetEvent(true, rp.getId(), rp.getSize(), null, null);
					}
					Bitmap bm = rp.getPhoto();
					if(bm!=null){
						if(!bm.isRecycled()){
							bm.recycle();
						}
					}				
				}
				PhotoHeadPool.remove(PhotoHeadPoolMap.get(i));
			}
			PhotoHeadPool.clear();
			PhotoHeadPoolMap.clear();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Does for the original pool what PhotoGetHeadPoolClean does for the head pool.
	 */
	public static synchronized void PhotoGetOriginalPoolClean() {
		try {
			for(int i=0;i<PhotoOriginalPoolMap.size();i++){
				ResPhoto rp = PhotoOriginalPool.get(PhotoOriginalPoolMap.get(i));
				if(rp!=null){
					PhotoDownLoadListener pdListener = rp.getpDownloadlistener();
					if (pdListener!=null) {
						pdListener.PhotoGetEvent(true, rp.getId(), rp.getSize(), null, null);
					}
					Bitmap bm = rp.getPhoto();
					if(bm!=null){
						if(!bm.isRecycled()){
							bm.recycle();
						}
					}				
				}
				PhotoOriginalPool.remove(PhotoOriginalPoolMap.get(i));				
			}
			PhotoOriginalPool.clear();
			PhotoOriginalPoolMap.clear();
		} catch (Exception e) {
		}
	}
		
	/**
	 * Asks the engine to stop photo fetches. PhotoUpload and both top-ranking requests call this
	 * before sending their own request.
	 */
	public static void PhotoGetTerminate() {
		PocEngine.serviceResourcePhotoGetTerminate();
	}
	
	/**
	 * 获取一张照片
	 * @param pdListener 照片下载侦听器对象
	 * @param id 照片ID
	 * @param size 照片尺寸
	 */
	@SuppressWarnings("deprecation")
	public static Drawable PhotoGet(PhotoDownLoadListener pdListener, String id, int size) {
		// Returns a Drawable at once when the photo is pooled or on disk. Otherwise it returns
		// null, and the bitmap arrives later through pdListener. Null, blank and "0" ids return
		// null without sending any request.
		Drawable dw = null;
		if (id == null) {
			return dw;
		}
		if (id.trim().equals("")) {
			return dw;
		}
		if (id.trim().equals("0")) {
			return dw;
		}
		
		// Keeps the caller's size, because size is overwritten below.
		String id_temp = id;
		int size_temp = size;
		ResPhoto p = null;

		String path;
		// Size is normalized only to choose the pool, folder and file name; the pool update and
		// engine request below still use the caller's size. Example: size 120 reads head file
		// id-180, PhotoPoolUpdate returns null for size 120, the bitmap is recycled and null is
		// returned.
		if (size != PHOTO_SIZE_ORIGINAL) {
			size = PHOTO_SIZE_HEAD;
			path = "photo/head";			
			p = PhotoHeadPool.get(id);
		}
		else {
			path = "photo/original";
			if(PhotoOriginalPool.get(id)!=null){
				p = PhotoOriginalPool.get(id);
			}
		}
		
		String filename = id+"-"+size; 
		if(p != null) {	       
            // A pool hit points the entry's listener at this caller but does not change the
            // entry's eviction order.
            p.setpDownloadlistener(pdListener);
            dw = new BitmapDrawable(p.getPhoto());
		}
		else {
			// A disk hit is decoded and pooled. photoFileRead adds .jpg to the file name only for
			// originals.
			Bitmap b = photoFileRead(path,filename);
			if (b != null){	       
		        p = PhotoPoolUpdate(id_temp,size_temp,b,pdListener);
                if (p != null) {
                	dw = new BitmapDrawable(p.getPhoto());
                }
                else {
                	b.recycle();
                	System.gc();
                }
	        }
			else {
				// Disk miss: stores the listener under id-size, where PhotoGetEvent(boolean,
				// StructImage) looks it up by the same key when the reply is handled.
				photoListenerIn(id_temp,size_temp,pdListener);
				PocEngine.serviceResourcePhotoGet("",id_temp,size_temp);
			}
		}
		return dw;
	}
	
	/**
	 * Gives the pooled bitmap, and a new Drawable wrapping it, to the photo's own listener.
	 * Exceptions, including those from a null photo, are only logged.
	 */
	public static void PhotoGetEvent(boolean isOk, ResPhoto photo) {
		try {	    	
			PhotoDownLoadListener pdListener = photo.getpDownloadlistener();
	        if (pdListener != null) {
	        	if (photo != null) {
	        		pdListener.PhotoGetEvent(isOk, photo.getId(), photo.getSize(), photo.getPhoto(), new BitmapDrawable(photo.getPhoto()));
	        	}
	        }		    	
		} catch (Exception e) {
			Log.e(ResPhotoController.class,"PhotoGetEvent error!!");
		}
	}

	/**
	 * Handles the engine reply for a requested photo. On success the bytes are written to disk,
	 * decoded and pooled, and the listener gets the pooled bitmap. On failure, or when decoding
	 * fails, the listener gets a failure event that carries only the id and size.
	 */
	public static void PhotoGetEvent(boolean isOk, StructImage image) {		
		if (image == null) {
			return;
		}
		PhotoDownLoadListener pdListener = photoListenerOut(image.resId, image.size);    
        boolean cacheSuc = false;

		if (isOk) {
			String id = image.resId;
			int size = image.size;
			String path;
			if (size != PHOTO_SIZE_ORIGINAL) {
				path = "photo/head";				
			}
			else {
				path = "photo/original";
			}
			String filename = id+"-"+size; 
			// photoFileSave returns null when decoding fails or memory runs out, which leads to
			// the failure event below.
			Bitmap b = photoFileSave(path,filename,image.buf);
			if (b != null){
		        ResPhoto p = PhotoPoolUpdate(id,size,b,pdListener);
		        PhotoGetEvent(true, p);
                cacheSuc = true;	
                
                if (p == null) {
                	b.recycle();
                	System.gc();
                }
			}			
		}
		
		if (cacheSuc == false) {
			ResPhoto p = new ResPhoto();
	        p.setId(image.resId);
	        p.setPhoto(null);
	        p.setSize(image.size);
	        p.setpDownloadlistener(pdListener);
	        PhotoGetEvent(false, p);
		}
	}


	/**
	 * 提交一张照片到服务器
	 * @param listener 照片提交侦听器对象
	 * @param photo 照片byte流
	 * @param content 附加内容
	 */
	public static void PhotoUpload(PhotoUploadedListener listener, byte[] photo,String content) {
		// A null photo sends nothing and leaves the previous listener in place. The listener is a
		// single static field, so a second upload sent before the first reply replaces the
		// listener that hears the first reply.
		if (photo != null) {
			photoUpLoadListener = listener;
			PhotoGetTerminate();
			PocEngine.serviceResourceUpload(1, photo, photo.length,content);
        }
	}
	
	
	/**
	 * On success the user's album gets the new id at once with zero counts. A background thread
	 * then stores the original and a 180 by 180 head copy on disk and in the pools before passing
	 * the head entry to PocEngine.SendMessage. Any failure inside the thread is ignored, and the
	 * message then carries null.
	 */
	public static void PhotoUploadEvent(boolean isOk, StructImage image) {
		if (isOk && (image != null) && (image.buf != null)) {
			
			final StructImage p = image;
			final String id = image.resId;
			Contact u = dataSet.getUserInfo();
			u.PhotosUpdate(image.resId,0,"",0);
			
			Thread thread = new Thread(){			
				@Override
				public void run() {		
					ResPhoto rp = null;
					try {
						String filename = id+"-"+PHOTO_SIZE_ORIGINAL; 
						Bitmap b = photoFileSave("photo/original",filename,p.buf);
						if (b != null) {
							PhotoPoolUpdate(id,PHOTO_SIZE_ORIGINAL,b,null);
						}
						
						filename = id+"-"+PHOTO_SIZE_HEAD; 
						Bitmap b_temp = PicFactory.getNormalImage(p.buf);
						// The head copy is scaled from b, the bitmap decoded from the saved
						// original, then compressed to JPEG at quality 80. That re-encoded data is
						// what gets saved as the head file.
						b = PicFactory.imageScale(b, PHOTO_SIZE_HEAD, PHOTO_SIZE_HEAD);
						b_temp.recycle();
						ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
			    		b.compress(Bitmap.CompressFormat.JPEG, 80, streamOut);
			    		byte[] buf = streamOut.toByteArray();
			    		b.recycle();
						b = photoFileSave("photo/head",filename,buf);
						if (b != null) {
							rp = PhotoPoolUpdate(id,PHOTO_SIZE_HEAD,b,null);
						}					
					} catch (Exception e) {
				    }
					PocEngine.SendMessage(144,0,rp);
				}
			}; 
				
			thread.start();
			
		}
		else {
			// The failure path reports to the upload listener with an empty id.
			PhotoUploadEvent(false, (ResPhoto)null);
		}
	}	
	
	/**
	 * Passes the photo id, or an empty string when photo is null. Exceptions thrown by the
	 * listener are swallowed.
	 */
	public static void PhotoUploadEvent(boolean isOk, ResPhoto photo) {		
		try {
			if (photoUpLoadListener != null) {
				photoUpLoadListener.PhotoUploadedEvent(isOk, photo!=null?photo.getId():"");
			}
		} catch (Exception e) {
		}
	}
	
	
	
	/**
	 * Returns the decoded bitmap, or null when the file is missing, empty or undecodable, or when
	 * memory runs out; running out of memory also empties both pools. The path is compared by
	 * reference, which matches here because the callers pass the literal or a variable assigned
	 * from it.
	 */
	protected static Bitmap photoFileRead(String path, String filename) {
		Bitmap b = null;
		String name = filename;
		try {
			if (path == "photo/original") {
				name = name + ".jpg";
			}
			if(iOoperate==null){
				iOoperate = new IOoperate();
			}
			byte[] buf = iOoperate.fileRead(path, name);		
			if (buf != null && buf.length > 0) {
				b = BitmapFactory.decodeByteArray(buf, 0, buf.length);
			}
		} catch (OutOfMemoryError e) {
			PhotoGetHeadPoolClean();
        	PhotoGetOriginalPoolClean();
		}
		return b;
	}
	
	/**
	 * Writes buf to disk before decoding it, so the file exists even when decoding fails. A null
	 * buf writes nothing and returns null. Running out of memory empties both pools.
	 */
	protected static Bitmap photoFileSave(String path, String filename, byte[] buf) {
		Bitmap b = null;
		if (buf != null) {
			String name = filename;
			try {
				if (path == "photo/original") {
					name = name + ".jpg";
				}
				if (iOoperate==null) {
					iOoperate = new IOoperate();
				}
				iOoperate.fileSave(path, name, buf, false);
				b = BitmapFactory.decodeByteArray(buf, 0, buf.length);	
			} catch (OutOfMemoryError e) {
				Log.e(ResPhotoController.class,"OutOfMemoryError  +"+e.toString());
				PhotoGetHeadPoolClean();
	        	PhotoGetOriginalPoolClean();				
			}
		}		
		return b;
	}
	
	
	
	/**
	 * 通知服务器，更换当前用户的照片
	 * @param id 照片ID
	 */
	public static void PhotoChange(String id) {
		PocEngine.serviceResourcePhotoChange(id);
	}
	
	/**
	 * 更改照片结果
	 * @param isOk true-照片更换成功；false-照片更换失败
	 * @param image 照片信息
	 */
	public static void PhotoChangedEvent(boolean isOk, StructImage image) {
		// The user's current photo id is replaced only on success with an image. The manage
		// listener hears the outcome either way.
		if (isOk && (image != null)) {
			Contact u = dataSet.getUserInfo();
			u.setPhotoId(image.resId);
		}		
		if (photoManageListener != null) {
			photoManageListener.PhotoChangedEvent(isOk);
		}
	}
	
	/**
	 * 删除照片
	 * @param id 照片ID
	 */
	public static void PhotoRemove(String id) {
		PocEngine.serviceResourceRemove(1, id);
	}
	
	/**
	 * 删除照片结果
	 * @param isOk true-删除成功；false-删除失败
	 * @param image 照片信息
	 */
	public static void PhotoRemovedEvent(boolean isOk, StructImage image) {
		// On success the removed id is dropped from the user's album. The manage listener hears
		// the outcome either way.
		if (isOk && (image != null)) {
			Contact u = dataSet.getUserInfo();
			u.PhotosRemove(image.resId);
		}		
		if (photoManageListener != null) {
			photoManageListener.PhotoRemovedEvent(isOk);
		}
	}
	
	/**
	 * 获取个人资源列表
	 * 
	 */
	public static void PhotoListGet() {
		PocEngine.serviceResourceListGet(1);
	}
	
	public static void PhotoListGetEvent(boolean isOk, StructImages images) {
		// A successful reply rebuilds the user's album from scratch in the order the server sent.
		// A failed reply leaves the album unchanged.
		if (isOk && (images != null) && (images.images != null)) {
			Contact u = dataSet.getUserInfo();
			u.PhotosClean();
			for(int i=0; i<images.images.length; i++) {
				u.PhotosUpdate(images.images[i].resId,images.images[i].countComment,images.images[i].countScore,images.images[i].place);
			}
		}		
		if (photoManageListener != null) {
			photoManageListener.PhotoListEvent(isOk);
		}		
	}
	
	/**
	 * 获取本地缓存的照片热度排行榜
	 * @return 照片列表
	 */
	public static List<ResPhoto> PhotoHitLocal() {
		return dataSet.getContactPhotoHitTop();
	}
	
	/**
	 * 请求照片最热门排行
	 * @param sex 性别
	 */
	public static void PhotoHitTopAll(int sex) {
		//优先取消正在获取的照片
		PhotoGetTerminate();
		// Clears the cached ranking before asking. The two top-ranking requests differ only in the
		// second engine argument, which is 1 here and 2 in PhotoHitTopNew.
		List<ResPhoto> photos = dataSet.getContactPhotoHitTop();
		photos.clear();
		PocEngine.serviceResourceHitTop(1, 1, sex);
	}
	
	/**
	 * 请求最新照片排行
	 * @param sex 性别
	 */	
	public static void PhotoHitTopNew(int sex) {
		//优先取消正在获取的照片
		PhotoGetTerminate();
		List<ResPhoto> photos = dataSet.getContactPhotoHitTop();
		photos.clear();
		PocEngine.serviceResourceHitTop(1, 2, sex);
	}
	
	/**
	 * 获取照片热度排行榜
	 * @param isOk true-获取成功；false-获取失败
	 * @param  photos 照片列表
	 */
	public static void PhotoHitTopEvent(boolean isOk,StructImages photos) {
		// On success the DataSet ranking list is refilled. On failure the listener gets that list
		// unchanged.
		List<ResPhoto> list = dataSet.getContactPhotoHitTop();
		if (isOk && (photos != null) && (photos.images != null)) {
			list.clear();
			for(int i=0; i<photos.images.length; i++) {
				ResPhoto resPhoto = new ResPhoto();
				resPhoto.setOwnerIpocid(photos.images[i].owner_ipocid);
				resPhoto.setOwnerDisplayname(photos.images[i].owner_displayname);
				resPhoto.setId(photos.images[i].resId);
				resPhoto.setNoteNum(photos.images[i].countComment);
				resPhoto.setScore(photos.images[i].countScore);
				resPhoto.setPlace(photos.images[i].place);
				list.add(resPhoto);
			}
		}
		if (photoHitListener != null) {
			photoHitListener.PhotoHitTopEvent(isOk,list);
		}		
	}
	
	/**
	 * 请求某个人的照片排行
	 * @param ipocid 查询对象ID
	 */
	public static void PhotoHitMine(String ipocid) {
		PocEngine.serviceResourceHitMine(1, ipocid, 3);
	}
	
	/**
	 * 获取某个人照片热度排行榜
	 * @param isOk true-获取成功；false-获取失败
	 * @param photos 照片列表
	 */
	public static void PhotoHitMineEvent(boolean isOk,StructImages photos) {
		// Unlike the top ranking, this result is not cached. The listener gets a new list, which
		// is empty on failure.
		List<ResPhoto> list = new ArrayList<ResPhoto>();
		if (isOk && (photos != null) && (photos.images != null)) {
			for(int i=0; i<photos.images.length; i++) {
				ResPhoto resPhoto = new ResPhoto();
				resPhoto.setOwnerIpocid(photos.images[i].owner_ipocid);
				resPhoto.setOwnerDisplayname(photos.images[i].owner_displayname);
				resPhoto.setId(photos.images[i].resId);
				resPhoto.setNoteNum(photos.images[i].countComment);
				resPhoto.setScore(photos.images[i].countScore);
				resPhoto.setPlace(photos.images[i].place);
				list.add(resPhoto);
			}
		}
		if (photoHitListener != null) {
			photoHitListener.PhotoHitMineEvent(isOk,list);
		}		
	}
	
	private static void photoNoteCacheIn(ResPhoto photo) {
		if (photo != null) {
			PhotoNoteCache.put(photo.getId(), photo);
		}
	}
	
	private static ResPhoto photoNoteCacheOut(String id) {
		ResPhoto photo = PhotoNoteCache.get(id);
		PhotoNoteCache.remove(id);
		return photo;
	}
	
	/**
	 * 获取照片评语信息
	 * @param photo 照片
	 * @param begin 评语起始位置
	 * @param num 评语从起始位置计算的评语总数
	 */
	public static void PhotoNotesGet(ResPhoto photo, int begin, int num) {
		// Remembers the photo before sending the request so the reply can fill in its notes.
		if (photo != null) {
			Log.i(ResPhotoController.class,"PhotoNotesGet--photoID="+photo.getId());
			photoNoteCacheIn(photo);
			PocEngine.serviceResourceNotesGet(1, photo.getId(), begin, num);
		}		
	}
	
	/**
	 * 获取照片评语信息结果消息
	 * @param isOk true-获取成功；false-获取失败
	 * @param notes 照片评语列表
	 */
	public static void PhotoNotesGetEvent(boolean isOk, StructNotes notes) {
		// Takes the photo out of the cache by the reply's resource id. On success, the photo's
		// note list is replaced with the returned page, including replies. The listener hears
		// begin, count and max even when no photo was remembered; a null reply notifies nobody.
		if (notes != null) {
			ResPhoto photo = photoNoteCacheOut(notes.res_id);
			if (isOk) {				
				if ((notes.notes != null) && (photo != null)) {
					List<ResNote> list = photo.getNotes();
					list.clear();
					for(int i=0; i<notes.notes.length; i++) {
						ResNote resNote = new ResNote();
						resNote.setId(notes.notes[i].id);
						resNote.setIpocid(notes.notes[i].ipocid);
						resNote.setDisplayname(notes.notes[i].displayname);
						resNote.setPhotoId(notes.notes[i].photoId);
						resNote.setScore(notes.notes[i].score);
						resNote.setContent(notes.notes[i].content);
						resNote.setDate(notes.notes[i].date);
						resNote.setTip(notes.notes[i].tip);
						resNote.setState(notes.notes[i].state);
						StructNoteThread[] noteReply = notes.notes[i].threads;
						if (noteReply != null) {
							List<ResNoteSub> listSub = resNote.getNoteReply();
							listSub.clear();
							for(int j=0; j<noteReply.length; j++) {
								ResNoteSub resSub = new ResNoteSub();
								resSub.setId(noteReply[j].id);
								resSub.setIpocid(noteReply[j].ipocid);
								resSub.setDisplayname(noteReply[j].displayname);
								resSub.setPhotoId(noteReply[j].photoId);
								resSub.setScore(noteReply[j].score);
								resSub.setContent(noteReply[j].content);
								resSub.setDate(noteReply[j].date);
								resSub.setTip(noteReply[j].tip);
								resSub.setState(noteReply[j].state);
								listSub.add(resSub);
							}
						}
						list.add(resNote);
					}
				}
			}		
			if (photoNoteListener != null) {
				photoNoteListener.PhotoNoteListEvent(isOk, notes.numBegin, notes.numCount, notes.numMax);
			}	
		}		
	}
	
	/**
	 * 删除评语或评语的回复
	 * @param photo 照片
	 * @param noteId 评语ID号
	 * @param noteThreadId 评语回复的ID号
	 */
	public static void PhotoNoteRemove(ResPhoto photo,String noteId,String noteThreadId) {
		if (photo != null) {
			photoNoteCacheIn(photo);
			PocEngine.serviceResourceNoteRemove(1, photo.getId(), noteId, noteThreadId);
		}		
	}
	
	/**
	 * 删除评语消息结果
	 * @param isOk true-成功；false-失败
	 * @param note 评语信息
	 */
	public static void PhotoNoteRemoveEvent(boolean isOk, StructNote note) {
		// Deleted entries stay in the list, marked with state 2 and a localized placeholder text.
		// note.id_parent names the top-level note. A non-empty note.id means a reply under that
		// note is marked instead of the note itself.
		if (note != null) {
			ResPhoto photo = photoNoteCacheOut(note.id_res);
			if (isOk) {
				if (photo != null) {
					List<ResNote> list = photo.getNotes();
					for(int i=0; i<list.size(); i++) {
						ResNote resNote = list.get(i);
						if (resNote.getId().equals(note.id_parent)) {
							if (!Util.isEmpty(note.id)) {
								List<ResNoteSub> listSub = resNote.getNoteReply();
								for(int j=0; j<listSub.size(); j++) {
									ResNoteSub resSub = listSub.get(j);
									if (resSub.getId().equals(note.id)) {
										listSub.get(j).setState(2);
										listSub.get(j).setContent(Util.getString(R.string.reply_deleated));
										break;
									}
								}
							}
							else {
								resNote.setState(2);
								resNote.setContent(Util.getString(R.string.commond_delated));
								break;
							}
						}
					}
				}
			}		
			if (photoNoteListener != null) {
				photoNoteListener.PhotoNoteRemovedEvent(isOk);
			}	
		}		
	}
	
	/**
	 * 对照片打分
	 * @param photo 照片
	 * @param score 打分积分
	 * @param content 评分解释
	 * 
	 */
	public static void PhotoNoteScore(ResPhoto photo, String score, String content) {
		if (photo != null) {
			photoNoteCacheIn(photo);
			PocEngine.serviceResourceNoteScore(1, photo.getId(), score, content);
		}		
	}
	
	/**
	 * 	对照片打分结果
	 * @param code 0=成功；0！=出错代码
	 * @param note 评语信息
	 */
	public static void PhotoNoteScoreEvent(int code, StructNote note) {
		// On code 0, a new note is put first in the list, built from the current user's profile
		// and the local time, with its id taken from note.id_parent. The photo's note count then
		// goes up by one and the news notification is raised. Non-zero codes only reach the
		// listener.
		if (note != null) {
			ResPhoto photo = photoNoteCacheOut(note.id_res);
			if (code == 0) {
				if (photo != null) {					
					List<ResNote> list = photo.getNotes();					
					ResNote resNote = new ResNote();
					resNote.setId(note.id_parent);
					resNote.setIpocid(dataSet.getUserInfo().getIpocId());
					resNote.setDisplayname(dataSet.getUserInfo().getDisplayName());
					resNote.setPhotoId(dataSet.getUserInfo().getPhotoId());
					resNote.setScore(note.score);
					resNote.setContent(note.content);
					resNote.setDate(Util.getTime());
					list.add(0,resNote);
					photo.setNoteNum(photo.getNoteNum()+1);
					MyNewsController.setNewNotify();
				}
			}		
			if (photoNoteListener != null) {
				photoNoteListener.PhotoNoteScoreEvent(code);
			}	
		}		
	}
	
	/**
	 * 对照片发布评论
	 * @param photo 照片
	 * @param content 评语解释
	 * 
	 */
	public static void PhotoNoteComment(ResPhoto photo, String content) {
		if (photo != null) {
			photoNoteCacheIn(photo);
			PocEngine.serviceResourceNoteComment(1, photo.getId(), content);
		}		
	}
	
	/**
	 * 	对照片发布评论结果
	 * @param code 0=成功；0！=出错代码
	 * @param note 评语信息
	 */
	public static void PhotoNoteCommentEvent(int code, StructNote note) {
		// Does the same bookkeeping as PhotoNoteScoreEvent but reports through
		// PhotoNoteCommentEvent.
		if (note != null) {
			ResPhoto photo = photoNoteCacheOut(note.id_res);
			if (code == 0) {
				if (photo != null) {						
					List<ResNote> list = photo.getNotes();					
					ResNote resNote = new ResNote();
					resNote.setId(note.id_parent);
					resNote.setIpocid(dataSet.getUserInfo().getIpocId());
					resNote.setDisplayname(dataSet.getUserInfo().getDisplayName());
					resNote.setPhotoId(dataSet.getUserInfo().getPhotoId());
					resNote.setScore(note.score);
					resNote.setContent(note.content);
					resNote.setDate(Util.getTime());
					list.add(0,resNote);
					photo.setNoteNum(photo.getNoteNum()+1);
					MyNewsController.setNewNotify();
				}
			}		
			if (photoNoteListener != null) {
				photoNoteListener.PhotoNoteCommentEvent(code);
			}	
		}		
	}
	
	/**
	 * 对照片评语发布回复
	 * @param photo 照片
	 * @param noteId 评语ID
	 * @param content 评语解释
	 * 
	 */
	public static void PhotoNoteReply(ResPhoto photo, String noteId, String content) {
		if (photo != null) {
			photoNoteCacheIn(photo);
			PocEngine.serviceResourceNoteReply(1, photo.getId(), noteId, content);
		}		
	}
	
	/**
	 * 	对照片评语发布回复结果
	 * @param isOk true-成功；false-失败
	 * @param note 评语回复信息
	 */
	public static void PhotoNoteReplyEvent(boolean isOk, StructNoteThread note) {
		// On success the reply is put first under the note whose id equals note.id_parent. The
		// news notification is raised even when no such note is found.
		if (note != null) {
			ResPhoto photo = photoNoteCacheOut(note.id_res);
			if (isOk && photo != null) {
				List<ResNote> list = photo.getNotes();		
				for (int i = 0; i < list.size(); i++) {
					ResNote resNote = list.get(i);
					if (resNote.getId().equals(note.id_parent)) {
						List<ResNoteSub> nlist = list.get(i).getNoteReply();
						ResNoteSub resSub = new ResNoteSub();
						resSub.setId(note.id);
						resSub.setIpocid(dataSet.getUserInfo().getIpocId());
						resSub.setDisplayname(dataSet.getUserInfo().getDisplayName());
						resSub.setPhotoId(dataSet.getUserInfo().getPhotoId());
						resSub.setScore(note.score);
						resSub.setContent(note.content);
						resSub.setDate(Util.getTime());
						nlist.add(0,resSub);
						break;
					}
				}
				MyNewsController.setNewNotify();
			}		
			if (photoNoteListener != null) {
				photoNoteListener.PhotoNoteReplyEvent(isOk);
			}	
		}		
	}
	
}

/**
 * 调用接口：
 * 1. serviceResourcePhotoGet
 * 2. serviceResourceRemove
 * 3. serviceResourceListGet
 * 调用接口：
 * 1. serviceResourceHitTop
 * 2. serviceResourceHitMine
 * 3. serviceResourceNotesGet
 * 4. serviceResourceNoteRemove
 * 5. serviceResourceNoteScore
 * 6. serviceResourceNoteComment
 * 7. serviceResourceNoteReply
 */
