package cn.com.zenlevik.android.controller;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.interfaces.CoinListener;

/**
 * Static bridge between the engine and one CoinListener. Setting a new listener replaces the
 * previous one.
 */
public class CoinController {
	private static CoinListener listener = null;

	public static void setListener(CoinListener listener) {
		CoinController.listener = listener;
	}

	/**
	 * 威信币充值
	 * 
	 * @param cardno
	 *            卡号
	 * @param cardpwd
	 *            卡密码
	 * @param cardtype
	 *            卡类型
	 * @param svc
	 *            充值金额
	 * @return 错误码
	 */
	public static int serviceCoinCharge(String cardno, String cardpwd,
			String cardtype, int svc) {
		// Returns the engine's error code unchanged.
		return PocEngine.serviceCoinCharge(cardno, cardpwd, cardtype, svc);
	}

	/**
	 * 赠送威信币
	 * 
	 * @param zpassword
	 *            密码
	 * @param numid
	 *            对方威信号
	 * @param gname
	 *            附言
	 * @param score
	 *            赠送威信币数量
	 * @return 错误码
	 */
	public static int serviceCoinSend(String zpassword, String numid,
			String gname, int score) {
		return PocEngine.serviceCoinSend(zpassword, numid, gname, score);
	}

	/**
	 * 通知威信币充值事件
	 * 
	 * @param isSuc
	 *            是否充值成功
	 * @param content
	 *            提示内容
	 */
	public static void eventCoinCharge(boolean isSuc, Object content) {
		// A null content reaches the listener as an empty string.
		String str = "";
		if (content != null) {
			str = content.toString();
		}
		if (listener != null) {
			listener.eventCoinCharge(isSuc, str);
		}
	}

	/**
	 * 通知赠送威信币事件
	 * 
	 * @param content
	 *            结果码
	 */
	public static void eventCoinSend(int content) {
		String str = "";
		// Result code 0 means success, and each listed code has its own message. Any other code
		// gets the generic failure text.
		switch (content) {
		case 0:
			str = Util.getString(R.string.success_coin_send);
			break;
		case 464:
			str = Util.getString(R.string.coin_send_pwd_error);
			break;
		case 431:
			str = Util.getString(R.string.coin_send_no_person);
			break;
		case 456:
			str = Util.getString(R.string.gift_no_enough);
			break;
		default:
			str = Util.getString(R.string.fail_coin_send);
		}
		if (listener != null) {
			listener.eventCoinSend(str);
		}
	}
}
