/*
 * Launch screen that decides how the app starts. On each start, if the account controller is
 * already running, it opens the main view at once. Otherwise it caches the screen size and the
 * debuggable flag, makes sure the user protocol was accepted, and in debug builds asks for a
 * server environment first. doInit registers this activity as the user-info listener and schedules
 * a timeout. appLaunch brings up the network and runs the account check, and the login and
 * register callbacks send the user to the main view, the welcome view or an error dialog whose
 * buttons retry or exit. State is shared through the static instance, static AccountController
 * fields and values persisted with IOoperate.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.ApnManager;
import cn.com.zenlevik.android.common.IOoperate;
import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.common.TimeOut;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.AccountController;
import cn.com.zenlevik.android.controller.ResPhotoController;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.PocUserInfoListener;

public class LaunchActivity extends BaseActivity implements PocUserInfoListener
{
	private final String DEV_MODE = "DEV_MODE";
	private final int DEV_MODE_RELEASE = 0;
	private final int DEV_MODE_DEBUG = 1;
	private final int DEV_MODE_OTHER = 2;

	/**
	 * appLaunch may fail to get the network this many times; the last failure shows the network
	 * error dialog instead of scheduling another try.
	 */
	private static final int RETRY_MAX = 2;
	private int retry = RETRY_MAX;

	public static final String DM_CENTER_IP = "center.talkservice.example";

	/**
	 * Set in doInit(Bundle) and used both by the static initProtocol and as the context for
	 * dialogs and preferences.
	 */
	private static LaunchActivity mInstance = null;
	private DataSet dataSet = DataSet.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i(LaunchActivity.class, "LaunchActivity onCreate!!");
	}

	public static LaunchActivity getInstance()
	{
		return mInstance;
	}

	@Override
	protected int getContentView()
	{
		return R.layout.activity_launch;
	}

	@Override
	public void doInit(Bundle savedInstanceState)
	{
		mInstance = this;
	}

	@Override
	public void doInitFindView()
	{
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		doStart();
	}

	/**
	 * Also called again after the protocol is accepted and after the login-server error dialog's
	 * OK, so the whole start sequence reruns from the top.
	 */
	public void doStart()
	{
		if (!AccountController.isRunning)
		{
			try
			{
				screenRead();
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
				// True only when the FLAG_DEBUGGABLE bit is set in the installed application's
				// flags. The value is stored so other code can read it later.
				AccountController.DEVLOP_MODE = (0 != (info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
				IOoperate io = new IOoperate(mInstance);
				io.putBoolean(AccountController.DEVLOP_MODE_KEY, AccountController.DEVLOP_MODE);
				// Debug builds stop here and wait for the environment list; that dialog's OK
				// handler calls doInit once an environment is known.
				if (AccountController.DEVLOP_MODE)
				{
					if (initUserProtocol())
					{
						// 环境选择对话框
						showDialog(201326669);
					}
				}
				else
				{
					doInit();
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// The controller is already running, so the protocol and network steps are skipped and
			// this screen is closed.
			this.switchViews(167772161, null, null);
			this.finish();
		}
	}

	/**
	 * Does nothing until the protocol is accepted; the protocol dialog's OK runs doStart again,
	 * which reaches this method once more.
	 */
	private void doInit()
	{
		if (initUserProtocol())
		{
			// Each new launch attempt gets the full retry budget back, even if earlier attempts
			// used it up.
			retry = RETRY_MAX;
			AccountController.SetUserInfoListener(this);
			// appLaunch reschedules this same message id 4 with the longer value 15000 when the
			// network is not ready.
			TimeOut.RegisteTimeOutMessage(4, 200, null);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		if (id == 201326627)
		{
			String title = getString(R.string.network_error_hint);
			String button_ok = getString(R.string.set_network);
			String button_cancel = getString(R.string.exit);
			return this.createWarningDialog(mInstance, id, title, button_ok, button_cancel, this);
		}
		else if (id == 201326658)
		{
			String title = getString(R.string.reg_failed);
			String button_ok = getString(R.string.hand_registe);
			String button_cancel = getString(R.string.exit);
			return this.createWarningDialog(mInstance, id, title, button_ok, button_cancel, this);
		}
		else if (id == 201326612)
		{
			return Util.createUserProtocolDialog(this, id, getString(R.string.protocol), this);

		}
		else if (id == 201326659)
		{
			String title = getString(R.string.userlogin_server_error);
			String button_ok = getString(R.string.re_login);
			String button_cancel = getString(R.string.exit);
			return this.createWarningDialog(mInstance, id, title, button_ok, button_cancel, this);
		}
		else if (id == 201326669)
		{
			return createItemLongClickListDialog(mInstance, id, getString(R.string.option), mSimpleAdapter(this, getResources().getStringArray(R.array.user_environment), R.layout.account_switch_listitem, R.id.AccountNameView), null, 0, mInstance);

		}
		else if (id == 201326670)
		{
			return createInputDialog(mInstance, id, getString(R.string.test_ip), "", "203.0.113.45", this, 30, true);
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onListDialogOK(int id, CharSequence[] items, int selectedItem)
	{
		// Environment choices map by index: 0 uses DM_CENTER_IP, 1 a fixed local address, and 2
		// asks for an address in the input dialog.
		super.onListDialogOK(id, items, selectedItem);
		if (id == 201326669)
		{
			IOoperate io = new IOoperate(mInstance);
			switch (selectedItem)
			{
				case 0:
					dataSet.getSetting().xdm_center_server_ip = DM_CENTER_IP;
					io.putString("center.airtalkee.com", DM_CENTER_IP);
					break;
				case 1:
					dataSet.getSetting().xdm_center_server_ip = "192.168.2.110";
					io.putString("center.airtalkee.com", "192.168.2.110");
					break;
				case 2:
					showDialog(201326670);
					break;
				default:
					break;
			}
			// 获取上次环境
			int pre_mode = io.getInt(this.DEV_MODE);
			// 保存本次环境
			io.putInt(this.DEV_MODE, selectedItem);
			// 测试IP环境需要用户输入
			if (DEV_MODE_OTHER != selectedItem)
			{
				// For the test-IP choice the launch waits for the input dialog, whose OK handler
				// stores the address and calls doInit.
				doInit();
			}
			// 如果切换环境，需要重置参数
			if (pre_mode != selectedItem)
			{
				// The previous mode is read before the new one is saved, so switching, for
				// example, from mode 0 to mode 1 clears the config saved for the old server.
				AccountController.cleanConfigFile(io);
			}
		}
	}

	@Override
	public void onInputDialogOK(int id, String input)
	{
		super.onInputDialogOK(id, input);
		if (id == 201326670)
		{
			// An empty entry changes nothing and does not launch.
			if (!Util.isEmpty(input))
			{
				dataSet.getSetting().xdm_center_server_ip = input;
				new IOoperate(mInstance).putString("center.airtalkee.com", input);
				this.doInit();
			}
		}
	}

	@Override
	public void onWarningDialogCancel(int id)
	{
		super.onWarningDialogCancel(id);
		// 根据弹出框的id判断
		switch (id)
		{
			// Network, registration and login-server errors all leave the app when the user picks
			// exit.
			case 201326627:
			case 201326658:
			case 201326659:
				AccountController.exit(true);
				Util.closeNotification();
				break;
			// Declining the protocol logs out and closes the launch screen.
			case 201326612:
				Util.closeNotification();
				AccountController.logout(true);
				this.finish();
				break;
		}
	}

	@Override
	public void onWarningDialogOK(int id)
	{
		super.onWarningDialogOK(id);
		// 根据弹出框的id判断
		switch (id)
		{
			case 201326627:
				Util.startActivitySetting(mInstance);
				break;
			case 201326659:
				this.doStart();
				break;
			case 201326658:
			// Registration failure and dialog 201326632 both lead to the welcome view with no
			// account id.
			case 201326632:
				this.goToWelcome(null);
				break;
			case 201326612:
				setProtocol(mInstance, true);
				this.doStart();
				break;
		}
	}

	public void goToWelcome(String ipocid)
	{
		// A single id becomes a one-element array; null passes null on to switchViews.
		String[] ipocids = null;
		if (ipocid != null)
		{
			ipocids = new String[] { ipocid };
		}
		this.switchViews(167772175, null, ipocids);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret;
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_BACK:
				// The back key is consumed here and exits through Util.exit instead of the default
				// back handling.
				Util.exit(LaunchActivity.class);
				ret = true;
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		return ret;
	}

	/**
	 * Returns false and shows the protocol dialog when the stored flag is false; callers must then
	 * wait for that dialog's buttons.
	 */
	private boolean initUserProtocol()
	{
		initProtocol();
		// 是否接受了用户协议
		if (!AccountController.isAcceptProtocol)
		{
			this.showDialog(201326612);
		}
		return AccountController.isAcceptProtocol;
	}

	/**
	 * Loads the persisted "user_protocol" flag, false when never saved. If mInstance is not set,
	 * the static flag keeps its previous value.
	 */
	private static void initProtocol()
	{
		// 是否接受了用户协议
		if (mInstance != null)
		{
			IOoperate iO = new IOoperate(mInstance);
			if (iO != null)
				AccountController.isAcceptProtocol = iO.getBoolean("user_protocol", false);
		}
	}

	/**
	 * Persists the choice and updates the in-memory flag together; a null context changes neither.
	 */
	public static void setProtocol(Context context, boolean isAccept)
	{
		if (context != null)
		{
			new IOoperate(context).putBoolean("user_protocol", isAccept);
			AccountController.isAcceptProtocol = isAccept;
		}
	}

	public void appLaunch()
	{
		Log.i(LaunchActivity.class, "appLaunch \t>>>---------->>>begin");
		String info = ApnManager.startUsingNetworkFeature(mInstance);
		// A blank result means the network is not ready yet.
		if (!info.trim().equals(""))
		{
			Log.i(LaunchActivity.class, "appLaunch \t>>>-->>>begin onStart");
			AccountController.accountCheck();
		}
		else
		{
			Log.i(LaunchActivity.class, "Network is not ready!!! retry=" + retry);
			// With RETRY_MAX 2, the first failure leaves retry at 1 and schedules another try, and
			// the second leaves 0 and shows the network error dialog.
			retry--;
			if (retry <= 0)
			{
				this.showDialog(201326627);
			}
			else
			{
				TimeOut.RegisteTimeOutMessage(4, 15000, null);
			}
		}
	}

	@Override
	public void UserRegisterEvent(boolean isOk, Contact self, String errInfo)
	{
		// 注册
		if (!isOk)
		{
			this.showDialog(201326658);
		}
	}

	@Override
	public void UserUnregisterEvent()
	{

	}

	@Override
	public void UserLoginEvent(int code)
	{
		// Code 0 means success and opens the main view. Code 5 offers a re-login, which reruns
		// doStart, and 9 shows the network dialog. Any other code shows its toast text and falls
		// back to the welcome view.
		if (code == 0)
		{
			this.switchViews(167772161, null, null);
			this.finish();
		}
		else
		{
			if (code == 5)
			{
				this.showDialog(201326659);
			}
			else if (code == 9)
			{
				this.showDialog(201326627);
			}
			else
			{
				Util.makeToast(mInstance, Util.loginInfo(code, mInstance), Toast.LENGTH_LONG).show();
				this.goToWelcome(null);
			}
		}
	}

	@Override
	public void UserLogoutEvent(boolean isSelf)
	{

	}

	private void screenRead()
	{
		// 缓存显示屏分辨率（长）
		int height = mInstance.getWindowManager().getDefaultDisplay().getHeight();
		// 缓存显示屏分辨率（宽）
		int width = mInstance.getWindowManager().getDefaultDisplay().getWidth();
		// Keeps the shorter screen side; for example, a 1280 by 720 display gives 720.
		ResPhotoController.PHOTO_SIZE_ORIGINAL = (height < width) ? height : width;
	}

	@Override
	public void UserInfoGetEvent(Contact contact)
	{

	}

	@Override
	public void UserInfoUpdateEvent(boolean isOk, Contact vcard)
	{
	}

	@Override
	public void UserInfoAccountCheck(boolean isOK, Object arrIPOCID)
	{
	}

	@Override
	public void UserInfoGetbackAccountByPhoneNumber(int result, String[] ipocids)
	{
		return;
	}

	@Override
	public void UserInfoGenerateTempCodeByPhoneNumber(boolean isOk)
	{
		return;
	}

	@Override
	public void UserInfoRegisterByPhoneNumber(int result, String ipocid)
	{
		return;
	}

	@Override
	public void UserInfoUpdatePhoneNum(boolean isOK)
	{

	}

	public void UserVersionUpdate(int code)
	{

	}

	@Override
	public void UserInfoSetPassword(boolean isOK)
	{

	}

}
