/*
 * Holds the app's server operation names, web addresses, paging and upload limits, on-disk
 * directory names and the runtime permission list as static constants, along with static helpers
 * that read the current account from AccountPreferences. The role helpers build on one another:
 * isTeacherAccount combines two identity checks, and isReadOnly, isPublishDisabled and
 * isAuditFlagDisabled each return its negation. getDbFilePath picks a storage root based on
 * whether external storage is available, creates that directory, and appends the database file
 * name. onLoginSuccess records the account version and then stores the theme that applyThemeStyle
 * picks from the school type.
 */
package com.elbevik.app.sst;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.app.config.AppPreferences;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;

import java.io.File;
import java.util.ArrayList;

/**
 * Every member declared here is static, so callers use the constants and helpers through the class
 * name and never need an instance; it also extends AppPreferences.
 */
public class AppConfig extends AppPreferences {

    // 静态模块配置
    // --------------------------------------------------
    /**
     * 用户登录（登入）
     */
    public static final String login = "Login";

    /**
     * 设置用户Token
     */
    public static final String setUserToken = "SetUserToken";

    /**
     * 重置密码
     */
    public static final String resetUserPass = "ResetUserPass";

    /**
     * 获取短信版本号
     */
    public static final String smsVersion = "SmsVersion";

    /**
     * 检测APP版本号
     */
    public static final String getAppVersion = "GetAppVersion";

    /**
     * 发送用户反馈建议URL
     */
    public static final String sendSuggest = "SendSuggest";

    /**
     * 发送邀请
     */
    public static final String sendYaoqing = "SendYaoqing";

    // --------------------------------------------------

    /**
     * 获取用户配置信息
     */
    public static final String getUserConfigInfo = "GetUserConfigInfo";

    /**
     * 审核班级列表
     */
    public static final String updateClassAudit = "UpdateClassAudit";

    /**
     * 审核用户列表
     */
    public static final String updateUserAudit = "UpdateUserAudit";

    /**
     * 验证用户存在且是否已绑定用户
     */
    public static final String checkRelationUser = "CheckRelationUser";

    /**
     * 添加Relation 用户列表
     */
    public static final String addRelationUser = "AddRelationUser";

    /**
     * 切换用户身份
     */
    public static final String changeAccount = "ChangeAccount";

    /**
     * 主动关联改变关联关系
     */
    public static final String updateMasterUserRelationship = "UpdateMasterUserRelationship";

    /**
     * 发送用户验证码
     */
    public static final String sendVerificationCode = "SendVerificationCode";

    /**
     * 获取关联User列表
     */
    public static final String getVerificationUserList = "GetVerificationUserList";

    /**
     * 根据关系修改密码
     */
    public static final String updateUserPassword = "UpdateUserPassword";

    /**
     * 获取用户当前所有心跳记录
     */
    public static final String getHeartbeatStatus = "GetHeartbeatStatus";

    /**
     * 修改心跳状态
     */
    public static final String updateHeartbeatStatus = "UpdateHeartbeatStatus";

    /**
     * 提交推送的验证
     */
    public static final String submitPushValidate = "SubmitPushValidate";

    /**
     * 生成易宝组装URl（例如：aa.com?aa=aa&bb=bb）
     */
    public static final String getGotoPayUrl = "GetGotoPayUrl";

    /**
     * 购买模块 创建购买订单
     */
    public static final String createSstPayOrder = "CreateSSTPayOrder";

    /**
     * 购买订单询问查询接口
     */
    public static final String payOrderCallBack = "PayOrderCallBack";

    // --------------------------------------------------

    // 升级短信模块配置
    // --------------------------------------------------
    /**
     * 短信----发送短信
     */
    public static final String sendNote = "SendNote";

    /**
     * 短信----获取用户收发消息内容列表
     */
    public static final String getUserSendAndRecivedNoteList = "GetUserSendAndRecivedNoteList";

    /**
     * 短信----短信分组列表
     */
    public static final String getUserNoteGroupList = "GetUserNoteGroupList";

    // --------------------------------------------------

    // 升级线下作业模块配置
    // --------------------------------------------------
    /**
     * 获取用户服务作业 详细
     */
    public static final String getUserHomeWorkDetail = "GetUserHomeWorkDetail";

    /**
     * 获取老师提交作业详情
     */
    public static final String getSubmitHomeWorkDetail = "GetSubmitHomeWorkDetail";

    /**
     * 作业评语说明
     */
    public static final String addWorkExplained = "AddWorkExplained";

    /**
     * 查看提交的作业列表
     */
    public static final String getSubmitHomeWorkList = "GetSubmitHomeWorkList";

    /**
     * 家长查看表现情况
     */
    public static final String getHomeWorkSituationDetail = "GetHomeWorkSituationDetail";

    /**
     * 根据作业统计推荐作业
     */
    public static final String addSubmitHomeWorkRecommended = "AddSubmitHomeWorkRecommended";

    /**
     * 帮助说明地址
     */
    public static final String helpStudyUrl = "http://www.school-site.example/help/study.htm";

    /**
     * 提交提醒作业
     */
    public static final String addHomeWorkReminded = "AddHomeWorkReminded";

    // --------------------------------------------------

    // 升级考勤模块配置
    // --------------------------------------------------
    /**
     * 获取考勤列表
     */
    public static final String getKaoqingList = "GetKaoqingList";

    /**
     * 考勤统计
     */
    public static final String kaoqingStatisList = "KaoqingStatisList";

    /**
     * 无卡考勤列表
     */
    public static final String kaoqingNoCardList = "KaoqingNoCardList";

    /**
     * 重置考勤
     */
    public static final String reSetKaoqing = "ReSetKaoqing";

    // --------------------------------------------------

    // 升级宏尚支付模块配置
    // --------------------------------------------------
    /**
     * 获取宏尚支付url
     */
    public static final String getHongsPayUrl = "GetHongsPayUrl";

    // --------------------------------------------------

    // 升级成长记录接口配置
    // --------------------------------------------------
    /**
     * 学校管理员成长记录列表
     */
    public static final String getGrowingListForSchool = "GetGrowingListForSchool";

    /**
     * 学校管理员成长记录列表V2
     */
    public static final String getGrowingListForSchoolV2 = "GetGrowingListForSchoolV2";

    /**
     * 删除成长记录
     */
    public static final String removeGrowing = "RemoveGrowing";

    /**
     * 老师成长记录列表 家长成长记录列表
     */
    public static final String getGrowingList = "GetGrowingList";

    /**
     * 老师成长记录列表 家长成长记录列表V2
     */
    public static final String getGrowingListV2 = "GetGrowingListV2";

    /**
     * 发布信息文字修改
     */
    public static final String updateGrowing = "UpdateGrowing";

    /**
     * 学校管理员成长记录列表明细
     */
    public static final String getGrowingDetail = "GetGrowingDetail";

    /**
     * 学校管理员成长记录列表明细V2
     */
    public static final String getGrowingDetailV2 = "GetGrowingDetailV2";

    /**
     * 用户留存 统计
     */
    public static final String userActiveList = "UserActiveList";

    /**
     * 成长记录新增(老师 家长 支持批量)
     */
    public static final String addGrowing = "AddGrowing";

    /**
     * 成长记录新增(指定班级)
     */
    public static final String addGrowing2 = "AddGrowing2";

    // --------------------------------------------------

    // 校务通知接口配置
    // --------------------------------------------------
    /**
     * 用户短信通发送接口(需要签字的)
     */
    public static final String faUserSmsTx = "FAUserSmsTX";

    /**
     * 获取用户消息内容
     */
    public static final String getUserPushMessage = "GetUserPushMessage";

    // --------------------------------------------------

    // 辅导员留言模块配置
    // --------------------------------------------------
    /**
     * 获取辅导员留言列表
     */
    public static final String getGroupNoteList = "GetGroupNoteList";

    /**
     * 获取留言分组用户列表
     */
    public static final String getNoteGroupUserList = "GetNoteGroupUserList";

    /**
     * 用户留言已读
     */
    public static final String addUserNoteView = "AddUserNoteView";

    /**
     * 删除用户留言
     */
    public static final String removeUserGroup = "RemoveUserGroup";

    /**
     * 留言信息
     */
    public static final String getNoteInfo = "GetNoteInfo";

    /**
     * 新增赠阅需要回执用户
     */
    public static final String addNoteUserMustSignTx = "AddNoteUserMustSignTx";

    // --------------------------------------------------

    // 学区系统接口配置
    // --------------------------------------------------
    /**
     * 查询地址
     */
    public static final String dealXueQuSearchUrl = "http://api.edu-service.example/sstqzty/DealXueQu/Search";

    /**
     * 帮助地址
     */
    public static final String helpIndexUrl = "http://api.edu-service.example/sstqzty/Help/index";

    // --------------------------------------------------

    // 升级中队系统接口配置
    // --------------------------------------------------
    /**
     * 获取中队课程列表
     */
    public static final String getXqCourseList = "GetXQCourseList";

    /**
     * 中队乐园列表
     */
    public static final String getXqXueQuLeYuanList = "GetXQXueQuLeYuanList";

    /**
     * 用户创建或更新中队课程
     */
    public static final String addUpdateUserXqCourse = "AddUpdateUserXQCourse";

    /**
     * 课程信息列表地址
     */
    public static final String homeListUrl = "http://api.edu-service.example/sstqzty/Home/List";

    // --------------------------------------------------

    // 升级亲子课堂接口配置
    // --------------------------------------------------
    /**
     * 亲子课堂
     */
    public static final String getQinZiKeTangTaskInfo = "GetQinZiKeTangTaskInfo";

    /**
     * 第二课堂-获取父母对孩子的评论
     */
    public static final String secondClassStudentList = "SecondClassStudentList";

    /**
     * 第二课堂-获取老师对孩子的评论
     */
    public static final String secondClassTeacherList = "SecondClassTeacherList";

    /**
     * 第二课堂-修改评论 (教师 家长都可修改)
     */
    public static final String secondClassEdit = "SecondClassEdit";

    /**
     * 第二课堂-用户点过VoteStatusCommit处理
     */
    public static final String secondClassUpdateStatus = "SecondClassUpdateStatus";

    // 第二课堂-获取作业详情
    public static final String secondClassDetail = "SecondClassDetail";

    // 老师布置作业
    public static final String addHomeWork = "AddHomeWork";

    // 家长提交作业
    public static final String submitHomeWork = "SubmitHomeWork";

    // 获取作业列表(家长和老师)
    public static final String getHomeWorkList = "GetHomeWorkList";

    // 获取我提交过的作业列表
    public static final String getUserHomeWorkList = "GetUserHomeWorkList";

    // 删除作业
    public static final String removeHomeWork = "RemoveHomeWork";

    // 得到足迹列表
    public static final String getStudyTrackList = "GetStudyTrackList";

    //得到web应用列表
    public static final String getWebAppInfoList = "GetWebAppInfoList";

    // 获取作业列表明细(家长和老师)
    public static final String getHomeWorkDetail = "GetHomeWorkDetail";

    // 获取联系人列表
    public static final String getRelationUser4MeList = "GetRelationUser4MeList";

    // 删除联系人
    public static final String removeRelationUser = "RemoveRelationUser";

    // 班级信息列表
    public static final String schoolClassList = "SchoolClassList";

    // 获取部门的用户:通讯录全部用户列表
    public static final String schoolDepathList = "SchoolDepathList";

    // 获取学校部门自定义的用户
    public static final String schoolCustomDepathList = "SchoolCustomDepathList";

    // 获取班级成员
    public static final String schoolClassUserList = "SchoolClassUserList";

    // 根据部门id GradeId获取用户
    public static final String schoolDepathUserList = "SchoolDepathUserList";

    // 根据学校用户自定义部门id获取userList
    public static final String schoolCustomDepathUserList = "SchoolCustomDepathUserList";

    // 通过用户ID返回年级 班级的信息主键
    public static final String schoolGradeClassList = "SchoolGradeClassList";

    // 得到班级信息
    public static final String schoolClassInfo = "SchoolClassInfo";

    // 添加点赞
    public static final String addPraised = "AddPraised";

    // 删除点赞
    public static final String removePraised = "RemovePraised";

    // 获取评论列表
    public static final String getCommentList = "GetCommentList";

    // 添加评论
    public static final String addComment = "AddComment";

    //删除评论
    public static final String removeComment = "RemoveComment";

    // 获取荣誉学生列表
    public static final String honorStudentList = "ExampleHonorStudentList";

    //获取荣誉老师列表
    public static final String honorTeacherList = "ExampleHonorTeacherList";

    //得到荣誉老师详情
    public static final String honorTeacherDetail = "ExampleHonorTeacherDetail";

    //获取老师点击统计
    public static final String getTeacherClassStatistics = "GetTeacherClassStatistics";

    //学校首页
    public static final String schoolIndexPage = "SchoolIndexPage";

    //获取学校的新闻公告 通知公告列表
    public static final String getSchoolNewAdvisory = "GetSchoolNewAdvisory";

    //删除通知公告信息列表
    public static final String removeSchoolNewAdvisory = "RemoveSchoolNewAdvisoty";

    //获取通知公告评论列表
    public static final String getSchoolNewAdvisoryCommentList = "GetSchoolNewAdvisoryCommentList";

    //添加信息评论
    public static final String addNewAdvisoryComment = "AddNewAdvisoryComment";

    //添加点赞
    public static final String addNewAdvisoryZan = "AddNewAdvisoryZan";

    //添加修改通知公告
    public static final String addUpdateSchoolNewAdvisory = "AddUpdateSchoolNewAdvisory";

    //获取个人PUSH消息列表(还有获取消息详细)
    public static final String getUserPushMessageList = "GetUserPushMessageList";

    //删除个人PUSH消息列表
    public static final String removeAllUserPushMessage = "RemoveAllUserPushMessage";

    //获取成长记录统计
    public static final String getGrowStatisticsByClass = "GetGrowStatisticsByClass";

    //添加成长记录提醒
    public static final String addGrowNotice = "AddGrowNotice";

    //是否已签到
    public static final String isSign = "IsSign";
    //签到
    public static final String addSign = "AddSign";
    //获取班级优秀作品列表
    public static final String getClassExcellentWorksList = "GetClassExcellentWorksList";
    //获取 学校班级圈首页图片
    public static final String getSstZoneImage = "GetSSTZoneImage";
    //修改 学校班级圈首页图片
    public static final String setSstZoneImage = "SetSSTZoneImage";
    //删除/添加 学校班级圈首页作品
    public static final String setClassExcellentWorks = "SetClassExcellentWorks";

    // 幼儿任务
    // 个人信息
    public static final String getUserInfoMation = "GetUserInfoMation";

    // 添加或更新用户扩展信息
    public static final String addUpdateUserExtion = "AddUpdateUserExtion";

    // 班级老师列表
    public static final String getStudentTeacherList = "GetStudentTeacherList";

    // 获取用户家庭照片
    public static final String getUserFamilyPhoto = "GetUserFamilyPhoto";

    // 删除用户家庭照片
    public static final String removeUserFamilyPhoto = "RemoveUserFamilyPhoto";

    // 添加修改用户家庭照片
    public static final String addUserFamilyPhoto = "AddUserFamilyPhoto";

    // 获取幼儿园成长记录列表
    public static final String getGrowingListForPhoto = "GetGrowingListForPhoto";

    // 获取幼儿园 成长记录-表现 成长记录-点滴 按时间分组后的新数据
    public static final String getGrowingListForGroupDate = "GetGrowingListForGroupDate";

    // 特点评论

    // 升级特点评论列表
    public static final String profileLabelList = "ProfileLabelList";

    // 修改个人的性格特点
    public static final String updateUserInfoTeDian = "UpdateUserInfoTeDian";

    // 添加用户家庭照片
    public static final String addUserFamilyPhotoAlt = "AddUserFamilyPhoto";

    // 修改用户家庭住址
    public static final String updateUserInfoAddress = "UpdateUserInfoAddress";

    // 修改用户家庭照片
    public static final String updateUserFamilyPhoto = "UpdateUserFamilyPhoto";

    // 区域测试配置
    // --------------------------------------------------

    /**
     * 获取地区列表
     */
    public static final String getAreaList = "GetAreaList";

    // 考勤模块

    /**
     * 考勤 获取刷卡信息的列表
     */
    public static final String kaoqingCardList = "KaoqingCardList";

    /**
     * 修改刷卡是否有效
     */
    public static final String updateCardActive = "UpdateCardActive";

    /**
     * 考勤 修改上课时间和备注
     */
    public static final String updateOpenClass = "UpdateOpenClass";

    // 教育云
    /**
     * 获取教育云的数据
     */
    public static final String getSchoolCameraList = "GetSchoolCameraList";

    /**
     * 学校上课列表 备份接口,带下一堂课
     */
    public static final String getSchoolOpenClassListAlt = "GetSchoolOpenClassList";

    /**
     * 获取某堂课的监控 摄像头
     */
    public static final String getOpenClassList = "GetOpenClassList";

    /**
     * 修改会摄像头信息
     */
    public static final String updateCamera = "UpdateCamera";

    /**
     * 获取用户审核标识
     */
    public static final String getUserAuditFlag = "GetUserAuditFlag";

    /**
     * 添加家庭成员或非亲属到指定的关联关系
     */
    public static final String addFamilyUser = "AddFamilyUser";

    /**
     * 更新家庭成员或非亲属用户信息
     */
    public static final String updateFamilyUser = "UpdateFamilyUser";

    /**
     * 删除家庭成员或非亲属用户信息
     */
    public static final String removeFamilyUser = "RemoveFamilyUser";

    /**
     * 获取家庭成员或非亲属用户列表信息
     */
    public static final String getFamilyUserList = "GetFamilyUserList";

    /**
     * 成长记录信息新增加入队列
     */
    public static final String addGrowQueue = "AddGrowQueue";

    /**
     * Removal counterpart of addGrowQueue. Like the entries above, it is a bare operation name,
     * unlike the /Manage/... path constants that follow, which begin with a slash.
     */
    public static final String removeGrowQueue = "RemoveGrowQueue";

    /**
     * H5 文件上传
     */
    public static final String manageTranFileUrl = "/Manage/Wap/TranFile";

    // --------------------------------------------------
    /**
     * H5 Get照片
     */
    public static final String managePhotoUrl = "/Manage/wap/GetPhoto";

    // --------------------------------------------------
    /**
     * H5 上传照片
     */
    public static final String manageTranPhotoFileUrl = "/Manage/wap/TranPhotoFile";

    // --------------------------------------------------
    /**
     * H5 添加新闻
     */
    public static final String manageAddNewsUrl = "/Manage/wap/AddNews";

    // --------------------------------------------------
    /**
     * H5 删除新闻
     */
    public static final String manageDelNewsUrl = "/Manage/wap/DelNews";

    // --------------------------------------------------
    /**
     * H5 获取栏目内容
     */
    public static final String manageGetColumnsUrl = "/Manage/wap/GetColumns";

    // --------------------------------------------------
    /**
     * H5 学校简介或校长寄语
     */
    public static final String manageGetIntroductionUrl = "/Manage/wap/GetIntroduction";

    // --------------------------------------------------
    /**
     * H5 班级新闻
     */
    public static final String manageGetNewsUrl = "/Manage/wap/GetNews";

    // --------------------------------------------------
    /**
     * H5 根据日期获取学校信息
     */
    public static final String manageGetSchoolInfoUrl = "/Manage/wap/GetSchoolInfo";

    // --------------------------------------------------
    /**
     * H5 获取学校背景地址
     */
    public static final String manageGetBgUrl = "/Manage/Wap/GetBgUrl";

    // --------------------------------------------------
    public static final String growthListUrl = "http://portal.school-site.example/preschool/apph5/GrowthList";

    // --------------------------------------------------
    public static final String addGrowthUrl = "http://portal.school-site.example/preschool/apph5/addgrowth";

    // 请假模块
    // --------------------------------------------------
    public static final String procedureLeaveGetMyLeaveList = "ProcedureLeaveGetMyLeaveList";// 获取我请假申请列表
    /**
     * Teacher-side list of leave requests that can be audited; the decision itself goes through
     * procedureLeaveAuditLeave a few lines below.
     */
    public static final String procedureLeaveGetWeCanAuditLeaveList = "ProcedureLeaveGetWeCanAuditLeaveList";// 教师获取请假申请列表
    /**
     * One of six procedureLeave-prefixed names. They form a set separate from addLeave,
     * updateLeave and the teacher and parent leave lists further down.
     */
    public static final String procedureLeaveGongGao = "ProcedureLeaveGongGao";// 请假公告
    /**
     * Submits a request within the procedureLeave set; addLeave below is a different operation
     * name that also adds leave.
     */
    public static final String procedureLeaveAddLeave = "ProcedureLeaveAddLeave";// 提交请假申请
    /**
     * Detail of one request, the item that either of the two procedureLeave list names returns in
     * a list.
     */
    public static final String procedureLeaveGetLeaveInfo = "ProcedureLeaveGetLeaveInfo";// 获取请假详情
    /**
     * Decision step on a request taken from the procedureLeaveGetWeCanAuditLeaveList results.
     */
    public static final String procedureLeaveAuditLeave = "ProcedureLeaveAuditLeave";// 审核请假
    /**
     * Recipe list. addFood and removeFood on the next two lines are the write operations for the
     * same data, though they sit inside the leave section.
     */
    public static final String getFoodList = "GetFoodList";// 获取食谱列表
    public static final String removeFood = "RemoveFood";// 删除食谱
    public static final String addFood = "AddFood";// 添加食谱
    /**
     * Paired with updateLeave on the next line: one creates a leave record, the other edits an
     * existing one.
     */
    public static final String addLeave = "AddLeave";// 添加请假
    public static final String updateLeave = "UpdateLeave";// 修改请假
    /**
     * Leave names split by role. This one is for teachers; the next two serve parents, as a list
     * and then the detail of one record from that list.
     */
    public static final String getTeacherLeaveList = "GetTeacherLeaveList";// 老师获取请假列表
    public static final String getStudentParentLeaveList = "GetStudentParentLeaveList";// 家长获取孩子请假记录
    /**
     * Detail for a single record returned by getStudentParentLeaveList.
     */
    public static final String getStudentParentLeaveDetail = "GetStudentParentLeaveDetail";// 家长获取孩子请假记录明细

    /**
     * Calendar-style attendance detail, kept apart from the kaoqing list, statistics and reset
     * names in the attendance section above.
     */
    public static final String kaoqingCalendar = "KaoqingCalendar";// 考勤明细

    /**
     * Plan cards are only added or removed here; no update name exists for them in this class.
     */
    public static final String addPlan = "AddPlan";// 添加计划卡片
    public static final String removePlan = "RemovePlan";// 删除计划卡片

    /**
     * Plan lists follow the same teacher and parent split as the leave lists above.
     */
    public static final String getTeacherPlanList = "GetTeacherPlanList";// 老师获取计划列表
    public static final String getStudentParentPlanList = "GetStudentParentPlanList";// 家长获取孩子计划列表
    // 请假模块
    // --------------------------------------------------

    // 专属视频--列表
    // --------------------------------------------------
    public static final String getLitterClassVideo = "GetLitterClassVideo";

    // 电子相册
    // --------------------------------------------------
    public static final String createClassPhotoAlbum = "CreateClassPhotoAlbum";// 新建班级相册

    /**
     * Album operations come in pairs: create and remove an album here, then add and remove photos
     * inside one, with a list name for each level.
     */
    public static final String removeClassPhotoAlbum = "RemoveClassPhotoAlbum";// 删除班级相册

    /**
     * Sets which picture an album shows as its cover.
     */
    public static final String setClassPhotoAlbumCover = "SetClassPhotoAlbumCover";// 设置班级相册封面

    public static final String getClassPhotoAlbumList = "GetClassPhotoAlbumList";// 获取班级相册列表

    /**
     * Adds a group of photos in one call, while removeClassAlbumPhoto below removes a single
     * photo.
     */
    public static final String addClassAlbumPhoto = "AddClassAlbumPhoto";// 添加一组照片到班级相册

    public static final String removeClassAlbumPhoto = "RemoveClassAlbumPhoto";// 删除班级相册里的一张照片

    /**
     * Photo list for one album, as opposed to getClassPhotoAlbumList, which lists the albums
     * themselves.
     */
    public static final String getClassAlbumPhotoList = "GetClassAlbumPhotoList";// 获取班级相册照片列表

    // *****************萤石云*****************
    public static final String getEzvizAccessToken = "GetEZVIZAccessToken";//获取token

    // *****************来访签到****************

    public static final String getSchoolVisitSignUserList = "GetSchoolVisitSignUserList";//来访签到列表
    /**
     * Sign-in action for a visitor taken from the getSchoolVisitSignUserList results.
     */
    public static final String updateVisitSignUser = "UpdateVisitSignUser";//签到

    //在线直播
    public static final String getSchoolOpenClassList = "GetSchoolOpenClassList";//获取在线课程直播列表
    /**
     * Uploads a live-lesson link. The list on the line above uses the same string as
     * getSchoolOpenClassListAlt, so those two fields name one operation.
     */
    public static final String addOpenClass = "AddOpenClass";//上传直播链接到服务器

    // 学校全部班级列表
    public static final String schoolAllClassList = "SchoolAllClassList";
    // --------------------------------------------------

    // 静态资源配置
    // --------------------------------------------------
    public static final String uploadPath = "medias/upload/";

    /**
     * 默认分页大小
     */
    public static final int defaultPageSize = 50;

    /**
     * 最大分页大小
     */
    public static final int maxPageSize = 50;

    /**
     * 网络连接重试次数
     */
    public static final int retryCount = 15;

    /**
     * 默认缓冲大小
     */
    public static final int bufferSize = 1024;

    /**
     * 图片承载数量
     */
    public static final int maxImageCount = 9;

    /**
     * 文件承载数量
     */
    public static final int maxFileCount = 50;

    /**
     * 最大文件上传容量
     */
    public static final long maxUploadSize = 15 * 1024 * 1024;

    /**
     * DB文件名称
     */
    public static final String dbFileName = "localSST.db";

    /**
     * 在磁盘中 系统文件存储目录
     */
    public static final String sysDirName = "sys/";

    /**
     * 在磁盘中 缓存数据存储目录
     */
    public static final String cacheDirName = "caches/";

    /**
     * 在磁盘中 日志文件存储目录
     */
    public static final String logsDirName = "logs/";

    /**
     * 在磁盘中 静态文件存储目录
     */
    public static final String staticDirName = "static";

    /**
     * 在磁盘中 数据文件存储目录
     */
    public static final String mediaDirName = "medias/";

    /**
     * 在磁盘中 图片存储路径
     */
    public static final String imageDirName = mediaDirName + "image/";

    /**
     * 在磁盘中 声音存储路径
     */
    public static final String audioDirName = mediaDirName + "audio/";

    /**
     * 在磁盘中 视频存储路径
     */
    public static final String videoDirName = mediaDirName + "video/";

    /**
     * 在磁盘中 讯飞声音存储路径
     */
    public static final String mscAudioDirName = audioDirName + "msc/";

    /**
     * 在磁盘中 缓存插件文件存储路径
     */
    public static final String pluginFilesDirName = mediaDirName + "files/plugin/";

    /**
     * 图片压缩目录
     */
    public static final String compressImageDirName = imageDirName + "compress/";

    /**
     * 所有发起的请求默认超时时间
     */
    public static final int timeoutSeconds = 2 * 60; // 2分钟

    /**
     * 渠道号
     */
    public static final String androidH5Flag = "Androidh5";

    /**
     * H5 注入对象
     */
    public static final String jsContextName = "AppJSContext";

    /**
     * 同意条款版本
     */
    public static final String clauseUrl = "http://www.edu-service.example/91clause.htm";

    /**
     * 积分页面地址
     */
    public static final String openJifenUrl = "http://portal.school-site.example/Teacher/PreSchool/Jifen/openjifen?";

    /**
     * Authorization page address, written out in full rather than built from sstHostUrl or any
     * other base constant here.
     */
    public static final String zjAppAuthorUrl = "http://www.edu-partner.example/newindex/index/ZJAPPAuthor";

    /**
     * An operation name, not an address, even though it sits among full URLs.
     */
    public static final String luAppAuthorize = "LuAppAuthorize";

    /**
     * Another authorization address written out in full; changing a base constant does not change
     * it.
     */
    public static final String nxSstAuthorUrl = "http://www.edu-partner.example/index/NXSSTAuthor";

    /**
     * Ends in '?', like openJifenUrl, so callers can append a query string directly without adding
     * a separator.
     */
    public static final String appEntryUrl = "http://api.edu-service.example/v1/app?";
    /**
     * 校讯通apkurl
     */
    public static final String xxtMobileVersionUrl = "http://www.edu-partner.example/newindex/index/XXTMobileVersion";

    // --------------------------------------------------

    // 动态资源配置
    // --------------------------------------------------
    /**
     * WebService文件请求地址
     */
    public static final String v1RatUrl = "http://api.edu-service.example/v1/rat/";

    /**
     * 教育云地址
     */
    public static final String sstQztyUrl = "http://api.edu-service.example/sstqzty/";

    /**
     * 教育云 主页地址
     */
    public static final String sstHostUrl = "http://portal.school-site.example/";

    /**
     * 补丁版本文件地址，%s 为版本
     */
    public static final String patchVersionUrlFormat = "http://api.edu-service.example/v1/AppPatch/Android/PatchVersionSST_%s.txt";

    /**
     * 本地资源包版本文件地址
     */
    public static final String nativeVersionUrlFormat = "http://api.edu-service.example/v1/native/bong/ver.txt%s";

    /**
     * 本地资源包下载地址，%d 为版本号
     */
    public static final String nativePackageUrlFormat = "http://api.edu-service.example/v1/native/bong/v%d.zip";

    /**
     * Shares the prefix of v1RatUrl but is spelled out in full, so editing v1RatUrl leaves this
     * address unchanged.
     */
    public static final String eventHandleUrl = "http://api.edu-service.example/v1/rat/EventHandle";

    /**
     * Same as eventHandleUrl: a literal with the v1RatUrl prefix that must be kept in step with it
     * by hand.
     */
    public static final String uploadFileUrl = "http://api.edu-service.example/v1/rat/UploadFile";

    // 需要申请的权限
    public static final ArrayList<String> requiredPermissions = new ArrayList<String>() {{
        // Double-brace initialization: an anonymous ArrayList subclass whose initializer adds
        // these entries when the class loads. final fixes the reference, not the list contents.
        add(Manifest.permission.READ_EXTERNAL_STORAGE);
        add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add(Manifest.permission.ACCESS_FINE_LOCATION);
        // Coarse location is listed next to fine location, so both location permissions appear in
        // the list.
        add(Manifest.permission.ACCESS_COARSE_LOCATION);// 网络定位
        // Last entry; anything iterating the list sees the permissions in this insertion order.
        add(Manifest.permission.READ_PHONE_STATE);
    }};

    /**
     * True when the account passes either identity check in AccountPreferences. The three
     * permission helpers below return the negation of this, so changing it changes all of them.
     */
    public static boolean isTeacherAccount(Context context) {//是否是老师账号
        // Short-circuit ||: isIdentityOne is only consulted when isIdentityGroupA returns false.
        return AccountPreferences.isIdentityGroupA(context) ||
                AccountPreferences.isIdentityOne(context);
    }

    /**
     * Checks two other identities and is independent of isTeacherAccount. Nothing here makes the
     * two results opposites, so call this method for parent status instead of negating
     * isTeacherAccount.
     */
    public static boolean isParentAccount(Context context) {
        return AccountPreferences.isIdentityFour(context) ||
                AccountPreferences.isIdentityThree(context);
    }

    /**
     * @return 是否是Debug模式
     */
    public static boolean isDebugMode() {
        // Returns a constant false and does not read BuildInfo.debugEnabled, so getDbFilePath
        // always takes its second branch.
        return false;
    }

    /**
     * Tells the builds apart by the running package name; isPaxyApp does the same for the package
     * in BuildInfo.paxyPackage.
     */
    public static boolean isSstApp(Context context) {
        // Gets the package name through NetworkUtil, and the comparison below must match it
        // exactly.
        String pn = NetworkUtil.getPackageName(context);
        // Compared with a literal string rather than a constant, unlike isPaxyApp; String.equals
        // is case-sensitive.
        return pn.equals("com.elbevik.app.sst");
    }

    public static boolean isPaxyApp(Context context) {
        String pn = NetworkUtil.getPackageName(context);
        // BuildInfo.paxyPackage is also the prefix of PushConfig's push permission, so one
        // constant feeds both the package check and that permission name.
        return pn.equals(BuildInfo.paxyPackage);
    }

    /**
     * Returns the full path of the local database file. The directory comes from external storage
     * when it is available and from internal app storage otherwise, each with a hand-built
     * fallback if the Context lookup throws. The directory is created if missing, then dbFileName
     * is appended.
     */
    public static String getDbFilePath(Context context) {
        // Assigned on every branch before use. Each Context lookup that can throw has a catch that
        // builds an equivalent path from Environment and the package name.
        String path;
        // The debug branch puts the database at the top of external storage instead of a per-app
        // folder; because isDebugMode returns false, the else branch sets the path.
        if (isDebugMode()) {
            if (FileNameUtil.isExternalStorageAvailable(context)) {
                // Concatenating with an empty string turns the File into its path string.
                path = "" + Environment.getExternalStorageDirectory();
            } else {
                try {
                    // The parent of the cache directory is the app's private data directory, the
                    // same folder the catch below builds by hand.
                    path = context.getCacheDir().getParentFile().getPath();
                } catch (Exception e) {
                    // Builds the per-app data directory from the system data directory plus
                    // "/data/" and the package name.
                    path = Environment.getDataDirectory() + "/data/" + context.getPackageName();
                }
            }
        } else {
            // The non-debug branch prefers the app's folder on external storage and uses internal
            // storage only when external storage is unavailable.
            if (FileNameUtil.isExternalStorageAvailable(context)) {
                try {
                    // getExternalFilesDir can return null when storage is not ready, in which case
                    // getParentFile throws and the catch takes over.
                    path = context.getExternalFilesDir("").getParentFile().getPath();
                } catch (Exception e) {
                    // Hand-built equivalent of the lookup above: external storage root, then
                    // /Android/data/, then the package name.
                    path = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName();
                }
            } else {
                try {
                    // Same internal-storage lookup and fallback as in the debug branch.
                    path = context.getCacheDir().getParentFile().getPath();
                } catch (Exception e) {
                    path = Environment.getDataDirectory() + "/data/" + context.getPackageName();
                }
            }
        }

        File dbPathFile = new File(path);
        // Creates the directory and any missing parents so the database file can be created inside
        // it.
        if (!dbPathFile.exists()) dbPathFile.mkdirs();

        // Joins directory and file name; for example, /data/data/com.elbevik.app.sst plus the
        // separator plus localSST.db gives /data/data/com.elbevik.app.sst/localSST.db.
        return dbPathFile.getPath() + File.separator + AppConfig.dbFileName;
    }

    /**
     * Picks a theme resource from the account's school type and stores it through
     * AppSpUtil.setThemeStyle; onLoginSuccess calls it after each login.
     */
    public static void applyThemeStyle(Context context) {
        // Default theme for every school type that isSchoolTypeSpecial does not flag.
        int theme = R.style.AppThemeXiaoXue;
        // The override replaces the default, so a special school type always ends with the second
        // theme.
        if (AccountPreferences.isSchoolTypeSpecial(context)) theme = R.style.AppThemeYouEr;
        AppSpUtil.setThemeStyle(context, theme);
    }

    /**
     * 新闻只读：只有老师可以发布
     */
    public static boolean isReadOnly(Context context) {
        // Any account failing both teacher identity checks is read-only, including parents and
        // accounts that match neither role.
        return !isTeacherAccount(context);
    }

    /**
     * 活动发布：只有老师可以发布
     */
    public static boolean isPublishDisabled(Context context) {
        // Same negation as isReadOnly, so publishing is blocked for exactly the accounts that are
        // read-only.
        return !isTeacherAccount(context);
    }

    /**
     * 审核权限只查询老师账号
     */
    public static boolean isAuditFlagDisabled(Context context) {
        // Same rule again: the audit flag is only queried for teacher accounts.
        return !isTeacherAccount(context);
    }

    /**
     * 登录成功：记下当前账号版本（启动时据此直接进入主界面），并按学校类型保存主题
     */
    public static void onLoginSuccess(Context context) {
        // Runs before the theme step; the two steps write to separate stores, AccountPreferences
        // and AppSpUtil.
        AccountPreferences.saveAccountNewVersion(context);
        // Recomputes the theme from the newly logged-in account's school type.
        applyThemeStyle(context);
    }
}
