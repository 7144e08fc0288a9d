package cn.com.zenlevik.android.engine;

/**
 *@ClassName: StructNotice.java
 *@Description: 操作
 */
public class StructNotice {
	/**
	 * messages starts null; check before iterating a notice.
	 */
	public StructNotice(){
		messages = null;
	}
	public StructParamMessage[] messages;

}
