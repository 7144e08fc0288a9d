/*
 * Callbacks for coin transfers, which report a string result, and for charges, which report
 * success with the product id.
 */
package cn.com.zenlevik.android.interfaces;

public interface CoinListener
{
	public void eventCoinSend(String result);
	
	public void eventCoinCharge(boolean success,String productId);
}
