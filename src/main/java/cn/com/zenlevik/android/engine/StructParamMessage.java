/*
 * Plain data holder for one message record: text fields start as empty strings, accept as 0, type
 * as 1 and file as null.
 */
package cn.com.zenlevik.android.engine;

public class StructParamMessage {
	public String ipocid = "";
	public String name = "";
	public String photo = "";
	public String message = "";
	public String messageExtra = "";
	public String m_id = "";
	public String m_code = "";
	public String session_code = "";
	public int accept = 0;
	public byte[] file = null;
	public int type = 1;
	public String dt_date = "";
	public String dt_time = "";
}
