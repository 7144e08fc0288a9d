/*
 * Holds the app's shared constants in nested final classes, each grouped by use. There are integer
 * ids for activities, menus, dialogs, database operations and notifications, database table names
 * and stored key strings, and char request-type flags. There are also small integer positions for
 * the fields of user, contact, message, session and chat-room records. Every member is a
 * compile-time constant, so javac copies the value into each class that reads it, and a changed
 * value reaches a caller only when that caller is rebuilt. Each id group adds small offsets to its
 * own MIN base, and values inside a group are not assigned in declaration order.
 */
package cn.com.zenlevik.android.common;

/**
 * Serves only as a namespace: all content is static nested classes and nothing here holds state.
 */
public final class C {

	/**
	 * Menu ids are 0x0b000000 plus an offset. Offsets 1 to 14 are each used once, so a switch over
	 * them has no clashing labels. A new entry needs an offset not yet taken, such as 15.
	 */
	public static final class menu {

		// min
		public static final int MIN = 0x0b000000;
		// 登出
		public static final int login_out = MIN + 1;
		// 设置
		public static final int set = MIN + 2;
		// 关闭全部
		public static final int claos_all = MIN + 4;
		// 音量调节
		public static final int volume_adjust = MIN + 13;
		// 关于
		public static final int about = MIN + 3;

		/**
		 * This entry has no label and takes offset 5, between about (3) and main (6), so it
		 * resolves to 0x0b000005.
		 */
		public static final int save = MIN + 5;
		// 回到主界面
		public static final int main = MIN + 6;

		// search
		public static final int search = MIN + 7;
		// del
		public static final int del_message_record = MIN + 8;
		// import
		public static final int import_contact = MIN + 9;
		// update
		public static final int update = MIN + 10;
		// 音频模式
		public static final int audio_mode = MIN + 11;
		// 退出频道
		public static final int exit_channel=MIN+12;
		//频道无频道拒绝
		public static final int reject_channel_image=MIN+14;
	}

	/**
	 * Dialog ids are 0x0c000000 plus an offset; for example, exit resolves to 0x0c000005. Offsets
	 * reach 111 and each is used at most once, but declaration order jumps around (logout at 4
	 * follows exit at 5). Search the whole class for a free offset before adding one.
	 */
	public static final class dialog {

		// min
		public static final int MIN = 0x0c000000;

		// 验证码
		public static final int check_num = MIN + 1;

		// 验证码错误
		public static final int check_num_warming = MIN + 3;

		/**
		 * This unlabelled entry sits at offset 2, between check_num (1) and check_num_warming (3).
		 */
		public static final int handle_contact = MIN + 2;
		// 退出
		public static final int exit = MIN + 5;

		// 登出
		public static final int logout = MIN + 4;

		// 显示名
		public static final int myinfo_nickname = MIN + 6;
		// 性别
		public static final int myinfo_sex = MIN + 7;
		// 号码
		public static final int myinfo_num = MIN + 8;
		// 邮箱
		public static final int myinfo_mail = MIN + 9;
		// 生日
		public static final int myinfo_birth = MIN + 10;
		// 住址
		public static final int myinfo_address = MIN + 11;
		// 头像
		public static final int myinfo_head = MIN + 12;
		// 关于
		public static final int myinfo_about = MIN + 13;
		// QQ
		public static final int myinfo_qq = MIN + 14;
		// 毕业院校
		public static final int myinfo_scholl = MIN + 16;
		// 所在公司
		public static final int myinfo_company = MIN + 17;
		// 兴趣爱好
		public static final int myinfo_hobby = MIN + 18;
		// 当前岗位
		public static final int myinfo_job = MIN + 19;

		// 协议连接错误
		public static final int connect_server = MIN + 21;

		// 用户协议
		public static final int user_protocol = MIN + 20;

		// 用户AIR探员协议
		public static final int contact_invite = MIN + 22;

		// 表情列表
		public static final int list_smiley = MIN + 23;

		// 搜索联系人
		public static final int search_contact = MIN + 24;

		// 删除消息记录
		public static final int del_message_record = MIN + 25;

		// 发送消息信息
		public static final int message_txt = MIN + 26;

		// 对信息操作
		public static final int message_txt_send_fail = MIN + 27;

		// 关闭cession对话框
		public static final int close_session = MIN + 28;

		// 更新我的信息等待
		public static final int update_myinfo_wait = MIN + 29;

		// 邀请联系人确认
		public static final int invite_contact = MIN + 31;
		// 通讯录接口搜索等待消息
		public static final int search_wait = MIN + 30;

		// 呼叫请求
		public static final int chat_invite = MIN + 32;

		// 事件版本号
		public static final int event_version = MIN + 33;
		// 事件 版本号强制更新
		public static final int event_version_foce = MIN + 34;

		// 登录失败，网络连接错误
		public static final int login_fail_network = MIN + 35;

		// 处理联系人(对方联系我，带明确提示)
		public static final int handle_contact_dia = MIN + 37;
		// 处理联系人(邀请联系人界面)
		public static final int handle_contact_dia_ua = MIN + 36;

		// 添加联系人，备注名
		public static final int handle_channel_member = MIN + 45;

		// 选择图样
		public static final int image_select = MIN + 44;

		// 频道操作
		public static final int channel_action_dia = MIN + 43;

		// 加入频道用户
		public static final int channel_member_wait = MIN + 41;
		// 断开频道
		public static final int channel_disconnect_wait = MIN + 42;
		// 邀请方接受申请
		public static final int incoming_confim = MIN + 39;

		// 登录失败
		public static final int login_failed = MIN + 40;

		// 快速回拨
		public static final int quick_revert = MIN + 38;

		// 聊天室用户被踢
		public static final int chatroom_user_kicked = MIN + 46;
		// 聊天室消息
		public static final int chatroom_message_txt = MIN + 47;
		// 聊天邀请输入
		public static final int chatInviteInput_dialog = MIN + 48;

		// 等待框
		public static final int login_wait = MIN + 49;
		// 帐号选择
		public static final int account_select = MIN + 50;
		// 登录用户
		public static final int login_user = MIN + 51;

		// 接受
		public static final int channel_agree_apply = MIN + 59;
		// 拒绝
		public static final int channel_reject_apply = MIN + 60;
		// 申请会员
		public static final int channel_appyly_vip = MIN + 58;
		// 登录中
		public static final int logining = MIN + 57;

		// 订阅频道
		public static final int channel_subscript = MIN + 55;
		// 退订频道
		public static final int channel_un_subscript = MIN + 56;

		// 退会员
		public static final int channel_exit_vip = MIN + 61;

		// 输入电话号码框
		public static final int phonenum_input = MIN + 62;
		// 消息
		public static final int user_login_server_error = MIN + 67;
		// 子线程中
		public static final int channel_thread = MIN + 52;
		// 子线程添加
		public static final int channel_thread_add = MIN + 53;
		// 子线程申请
		public static final int channel_thread_apply = MIN + 54;
		// 撤消他人信息
		public static final int channel_keep_cannel = MIN + 63;
		// 踢人
		public static final int channel_kick_user = MIN + 64;
		// 更改登陆帐号
		public static final int user_change_pwd = MIN + 65;
		// 注册失败
		public static final int user_reg_fail = MIN + 66;
		// 禁言
		public static final int channel_shut_up = MIN + 75;
		// 频道
		public static final int queue_max_select = MIN + 74;

		// 删除子线程提示
		public static final int del_thread_hint = MIN + 68;
		// 删除频道联系人
		public static final int del_channel_mem = MIN + 69;
		// 朋友时间选择
		public static final int talk_time_select = MIN + 70;
		// 用户频道用户进频道失败，消息框
		public static final int channel_enter_failed = MIN + 71;
		// 频道用户满
		public static final int channel_enter_full = MIN + 72;
		// 会话创建中
		public static final int channel_create_wait = MIN + 73;
		// 版本提示，是否下载
		public static final int version_tip = MIN + 76;
		// 用户环境配置
		public static final int user_environment = MIN + 77;
		// 用户输入IP
		public static final int user_input_ip = MIN + 78;
		// 备注名
		public static final int contact_remark = MIN + 79;
		// 推荐人
		public static final int myinfo_referers = MIN + 80;
		// MSN帐号
		public static final int myinfo_msn = MIN + 81;
		// 正在等待
		public static final int waiting = MIN + 82;
		// 清空消息发送记录
		public static final int clean_session_record = MIN + 83;
		// 赠送信
		public static final int gift_letters = MIN + 85;
		// 相册编辑
		public static final int album_eidt = MIN + 86;
		// 删除便签提示框
		public static final int note_del = MIN + 87;
		// /强制退出
		public static final int forc_exit = MIN + 88;
		// 清空raw资源
		public static final int clean_raw = MIN + 89;
		// 检测新版本
		public static final int version_check = MIN + 90;

		// 表情加载
		public static final int express_load = MIN + 94;
		// 表情发送
		public static final int express_tip = MIN + 92;

		// 用户送信信息
		public static final int send_tip = MIN + 91;
		// 发送表情
		public static final int express_input = MIN + 93;

		// 发送礼物
		public static final int send_gift = MIN + 84;

		// 金币不足
		public static final int no_enough_gold = MIN + 95;
		// 加关注
		public static final int user_follow = MIN + 96;
		// 腾讯微博未绑定
		public static final int tencent_need_bind = MIN + 98;
		// 人人网未绑定
		public static final int renren_need_bind = MIN + 99;
		// 新浪微博未绑定
		public static final int sina_need_bind = MIN + 97;
		// 喜报样式删除
		public static final int weibo_del_pic = MIN + 101;
		// 发送微博中
		public static final int weibo_sending = MIN + 100;
		// 绑定微博
		public static final int weibo_bind_tip = MIN + 103;
		// 淘币关于
		public static final int taobi_about = MIN + 102;
		// 游戏，摇一摇
		public static final int game_lucky = MIN + 104;
		// 游戏一同说
		public static final int game_speak_check_launch = MIN + 105;
		// 游戏，是否参加
		public static final int game_speak_check_join = MIN + 106;
		// 游戏，新功能提示
		public static final int new_function_tip = MIN + 107;
		// 举报
		public static final int reportContact = MIN + 108;
		// 频道禁言
		public static final int channel_set_allow_speak = MIN + 109;
		// 频道私信
		public static final int channel_set_allow_message = MIN + 110;
		// 频道游戏
		public static final int channel_set_allow_game = MIN + 111;
	}

	/**
	 * Notification ids are 0x0e000000 plus offsets 1 to 4, for example down_gress = 0x0e000004.
	 * Because this base is above every other group's base and the offsets are small, these ids
	 * never equal a menu, dialog, activity or db id.
	 */
	public static final class notifi {
		// min
		public static final int MIN = 0x0e000000;
		// 信息推送
		public static final int message = MIN + 1;
		// 信息推送
		public static final int message_push = MIN + 2;
		// iPOCAPP
		public static final int ipoc_app = MIN + 3;
		// 更新进度
		public static final int down_gress = MIN + 4;
	}

	/**
	 * Database-operation codes are 0x0d000000 plus offsets 1 to 8, placed between the dialog base
	 * (0x0c) and the notification base (0x0e). For example, select_more resolves to 0x0d000007.
	 */
	public static final class db {
		// min
		public static final int MIN = 0x0d000000;
		// contact数据库操作
		public static final int contact = MIN + 1;
		// 消息数据库
		public static final int message = MIN + 2;
		// add
		public static final int add = MIN + 3;
		// del
		public static final int del = MIN + 4;
		// update
		public static final int update = MIN + 5;
		// 选择一条
		public static final int select_one = MIN + 6;
		// 选择多条
		public static final int select_more = MIN + 7;
		// 选择VIP用户信息
		public static final int select_userInfo = MIN + 8;

	}

	// 数据库表名及存储键
	public static final class str {
		/**
		 * Each value is the table name itself. Changing one makes rebuilt callers use a different
		 * name; it does not rename a table that already exists under the old name.
		 */
		public static final String db_user_name = "t_user";
		public static final String db_contact_name = "t_contact";
		public static final String db_content_resolver_name = "t_content_resolver";
		public static final String db_message_name = "t_message";
		public static final String db_location_contact = "t_location_contact";
		public static final String db_sessionlist_name = "t_sessionlist";
		public static final String db_chat_room_name = "t_chat_room";
		public static final String db_chat_room_member_name = "t_chat_room_member";
		/**
		 * Unlike the earlier names, these three keep a _name suffix inside the value itself, for
		 * example "t_channel_tree_name".
		 */
		public static final String db_channel_tree_name = "t_channel_tree_name";
		public static final String db_channel_thread_name = "t_channel_thread_name";
		public static final String db_thread_version_name = "t_thread_version_name";
		/**
		 * The value is spelled "t_member_verion", the same as the field name, and any lookup must
		 * use exactly that spelling.
		 */
		public static final String db_member_verion = "t_member_verion";

		// 是否注册
		public static final String register = "0";

		/**
		 * Key values differ in case between entries ("USER_LOGIN_NUM" against "user_protocol"), so
		 * each must be written back and read with the same case and spelling.
		 */
		public static final String user_login_num = "USER_LOGIN_NUM";

		// 用于登陆临时保存密码
		public static final String user_login_pwd = "USER_LOGIN_PWD";

		// 获取网络验证码
		public static final String user_login_ims = "USER_LOGIN_IMS";

		// 用户协议
		public static final String user_protocol = "user_protocol";

		// 我的设置
		public static final String my_set = "my_set";

		// 新版本提示
		public static final String new_version_tip = "new_version_tip";

		// 用户信息
		public static final String user_info = "userinfo";

		// 用户登录类型
		public static final String type_num_pwd = "num_pwd";

		// 电话号码
		public static final String phone_set = "2";

		// 批量操作缓存
		public static final String res_note_list = "res_note_list";

		/**
		 * find and send_gift both hold "1", and register and get_gift both hold "0". Comparing a
		 * string against one member of a pair therefore also matches the other.
		 */
		public static final String find = "1";

		public static final String get_gift = "0";

		/**
		 * These upper-case values differ from their lower-case field names; for example,
		 * au_remarked holds "AU_REMARKED".
		 */
		public static final String au_remarked = "AU_REMARKED";

		public static final String re_remarked = "RE_REMARKED";

		public static final String send_gift = "1";

		public static final String ipoc_id = "ipoc_id";

		public static final String gift_get = "is_get";

		// 用户状态
		public static final String type = "type";
		public static final String state = "state";

		// 用户频道数据
		public static final String channel_data = "channel_data";
		/**
		 * The values differ from the field names: add_member_key holds "add_channel_member" and
		 * channel_create_key holds "channel_create".
		 */
		public static final String add_member_key = "add_channel_member";
		public static final String channel_create_key = "channel_create";

		/**
		 * "ID" is upper case, while the generic keys after it are lower case or camelCase, for
		 * example res_id holds "resId".
		 */
		public static final String id = "ID";
		public static final String name = "name";
		public static final String content = "content";
		public static final String count = "count";
		public static final String uri = "uri";
		public static final String phone_num = "phone_num";
		public static final String res_id = "resId";
		public static final String shareWeibo = "shareWeibo";
		// 兴趣爱好
		public static final String hobby = "hobby";

		// 频道邀请时对用户的类型监控
		public static final String contact = "contact";

		public static final String chatroom_follow_notice = "chatroom_follow_notice";

		// 子线程需要显示位置
		public static final String postion = "postion";
		
		//action or 评论(1)
		public static final String action_type="action_type";
		
		//feelnings 标记phone_sync_session_code
		public static final String sessionCode="sessionCode";
		
		/**
		 * This string key shares its spelling with t_member_version.roomid, but that member is the
		 * int position 2, not a key.
		 */
		public static final String roomid="roomid";
	}

	/**
	 * The request types are char values built from two bits. NORMAL is 0, CUTINLINE is 1 and
	 * INTERRUPT is 0x01 << 1 = 2. KICK is (0x01 << 1) | 0x01 = 3, because << binds tighter than |,
	 * so KICK's value has both the INTERRUPT and CUTINLINE bits set.
	 */
	public static final class request_type {
		/**
		 * 普通
		 */
		public static final char NORMAL = 0x00;

		/**
		 * 中断
		 */
		public static final char INTERRUPT = 0x01 << 1;

		/**
		 * 抢麦
		 */
		public static final char CUTINLINE = 0x01;

		/**
		 * 踢人
		 */
		public static final char KICK = 0x01 << 1 | 0x01;

	}

	/**
	 * Six action codes, 1 to 6; none of them is 0, so a zero value matches no action.
	 */
	public static final class channel_action {
		public static final int ACTION_Z = 0x01;
		public static final int ACTION_F = 0x02;
		public static final int ACTION_X = 0x03;
		public static final int ACTION_N = 0x04;
		public static final int ACTION_G = 0x05;
		public static final int ACTION_Q = 0x06;

	}

	/**
	 * Activity ids are 0x0a000000 plus an offset; this is the lowest of the group bases. Offsets
	 * run up to 42, each used at most once, in no fixed order; for example,
	 * activity_present_record takes 28 but is declared last.
	 */
	public static final class activity {
		public static final int MIN = 0x0a000000;
		// ViewController
		public static final int viewcontrol = MIN + 1;

		// 一级层(主页面)
		public static final int main_ipoc = MIN + 2;
		/**
		 * This unlabelled entry takes offset 3, right after main_ipoc at 2.
		 */
		public static final int main_session_list = MIN + 3;

		// 本地地址,探员
		public static final int local_address_select = MIN + 4;

		// message主页面
		public static final int session = MIN + 5;

		// 搜索
		public static final int search = MIN + 6;

		// 设置
		public static final int main_my_set = MIN + 7;

		// 二级层
		// 消息盒
		public static final int message_box = MIN + 8;
		// 联系人邀请
		public static final int invite_contact = MIN + 9;

		// 心情
		public static final int feelings_activity = MIN + 10;
		// 频道首页
		public static final int channel_activity = MIN + 11;
		// 频道成员
		public static final int channel_member = MIN + 12;

		// 频道引导
		public static final int activity_user_guide = MIN + 21;

		// 添加频道成员
		public static final int activity_channel_member_add = MIN + 22;

		// 私人频道
		public static final int activity_channel_private_create = MIN + 23;

		// 推荐页面
		public static final int activity_my_commend = MIN + 24;
		// 用户信息页面
		public static final int activity_userinfo = MIN + 25;

		// 账号设置（常用信息，雷达信息，手机信息，试用期信息）
		public static final int activity_edit_userinfo = MIN + 26;
		/**
		 * This unlabelled entry takes offset 27. The entries after it drop back to 18, 19 and 20,
		 * so values must be read, not inferred from position in the list.
		 */
		public static final int activity_other_select = MIN + 27;
		// 注册3，补全用户信息
		public static final int activity_user_set = MIN + 18;
		// 修改密码
		public static final int activity_change_password = MIN + 19;
		public static final int channel_search_activity = MIN + 20;

		// activity_registerapplication
		public static final int activity_registeraccount = MIN + 17;
		// 验证码输入
		public static final int activity_next_step = MIN + 16;
		public static final int activity_login = MIN + 15;
		// 关于
		public static final int about_activity = MIN + 13;
		/**
		 * album_reply (30) is declared before album_info (29), so declaration order says nothing
		 * about value here.
		 */
		public static final int activity_album_reply = MIN + 30;
		public static final int activity_album_info = MIN + 29;
		// 上传头像
		public static final int activity_upload_picture = MIN + 31;
		// 设置--分解(关注，粉丝)
		public static final int activity_setting = MIN + 32;
		public static final int activity_user_follow = MIN + 33;
		public static final int activity_user_rank = MIN + 34;
		// 微博设置
		public static final int activity_weibo_bind = MIN + 35;
		// 微博分享
		public static final int activity_weibo_share = MIN + 36;
		//微博主页
		public static final int activity_weibo_main_page = MIN + 37;
		//淘金币充值
		public static final int activity_coin_charge = MIN + 38;
		//淘金币发送
		public static final int activity_coin_send = MIN + 39;
		//频道成员
		public static final int activity_channel_member = MIN + 40;
		//摇一摇
		public static final int activity_game_yaoyiyao = MIN + 41;
		//好友关系
		public static final int activity_user_relation = MIN + 42;
		//礼品记录
		public static final int activity_present_record = MIN + 28;
	}

	/**
	 * Fixed positions 0 to 13, one per session-member field, in declaration order. The 0/1 friend
	 * values named in the label for l_type are that field's contents; its position is 13.
	 */
	public static final class t_session_member {
		public static final int l_id = 0;
		// 用户名
		public static final int l_ipocid = 1;
		// 显示名
		public static final int l_display = 2;
		// 开启标签
		public static final int l_tag = 3;
		// 头像
		public static final int l_photoid = 4;
		// 距离
		public static final int l_dist = 5;
		// 时间
		public static final int l_time = 6;
		// 新浪微博
		public static final int l_sina = 7;
		// 人人
		public static final int l_renren = 8;
		// 腾讯微博
		public static final int l_tencent = 9;
		// 相册
		public static final int l_album = 10;
		// 年龄
		public static final int l_age = 11;
		// 性别
		public static final int l_sex = 12;
		// 好友类型（好友：0，非好友：1）
		public static final int l_type = 13;

	}

	/**
	 * Fixed positions 0 to 7, with s_sessionCode at 1 and s_date last at 7.
	 */
	public static final class t_session {
		public static final int s_id = 0;
		// 会话码
		public static final int s_sessionCode = 1;
		// 名称
		public static final int s_name = 2;
		// 类型
		public static final int s_type = 3;
		// 未读数
		public static final int s_unreadCount = 4;
		// 头像
		public static final int s_photo = 5;
		// 检索id
		public static final int s_cRetrieveId = 6;
		// 日期
		public static final int s_date = 7;

	}

	/**
	 * These are small codes grouped loosely. Many share a value across groups: SUCCESS, RE_MARKED,
	 * CONTACT_STATE_ONLINE, channel_create, add_member and action_ipoc are all 0. Each code
	 * therefore only means something inside its own group.
	 */
	public static final class constant {

		// 登陆验证检测字段
		public static final int USER_PWD_MIN = 0;
		public static final int USER_ID_MAX = 0;

		// 验证码
		// 重新获取
		public static final int AU_RE_MARKED = 1;
		public static final int RE_MARKED = 0;

		public static final int SUCCESS = 0;

		// 联系人状态(0在线,1离线)
		public static final int CONTACT_STATE_ONLINE = 0;
		/**
		 * Online is 0 and offline is 1; a stored state of any other number matches neither
		 * constant.
		 */
		public static final int CONTACT_STATE_OFFLINE = 1;

		// 频道请求动作
		public static final int channel_create = 0;
		public static final int channel_edit = 1;

		// 频道成员操作
		public static final int add_member = 0;
		public static final int del_member = 1;

		// 动作类型
		public static final int action_ipoc = 0;
		public static final int action_commend = 1;

		// 请求码
		public static final int REQUEST_CODE_GET_CONTACT_FROM_MY_CONTACTLIST = 114;
		/**
		 * These continue the consecutive run that starts at 114 and ends with
		 * REQUEST_CODE_EDITINFO at 119.
		 */
		public static final int REQUEST_CODE_GET_CITY_NAME = 115;
		public static final int REQUEST_CODE_GET_HOBBY = 116;
		public static final int REQUEST_CODE_GET_SCHOOL = 117;
		public static final int REQUEST_CODE_GET_JOB = 118;
		public static final int REQUEST_CODE_EDITINFO = 119;

		// 选择类别(院校，行业，爱好)
		public static final int REQUEST_UNIVERSITY = 0;
		public static final int REQUEST_TRADE = 1;
		public static final int REQUEST_HOBBY = 2;

		// 成员菜单
		public static final int MENU_SEE_INFO = 0;
		/**
		 * MENU_SET_HEAD is chained from MENU_SEE_INFO, so it is 0 + 1 = 1, while MENU_SHUT_UP is
		 * set directly to 3.
		 */
		public static final int MENU_SET_HEAD = MENU_SEE_INFO + 1;
		public static final int MENU_SHUT_UP = 3;
		/**
		 * MENU_DEL_ALBUM shares 0 with MENU_SEE_INFO. A switch using both as case labels would not
		 * compile, so they can only serve different menus.
		 */
		public static final int MENU_DEL_ALBUM = 0;
		/**
		 * This chain starts from MENU_SHUT_UP: MENU_SET_MANAGER is 4, MENU_SET_VIP is 5 and
		 * MENU_SET_GOLD is 6. Changing MENU_SHUT_UP shifts all three.
		 */
		public static final int MENU_SET_MANAGER = MENU_SHUT_UP + 1;
		public static final int MENU_SET_VIP = MENU_SET_MANAGER + 1;
		public static final int MENU_SET_GOLD = MENU_SET_VIP + 1;

		// 管理员菜单
		public static final int MENU_M_SEE_INFO = 0;
		/**
		 * In the manager chain, MENU_M_SEE_INFO is 0, MENU_M_SET_MANAGER is 1 and MENU_KICK_USER
		 * is 2.
		 */
		public static final int MENU_M_SET_MANAGER = MENU_M_SEE_INFO + 1;
		public static final int MENU_KICK_USER = MENU_M_SET_MANAGER + 1;
		/**
		 * MENU_M_SET_VIP is set directly to 2 and MENU_M_SET_GOLD follows as 3. Changing
		 * MENU_M_SET_VIP moves only MENU_M_SET_GOLD.
		 */
		public static final int MENU_M_SET_VIP = 2;
		public static final int MENU_M_SET_GOLD = MENU_M_SET_VIP + 1;

		// 举报
		public static final int MENU_REPORT = 1;

		// 是否赠送礼物
		public static final int MENU_GIFT_SEND = -1;

		// 发送礼物的类型
		// 1.累积1朵（40）
		public static final int PROPS_ONE = 0;

		// 2.累积9朵(350)
		public static final int PROPS_NINE = PROPS_ONE + 1;

		// 3.一切顺意 21金币
		public static final int PROPS_TWENTY_ONE = PROPS_NINE + 1;

		// 4.天长地久 99金币
		public static final int PROPS_NINETY_NINE = PROPS_TWENTY_ONE + 1;

		// 5.999金币
		public static final int PROPS_999 = PROPS_NINETY_NINE + 1;

		// 6.表情
		public static final int PROPS_EXPRESS = PROPS_999 + 1;



	}

	/**
	 * Fixed positions 0 to 19 for contact fields. t_user below lists many of the same fields one
	 * lower because it has no ipocUserId; for example, displayName is 3 here and 2 there. The two
	 * sets are not interchangeable.
	 */
	public static final class t_contact {
		public static final int userId = 0;
		public static final int ipocUserId = 1;
		public static final int ipocId = 2;
		public static final int displayName = 3;
		public static final int tag = 4;
		public static final int phoneNum = 5;
		public static final int email = 6;
		public static final int qq = 7;
		public static final int msn = 8;
		public static final int address = 9;
		public static final int birthday = 10;
		public static final int age = 11;
		public static final int sex = 12;
		public static final int type = 13;
		public static final int sessionCode = 14;
		public static final int phonto = 15;
		public static final int photoId = 16;
		public static final int version = 17;
		public static final int dmnode = 18;
		public static final int phoneBookName =19;
	}

	/**
	 * Three positions, 0 to 2, with phoneNum last.
	 */
	public static final class t_content_resolve {
		public static final int crId = 0;
		public static final int displayName = 1;
		public static final int phoneNum = 2;
	}

	/**
	 * Positions 0 to 16. Unlike t_contact, this set has pwd at 15 and version at 16, and it has no
	 * type, dmnode or phoneBookName.
	 */
	public static final class t_user {
		public static final int userId = 0;
		public static final int ipocId = 1;
		public static final int displayName = 2;
		public static final int tag = 3;
		public static final int phoneNum = 4;
		public static final int email = 5;
		public static final int qq = 6;
		public static final int msn = 7;
		public static final int address = 8;
		public static final int birthday = 9;
		public static final int age = 10;
		public static final int sex = 11;
		public static final int sessionCode = 12;
		public static final int phonto = 13;
		public static final int photoId = 14;
		public static final int pwd = 15;
		public static final int version = 16;
	}

	/**
	 * Positions run from 1 to 12; no constant here names position 0.
	 */
	public static final class t_message {

		public static final int messageCode = 1;
		public static final int sessionCode = 2;
		public static final int ipocidFrom = 3;
		public static final int ipocidTo = 4;
		public static final int dateTime = 5;
		public static final int date = 6;
		public static final int body = 7;
		public static final int type = 8;
		public static final int state = 9;
		public static final int imageUri = 10;
		public static final int imageLength = 11;
		public static final int repeat = 12;

	}

	/**
	 * Positions 0 to 6, with the room id at 1 and the tree index last at 6.
	 */
	public static final class t_chatroom {
		public static final int cr_id = 0;
		public static final int cr_roomid = 1;
		public static final int cr_name = 2;
		public static final int cr_display = 3;
		public static final int cr_type = 4;
		public static final int cr_photo = 5;
		public static final int cr_tree_index = 6;

	}

	/**
	 * Positions 0 to 6. cm_roomid is 5 here while t_chatroom.cr_roomid is 1, so where the room id
	 * sits depends on which record is read.
	 */
	public static final class t_chatroom_mem {
		public static final int cmId = 0;
		public static final int cm_ipocid = 1;
		public static final int cm_user_name = 2;
		public static final int cm_cursetype = 3;
		public static final int cm_photoid = 4;
		public static final int cm_roomid = 5;
		public static final int cm_sex = 6;

	}

	/**
	 * Three positions, 0 to 2.
	 */
	public static final class t_chatroom_tree {
		public static final int ctr_id = 0;
		public static final int ctr_index = 1;
		public static final int ctr_listTitle = 2;

	}

	/**
	 * Positions 0 to 8, with ct_cmid at 1 and ct_apply last at 8.
	 */
	public static final class t_chatroom_thread {

		public static final int ct_id = 0;
		public static final int ct_cmid = 1;
		public static final int ct_title = 2;
		public static final int ct_dateTime = 3;
		public static final int ct_description = 4;
		public static final int ct_displayName = 5;
		public static final int ct_ipocid = 6;
		public static final int ct_type = 7;
		public static final int ct_apply = 8;

	}

	/**
	 * Three positions with the room id last at 2, the same layout as t_member_version below.
	 */
	public static final class t_thread_version {
		public static final int vt_id = 0;
		public static final int vt_version = 1;
		public static final int vt_roomid = 2;

	}

	/**
	 * Matches t_thread_version: id 0, version 1, roomid 2.
	 */
	public static final class t_member_version {
		public static final int mv_id = 0;
		public static final int version = 1;
		public static final int roomid = 2;
	}

	/**
	 * Positions 0 to 3 chained from look_info. Inserting an entry in the middle shifts every later
	 * value by one.
	 */
	public static final class item_click {
		// 联系人列表点击项
		public static final int look_info = 0;
		public static final int del_contact = look_info + 1;
		public static final int send_msg = del_contact + 1;
		public static final int phone_call = send_msg + 1;
	}

	/**
	 * The dialog items are 0 and 1. The request codes chain from 111: BROWSE 111, CREATE 112,
	 * GET_CROP 113, UPLOAD 114, EXCEPTION 115. Moving the base moves them all.
	 */
	public static final class image_select {
		public static final int LIST_DIALOG_ITEM_BROWSE_IMAGE = 0;
		public static final int LIST_DIALOG_ITEM_CREATE_IMAGE = LIST_DIALOG_ITEM_BROWSE_IMAGE + 1;
		public static final int REQUEST_CODE_BROWSE_IMAGE = 111;
		public static final int REQUEST_CODE_CREATE_IMAGE = REQUEST_CODE_BROWSE_IMAGE + 1;
		public static final int REQUEST_CODE_GET_CROP = REQUEST_CODE_CREATE_IMAGE + 1;
		public static final int REQUEST_CODE_UPLOAD = REQUEST_CODE_GET_CROP + 1;
		public static final int REQUEST_EXCEPTION = REQUEST_CODE_UPLOAD + 1;
		public static final int PHOTO_BOUNDARY_SIZE = 65;

		/**
		 * This wildcard MIME pattern matches any image subtype; the field is spelled MINE, as
		 * declared.
		 */
		public static final String MINE_TYPE_IMAGE = "image/*";

	}

}
