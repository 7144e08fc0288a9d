/*
 * Holds connection and account settings. Fixed constants give the center host, port and SIP
 * domain. Per-instance fields start empty or zero, except the SIP domain and the center address
 * and port, which start from those constants.
 */
package cn.com.zenlevik.android.engine;

public class StructPocSetting {
	public static final String DM_CENTER_IP_TEST = "192.168.2.110";
	public static final String DM_CENTER_IP_REL = "center.pttservice.example";
	public static final String DM_CENTER_IP_REL_TEST = "203.0.113.45";
	public static final int DM_CENTER_PORT = 4001;
	public static final String SIP_SERVER_DOMAIN = "pttservice.example";
	
	/**
	 * Format string with three %s slots, filled in order by a host, an ipocid and a password; the
	 * port and path are fixed in the pattern.
	 */
	public static String MD_WEB_ACTION = "http://%s:1680/pttwap/loginAction.action?ipocid=%s&password=%s&type=1";

	public byte am = 1;
	public byte isb = 0;

	public String user_id = "";
	public String user_name = "";
	public String password = "";

	public String local_ip = "";

	public String sip_server_ip = "";
	public String sip_server_domain = SIP_SERVER_DOMAIN;
	public int sip_server_port = 0;

	public String xdm_server_ip = "";
	public int xdm_server_port = 0;

	public String xdm_center_server_ip = DM_CENTER_IP_REL;
	public int xdm_center_port = DM_CENTER_PORT;
}
