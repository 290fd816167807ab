/*
 * Holds the app's shared constants: codes for roles, account states, space, attachment, audit and
 * selection types, string keys, request codes for activity results, network calls and runtime
 * permissions, Handler message codes, audio limits and a popup size. Nothing is computed or stored
 * at runtime; callers compare their own ints and strings against these fields. Every field is
 * static final with a constant initializer, so each one can be a switch case label and is inlined
 * into callers at compile time, meaning a changed value only takes effect in recompiled callers.
 * Request codes mix decimal and hex literals, and some values repeat across groups.
 */
package com.elbevik.app.sst.common.constant;

/**
 * Common配置
 */
public class CommonConst {

    public static final String ACTION_MODULE = "action.module";
    public static final String ACTION_DATA = "action.data";

    /**
     * 标记为“1”
     */
    public static final int FLAG_YES = 1;
    /**
     * 标记为“0”
     */
    public static final int FLAG_NO = 0;

    /**
     * 客户端类型
     */
    public static final int CLIENT_TYPE_ANDROID = 2;

    /**
     * 账号身份类型（1、管理员 2、教师 3、学生 4、家长 5、班主任 6、无代课老师）
     */
    public static final int ACCOUNT_ROLE_ERROR = -1;
    /**
     * Real roles run 1 to 6 in the order of the Javadoc list; ERROR is -1, outside that range, so
     * it can never be mistaken for a real role.
     */
    public static final int ACCOUNT_ROLE_ADMIN = 1;
    public static final int ACCOUNT_ROLE_TEACHER = 2;
    public static final int ACCOUNT_ROLE_STUDENT = 3;
    public static final int ACCOUNT_ROLE_PARENTS = 4;
    public static final int ACCOUNT_ROLE_CLASS_LEADER = 5;
    public static final int ACCOUNT_ROLE_NO_SUBSTITUTE_TEACHER = 6;

    /**
     * 账号状态
     */
    public static final int ACCOUNT_STATUS_ONLINE = 1;
    /**
     * Online/offline use the same 1/0 as FLAG_YES/FLAG_NO but are separate fields, so either group
     * can be renumbered without touching the other.
     */
    public static final int ACCOUNT_STATUS_OFFLINE = 0;

    /**
     * 空间类型（1、校园空间 2、班级空间 3、个人空间 4、原创空间 ）
     */
    public static final int TYPE_SCHOOL = 1;
    /**
     * Space types run 1 to 4; the same small integers are reused by roles, attachment and feedback
     * types, so a bare int only has meaning together with the field it came from.
     */
    public static final int TYPE_CLASS = 2;
    public static final int TYPE_USER = 3;
    public static final int TYPE_ORIGINAL = 4;

    /**
     * These are Chinese display strings rather than codes; any equals check against them depends
     * on the exact text.
     */
    public static final String TYPE_ALL_CLASS = "全部班级";
    public static final String TYPE_TRENDS_SCHOOL = "校园空间";
    public static final String TYPE_ATTENDANCE_STUDENT = "学生考勤";
    public static final String TYPE_ATTENDANCE_TEACHER = "教师考勤";
    public static final String TYPE_TRENDS_CLASS = "班级空间";

    /**
     * These request markers are strings, so they must be compared with equals, not ==.
     */
    public static final String REQUEST_FROM_MINE = "1";
    public static final String REQUEST_FROM_NO_MINE = "0";

    /**
     * 性别(男1，女0)
     */
    public static final int TYPE_SEX_MALE = 1;
    public static final int TYPE_SEX_FEMALE = 0;

    /**
     * 附件类型(图片1，音频2，视频3，无附件4，课件5)
     */
    public static final int TYPE_ATTACHMENT_PHOTO = 1;
    /**
     * NONE is 4 rather than 0, so an int field left at its default 0 matches no attachment type at
     * all.
     */
    public static final int TYPE_ATTACHMENT_AUDIO = 2;
    public static final int TYPE_ATTACHMENT_VIDEO = 3;
    public static final int TYPE_ATTACHMENT_NONE = 4;
    public static final int TYPE_ATTACHMENT_COURSE = 5;


    /**
     * 是否班级展示(0否，1是)
     */
    public static final int SWITCH_CLASS_AUDIT_NO = 0;
    public static final int SWITCH_CLASS_AUDIT_YES = 1;

    /**
     * 是否只分享给家长(0否，1是)
     */
    public static final String REQUEST_SHARE_PERSONAL = "0";
    /**
     * Share scopes are strings "0", "1" and "2"; parsing them with Integer.parseInt gives 0, 1 and
     * 2.
     */
    public static final String REQUEST_SHARE_CLASS = "1";
    public static final String REQUEST_SHARE_SCHOOL = "2";

    /**
     * 是否推荐(审核成功后，0否 1是)
     */
    public static final String REQUEST_AUDIT = "audit";
    public static final String REQUEST_RECOMMEND = "recommend";

    public static final String REQUEST_AUDIT_STATE = "0";
    public static final String REQUEST_AUDIT_PASS = "1";
    /**
     * Audit states are strings: pending "0", passed "1", rejected "-1"; Integer.parseInt("-1")
     * gives -1, which sorts below pending.
     */
    public static final String REQUEST_AUDIT_NO_PASS = "-1";

    /**
     * 反馈类型（1建议 ，2任务）
     */
    public static final int TYPE_FEEDBACK_SUGGESTION = 1;
    public static final int TYPE_FEEDBACK_MISSION = 2;

    /**
     * 筛选类型(已完成1，已查看2，未完成3)
     */
    public static final int TYPE_SEARCH_COMPLETED = 1;
    /**
     * Filter codes run 1 to 3, so 0 is free to mean no filter.
     */
    public static final int TYPE_SEARCH_VIEWED = 2;
    public static final int TYPE_SEARCH_UNFINISHED = 3;

    /**
     * 通讯录 选择类型(选择班级的方式1.选择老师，2.选择学生，3.选择班级老师，4.选择班级学生)
     */
    public static final String TYPE_SELECT_CONTACTS_TEACHER = "teacher";
    public static final String TYPE_SELECT_CONTACTS_STUDENT = "student";
    public static final String TYPE_SELECT_CONTACTS_CLASS = "class";
    public static final String TYPE_SELECT_CONTACTS_SINGLE_CLASS = "single_class";

    /**
     * The int selection modes run 1 to 5; DEPARTMENT (5) has no string counterpart among the
     * "teacher"/"student"/"class"/"single_class" keys above.
     */
    public static final int TYPE_SELECT_ALL_TEACHER = 1;
    public static final int TYPE_SELECT_ALL_STUDENT = 2;
    public static final int TYPE_SELECT_SINGLE_CLASS = 3;
    public static final int TYPE_SELECT_SINGLE_MEMBER = 4;
    public static final int TYPE_SELECT_SINGLE_DEPARTMENT = 5;

    public static final int REQUEST_SELECT_CLASS = 1;
    public static final int REQUEST_SELECT_CONTACT = 2;

    /* 界面之间传值 requstCode */
    public static final int TYPE_VIDEO_RECORD_TAKE = 1; // 录制视频
    public static final int TYPE_VIDEO_RECORD_LOCAL = 2; // 本地视频

    /**
     * The value 6 is shared with REQUEST_CODE_PERMISSION_PHONE and REQUESTCODE_TAKE_VIDEO (0X006);
     * Java rejects duplicate case labels, so no single switch can list two of these as separate
     * cases.
     */
    public static final int REQUEST_RECORD_CAMERA = 6;

    /* 运行时权限 */
    public static final int REQUEST_CODE_PERMISSION_CALENDAR = 1;
    /**
     * Permission codes run 1 to 9, one per permission group. Runtime permission results arrive in
     * onRequestPermissionsResult, not onActivityResult, so these codes never meet the equal hex
     * activity codes 0X004 to 0X009 declared below in the same callback.
     */
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 2;
    public static final int REQUEST_CODE_PERMISSION_CONTACTS = 3;
    public static final int REQUEST_CODE_PERMISSION_LOCATION = 4;
    public static final int REQUEST_CODE_PERMISSION_MICROPHONE = 5;
    public static final int REQUEST_CODE_PERMISSION_PHONE = 6;
    public static final int REQUEST_CODE_PERMISSION_SENSORS = 7;
    public static final int REQUEST_CODE_PERMISSION_SMS = 8;
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 9;

    /* 拍照 */
    public static final int REQUST_CODE_PUBLISH = 80;
    /**
     * 261 is separate from REQUEST_CODE_SED_SMS (256) further down; a caller must check against
     * the same constant it sent.
     */
    public static final int REQUEST_CODE_SEND_SMS = 261;
    public static final int REQUST_CODE_USER_INFORM = 81;  //个人中心
    public static final int REQUST_CODE_UPLODE_IMAGE = 82;  //上传图片
    public static final int REQUEST_CODE_SEL_COURSEWARE = 83;  //选择课件
    public static final int REQUEST_CODE_SEL_COURSE = 84;  //选择课程
    public static final int REQUEST_SEND_CHILD_TASK_SUCCESS = 85;  //家庭作业布置
    public static final int REQUEST_CLASS_PHOTO_CREATE = 86;  // 创建班级相册
    public static final int REQUEST_CLASS_PHOTO_EDIT = 87;  // 编辑班级相册
    public static final int REQUEST_CLASS_PHOTO_SELECT_COVER = 88;  // 选择班级相册封面
    public static final int REQUEST_CLASS_PHOTO_SNYC = 89;  // 班级相册同步
    /**
     * Numbering jumps from 89 to 96 here; the values in between are not taken by any decimal code
     * in this group.
     */
    public static final int REQUEST_CLASS_PHOTO_SELECT_ALBUM = 96;  // 选择班级相册
    public static final int REQUEST_CLASS_PHOTO_SEND = 97;  // 班级相册发送
    public static final int REQUEST_CLASSROOM_EDIT = 98;  // 课堂编辑
    /**
     * 144 is followed by 146 and 148; the gaps are taken by REQUEST_CODE_GET_AUDIT (0X0091 = 145)
     * and REQUEST_CODE_GET_CONFIG_INFO (0X0093 = 147) further down.
     */
    public static final int REQUEST_SENF_AUDIT = 144;  // 送审
    public static final int REQUEST_CODE_PUSH_TOKEN = 146;  // 推送Token获取
    public static final int REQUEST_CODE_UPDATE_VIDEO = 148;  // 更新视频
    public static final int REQUEST_CODE_OPEN_CAMERA_LIST = 149;  // 开放摄像头列表
    public static final int REQUEST_CODE_GROUP_LIST = 150;  // 小组列表
    public static final int REQUEST_CODE_RESIGN = 151;  // 学生转学
    public static final int REQUEST_CODE_TOP_POP = 152;  // 群组详情PopWindow
    public static final int REQUEST_CODE_USER_PERMISSION = 153;  // 用户权限查询
    /**
     * 277 is declared before OPENVIP's 276, so source order does not match numeric order.
     */
    public static final int REQEUST_CODE_PAY_SUCCESS = 277;  // 支付请求成功
    public static final int REQEUST_CODE_OPENVIP = 276;  // 开通会员
    public static final int REQEUST_CODE_GO_HEALTH_RECODE = 278;  // 去填写健康记录
    public static final int REQEUST_CODE_ONLIE_STATUS = 279;  // 在线状态
    public static final int REQUEST_CODE_PERSONFILE_UPLOAD_IMAGE = 280;  // 个人档案上传图片

    /**
     * The 0X prefix makes these hex literals, so leading zeros do not make them octal: 0X006 is 6
     * and 0X009 is 9, but 0X013 is 19, not 13.
     */
    public static final int REQUESTCODE_TAKE_VIDEO = 0X006;
    public static final int REQUESTCODE_LOCAL_VIDEO = 0X007;
    public static final int REQUESTCODE_SELECT_PUBLISH_TYPE = 0X013;
    public static final int REQUESTCODE_SELECT_CLASS = 0X009;
    public static final int REQUESTCODE_TAKE_VOICE = 0X008;
    /**
     * 0X016 is 22, after 0X014 (20) and 0X015 (21) and before 0X017 (23).
     */
    public static final int REQUST_CODE_UPDATE_USER_INFORM = 0X016;
    public static final int REQUESTCODE_SELECT_USERICON_PHOTO = 0X014;
    public static final int REQUESTCODE_EDIT_USERICON_PHOTO = 0X015;
    public static final int REQUESTCODE_SELECT_USER = 0X017;

    // 家园联系
    public static final int REQUEST_CODE_UPDATE_CARD_ACTIVE = 0X0073;
    public static final int REQUEST_CODE_HJY_ZJ = 257;
    public static final int REQUEST_CODE_HJY_SD = 258;
    /**
     * 273 equals REQUEST_CODE_CREATE_PAY_ORDER (0X0111 = 256+16+1 = 273), so the two cannot be
     * told apart by value.
     */
    public static final int REQUEST_CODE_HJY_NX = 273;
    /* 通讯录 */
    public static final int REQUEST_CODE_PERSONALINFO_UPDATE_MYFEATURE = 0X0070;
    public static final int REQUEST_CODE_PERSONALINFO_DEFAULT_FEATURE = 0X0071;
    public static final int REQUEST_CODE_INVITE_TXL = 116;
    /**
     * 0X01 to 0X03 are 1 to 3, the same values as the calendar, camera and contacts permission
     * codes and as ACCOUNT_ROLE_ADMIN through ACCOUNT_ROLE_STUDENT.
     */
    public static final int REQUEST_TYPE_COMMENT_LIST = 0X01;
    public static final int REQUEST_TYPE_COMMENT_ADD = 0X02;
    public static final int REQUEST_TYPE_COMMENT_REMOVE = 0X03;
    /* 成长路径 */
    public static final int REQUEST_CODE_GROWTH_ADD = 0X0067;
    public static final int REQUEST_CODE_SIGN_STATE = 0X0068;
    public static final int REQUEST_CODE_SIGN = 0X0069;
    // 评论
    public static final int REQUEST_CODE_COMMENT_ADD = 0X0020;
    public static final int REQUEST_CODE_COMMENT_DELETE = 0X0021;
    /**
     * The hex sequence 0x19, 0x20, 0x21 is not consecutive in decimal: LIST is 25, ADD is 32 and
     * DELETE is 33.
     */
    public static final int REQUEST_CODE_COMMENT_LIST = 0X0019;
    // 点赞
    public static final int REQUEST_CODE_PRAISE = 0X0022;
    /**
     * 0X0043 is 67, far from PRAISE's 0X0022 (34).
     */
    public static final int REQUEST_CODE_PRAISE_REMOVE = 0X0043;
    // 收藏
    public static final int REQUEST_CODE_COLLECTION = 0X0031;
    // 列表
    public static final int REQUEST_CODE_LIST = 0X0029;
    public static final int REQUEST_CODE_DETAIL = 0X0028;
    // 查询
    public static final int REQUEST_CODE_SEARCH = 0X0027;
    public static final int REQUEST_CODE_SELECT_TYPE = 0X0026;
    public static final int REQUEST_CODE_RECOMMEND = 0X0025;
    public static final int REQUEST_CODE_ADD_NEW = 0X0023;
    public static final int REQUEST_CODE_DELETE = 0X0024;
    /*选择、新增用户类型==签订协议部门*/
    public static final int REQUEST_CODE_INVITE = 0X0080;
    public static final int REQUEST_CODE_ADD_RELATION_USER = 0X0076;

    /* 授权 */
    public static final int REQUEST_CODE_AUDIT_PASS = 0X0041;
    public static final int REQUEST_CODE_AUDIT_NOPASS = 0X0042;
    /* 活动类型 */
    public static final int REQUEST_CODE_ACTIVE_LIST = 0X0040;

    public static final int REQUEST_CODE_UPDATE_USER_AUDIT = 0X0039;
    public static final int REQUEST_CODE_PERSONAL_INFO = 0X0038;
    public static final int REQUEST_CODE_CLASS_LIST = 0X0037;
    public static final int REQUEST_CODE_CYZZ_DEKT_COUNT = 0X0036;
    public static final int REQUEST_CODE_MESSAGE = 0X0035;
    public static final int REQUEST_CODE_SHARE_OUT = 0X0034;
    public static final int REQUEST_CODE_SHARE_IN = 0X0033;
    public static final int REQUEST_CODE_GUIDE = 0X0032;
    /* Sqlite相关 ----------------------------------------------------------------------- */
    public static final int REQUEST_CODE_SYNC_OBJECT = 0X0030;
    /**
     * These two are database modes rather than request codes; 0X0000 and 0X0001 are plain 0 and 1.
     */
    public static final int DB_TYPE_LOCAL_ALL = 0X0000;
    public static final int DB_TYPE_LOCAL_BATCH_UPLOAD = 0X0001;
    public static final int REQUESTCODE_SYNC = 0X0010;
    public static final int REQUESTCODE_VIEW_PHOTO = 0X0011;
    public static final int REQUESTCODE_VIEW_DETAIL = 0X0012;
    /**
     * 0X0005 is 5 and 0X0004 is 4, the same values as the microphone and location permission
     * codes.
     */
    public static final int REQUESTCODE_EDIT_PHOTO = 0X0005;
    public static final int REQUESTCODE_SELECT_PHOTO = 0X0004;
    public static final int REQUEST_CODE_QUEUE_SELECT_PHOTO = 117;
    /**
     * A result code, not a request code; Android's Activity defines RESULT_CANCELED as 0 and
     * RESULT_OK as -1, so 3 differs from both.
     */
    public static final int RESULTCODE_EDIT_COVER = 3;
    /**
     * Lowercase 0x means the same as 0X; 0x0066 is 102.
     */
    public static final int REQUEST_CHILD_TASK_LIST = 0x0066;

    // 家庭成员
    public static final int REQUESTCODE_UPDATE_FAMILY_COVER_PHOTO = 130;
    public static final int REQUESTCODE_UPDATE_FAMILY_LIST = 131;

    // 短信
    public static final int REQUEST_CODE_SED_SMS = 256;
    // 活动
    public static final int REQUEST_CODE_PLAY_URL = 0X0104;
    public static final int REQUEST_CODE_START_ACTIVITY = 0X0103;
    // 支付
    public static final int REQUEST_CODE_CREATE_PAY_ORDER = 0X0111;//创建订单
    public static final int REQUEST_CODE_PAY_ORDER_CALLBACK = 0X0112;//订单回调
    public static final int REQUEST_CODE_PAY_URL = 0X0113;//支付
    public static final int REQUEST_CODE_RECORD = 0X0110;//获取充值记录
    // 支付结果 Handler 消息
    public static final int HANDLER_PAY_APILAY_ERROR = 0;
    public static final int HANDLER_PAY_APILAY_SUCCESS = 1;
    public static final int HANDLER_PAY_WXPAY_SUCCESS = 2;
    public static final int HANDLER_PAY_WXPAY_ERROR = 3;
    // 问题反馈
    public static final int REQUEST_CODE_PUSH_FEEDBACK = 0X0107;//教学问题反馈
    // 密码
    public static final int REQUEST_CODE_UPDATE_PWD = 0X0106;//更新密码
    // 学生考勤
    public static final int REQUEST_CODE_ATTENDANCE_LIST = 0X0072;//学生考勤列表查询
    // 亲子任务
    public static final int REQUEST_VISITORS_AUDIT = 0X0063;//亲子任务审核
    public static final int REQUEST_OPENDATE_AUDIT = 0X0064;
    public static final int REQUEST_VISITORS_ADD = 0X0065;

    /**
     * 0X0093 is 147 and the online codes below are 0X0084 (132) and 0X0085 (133).
     */
    public static final int REQUEST_CODE_GET_CONFIG_INFO = 0X0093;//获取配置基本信息
    public static final int REQUEST_CODE_CHECK_ONLINE_USER = 0X0084;//转班用户列表
    public static final int REQUEST_CODE_UPDATE_ONLINE_STATUS = 0X0085;//更新在线状态
    public static final int REQUEST_CODE_CLEAN_LIST = 0X0086;//卫生清洁数据
    public static final int REQUEST_CODE_SET_HEADER_BG = 0X0109;
    public static final int REQUEST_CODE_GET_HEADER_BG = 0X0108;
    public static final int REQUEST_CODE_UPDATE_RELATIONSHIP = 0X0087;//关系更换
    public static final int REQUEST_CODE_UPDATE_FAMILY_USER = 0X0081;//更新用户信息
    /**
     * public final static is the same as public static final; modifier order does not matter in
     * Java.
     */
    public final static int REQUEST_CODE_GET_FAMILY_USER = 0X0078;
    public final static int REQUEST_CODE_DEL_FAMILY_USER = 0X0079;
    public static final int REQUEST_CODE_GET_GROWID = 0X0077; // 获取成长路径Id
    public static final int REQUEST_CODE_EDIT = 0X0089; // 编辑用户接口
    public static final int REQUEST_CODE_UPDATE = 0X0088; // 修改接口
    /**
     * 0X0091 is 145, between the decimal codes 144 and 146.
     */
    public static final int REQUEST_CODE_GET_AUDIT = 0X0091;//GetAuditonType


    /**
     * 其他
     */
    public static final int GROWING_TYPE_DEFAULT = 0;
    public static final int GROWING_TYPE_SHAREING = 1;
    public static final int GROWING_TYPE_COLLECT = 2;
    public static final int GROWING_TYPE_RECOMMEND = 3;
    public static final int GROWING_TYPE_HIDE = 4;

    public static final String FROM_TRENDS = "Trends";
    public static final String FROM_MISSION_ONLINE = "MissionOnline";
    public static final String FROM_AD_MANAGER = "AdManager";

    /**
     * Dotted string keys; a reader must use exactly the same text the sender used.
     */
    public static final String EXTRA_UPLOAD_QUEUEINFO_RESULT = "extra.queueInfo.result";
    public static final String EXTRA_UPLOAD_QUEUEINFO_DATA = "extra.queueInfo.data";
    /* 上传类型(新增动态，批量新增动态，更新动态) */
    public static final int RESEND_TYPE_TIMELINE = 1;
    public static final int RESEND_TYPE_BATCH_UPLOAD_FAILURE = 2;
    public static final int RESEND_TYPE_BATCH_UPLOAD_UPLOADING = 0;

    /* 等级的学习卡类型 */
    public static final int KJ_TYPE = 4;
    /**
     * These values are not in declaration order (KJ 4, KC 1, TP 2, SP 3), and KAOQIN_LEVEL shares
     * the value 3 with SP_TYPE.
     */
    public static final int KC_TYPE = 1;
    public static final int TP_TYPE = 2;
    public static final int SP_TYPE = 3;
    public static final int KAOQIN_LEVEL = 3;

    /* 授权状态(0等待，1通过，2拒绝)*/
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_PASS = 1;
    public static final int STATUS_NOPASS = 2;

    /* 通知签收状态(0未签收，1签收，2已签收) */
    public static final int NOTICE_STATE_UN_SIGN = 0;
    /**
     * Three notice states, with 1 and 2 separate from each other.
     */
    public static final int NOTICE_STATE_SIGN = 1;
    public static final int NOTICE_STATE_SIGNED = 2;

    /**
     * 家园联系卡是否激活(1、激活、0、未激活)
     */
    public static final int ATTENDANCE_CARD_STATE_ACTIVE = 1;
    public static final int ATTENDANCE_CARD_STATE_UNACTIVE = 0;
    /**
     * Here teacher is 1 and student is 2, unlike the account roles where teacher is 2 and student
     * is 3.
     */
    public static final int ATTENDANCE_TYPE_TEACHER = 1;
    public static final int ATTENDANCE_TYPE_STUDENT = 2;

    /**
     * Timeline types 0 to 2; 0 covers every case other than resend and batch.
     */
    public static final int TYPE_TIME_LINE_OHTER = 0;
    public static final int TYPE_TIME_LINE_DEL_RESEND = 1;
    public static final int TYPE_TIME_LINE_UN_UPLOAD_BATCH = 2;

    /**
     * 学字 模块公用key
     */
    public static final String COMEFROM_ORIGINALITY_FRUITFUL = "fruitful";// 我的作品
    public static final String COMEFROM_ORIGINALITY_ORIGINALLY = "originally";// 原创区 我的作品
    /**
     * 600 seconds caps a recording at 10 minutes; the minimum is 1 second.
     */
    public static final int AUDIO_MAX_TIME = 600;   // 最长录制时间,秒
    public static final int AUDIO_MIN_TIME = 1;     // 最短录制时间，秒
    public static final int AUDIO_STATE_IDLE = 1;
    /**
     * Each audio state is the previous one plus 1, giving idle 1, recording 2, playing 3, end 4;
     * inserting a state in the chain shifts every later value.
     */
    public static final int AUDIO_STATE_RECORDING = AUDIO_STATE_IDLE + 1;
    public static final int AUDIO_STATE_PLAYING = AUDIO_STATE_RECORDING + 1;
    public static final int AUDIO_STATE_END = AUDIO_STATE_PLAYING + 1;

    /**
     * Collection types 1 and 2; 0 is not used, so it can mean none.
     */
    public static final int COLLECT_GROW_PATH = 1; // 收藏类型(成长路径)
    public static final int COLLECT_IMAGE = 2; // 收藏类型(图集)

    /**
     * 群聊，单聊相关
     */
    /** 悬浮按钮操作选择内容的宽高 */
    public static final int HEIGHT_OF_OPERATE_POP = 36;
    public static final int WIDTH_OF_OPERATE_POP = 70;

    /**
     * SystemParameter(系统参数分类
     * 1.禁言命令,2.发言次数)
     */
    public static final String GAG_CMD_SILENCE_ON = "1";
    /**
     * The on/off commands are "1"/"0" strings, while "grow" and "comment" name the parameter
     * categories they apply to.
     */
    public static final String GAG_CMD_SILENCE_OFF = "0";
    public static final String GAG_CMD_GROW = "grow";
    public static final String GAG_CMD_COMMENT = "comment";

    /**
     * Account types 0 to 2, with NORMAL at 0 so a default int reads as a normal account.
     */
    public static final int USER_ACCOUNT_TYPE_NORMAL = 0;
    public static final int USER_ACCOUNT_TYPE_FAMILY = 1;//家庭成员
    public static final int USER_ACCOUNT_TYPE_RELATION = 2;//关联

    // 访客记录筛选条件 0所有记录 1我的记录
    public static final int VISITORS_ALL_RECORD = 0;
    /**
     * Filter 0 shows all records, 1 only the user's own.
     */
    public static final int VISITORS_MY_RECORD = 1;
    //0待审核，1同意，2拒绝
    public static final int VISITORS_STATUS_WAIT = 0;
    /**
     * 0 pending, 1 agreed, 2 refused.
     */
    public static final int VISITORS_STATUS_AGREE = 1;
    public static final int VISITORS_STATUS_REFUSE = 2;


    /** 亲情狗-----------------------------------------------**/
    /******角色*******/
    /** 其他*/
    public static final String ROLE_OTHER="01";
    /** 父亲*/
    public static final String ROLE_FATHER="02";
    /**母亲 */
    public static final String ROLE_MATHER="03";
    /**爷爷*/
    public static final String ROLE_GRANDFATHER="04";
    /**奶奶*/
    public static final String ROLE_GRANDMOTHER="05";
    /**外祖父*/
    public static final String ROLE_MATERNAL_GRANDFATHER="06";
    /**外祖母*/
    public static final String ROLE_MATERNAL_GRANDMOTHER="07";



}
