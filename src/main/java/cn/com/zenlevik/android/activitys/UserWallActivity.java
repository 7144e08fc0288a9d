/*
 * Bare full-screen activity: doInit sets the fullscreen window flag, no views are bound, and
 * getContentView returns -1 instead of a layout id.
 */
package cn.com.zenlevik.android.activitys;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * 全屏显示的闪屏
 * 
 */

public class UserWallActivity extends BaseActivity{ 

	@Override
	public void doInit(Bundle savedInstanceState) {
		getWindow().setFlags( 
				WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	}

	@Override
	public void doInitFindView() {
	}

	@Override
	protected int getContentView() {
		return -1;
	}
}
