package cn.com.zenlevik.android.engine;

public class StructIpocids {

	public String ipocids;

	// 0x01 - 未确认
	// 0x02 - 我申请加的人
	// 0x04 - 黑名单
	// 0x08 - 已确认

	// 0x100 - 紧密
	// 0x200 - 推荐
	// 0x400 - 隐藏读信息
	// 0x800 - 隐藏联系人
	// 0x1000 - 隐藏发送状态
	// 0x2000 - 红名单
	// 0x08 - 手动添加
	// 0x10 - 被关注并成友

	public int flag;

	public String photoid;

	public StructIpocids() {

		ipocids = "";

		// flag is a bit set; test bits with a mask, not equality.
		flag = 0;

		photoid = "";

	}

}
