/*
 * Wraps the server calls for accounts, organisation lists, passwords, invitations, push tokens and
 * payments. Each public method copies its arguments into a fastjson JSONObject under the exact key
 * names sent. It then hands that object to the inherited apiCenter.request, together with the
 * caller's tag, the API name and an anonymous Gson TypeToken. The TypeToken keeps the full generic
 * response type at runtime. The class adds no fields of its own and every method returns void, so
 * results reach the caller only through the BaseRequestCallback passed in.
 */
package com.elbevik.app.sst.module.account.manager;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.AccountManagerInfo;
import com.elbevik.app.sst.module.account.model.Department;
import com.elbevik.app.sst.module.account.model.Employee;
import com.elbevik.app.sst.module.common.model.ConfigInfo;
import com.elbevik.app.sst.module.common.model.WinChooseClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests share nothing but the apiCenter held by ApiHolder, so one instance can issue any number
 * of calls in any order.
 */
public class AccountApi extends ApiHolder {
    /**
     * The center passed here is kept by ApiHolder and read as apiCenter by every request method
     * below.
     */
    public AccountApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * 用户登录接口
     */
    public void login(String tag, String username, String pwd, BaseRequestCallback<ApiResponse<ArrayList<Account>>> callback) {
        // Only the two credentials are sent, and the password goes out as given. The response is
        // typed as a list of Account rather than a single account.
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", pwd);

        apiCenter.request(tag, "Login", params, new TypeToken<ApiResponse<ArrayList<Account>>>() {
        }, callback);
    }

    /**
     * 检测是否可以关联账号，并返回可登陆 的用户信息
     *
     * @param username               要关联的账号
     * @param password               密码
     * @param loginUserId            已登陆的账号id
     */
    public void checkRelationUser(String tag, String username, String password,
                                  String loginUserId, String loginSchool, int loginUserAccountType, String loginStudentUserId,
                                  BaseRequestCallback<ApiResponse<List<Account>>> callback) {
        // The first two keys carry the account to relate and the rest describe the signed-in
        // account. Key casing is mixed (loginuserid, loginschool, loginUserAccountType) and goes
        // out exactly as written, so renaming a key changes the request.
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", password);
        params.put("loginuserid", loginUserId);
        params.put("loginschool", loginSchool);
        // The account type is put as an int, so it is serialised as a JSON number rather than a
        // string.
        params.put("loginUserAccountType", loginUserAccountType);
        params.put("loginStudentUserId", loginStudentUserId);

        apiCenter.request(tag, "CheckRelationUser", params,
                new TypeToken<ApiResponse<List<Account>>>() {
                }, callback);
    }

    /**
     * 关联账号
     *
     * @param userId                   已登陆的用户id
     * @param school                   已登陆用户学校
     * @param userAccountType          已登陆账号的账号类型
     * @param studentUserId            监护人关联了孩子时的孩子id
     * @param relationUserId           需要关联到已登陆账号下的用户id
     * @param relationSchool           需要关联到已登陆账号下用户的school
     */
    public void addRelationUser(String tag, String userId, String school, int userAccountType, String studentUserId,
                                String relationUserId, String relationSchool,
                                int relationUserAccountType, String relationStudentUserId,
                                BaseRequestCallback<ApiResponse<String>> callback) {
        // The first four keys describe the signed-in account. The last four mirror them name for
        // name with a relation prefix and describe the account being attached.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", school);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);

        params.put("relationUserId", relationUserId);
        params.put("relationSchool", relationSchool);
        params.put("relationUserAccountType", relationUserAccountType);
        params.put("relationStudentUserId", relationStudentUserId);

        apiCenter.request(tag, "AddRelationUser", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 取消关联
     */
    public void removeRelationUser(String tag, String userId, String relationUserId,
                                   BaseRequestCallback<ApiResponse<String>> callback) {
        // Only the two user ids are sent, unlike addRelationUser, which also passes school,
        // account type and student id for both sides.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("relationUserId", relationUserId);

        apiCenter.request(tag, "RemoveRelationUser", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 切换账号
     */
    public void changeAccount(String tag,
                              // 已登陆的用户信息
                              String loginUserId, int loginUserAccountType, String sourceUserId,
                              String loginStudentUserId,
                              BaseRequestCallback<ApiResponse<AccountManagerInfo>> callback) {
        // This call spells the signed-in user key loginUserId, while checkRelationUser uses
        // loginuserid. Each call keeps its own spelling, and the response is parsed as a single
        // AccountManagerInfo.
        JSONObject params = new JSONObject();
        params.put("loginUserId", loginUserId);
        params.put("loginUserAccountType", loginUserAccountType);
        params.put("sourceUserId", sourceUserId);
        params.put("loginStudentUserId", loginStudentUserId);

        apiCenter.request(tag, "ChangeAccount", params,
                new TypeToken<ApiResponse<AccountManagerInfo>>() {
                }, callback);
    }

    /**
     * 意见反馈
     *
     * @param school    所属学校code
     * @param mailnum   用户邮箱
     * @param phone     联系手机号
     * @param user      用户id
     * @param truename  用户名
     * @param desc      反馈内容
     */
    public void sendSuggest(String tag, String school, String mailnum, String phone,
                            String user, String truename, String desc,
                            BaseRequestCallback<ApiResponse<String>> callback) {
        // No check of the mailnum or phone format happens here; all six values are forwarded
        // unchanged as strings.
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("mailnum", mailnum);
        params.put("phone", phone);
        params.put("user", user);
        params.put("truename", truename);
        params.put("desc", desc);

        apiCenter.request(tag, "SendSuggest", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 添加老师发送作业提醒
     *
     * @param userid    用户id
     * @param content   作业内容
     * @param classcode 班级code
     * @param issendsms 发短信类别
     * @param workid    作业id
     */
    public void addHomeWorkReminder(String tag, String userid, String content, String classcode,
                                    String issendsms, String workid,
                                    BaseRequestCallback<ApiResponse<String>> callback) {
        // issendsms is a String rather than a flag and is forwarded unchanged. The API name sent
        // is AddHomeWorkReminded, which differs from the method name.
        JSONObject params = new JSONObject();
        params.put("userid", userid);
        params.put("content", content);
        params.put("classcode", classcode);
        params.put("issendsms", issendsms);
        params.put("workid", workid);

        apiCenter.request(tag, "AddHomeWorkReminded", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 重置密码
     *
     * @param tag          传递给ApiCenter，用于标识请求
     * @param username     用户名
     * @param newpass      新密码
     * @param oldpass      旧密码
     * @param schoolType   学校类型
     */
    public void resetUserPassword(String tag, String username, String newpass, String oldpass,
                                  String schoolType, int userAccountType, String studentUserId,
                                  BaseRequestCallback<ApiResponse<String>> callback) {
        // This call shares the ResetUserPass API with resetUserPasswordByMail. The only difference
        // in the body is that this variant sends no mail key.
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("newpass", newpass);
        params.put("oldpass", oldpass);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);

        apiCenter.request(tag, "ResetUserPass", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 通过运营平台找回密码
     *
     * @param tag          传递给ApiCenter，用于标识请求
     * @param pwd          新密码
     * @param userId       用户id
     * @param userAccountType         用户类型
     * @param tel          手机号
     * @param code         手机验证码
     */
    public void updateUserPassword(String tag, String pwd, String userId, int userAccountType, String tel,
                                   String code, BaseRequestCallback<ApiResponse<String>> callback) {
        // Unlike resetUserPassword, no old password is sent; the request carries tel and code
        // alongside the new pwd and the target userId.
        JSONObject params = new JSONObject();
        params.put("pwd", pwd);
        params.put("userId", userId);
        params.put("userAccountType", userAccountType);
        params.put("tel", tel);
        params.put("code", code);

        apiCenter.request(tag, "UpdateUserPassword", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 发送手机验证码
     *
     * @param tag          传递给ApiCenter，用于标识请求
     * @param tel      手机号
     */
    public void sendVerificationCode(String tag, String tel,
                                     BaseRequestCallback<ApiResponse<String>> callback) {
        // Only the phone number is sent, and the response value is a plain String.
        JSONObject params = new JSONObject();
        params.put("tel", tel);

        apiCenter.request(tag, "SendVerificationCode", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 通过验证码获取用户信息
     *
     * @param tag          传递给ApiCenter，用于标识请求
     * @param tel      手机号
     * @param code     手机验证码
     */
    public void getVerificationUserList(String tag, String tel, String code,
                                        BaseRequestCallback<ApiResponse<ArrayList<Account>>> callback) {
        // This takes the same tel and code pair as updateUserPassword. It returns Account objects,
        // whose getUserId and getUserAccountType supply the values that updateUserPassword asks
        // for.
        JSONObject params = new JSONObject();
        params.put("tel", tel);
        params.put("code", code);

        apiCenter.request(tag, "GetVerificationUserList", params,
                new TypeToken<ApiResponse<ArrayList<Account>>>() {
                }, callback);
    }

    /**
     * 获取部门或班级信息
     *
     * @param tag         传递给ApiCenter，用于标识请求
     * @param listType    列表类型：1：学校下部门列表，2：老师班级列表，3：自定义部门列表
     * @param school      学校code,
     * @param usercode    用户id：老师班级时
     * @param usertype    用户类型
     * @param mailnum     邮箱：自定义部门列表时
     */
    public void getDepartmentList(String tag, int listType, String school,
                                  String usercode, int usertype,
                                  String mailnum, String schoolType, int userAccountType, String studentUserId,
                                  BaseRequestCallback<ApiResponse<List<Department>>> callback) {
        // The API name defaults to SchoolClassList. A listType outside 1 to 3 still makes a
        // request to that API, carrying only the three keys added after the branches.
        String api = "SchoolClassList";
        JSONObject params = new JSONObject();
        // For example, listType 1 with school S sends SchoolDepathList with school S, schoolType,
        // userAccountType and studentUserId.
        if (listType == 1) {//部门列表
            api = "SchoolDepathList";
            params.put("school", school);
        } else if (listType == 2) {//老师班级列表
            // This is the only branch that sends usercode, and it reassigns the same name the
            // default already holds.
            api = "SchoolClassList";
            params.put("usercode", usercode);
            params.put("school", school);
            params.put("usertype", usertype);
        } else if (listType == 3) {
            // The custom list uses the capitalised keys Mailnum, Usertype and School, unlike the
            // lower-case school in the other branches. The casing goes out as written.
            api = "SchoolCustomDepathList";
            params.put("Mailnum", mailnum);
            params.put("Usertype", usertype);
            params.put("School", school);
        }
        // These three keys are added after the branch for every listType, including the fallback
        // case.
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);

        apiCenter.request(tag, api, params, new TypeToken<ApiResponse<List<Department>>>() {
        }, callback);
    }

    /**
     * 获取人员信息
     */
    public void getEmployeeList(String tag, int listType, String school, String schoolType,
                                String classOrDeptCode,
                                BaseRequestCallback<ApiResponse<List<Employee>>> callback) {
        // api is assigned only inside a branch, and the else returns early. Only listType 1, 2, 3
        // or 4 makes a request; any other value returns without calling the callback.
        String api;
        JSONObject params = new JSONObject();
        if (listType == 1) {
            api = "SchoolDepathUserList";
            params.put("School", school);
            params.put("Deptcode", classOrDeptCode);
        } else if (listType == 3) {
            api = "SchoolCustomDepathUserList";
            params.put("Deptcode", classOrDeptCode);
            params.put("School", school);
        } else if (listType == 2||listType == 4) {
            api = "SchoolClassUserList";
            params.put("Classcode", classOrDeptCode);
            params.put("School", school);
            params.put("schoolType", schoolType);
        }else {
            return;
        }
        apiCenter.request(tag, api, params, new TypeToken<ApiResponse<List<Employee>>>() {
        }, callback);
    }

    /**
     * 获取班级信息
     */
    public void getClassInfo(String tag, String school, String classcode,
                             BaseRequestCallback<ApiResponse<WinChooseClass>> callback) {
        // The response is parsed as a single WinChooseClass rather than a list.
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("classcode", classcode);

        apiCenter.request(tag, "SchoolClassInfo", params,
                new TypeToken<ApiResponse<WinChooseClass>>() {
                }, callback);
    }

    /**
     * 更新班级审核信息
     *
     * @param tag        传递给ApiCenter，用于标识请求
     * @param user       用户id
     * @param school     学校code
     * @param auditcode  审核结果
     * @param classcode  班级code
     */
    public void updateClassAudit(String tag, String user, String school, int auditcode,
                                 String classcode, BaseRequestCallback<ApiResponse<String>> callback) {
        // This sends the same user, school and auditcode keys as updateUserAudit. This call adds
        // classcode where that one adds cmd, and auditcode travels as a JSON number.
        JSONObject params = new JSONObject();
        params.put("user", user);
        params.put("school", school);
        params.put("auditcode", auditcode);
        params.put("classcode", classcode);

        apiCenter.request(tag, "UpdateClassAudit", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 更新自定义部门新审核信息
     *
     * @param tag        传递给ApiCenter，用于标识请求
     * @param user       用户id
     * @param school     学校code
     * @param auditCode  审核结果
     */
    public void updateUserAudit(String tag, String user, String school, int auditCode,
                                String cmd, BaseRequestCallback<ApiResponse<String>> callback) {
        // cmd is forwarded unchanged. auditCode is sent under the lower-case key auditcode, the
        // same key updateClassAudit uses.
        JSONObject params = new JSONObject();
        params.put("user", user);
        params.put("school", school);
        params.put("auditcode", auditCode);
        params.put("cmd", cmd);

        apiCenter.request(tag, "UpdateUserAudit", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 邀请做老师
     */
    public void sendInvitation(String tag, String user, List<String> emailList, List<String> mobileList,
                               String truename, String bschool, BaseRequestCallback<ApiResponse<String>> callback) {
        // Each list is passed to StringUtils.join with a '|' separator before being put.
        JSONObject params = new JSONObject();
        params.put("user", user);       // 要邀请用户的身份id
        params.put("buser", StringUtils.join(emailList, "|")); // 要被邀请用户的邮箱
        params.put("bmail", StringUtils.join(mobileList, "|")); // 要被邀请用户的手机号码
        params.put("truename", truename); // 要邀请用户的真实姓名
        params.put("bschool", bschool);     // 要被邀请用户所属学校

        apiCenter.request(tag, "SendYaoqing", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    //region 修改密码

    /**
     * 通过邮箱重置密码
     *
     * @param tag 传递给ApiCenter，用于标识请求
     */
    public void resetUserPasswordByMail(String tag, String username, String newpass, String oldpass,
                                        String schoolType, int userAccountType, String studentUserId,
                                        BaseRequestCallback<ApiResponse<String>> callback) {
        // The body is the same as resetUserPassword plus a mail key. Its value is the literal text
        // userMail, not anything taken from the arguments.
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("newpass", newpass);
        params.put("oldpass", oldpass);
        params.put("mail", "userMail");
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);

        // Both reset variants target ResetUserPass, so the mail key is the only thing in the body
        // that tells them apart.
        apiCenter.request(tag, "ResetUserPass", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 获取用户配置
     *
     * @param tag           传递给ApiCenter，用于标识请求
     * @param userInfo      当前用户信息
     * @param oldInfo       上一个用户的信息
     * @param isLogin       是否为登录
     */
    public void getUserConfigInfo(String tag, Account userInfo, Account oldInfo, boolean isLogin, BaseRequestCallback<ApiResponse<ConfigInfo>> callback) {
        // Both userInfo and oldInfo are dereferenced, so neither may be null. oldInfo contributes
        // only its class code, sent as oldclasscode.
        JSONObject params = new JSONObject();
        params.put("userId", userInfo.getUserId());
        params.put("userAccountType", userInfo.getUserAccountType());
        params.put("studentUserId",userInfo.getFamilyStudentUserId());
        params.put("schoolType", userInfo.getSchoolType());
        params.put("school", userInfo.getSchoolCode());
        params.put("classcode", userInfo.getClassCode());
        params.put("oldclasscode", oldInfo.getClassCode());
        // isOpen inverts isLogin: a login sends 0, and any other call sends 1.
        params.put("isOpen", isLogin ? 0 : 1);
        // isSupplyTeacher is 1 when getIdentity() returns 1, 2 or 5, and 0 for every other value.
        // For example, identity 3 sends 0.
        boolean isSupplyTeacher = userInfo.getIdentity() == 2 || userInfo.getIdentity() == 5 || userInfo.getIdentity() == 1;
        params.put("isSupplyTeacher", isSupplyTeacher ? 1 : 0);
        apiCenter.request(tag, "GetUserConfigInfo", params,
                new TypeToken<ApiResponse<ConfigInfo>>() {
                }, callback);
    }

    /**
     * 上传用户token
     *
     * @param tag            传递给ApiCenter，用于标识请求
     * @param userInfo       用户信息
     * @param token          推送的token
     */
    public void setUserToken(String tag, Account userInfo, String token, String packageId, BaseRequestCallback<ApiResponse<String>> callback) {
        // userInfo must be non-null. token and packageId are forwarded as given, while device and
        // PushDevice are constants.
        JSONObject params = new JSONObject();
        params.put("user", userInfo.getUserId());
        params.put("school", userInfo.getSchoolCode());
        params.put("token", token);
        params.put("device", "android");
        // phoneModel joins brand, model and OS release with single spaces. For example, brand X,
        // model Y10 and release 13 give "X Y10 13".
        params.put("phoneModel", Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
        // The class code goes out under the key wclas.
        params.put("wclas", userInfo.getClassCode());
        params.put("userAccountType", userInfo.getUserAccountType());
        params.put("studentUserId", userInfo.getFamilyStudentUserId());
        params.put("PushDevice", 2);
        params.put("packageId", packageId);

        apiCenter.request(tag, "SetUserToken", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }
    //endregion 修改密码

    //region 支付

    /**
     * 创建订单
     *
     * @param tag           传递给ApiCenter，用于标识请求
     * @param parts         商品部件
     * @param userId        用户id
     * @param form          支付方式(支付宝：zhifubao 微信:weixin)
     * @param weixxinappid  微信ID
     */
    public void createPayOrder(String tag, String school, String userId, String form, String parts, String weixxinappid,
                               BaseRequestCallback<ApiResponse<String>> callback) {
        // The argument order is school then userId, so callers must not swap them. weixxinappid is
        // forwarded as given, and PayManager sends an empty string here when its WeChat check
        // never ran. The String value returned is what PayManager parses as order info.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", school);
        params.put("form", form);
        params.put("parts", parts);
        params.put("weixxinappid", weixxinappid);

        apiCenter.request(tag, "CreateSSTPayOrder", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 支付回调
     *
     * @param tag           传递给ApiCenter，用于标识请求
     * @param userId        用户id
     * @param school        学校ID
     * @param form          支付方式(支付宝：zhifubao 微信:weixin)
     * @param parts         商品部件
     */
    public void payOrderCallBack(String tag, String school, String userId, String form, String parts,
                                 BaseRequestCallback<ApiResponse<Account>> callback) {
        // This sends the same keys as createPayOrder minus weixxinappid. The response is parsed as
        // an Account, which PayManager hands to its caller on success.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", school);
        params.put("form", form);
        params.put("parts", parts);

        apiCenter.request(tag, "PayOrderCallBack", params,
                new TypeToken<ApiResponse<Account>>() {
                }, callback);
    }


    //endregion 支付
}
