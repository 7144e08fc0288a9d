/*
 * Keeps separate counts for contact, system and news items plus one notification text that starts
 * empty. The three BG_INFO_ constants are 0 to 2, and BG_MAX equals their number, 3.
 */
package cn.com.zenlevik.android.entity;

public class BgInfo {
	public static final int BG_INFO_CONTACT = 0;
	public static final int BG_INFO_SYSTEM = 1;
	public static final int BG_INFO_NEWS = 2;
	public static final int BG_MAX = 3;

	public int infoContactCount = 0;
	public int infoSystemCount = 0;
	public int infoNewsCount = 0;
	private String notfiContent = "";

	public void setNotfiContent(String notfiContent) {
		this.notfiContent = notfiContent;
	}

	public String getNotfiContent() {
		return notfiContent;
	}
}
