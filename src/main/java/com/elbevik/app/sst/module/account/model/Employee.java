/*
 * Holds one contact record as a serializable object mapped to the xUtils table "sst_employee".
 * Several fields are alternative sources for the same value, such as Avatar/Avater,
 * Mail/MailNumber and Dept/ClassCode/TypeCode. The copy constructor merges them into one
 * normalized set, and parseJsonArray2 uses it to split a list into two groups. The class is both
 * an Observable and an Observer for its selection flag: changeChecked flips the flag and notifies
 * observers, while update lets another Observable set the flag by passing a Boolean.
 */
package com.elbevik.app.sst.module.account.model;

import com.elbevik.android.common.util.StringUtils;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 人员
 */
@Table(name = "sst_employee")
public class Employee extends Observable implements Serializable, Observer {
    public static final int STATE_NO = 0;
    public static final int STATE_YES = 1;

    private static final long serialVersionUID = 1L;

    private String UserCode;//用户编码，为空时取 VerifyCodeUtil
    private String VerifyCodeUtil;
    private String TrueName;//姓名
    private String JzTel;//家长电话，联系电话
    private String MemType;
    private String Avatar;
    private String Avater;//头像
    private String Tel1;//联系电话1
    private String Movetel; //移动电话
    private String MailNumber;//短号
    private String Mail;
    /**
     * Selection flag that is not stored by the copy constructor, so copies start unchecked.
     * setChecked changes it silently, while changeChecked changes it and notifies observers.
     */
    private boolean isChecked = false;
    private String Name;//姓名
    private int IsBindToken;// 是否绑定推送应用（1是0否）
    private int IsBindHuanXin;// 是否绑定环信（1是0否）
    private int GrowState = 0;
    private int CommmentState = 0;// 评论和点赞的开关(1为关 0为开)
    private String SchoolType;
    private int UserAccountType; // 用户账号类型
    private String StudentUserId; // 关联学生用户id
    private String HealthUrl; // 健康档案地址
    private String HealthAddUrl; // 健康档案开通地址

    /**
     * These department, type and class fields feed the fallbacks in the copy constructor,
     * getDeptcode and getDepatName.
     */
    private String TypeName;
    private String Deptcode;
    private String Dept;
    private String DepatName;
    private String DepatParCode;

    private String TypeCode;
    private String ClassName;
    private String ClassCode;

    /**
     * Splits the input by push binding: an IsBindToken of exactly 1 goes to "dataList1", and any
     * other value, including 0 or 2, goes to "dataList2". Input order is kept within each list.
     * Both keys are always present, with empty lists for null or empty input. Example: entries
     * with IsBindToken 1, 0, 2 give one entry in dataList1 and two in dataList2.
     */
    public static HashMap<String, List<Employee>> parseJsonArray2(List<Employee> datas) {

        HashMap<String, List<Employee>> maps = new HashMap<String, List<Employee>>();

        List<Employee> contracts1 = new ArrayList<Employee>();
        List<Employee> contracts2 = new ArrayList<Employee>();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                // Each entry is a new normalized copy, not the input object, so later edits to the
                // results do not touch the input list.
                Employee contract = new Employee(datas.get(i));
                if (contract.getIsBindToken() == 1) {
                    contracts1.add(contract);
                } else {
                    contracts2.add(contract);
                }
            }
        }
        maps.put("dataList1", contracts1);
        maps.put("dataList2", contracts2);

        return maps;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getJzTel() {
        return JzTel;
    }

    public void setJzTel(String jzTel) {
        JzTel = jzTel;
    }


    public String getMemType() {
        return MemType;
    }

    public void setMemType(String memType) {
        MemType = memType;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getMailNumber() {
        return MailNumber;
    }

    public void setMailNumber(String mailNumber) {
        MailNumber = mailNumber;
    }

    public String getMovetel() {
        return Movetel;
    }

    public void setMovetel(String movetel) {
        Movetel = movetel;
    }

    /**
     * Builds a normalized record by filling each primary field from its first non-empty
     * alternative. Only the primary fields are set; VerifyCodeUtil, Name, Avater, Mail, Dept,
     * Deptcode, DepatName, DepatParCode, TypeName, TypeCode and isChecked keep their defaults in
     * the copy.
     */
    public Employee(Employee copy) {
        // Example: a source with an empty UserCode and VerifyCodeUtil "A1" gets UserCode "A1".
        this.UserCode = !StringUtils.isEmpty(copy.getUserCode()) ? copy.getUserCode() : copy.getVerifyCodeUtil();
        // getDepatName already falls back to the source's ClassName when DepatName is empty. The
        // order is therefore DepatName, ClassName, then TrueName as a last resort.
        this.ClassName = copy.getDepatName();

        if (StringUtils.isEmpty(this.ClassName)) {
            this.ClassName = copy.getClassName();
            if (StringUtils.isEmpty(this.ClassName)) {
                this.ClassName = copy.getTrueName();
                copy.getTypeName();
            }
        }

        // Reads the raw Dept field, not getDeptcode, so Deptcode is never consulted. The order is
        // Dept, ClassCode, then TypeCode.
        this.ClassCode = copy.getDept();

        if (StringUtils.isEmpty(this.ClassCode)) {
            this.ClassCode = copy.getClassCode();
            if (StringUtils.isEmpty(this.ClassCode))
                this.ClassCode = copy.getTypeCode();
        }
        this.TrueName = !StringUtils.isEmpty(copy.getTrueName()) ? copy.getTrueName() : copy.getName();
        if (StringUtils.isEmpty(this.TrueName))
            this.TrueName = copy.getTrueName();
        this.Tel1 = copy.getTel1();
        this.JzTel = copy.getJzTel();
        this.MemType = copy.getMemType();
        // Example: an empty Avatar with Avater "x.png" gives Avatar "x.png".
        this.Avatar = !StringUtils.isEmpty(copy.getAvatar()) ? copy.getAvatar() : copy.getAvater();

        this.MailNumber = !StringUtils.isEmpty(copy.getMailNumber()) ? copy.getMailNumber() : copy.getMail();
        this.Movetel = copy.getMovetel();
        this.IsBindToken = copy.getIsBindToken();
        this.IsBindHuanXin = copy.getIsBindHuanXin();
        this.GrowState = copy.getGrowState();
        this.CommmentState = copy.getCommmentState();
        this.SchoolType = copy.getSchoolType();
        this.UserAccountType = copy.getUserAccountType();
        this.StudentUserId = copy.getStudentUserId();
        this.HealthUrl = copy.getHealthUrl();
        this.HealthAddUrl = copy.getHealthAddUrl();
    }

    public Employee() {
    }

    public int getIsBindToken() {
        return IsBindToken;
    }

    public void setIsBindToken(int isBindToken) {
        IsBindToken = isBindToken;
    }

    public int getIsBindHuanXin() {
        return IsBindHuanXin;
    }

    public void setIsBindHuanXin(int isBindHuanXin) {
        IsBindHuanXin = isBindHuanXin;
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

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    /**
     * Falls back to ClassCode, so a copy made by the copy constructor still reports a department
     * code through ClassCode.
     */
    public String getDeptcode() {
        return StringUtils.isEmpty(Deptcode) ? ClassCode : Deptcode;
    }

    public void setDeptcode(String Deptcode) {
        this.Deptcode = Deptcode;
    }

    /**
     * The copy constructor depends on this fallback when it reads its source's department name.
     */
    public String getDepatName() {
        return StringUtils.isEmpty(DepatName) ? ClassName : DepatName;
    }

    public void setDepatName(String DepatName) {
        this.DepatName = DepatName;
    }

    public String getDepatParCode() {
        return DepatParCode;
    }

    public void setDepatParCode(String DepatParCode) {
        this.DepatParCode = DepatParCode;
    }

    public void setClassCode(String ClassCode) {
        this.ClassCode = ClassCode;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getClassCode() {
        return ClassCode;
    }


    public String getClassName() {
        return ClassName;
    }

    public void setTel1(String Tel1) {
        this.Tel1 = Tel1;
    }

    public String getVerifyCodeUtil() {
        return VerifyCodeUtil;
    }

    public void setVerifyCodeUtil(String verifyCodeUtil) {
        VerifyCodeUtil = verifyCodeUtil;
    }

    public String getTel1() {
        return Tel1;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getDept() {
        return Dept;
    }

    public void setDept(String Dept) {
        this.Dept = Dept;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String TypeCode) {
        this.TypeCode = TypeCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAvater() {
        return Avater;
    }

    public void setAvater(String Avater) {
        this.Avater = Avater;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        Mail = mail;
    }

    public String getSchoolType() {
        return SchoolType;
    }

    public void setSchoolType(String schoolType) {
        SchoolType = schoolType;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public String getStudentUserId() {
        return StudentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        StudentUserId = studentUserId;
    }

    public String getHealthUrl() {
        return HealthUrl;
    }

    public void setHealthUrl(String healthUrl) {
        HealthUrl = healthUrl;
    }

    public String getHealthAddUrl() {
        return HealthAddUrl;
    }

    public void setHealthAddUrl(String healthAddUrl) {
        HealthAddUrl = healthAddUrl;
    }

    /**
     * setChanged must come before notifyObservers, because Observable skips notification when the
     * changed flag is not set. notifyObservers() passes null as data, so an Employee registered as
     * an observer ignores it in update.
     */
    public void changeChecked() {
        isChecked = !isChecked;
        //被观察者状态改变发起通知
        setChanged();  //标志状态改变
        notifyObservers();  //通知所有观察者
    }

    /**
     * Only a Boolean argument changes the flag, and null or other types are ignored. The change is
     * not passed on to this object's own observers.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Boolean)
            isChecked = (Boolean) data;
    }
}
