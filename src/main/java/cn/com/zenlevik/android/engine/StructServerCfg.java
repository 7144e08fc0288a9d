/*
 * Addresses and ports for the SIP, DM and MDS center servers; with no initializers, strings start
 * null and ports zero.
 */
package cn.com.zenlevik.android.engine;

public class StructServerCfg {
	public String sip_server_ip;
	public int sip_server_port;
	
	public String dm_server_ip;
	public int dm_server_port;
	
	public String mds_center_ip;
	public int mds_center_port;
}
