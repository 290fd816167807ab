/*
 * Carries one account between the server reply, the local copy and the screens. Gson fills the
 * fields by their server names, and Java serialization carries the object in Intent extras, as
 * with ForgotPwdListAct's account list. Every field has a plain getter and most have a setter.
 * Absent ints read 0, absent booleans read false, and absent strings and arrays read null. The
 * only logic is the static choice of default head by user type.
 */
package com.elbevik.app.sst.module.account.model;

import com.elbevik.app.sst.R;
import java.io.Serializable;

/**
 * 账号: one login identity as Login / ChangeAccount / GetVerificationUserList return it. Field names
 * are the server's keys (Gson). Yhm/Mm (user name and password) and the checked state are local.
 * UserType: 1/2 teacher roles, 3 student, 4 parent. Identity: 1-6 (see AccountPreferences).
 * ScholCode is the server's other spelling of SchoolCode; both accessors use the one field.
 */
public class Account implements Serializable {
    private String Yhm; // 用户名
    private String Mm; // 密码
    /**
     * Feeds getUserAvatarByRole: 1 and 2 give the teacher head, and any other value, including an
     * unset 0, gives the student head.
     */
    private int UserType;
    private String TrueName;
    private String Avatar;
    private String MailNum;
    private String MailPass;
    private String UserId;
    private String ClassCode;
    private String ClassName;
    private String Mobile;
    private String SchoolFunCode;
    private String SchoolType; // "幼" for a kindergarten
    /**
     * setScholCode also writes this field, so whichever of the two setters runs last decides the
     * value.
     */
    private String SchoolCode;
    private String SchoolName;
    private int Sex; // 1 male
    private int IsVip; // 1 while the VIP membership runs
    private String Birthday;
    private String Blood;
    private String XueNian;
    private String XueQi;
    private String Grade;
    private String GradeName;
    /**
     * Numeric grade, 0 when the reply leaves it out, kept apart from the Grade and GradeName
     * strings.
     */
    private int GradeGBK;
    /**
     * AccountLogic.canPublishTask and AccountManager.canSelectClass test the stored copy of this
     * value by identity group.
     */
    private int Identity;
    private String GradeCode;
    private String StudentAndFamilyCode;
    private int Jifen; // 积分
    private String[] StudentTimeList; // six attendance slots, see AttendancePeriod
    private String[] TeacherTimeList;
    /**
     * The SSTJ* values below are plain ints with no logic in this class; each reads 0 when the
     * server leaves it out.
     */
    private int SSTJsqxdtfx;
    private int SSTJsbjdtfx;
    private int SSTJzqxdtfx;
    private int SSTJzbjdtfx;
    private int SSTJzjp;
    private int GrowState;
    private int CommmentState; // 评论和点赞的开关(1为关 0为开)
    private String OldClassCode;
    private int GrowthStatus;
    /**
     * The Close* values are ints kept exactly as received; this class gives no meaning to any of
     * them and treats every value alike.
     */
    private int CloseSSTFoodDX;
    private int CloseSSTWekPlan;
    private int CloseSSTLeave;
    private int CloseSSTNote;
    private int CloseSSTWork;
    private int CloseSSTGroing;
    private int CloseLiucQingJiaDx;
    /**
     * These are booleans, so false means both "sent as false" and "not sent". They are read
     * through isIsSendRecipes and isIsSendWeekPlan.
     */
    private boolean IsSendRecipes;
    private boolean IsSendWeekPlan;
    private int KaoqingViewDay; // days that attendance media stays playable
    private int UserAccountType; // 1 for a family account of a kindergarten
    private String Relationship;
    private String RelationUserId;
    private String RelationUserAccountType;
    private String Role;
    /**
     * Starts as an empty UserAccountRule so getUserRule returns an object even when the reply has
     * no UserRule; only setUserRule can swap it, including for null.
     */
    private UserAccountRule UserRule = new UserAccountRule();
    private String FamilyStudentUserId;
    private int HeartbeatRate;
    private int IsRelationAccount;
    private int KqState;
    private int IsShowVip; // 1 shows the VIP row in the settings
    private String SExpDate; // VIP start date
    private String EExpDate; // VIP end date
    private String VIP; // "0": the school asks this account to buy the VIP membership before entering
    private String VIP2;
    private int UserHeight;
    private float UserWeight;
    /**
     * Local selection flag, not a server key. It is not transient, so it travels with the object
     * when an account list goes through an Intent and arrives checked or unchecked as it was sent.
     */
    private boolean isChecked; // selection in the account lists

    /**
     * Fixed so serialized copies keep loading when compatible fields are added; changing it makes
     * existing copies fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public String getYhm() {
        return Yhm;
    }

    public void setYhm(String yhm) {
        Yhm = yhm;
    }

    public String getMm() {
        return Mm;
    }

    public void setMm(String mm) {
        Mm = mm;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getMailNum() {
        return MailNum;
    }

    public void setMailNum(String mailNum) {
        MailNum = mailNum;
    }

    public String getMailPass() {
        return MailPass;
    }

    public void setMailPass(String mailPass) {
        MailPass = mailPass;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getSchoolFunCode() {
        return SchoolFunCode;
    }

    public void setSchoolFunCode(String schoolFunCode) {
        SchoolFunCode = schoolFunCode;
    }

    public String getSchoolType() {
        return SchoolType;
    }

    public void setSchoolType(String schoolType) {
        SchoolType = schoolType;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getBlood() {
        return Blood;
    }

    public void setBlood(String blood) {
        Blood = blood;
    }

    public String getXueNian() {
        return XueNian;
    }

    public void setXueNian(String xueNian) {
        XueNian = xueNian;
    }

    public String getXueQi() {
        return XueQi;
    }

    public void setXueQi(String xueQi) {
        XueQi = xueQi;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public int getGradeGBK() {
        return GradeGBK;
    }

    public void setGradeGBK(int gradeGBK) {
        GradeGBK = gradeGBK;
    }

    public int getIdentity() {
        return Identity;
    }

    public void setIdentity(int identity) {
        Identity = identity;
    }

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String gradeCode) {
        GradeCode = gradeCode;
    }

    public String getStudentAndFamilyCode() {
        return StudentAndFamilyCode;
    }

    public void setStudentAndFamilyCode(String studentAndFamilyCode) {
        StudentAndFamilyCode = studentAndFamilyCode;
    }

    public int getJifen() {
        return Jifen;
    }

    public void setJifen(int jifen) {
        Jifen = jifen;
    }

    /**
     * Returns the array itself, not a copy, so a caller writing into it changes this account's
     * slots.
     */
    public String[] getStudentTimeList() {
        return StudentTimeList;
    }

    /**
     * Stores the caller's array without copying, so later writes to that array show through this
     * account.
     */
    public void setStudentTimeList(String[] studentTimeList) {
        StudentTimeList = studentTimeList;
    }

    public String[] getTeacherTimeList() {
        return TeacherTimeList;
    }

    public void setTeacherTimeList(String[] teacherTimeList) {
        TeacherTimeList = teacherTimeList;
    }

    public int getSSTJsqxdtfx() {
        return SSTJsqxdtfx;
    }

    public void setSSTJsqxdtfx(int sstjsqxdtfx) {
        SSTJsqxdtfx = sstjsqxdtfx;
    }

    public int getSSTJsbjdtfx() {
        return SSTJsbjdtfx;
    }

    public void setSSTJsbjdtfx(int sstjsbjdtfx) {
        SSTJsbjdtfx = sstjsbjdtfx;
    }

    public int getSSTJzqxdtfx() {
        return SSTJzqxdtfx;
    }

    public void setSSTJzqxdtfx(int sstjzqxdtfx) {
        SSTJzqxdtfx = sstjzqxdtfx;
    }

    public int getSSTJzbjdtfx() {
        return SSTJzbjdtfx;
    }

    public void setSSTJzbjdtfx(int sstjzbjdtfx) {
        SSTJzbjdtfx = sstjzbjdtfx;
    }

    public int getSSTJzjp() {
        return SSTJzjp;
    }

    public void setSSTJzjp(int sstjzjp) {
        SSTJzjp = sstjzjp;
    }

    public int getGrowState() {
        return GrowState;
    }

    public void setGrowState(int growState) {
        GrowState = growState;
    }

    public int getCommmentState() {
        return CommmentState;
    }

    public void setCommmentState(int commmentState) {
        CommmentState = commmentState;
    }

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String oldClassCode) {
        OldClassCode = oldClassCode;
    }

    public int getGrowthStatus() {
        return GrowthStatus;
    }

    public void setGrowthStatus(int growthStatus) {
        GrowthStatus = growthStatus;
    }

    public int getCloseSSTFoodDX() {
        return CloseSSTFoodDX;
    }

    public void setCloseSSTFoodDX(int closeSSTFoodDX) {
        CloseSSTFoodDX = closeSSTFoodDX;
    }

    public int getCloseSSTWekPlan() {
        return CloseSSTWekPlan;
    }

    public void setCloseSSTWekPlan(int closeSSTWekPlan) {
        CloseSSTWekPlan = closeSSTWekPlan;
    }

    public int getCloseSSTLeave() {
        return CloseSSTLeave;
    }

    public void setCloseSSTLeave(int closeSSTLeave) {
        CloseSSTLeave = closeSSTLeave;
    }

    public int getCloseSSTNote() {
        return CloseSSTNote;
    }

    public void setCloseSSTNote(int closeSSTNote) {
        CloseSSTNote = closeSSTNote;
    }

    public int getCloseSSTWork() {
        return CloseSSTWork;
    }

    public void setCloseSSTWork(int closeSSTWork) {
        CloseSSTWork = closeSSTWork;
    }

    public int getCloseSSTGroing() {
        return CloseSSTGroing;
    }

    public void setCloseSSTGroing(int closeSSTGroing) {
        CloseSSTGroing = closeSSTGroing;
    }

    public int getCloseLiucQingJiaDx() {
        return CloseLiucQingJiaDx;
    }

    public void setCloseLiucQingJiaDx(int closeLiucQingJiaDx) {
        CloseLiucQingJiaDx = closeLiucQingJiaDx;
    }

    public boolean isIsSendRecipes() {
        return IsSendRecipes;
    }

    public void setIsSendRecipes(boolean isSendRecipes) {
        IsSendRecipes = isSendRecipes;
    }

    public boolean isIsSendWeekPlan() {
        return IsSendWeekPlan;
    }

    public void setIsSendWeekPlan(boolean isSendWeekPlan) {
        IsSendWeekPlan = isSendWeekPlan;
    }

    public int getKaoqingViewDay() {
        return KaoqingViewDay;
    }

    public void setKaoqingViewDay(int kaoqingViewDay) {
        KaoqingViewDay = kaoqingViewDay;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public String getRelationship() {
        return Relationship;
    }

    public void setRelationship(String relationship) {
        Relationship = relationship;
    }

    public String getRelationUserId() {
        return RelationUserId;
    }

    public void setRelationUserId(String relationUserId) {
        RelationUserId = relationUserId;
    }

    public String getRelationUserAccountType() {
        return RelationUserAccountType;
    }

    public void setRelationUserAccountType(String relationUserAccountType) {
        RelationUserAccountType = relationUserAccountType;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public UserAccountRule getUserRule() {
        return UserRule;
    }

    /**
     * Accepts null, after which getUserRule no longer returns the default empty rule.
     */
    public void setUserRule(UserAccountRule userRule) {
        UserRule = userRule;
    }

    public String getFamilyStudentUserId() {
        return FamilyStudentUserId;
    }

    public void setFamilyStudentUserId(String familyStudentUserId) {
        FamilyStudentUserId = familyStudentUserId;
    }

    public int getHeartbeatRate() {
        return HeartbeatRate;
    }

    public void setHeartbeatRate(int heartbeatRate) {
        HeartbeatRate = heartbeatRate;
    }

    public int getIsRelationAccount() {
        return IsRelationAccount;
    }

    public void setIsRelationAccount(int isRelationAccount) {
        IsRelationAccount = isRelationAccount;
    }

    /**
     * Only deserialization fills KqState because it has no setter, so it stays 0 on objects built
     * in code.
     */
    public int getKqState() {
        return KqState;
    }

    public int getIsShowVip() {
        return IsShowVip;
    }

    public void setIsShowVip(int isShowVip) {
        IsShowVip = isShowVip;
    }

    public String getSExpDate() {
        return SExpDate;
    }

    public void setSExpDate(String sexpdate) {
        SExpDate = sexpdate;
    }

    public String getEExpDate() {
        return EExpDate;
    }

    public void setEExpDate(String eexpdate) {
        EExpDate = eexpdate;
    }

    public String getVIP() {
        return VIP;
    }

    public void setVIP(String vip) {
        VIP = vip;
    }

    public String getVIP2() {
        return VIP2;
    }

    public void setVIP2(String vip2) {
        VIP2 = vip2;
    }

    /**
     * Like KqState, UserHeight and UserWeight are filled only by deserialization; the weight keeps
     * its fraction as a float.
     */
    public int getUserHeight() {
        return UserHeight;
    }

    public float getUserWeight() {
        return UserWeight;
    }

    /**
     * Reads the SchoolCode field: after setScholCode("A"), getSchoolCode() also returns "A", so
     * the two names never disagree.
     */
    public String getScholCode() {
        return SchoolCode;
    }

    public void setScholCode(String scholCode) {
        SchoolCode = scholCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Changes only the local selection; ForgotPwdListAct uses it to keep exactly one account
     * checked.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * The default head for a user type: teachers (1, 2) get the teacher head, everyone else the
     * student one.
     */
    public static int getUserAvatarByRole(int userType) {
        // Example: userType 2 gives the teacher head, while 4 (parent) and 0 (unset) both fall
        // through to the student head.
        return userType == 1 || userType == 2 ? R.drawable.default_head_teacher : R.drawable.default_head_student;
    }
}
