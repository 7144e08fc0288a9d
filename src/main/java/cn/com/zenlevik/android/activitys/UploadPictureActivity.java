/*
 * Takes a picture from a gallery pick or the camera, shows it as a preview and uploads it as JPEG
 * bytes through ResPhotoController. doInit picks the source from the "action_type" extra and
 * builds the bitmap field, which the image view then shows. The user can rotate the picture,
 * cancel, or submit. Submitting starts the upload and shows a progress dialog; PhotoUploadedEvent
 * closes it, sets the activity result and finishes.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.PicFactory;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.interfaces.PhotoUploadedListener;
import cn.com.zenlevik.android.widget.MyImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

public class UploadPictureActivity extends BaseActivity implements View.OnClickListener, PhotoUploadedListener
{
	/**
	 * Set only for action type 115; it makes requestFromCamera use PicFactory.createBitmap instead
	 * of the rounded-corner copy.
	 */
	private boolean exception = false;
	
	private UploadPictureActivity mInstance;
	private UploadPictureActivity getInstance() 
	{
		return mInstance;
	}

	private Bitmap bitmap;
	private ImageView image;
	
	@Override
	public void doInit(Bundle savedInstanceState) 
	{
		mInstance = this;
		
        final Bundle extras = this.getIntent().getExtras();
         if (extras != null) 
         {
             // 111 reads a bitmap from the extras, while 113 and 115 read the camera result from
             // this activity's own intent. Any other value leaves the preview empty.
             switch(extras.getInt("action_type"))
             {
             	case 111:
             		requestFromBrowse(extras);
             		break;
             		
             	case 113:
             		requestFromCamera(getIntent());
             		break;
             		
             	case 115:
             		exception = true;
             		requestFromCamera(getIntent());
             		break;
             		
				default:
					break;
             }
         }
	}
	
	@Override
	public void doInitFindView() 
	{
		// doInit's helpers write to image, so this lookup has to run before doInit.
		TitleView(getString(R.string.image_upload), "")
		.setOnClickListener(this);

		findViewById(R.id.text1).setBackgroundResource(R.drawable.ic_topbar_rotation_normal);
		//init image view
		image = (MyImageView) findViewById(R.id.image);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}
	
	@Override
	protected int getContentView()
	{
		return R.layout.activity_cropimage;
	}
	
	private void requestFromBrowse(Bundle extras)
	{
		
        if (extras != null)
        {
            // The "data" extra is expected to hold a Bitmap, which is passed on with
            // PHOTO_SIZE_ORIGINAL for both sizes.
            Bitmap photo = extras.getParcelable("data");
            bitmap = PicFactory.getRoundedCornerBitmap(photo, 0, 
						   					     ResPhotoController.PHOTO_SIZE_ORIGINAL,
						   					     ResPhotoController.PHOTO_SIZE_ORIGINAL);
            if(bitmap != null)
            	image.setImageBitmap(bitmap);
        }
	}
	
	private void requestFromCamera(Intent data)
	{
		Bitmap cameraBitmap = null;
        Uri uri = data.getData();
        // A bitmap in the "data" extra is used only when the intent carries no Uri; otherwise the
        // picture is read from the Uri.
        if(uri == null)
        {
            cameraBitmap = (Bitmap) data.getParcelableExtra("data");  
        }

       ContentResolver cr = this.getContentResolver();
       
        try 
        {
        	if (cameraBitmap == null) 
        	{
        		// The picture may not be written yet, so retry reading it a few times
        		int tryMax = 5;
        		// tryMax starts at 5 and is decremented before each check, so the loop makes up to
        		// 6 reads, with a 1000 ms sleep before each read after the first.
        		Bitmap bit;
        		do{
        			tryMax--;
        			if (tryMax < 4)
        			try 
        			{
        				Thread.sleep(1000);
					} 
        			catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
        			bit = BitmapFactory.decodeStream(cr.openInputStream(uri));
        		}while(bit == null && tryMax >= 0);
        		// The decoded picture is scaled by PicFactory.imageScale with 480 before use.
        		cameraBitmap = PicFactory.imageScale(bit, 480);
        	}
        	try 
        	{
        		if (cameraBitmap == null) 
        		{
        			BitmapFactory.decodeStream(cr.openInputStream(uri));
        		}
        		else
        		{
        			if (exception) 
        			{
        				bitmap = PicFactory.createBitmap(cameraBitmap);
					}
					else
					{
						bitmap = PicFactory.getRoundedCornerBitmap(cameraBitmap, 0, 
								    ResPhotoController.PHOTO_SIZE_ORIGINAL,
								    ResPhotoController.PHOTO_SIZE_ORIGINAL);
					}
        			// The source bitmap is recycled once the derived one is made, so only the
        			// bitmap field is used afterwards.
        			cameraBitmap.recycle();
        		}
        	} 
        	catch (FileNotFoundException e) 
        	{
        		e.printStackTrace();
        	}
        } 
        catch (FileNotFoundException e) 
        {
        	e.printStackTrace();
        }
       
		if(bitmap != null)
			image.setImageBitmap(bitmap);
	}
	
	private void UploadImage()
	{
		// With no bitmap nothing is uploaded, although onClick still shows the progress dialog.
		if (bitmap != null) 
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole picture is compressed in memory at JPEG quality 100, and the bytes are
			// passed to ResPhotoController together with this activity.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			
			byte[] bphoto = baos.toByteArray();

			if(bphoto != null)
				ResPhotoController.PhotoUpload(UploadPictureActivity.this, bphoto, "");				
			
			Log.i(InfoUserEditActivity.class, "Photo size = " + bphoto.length );
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch(id)
		{
			case 201326674:
				// This id matches the one shown on submit and removed in PhotoUploadedEvent.
				dialog = createSBProgressDialog(mInstance, id, getString(R.string.uploading), getString(R.string.close), mInstance);
				break;
		}
		return dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.submit) 
		{
			UploadImage();
			showDialog(201326674);
		}
		else if (v.getId() == R.id.cancel) 
		{
			finish();
		}
		else if(v.getId() == R.id.btn001)
		{
			// Each tap turns the picture a further 90 degrees and replaces bitmap, so the rotated
			// version is what gets uploaded.
			bitmap = PicFactory.rotateBitmap(bitmap, 90);
			image.setImageBitmap(bitmap);
		}
	}

	@Override
	public void PhotoUploadedEvent(boolean ok, String FID) 
	{
		// Removing the dialog, rather than dismissing it, drops the stored instance, so a later
		// showDialog builds a new one through onCreateDialog.
		removeDialog(201326674);
		Intent Photo = new Intent();
		Photo.putExtra("type", "");
		// Both outcomes return an intent with an empty "type" extra; only the result code tells
		// the caller whether the upload worked.
		if (ok)
		{
			Util.makeToast(mInstance, getString(R.string.image_upload_ok), Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK, Photo);
		}
		else
		{
			Util.makeToast(mInstance, getString(R.string.image_upload_fail), Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED, Photo);
		}
		finish();
	}
}
