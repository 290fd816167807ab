/*
 * Collects the string keys under which the app keeps local per-user values: first-run and guide
 * flags, version info, list refresh markers, SMS and sign-off options, header background names and
 * stored tokens. Many keys are not used as they stand: their comments describe the stored key as
 * the user id, this name and sometimes an id or createTime joined by underscores. Several header
 * background keys end in an underscore so that a suffix can be appended to them directly. Only
 * APP_NEW_USER is final; every other field is a plain static String.
 */
package com.elbevik.app.sst.common.constant;

import java.io.Serializable;

/**
 * Implements Serializable but has only static fields, which Java serialization never writes, so a
 * serialized instance carries no state.
 */
public class SharedPrefKey implements Serializable {

    /**
     * 新空间 启动 0：代表不需要，1：代表需要引导个人空间，2：需要更新版本，
     */
    public static final String APP_NEW_USER = "app.newUser";
    // 主界面背景图地址根据预加载增加前缀就是加载背景图链接地址
    public static String PORTAL_MAIN_BACKGROUD_IMAGE = "portal.main.backgroudimage";

    /**
     * 本地草稿规则构造
     * 总是要加个用户前缀进行区分
     * 本地草稿库操作是发布id的区分
     * 目前采用 如 首页 规则:uid_index---主题 1001_index
     * 一个业务页面如果有两个功能共用 则分开 如 班级笔记列表 1001_childtask_send_0  1001_childtask_send_1  0： 作业签             1： 个人作业
     */
    public static String WEEK_PLAN_SEND = "weekPlanSend";//主题规则 uid_weekPlanSend
    /**
     * Not final, so this is not a compile-time constant and cannot be a switch case label; any
     * reassignment changes the key for every later reader. Per the comment, user 1001 deleting id
     * 42 gives the key 1001_weekPlanDel_42.
     */
    public static String WEEK_PLAN_DEL = "weekPlanDel";//主题规则 uid_weekPlanDel_id
    public static String RECIPE_SEND = "recipeSend";//主题规则 uid_recipeSend
    public static String RECIPE_DEL = "recipeDel";//主题规则 uid_recipeDel_id
    public static String VACATE_SEND = "vacateSend";//主题规则 uid_vacateSend
    //互动成长路径
    public static String GROW_PATH_MESSAGE = "grow_path_message";//主题规则 uid_grow_path_message_createTime
    public static String CLASS_PHOTO_CREATE = "class_photo_create";//主题规则 uid_class_photo_create_createTime
    public static String CLASS_PHOTO_SEND = "class_photo_send";//主题规则 uid_class_photo_send_createTime
    // 请假管理
    public static String LEAVE_MANAGE_MY_APPLY_LIST_REFRESH = "leave_manage_my_apply_list_refresh";// 请假主界面是否需要更新
    /**
     * These refresh markers are read by one screen after another screen sets them, so a changed
     * key string breaks that hand-off.
     */
    public static String LEAVE_MANAGE_MY_AUDIT_LIST_REFRESH = "leave_manage_my_audit_list_refresh";// 请假主界面是否需要更新
    public static String LEAVE_MANAGE_STUDENT_NOTICE_LIST_REFRESH = "leave_manage_student_notice_list_refresh";// 抄送我的进入的

    //移除互动成长路径的草稿箱删除介绍,只需要移除
    public static String GROW_PATH_DEL = "growPathDel";//主题规则 uid_growPathDel_id (这样同步 草稿箱 就自动移除)

    //互动成长路径从推送进入的标识符
    public static String TRENDS_GROW_PATH_FROM_PUSH = "grow_path_from_push";//主题规则 uid_trends_grow_path_from_push
    // 是否需要刷新学校空间列表(发动态后需要刷新)
    public static String SCHOOL_TRENDS_GROW_PATH_NEED_REFRESH = "trends_grow_path_need_refresh";//主题规则 uid_trends_grow_path_need_refresh
    // 是否需要刷新个人空间列表
    public static String PERSONAL_TRENDS_GROW_PATH_NEED_REFRESH = "personal_trends_grow_path_need_refresh";//主题规则 uid_personal_trends_grow_path_need_refresh

    // 成长日志主页面是否需要刷新列表
    public static String GROWTH_NEED_REFRESH = "growth_need_refresh";//主题规则 uid_growth_need_refresh
    /**
     * Both settings keys mark work to redo after sign-out: refreshing the avatar and the feature
     * list.
     */
    public static String SETTING_REFRESH_AVATAR = "setting_refresh_avatar";// 退出后刷新头像
    public static String SETTING_REFRESH_APP = "setting_refresh_app";// 退出后刷新功能列表

    //版本更新信息
    public static String ACCOUNT_NEW_VERSION = "app.newVersion";

    //是否立即更新
    public static String ACCOUNT_UPDATE_VERSION = "app.updateVersion";

    // 记录第一次登录用户 0 不是 1 是(第一次显示引导)
    public static String ACCOUNT_SHOW_LOGIN_GUIDE = "account_show_login_guide";
    // 空间成长路径记录轨迹跳转
    public static String ACCOUNT_SHOW_GORWPATH_RECORD_GUIDE = "account_show_growpath_record_guide";

    // 通知 发布成功 刷新列表
    public static String NOTICE_SEND_SUCCESS_REFRESH = "notice_send_success_refresh";
    /**
     * Notice and honor refresh markers follow the same set-then-read pattern as the leave keys
     * above.
     */
    public static String NOTICE_REVIEWED_SUCCESS_REFRESH = "notice_reviewed_success_refresh";
    public static String HONOR_COMPOSITION_SEND_SUCCESS_REFRESH = "honor_send_success_refresh";
    public static String HONOR_IMAGE_SEND_SUCCESS_REFRESH = "honor_image_send_success_refresh";

    // 发布互动成长路径后是否需要发送短信
    public static String GROW_PATH_SEND_SMS = "grow_path_send_sms";
    // 发布菜谱后是否需要发送短信
    public static String RECIPE_SEND_SMS = "recipe_path_send_sms";
    // 发布周计划后是否需要发送短信
    public static String WEEK_PLAN_SEND_SMS = "week_plan_send_sms";
    // 发布作业后是否需要发送短信
    public static String MISSION_SEND_SMS = "mission_send_sms";
    // 发布反馈后是否需要发送短信
    public static String FEED_BACK_SEND_SMS = "mission_send_sms";
    // 发布亲子任务时时候需要发送短信
    public static String CHILD_TASK_SEND_SMS = "child_task_send_sms";
    // 请假管理是否需要短信通知
    public static String VACATE_SEND_SMS = "vacate_send_sms";
    // 通知是否发送短信
    public static String NOTICE_SEND_SMS = "notice_send_sms";
    //通知是否需要签收
    public static String NOTICE_SIGN = "notice_sign";

    //请假是否需要请假条
    public static String LEAVE_MANAGE = "leave_manage";

    // 班级相册
    public static String CLASS_PHOTO_ALBUM_UPLOAD = "class_photo_album_upload";
    /**
     * Album upload, edit and delete each use a separate key, so clearing one does not affect the
     * others.
     */
    public static String CLASS_PHOTO_ALBUM_EDIT = "class_photo_album_edit";
    public static String CLASS_PHOTO_ALBUM_DEL = "class_photo_album_del";
    //学习
    public static String CHILD_TASK_UPLOAD = "child_task_upload";
    /**
     * Two separate flags: one for whether to show the feature, one for whether to open it.
     */
    public static String CHILD_TASK_OPEN_XUEQU = "child_task_open_xuequ";//是否打开跳转学趣
    public static String CHILD_TASK_XUEQU = "child_task_xuequ";//是否有展示学趣
    public static String CHILDE_TASK_MONTH = "child_task_month";//是否有当月统计详情

    // 学校空间头部背景图
    public static String SCHOOL_HEADER_BG = "school_header_bg_";
    // 班级空间头部背景图
    public static String CLASS_HEADER_BG = "class_header_bg_";
    // 个人空间头部背景图
    public static String PERSONAL_HEADER_BG = "personal_header_bg_";
    // 学校空间引导显示状态 0不显示 1显示
    public static String SCHOOL_GUIDE_SHOW = "school_guide_show";
    // 个人空间引导显示状态 0不显示 1显示
    public static String PERSONAL_GUIDE_SHOW = "personal_guide_show";
    // 手环的MAC地址
    public static String BRACELET_BONG_MAC = "bracelet.bong.mac";
    // 登陆账号的之前班级识别码保存本地，用于判断识别码变化（会显示认证信息）
    public static String USER_OLD_CLASSCODE = "user_old_classcode";
    // 断网时间
    public static String DATE_TIME = "date_time";
    // 用户的ys token
    public static String EZVIZ_ACCESS_TOKEN = "ezviz.accessToken";
    /**
     * Stored next to the access-token key above under the same dotted prefix; the token and the
     * user id are held under separate keys.
     */
    public static String EZVIZ_USER_ID = "ezviz.userId";
    // 主题样式
    public static String THEME_STYLE_ID = "theme.style";
}
