/*
 * Wraps the app's server commands behind one lazily created singleton. Most methods put their
 * arguments into a fastjson JSONObject and hand it, with a command name and a Gson TypeToken for
 * the reply, to apiCenter.request, which answers through the caller's callback.
 * syncGetSchoolGradeClassList and loadZoneBg use apiCenter.syncRequest, which returns the parsed
 * reply directly. loadGradeClassList and loadZoneBgImage run those blocking calls inside an
 * AsyncTask, check the result against values cached in AppSpUtil or GradeStore, and pass it to a
 * listener on the main thread. checkAppUpdate builds a check URL for the running app variant and
 * lets UpdateManager fetch it, with a parser that turns the reply into UpdateInfo. All methods
 * share apiCenter, inherited from ApiHolder, and the application context taken when the singleton
 * is built.
 */
package com.elbevik.app.sst.module.common.api;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.update.UpdateAgent;
import com.elbevik.android.common.update.UpdateInfo;
import com.elbevik.android.common.update.UpdateManager;
import com.elbevik.android.common.update.UpdateUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.PackageHJYEnum;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.common.constant.enums.ZoneType;
import com.elbevik.app.sst.common.listener.OnGetClassListListener;
import com.elbevik.app.sst.common.listener.OnHeaderBgListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.account.model.Department;
import com.elbevik.app.sst.module.account.model.Employee;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.common.model.UmShareBean;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.frame.model.Zone;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;
import com.videogo.openapi.EzvizAPI;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CommonApi extends ApiHolder {

    /**
     * Module name passed to apiCenter.syncRequest by the two AsyncTask-based loaders, since they
     * have no caller-supplied module name.
     */
    final String apiName = "CommonApi";
    /**
     * Application context, fetched once in the constructor, used for every preference read and
     * write. Because it is the application's own context and not a screen's, the long-lived
     * singleton can hold it.
     */
    private Context context;

    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static CommonApi instance;

    /**
     * Private so getInstance is the only way to build one. SstTinkerApplicationLike.instance must
     * already be set when the first getInstance call arrives, since its application context is
     * read here.
     */
    private CommonApi(AppApiCenter apiCenter) {
        super(apiCenter);
        this.context = SstTinkerApplicationLike.instance.getApplicationContext();
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     * The apiCenter argument only matters on the first call; later calls return the existing
     * instance whatever they pass.
     */
    public static CommonApi getInstance(AppApiCenter apiCenter) {
        if (instance == null) {
            synchronized (CommonApi.class) {
                if (instance == null) {
                    instance = new CommonApi(apiCenter);
                }
            }
        }
        return instance;
    }

    /**
     * 检查更新
     *
     * @param context
     * @param isManualCheck 是否手动检查更新
     */
    public void checkAppUpdate(final Context context, final boolean isManualCheck) {
        // Stays null unless one of the three branches below builds it, and a null or empty URL
        // means no update check runs at all.
        String url = null;
        // For the SST variant the query is the SmsVersion command with device set to android,
        // wrapped by apiCenter.getRequestEntity, serialized to JSON and URL-encoded as UTF-8 so
        // the JSON text can travel inside a URL.
        if (AppConfig.isSstApp(context)) {
            // Any exception while building the request is swallowed and leaves url null, which
            // silently skips the check.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("device", "android");
                String strJson = JSONObject.toJSONString(apiCenter.getRequestEntity("SmsVersion",
                        jsonObject));
                String jsonValue = URLEncoder.encode(strJson, "UTF-8");
                url = "" + jsonValue;
            } catch (Exception e) {
            }
        } else if (AppConfig.isPaxyApp(context)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("device", "android");
                jsonObject.put("appsource", context.getString(R.string.app_source));
                String strJson = JSONObject.toJSONString(apiCenter.getRequestEntity("GetAppVersion",
                        jsonObject));
                String jsonValue = URLEncoder.encode(strJson, "UTF-8");
                url = "" + jsonValue;
            } catch (Exception e) {
            }
        } else {
            // Any other variant derives a host from the device's local IP through
            // PackageHJYEnum.getCpProvinceCode. If that comes back empty, url stays null and no
            // check is made.
            try {
                String localIp = NetworkUtil.getLocalIpAddress(context);
                final String hostName = PackageHJYEnum.getCpProvinceCode(localIp);
                if (!StringUtils.isEmpty(hostName)) {
                    url = "" + hostName
                            + "&appname=2&apptype=1";
                }
            } catch (Exception e) {

            }
        }

        // Past this point a URL exists. The values read next are captured before the request so
        // the parser callback can use them later.
        if (!TextUtils.isEmpty(url)) {
            Log.d("AppUpdate", url);
            // Installed version code, used both for the "newer?" comparison in the parser and as
            // the fallback when the reply has no usable Versioncode.
            int localVersion = UpdateUtil.getVersionCode(context);
            boolean ignoreEnabled = UpdateUtil.isIgnoreEnabled(context);
            // Notification id comes from an integer resource, so the update notification keeps one
            // fixed id.
            int notifyId = context.getResources().getInteger(R.integer.update_notify_id);
            // Wi-Fi-only is turned off so the check and download can use any network. The manual
            // flag is passed through unchanged, and check() starts the request.
            UpdateManager.create(context).setCheckUrl(url).setWifiOnly(false).setManual(isManualCheck)
                    .setNotifyId(notifyId)
                    .setParser(new UpdateAgent.UpdateParser() {
                        @Override
                        public UpdateInfo parse(String json) throws Exception {
                            UpdateInfo updateInfo = new UpdateInfo();
                            try {
                                Gson gson = new Gson();
                                ApiResponse<HashMap<String, String>> response = gson.fromJson
                                        (json, new TypeToken<ApiResponse<HashMap<String,
                                                String>>>
                                                () {
                                        }.getType());
                                HashMap<String, String> hashMap = response.getValue();
                                // Versioncode falls back to localVersion when missing or not a
                                // number, so such a reply gives wasUpdate false. Example:
                                // installed 40, reply "42" gives 42 > 40, so true; no Versioncode
                                // gives 40 > 40, so false.
                                int versionCode = StringUtils.toInt(hashMap.get("Versioncode"), localVersion);
                                // The server's version is stored on every successful parse,
                                // whether or not it is newer than the installed one.
                                AccountPreferences.saveAccountUpdateVersion(context, versionCode);
                                updateInfo.wasUpdate = versionCode > localVersion;
                                String updateLog = hashMap.get("Description");

                                updateInfo.updateLog = updateLog;
                                updateInfo.newValue = versionCode;
                                // linkUrl takes the map's Version field, while the actual download
                                // address comes from Url on the next lines.
                                updateInfo.linkUrl = hashMap.get("Version");

                                String downloadUrl = hashMap.get("Url");
                                updateInfo.downloadUrl = downloadUrl;

                                // Only the exact value 1 sets hasUpdate. A missing or non-numeric
                                // IsReq defaults to 0 and so gives false, independent of the
                                // version comparison above.
                                int isReq = StringUtils.toInt(hashMap.get("IsReq"), 0);
                                updateInfo.hasUpdate = isReq == 1;

                                // Copies the ignore setting read before the request, not a value
                                // from the reply.
                                updateInfo.ignore = ignoreEnabled;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return updateInfo;
                        }
                    })
                    .check();
        }
    }

    /**
     * 获取萤石token
     */
    public void fetchEzvizToken(String userPhone) {
        // On success the callback stores the returned token and user id. On error it falls back to
        // the values saved by an earlier success.
        BaseRequestCallback<ApiResponse<JSONObject>> callback = new BaseRequestCallback<ApiResponse<JSONObject>>() {

            @Override
            public void onResponse(ApiResponse<JSONObject> res) {
                handleToken(res);
            }

            // Each value is pushed into the Ezviz SDK and saved in preferences only when
            // non-empty, so a reply missing one field keeps the previously stored value for it.
            public void handleToken(ApiResponse<JSONObject> res) {
                try {
                    JSONObject jsonObject = res.getValue();
                    String access_token = (String) jsonObject.get("AccessToken");
                    String userId = (String) jsonObject.get("UserId");
                    if (!StringUtils.isEmpty(access_token)) {
                        EzvizAPI.getInstance().setAccessToken(access_token);
                        AppSpUtil.setEzvizAccessToken(context, access_token);
                    }
                    if (!StringUtils.isEmpty(userId)) {
                        EzvizAPI.getInstance().setUserCode(userId);
                        AppSpUtil.setEzvizUserId(context, userId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            // Restores the token and user code from preferences, as saved by handleToken on the
            // last successful call.
            @Override
            public void onError(int errno, String strMsg, String errDescp) {
                EzvizAPI.getInstance().setAccessToken(AppSpUtil
                        .getEzvizAccessToken(context));
                EzvizAPI.getInstance().setUserCode(AppSpUtil.getEzvizUserId
                        (context));
            }

            // Returns false so the request layer does not surface this background call's error to
            // the user; onError above still runs.
            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        };
        // The caller's phone is passed in the module-name position of apiCenter.request, while the
        // request body's phone field is the developer account held in preferences. Exceptions
        // while sending are swallowed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", AppSpUtil.getEzvizDevelopAccount(context));
            apiCenter.request(userPhone, "GetEZVIZAccessToken", jsonObject, new
                    TypeToken<ApiResponse<JSONObject>>() {
                    }, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 文件批量上传
     *
     * @param strModuleName 模块名称
     * @param uploadType    文件类型
     * @param fileInfos     文件集合
     * @param usercode      用户code
     * @param school        学校标识
     * @param timelineCode  课程安排ID
     * @param callback      回掉
     */

    public void uploadFiles(String strModuleName, UploadType
            uploadType, List<ImageItem> fileInfos, String usercode, String
                                    school, String timelineCode, String
                                    compressLevel, UploadRequestCallback<ApiResponse<List<String>>>
                                    callback) {
        // Passes everything straight to apiCenter.upload, with no checks here. Progress and
        // results reach the caller only through the upload callback.
        apiCenter.upload(strModuleName, uploadType, fileInfos, usercode,
                school, timelineCode, compressLevel, callback);
    }

    /**
     * 文件批量上传
     *
     * @param strModuleName 模块名称
     * @param uploadType    文件类型
     * @param isEncrypt     是否加密
     * @param fileInfos     文件集合
     * @param usercode      用户code
     * @param school        学校标识
     * @param timelineCode  课程安排ID
     * @param callback      回掉
     */
    public void uploadFilesWithFlag(String strModuleName, UploadType
            uploadType, boolean isEncrypt, List<ImageItem> fileInfos, String
                                            usercode, String
                                            school, String timelineCode, String
                                            compressLevel, UploadRequestCallback<ApiResponse<List<String>>>
                                            callback) {
        // Same as uploadFiles but adds the encryption flag, selecting the other apiCenter.upload
        // overload.
        apiCenter.upload(strModuleName, uploadType, isEncrypt, fileInfos, usercode,
                school, timelineCode, compressLevel, callback);
    }

    /**
     * 通过SchoolGradeClassList公用接口获取班级列表
     *
     * @param strModuleName  模块名称
     * @param usercode       用户code
     * @param school         学校标识
     * @param usertype       用户类型
     * @param schoolType     学校类型
     * @param userAccountType 用户账户类型
     * @param studentUserId  代表该账号在某一学校下可操作的学生ID
     */
    @Deprecated
    public void getSchoolGradeClassList(String strModuleName,
                                        String usercode, String school, int usertype, String schoolType,
                                        int userAccountType, String studentUserId,
                                        BaseRequestCallback<ApiResponse<List<WinChooseGrade>>>
                                                callback) {
        // Optional fields are added only when set: schoolType and studentUserId when non-empty,
        // and userAccountType when above -1, so -1 means "not given". Example: 0 is sent, while -1
        // leaves the key out.
        JSONObject jsonObject = new JSONObject();
        if (!StringUtils.isEmpty(schoolType)) {
            jsonObject.put("schoolType", schoolType);
        }
        if (userAccountType > -1) {
            jsonObject.put("userAccountType", userAccountType);
        }
        if (!StringUtils.isEmpty(studentUserId)) {
            jsonObject.put("studentUserId", studentUserId);
        }
        jsonObject.put("usercode", usercode);
        jsonObject.put("School", school);
        jsonObject.put("usertype", usertype);
        apiCenter.request(strModuleName, "SchoolGradeClassList",
                jsonObject, new TypeToken<ApiResponse<List<WinChooseGrade>>>() {
                }, callback);
    }

    /**
     * Blocking version of the call above with the same optional-field rules. It returns only after
     * apiCenter.syncRequest does, which is why loadGradeClassList calls it from doInBackground.
     */
    public List<WinChooseGrade> syncGetSchoolGradeClassList(String strModuleName,
                                                            String usercode,
                                                            String school,
                                                            int usertype,
                                                            String schoolType,
                                                            int userAccountType,
                                                            String studentUserId) {
        JSONObject jsonObject = new JSONObject();
        if (!StringUtils.isEmpty(schoolType)) {
            jsonObject.put("schoolType", schoolType);
        }
        if (userAccountType > -1) {
            jsonObject.put("userAccountType", userAccountType);
        }
        if (!StringUtils.isEmpty(studentUserId)) {
            jsonObject.put("studentUserId", studentUserId);
        }
        jsonObject.put("usercode", usercode);
        jsonObject.put("School", school);
        jsonObject.put("usertype", usertype);
        ApiResponse<List<WinChooseGrade>> response = apiCenter.syncRequest(strModuleName,
                "SchoolGradeClassList", jsonObject,
                new TypeToken<ApiResponse<List<WinChooseGrade>>>() {
                });
        // A null response gives null. Otherwise the value is returned as parsed, which may itself
        // be null or empty, so callers have to check both.
        return response == null ? null : response.getValue();
    }

    /**
     * 取用户信息
     *
     * @param strModuleName 模块名称
     * @param usercode      用户code
     * @param callback      回掉
     */
    public void getUserInfo(String strModuleName, String usercode,
                            BaseRequestCallback<ApiResponse<AccountDetail>> callback) {
        // Passes "", -1 and "", which fails all three tests in getUserInfoDetail, so only userex
        // and usercode are sent.
        getUserInfoDetail(strModuleName, usercode, "", -1, "",
                callback);
    }

    /**
     * 取用户信息详情
     *
     * @param strModuleName  模块名称
     * @param usercode       用户code
     * @param schoolType     学校类型
     * @param userAccountType 用户账户类型
     * @param studentUserId  代表该账号在某一学校下可操作的学生ID
     * @param callback       回掉
     */
    public void getUserInfoDetail(String strModuleName, String usercode, String schoolType, int
            userAccountType, String studentUserId,
                                  BaseRequestCallback<ApiResponse<AccountDetail>> callback) {
        JSONObject jsonObject = new JSONObject();
        // Unlike the other methods, one set value is enough to send all three keys, including any
        // that are empty or -1. Example: schoolType "x" with an empty studentUserId and -1 sends
        // all three, the last two as empty and -1.
        if (!StringUtils.isEmpty(schoolType) || !StringUtils.isEmpty(studentUserId) || userAccountType != -1) {
            jsonObject.put("schoolType", schoolType);
            jsonObject.put("userAccountType", userAccountType);
            jsonObject.put("studentUserId", studentUserId);
        }
        // userex is always sent with the fixed value yes, whichever branch ran above.
        jsonObject.put("userex", "yes");
        jsonObject.put("usercode", usercode);
        apiCenter.request(strModuleName, "GetUserInfoMation", jsonObject,
                new TypeToken<ApiResponse<AccountDetail>>() {
                }, callback);
    }

    /**
     * 更新学生与家庭关系
     *
     * @param strModuleName 模块名称
     * @param userId        用户编号
     * @param role          家庭角色
     * @param callback      回掉
     */
    public void updateMasterUserRelationship(String strModuleName, String userId, String role,
                                             BaseRequestCallback<ApiResponse<String>> callback) {
        // Both values are sent as given, with no empty checks.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("role", role);
        apiCenter.request(strModuleName, "UpdateMasterUserRelationship",
                jsonObject, new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 取部门
     *
     * @param strModuleName 模块名称
     * @param depathType    部门类型
     * @param school        学校unicode
     * @param usertype      用户类型
     * @param mailnum       通讯录成员编号
     * @param usercode      用户code
     * @param callback      回掉
     */
    public void getDepartmentList(String strModuleName, int depathType, String
            school, int usertype, String mailnum, String usercode,
                                  BaseRequestCallback<ApiResponse<ArrayList<Department>>>
                                          callback) {
        // Starts empty. A depathType outside 1 to 3 keeps it empty and sends a body with only
        // usercode.
        String cmdDepath = "";
        JSONObject jsonObject = new JSONObject();
        // Type 1 uses SchoolDepathList, type 2 SchoolClassList with Usertype, and type 3
        // SchoolCustomDepathList with Mailnum and Usertype. All three add School and a ModelType
        // of 1.
        if (depathType == 1) {
            cmdDepath = "SchoolDepathList";
            jsonObject.put("School", school);
            jsonObject.put("ModelType", 1);
        } else if (depathType == 2) {
            cmdDepath = "SchoolClassList";
            jsonObject.put("School", school);
            jsonObject.put("Usertype", usertype);
            jsonObject.put("ModelType", 1);
        } else if (depathType == 3) {
            cmdDepath = "SchoolCustomDepathList";
            jsonObject.put("Mailnum", mailnum);
            jsonObject.put("Usertype", usertype);
            jsonObject.put("School", school);
            jsonObject.put("ModelType", 1);
        }
        // usercode is added for every type, after the type-specific keys.
        jsonObject.put("usercode", usercode);
        apiCenter.request(strModuleName, cmdDepath, jsonObject,
                new TypeToken<ApiResponse<ArrayList<Department>>>() {
                }, callback);
    }

    /**
     * 取部门员工
     *
     * @param strModuleName 模块名称
     * @param depathType    部门类型
     * @param school        学校unicode
     * @param depathCode    部门ID
     * @param usercode      用户code
     * @param callback      回掉
     */
    public void getEmployeeList(String strModuleName, int depathType,
                                String school, String depathCode,
                                String usercode,
                                BaseRequestCallback<ApiResponse<ArrayList<Employee>>> callback) {
        // Same type-to-command pattern as getDepartmentList. Types 1 and 3 send the code as
        // Deptcode, type 2 as Classcode.
        String cmdDepath = "";
        JSONObject jsonObject = new JSONObject();
        if (depathType == 1) {
            cmdDepath = "SchoolDepathUserList";
            jsonObject.put("School", school);
            jsonObject.put("Deptcode", depathCode);
        } else if (depathType == 2) {
            cmdDepath = "SchoolClassUserList";
            jsonObject.put("Classcode", depathCode);
            jsonObject.put("School", school);
        } else if (depathType == 3) {
            cmdDepath = "SchoolCustomDepathUserList";
            jsonObject.put("Deptcode", depathCode);
            jsonObject.put("School", school);
        }
        jsonObject.put("usercode", usercode);
        apiCenter.request(strModuleName, cmdDepath, jsonObject,
                new TypeToken<ApiResponse<ArrayList<Employee>>>() {
                }, callback);
    }

    /**
     * 取部门和班级
     *
     * @param strModuleName 模块名称
     * @param school        学校unicode
     * @param callback      回掉
     */
    public void getDepathClassList(String strModuleName, String school,
                                   BaseRequestCallback<ApiResponse<ArrayList<GrowPathSelectClass>>> callback) {
        // Uses the same SchoolDepathList command as getDepartmentList type 1, but sends only
        // School, with no ModelType or usercode, and parses the reply as GrowPathSelectClass.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("School", school);
        apiCenter.request(strModuleName, "SchoolDepathList", jsonObject,
                new TypeToken<ApiResponse<ArrayList<GrowPathSelectClass>>>() {
                }, callback);
    }

    /**
     * 取班级
     *
     * @param strModuleName 模块名称
     * @param usercode      用户code
     * @param school        学校unicode
     * @param usertype      用户类型
     * @param callback      回掉
     */
    public void getClassList(String strModuleName, String usercode, String school, int usertype,
                             BaseRequestCallback<ApiResponse<ArrayList<GrowPathSelectClass>>>
                                     callback) {
        // The server keys differ in case between commands (Usercode here, usercode elsewhere), so
        // each key has to be kept exactly as written for its command.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Usercode", usercode);
        jsonObject.put("School", school);
        jsonObject.put("Usertype", usertype);
        apiCenter.request(strModuleName, "SchoolClassList", jsonObject,
                new TypeToken<ApiResponse<ArrayList<GrowPathSelectClass>>>() {
                }, callback);
    }

    /**
     * 取全部班级
     *
     * @param strModuleName 模块名称
     * @param school        学校unicode
     * @param usercode      用户code
     * @param callback      回掉
     */
    public void getAllClassList(String strModuleName, String school,
                                String usercode,
                                BaseRequestCallback<ApiResponse<ArrayList<GrowPathSelectClass>>>
                                        callback) {
        // This command takes lower-case school and usercode keys, unlike SchoolClassList above.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", school);
        jsonObject.put("usercode", usercode);
        apiCenter.request(strModuleName, "SchoolAllClassList", jsonObject,
                new TypeToken<ApiResponse<ArrayList<GrowPathSelectClass>>>() {
                }, callback);
    }

    /**
     * 取班级成员
     *
     * @param strModuleName 模块名称
     * @param classCode     班级编号
     * @param school        学校unicode
     * @param callback      回掉
     */
    public void getClassUserList(String strModuleName, String classCode, String school,
                                 BaseRequestCallback<ApiResponse<ArrayList<SingleClassPersonal>>>
                                         callback) {
        // Same command as getEmployeeList type 2 but without usercode, and the reply is parsed
        // into SingleClassPersonal instead of Employee.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Classcode", classCode);
        jsonObject.put("School", school);
        apiCenter.request(strModuleName, "SchoolClassUserList", jsonObject,
                new TypeToken<ApiResponse<ArrayList<SingleClassPersonal>>>() {
                }, callback);
    }

    /**
     * 取评论列表
     *
     * @param strModuleName  模块名称
     * @param userId         用户ID
     * @param school         学校编号
     * @param target         记录ID
     * @param category       类别
     * @param pageIndex      页数
     * @param pageSize       页量
     * @param userAccountType 用户账户类型
     * @param studentUserId  代表该账号在某一学校下可操作的学生ID
     * @param callback       回掉
     */
    public void getCommentList(String strModuleName, String userId, String school,
                               String target, int category, int pageIndex, int pageSize, int
                                         userAccountType, String studentUserId,
                               BaseRequestCallback<ApiResponse<PagedList<Comment>>> callback) {
        // The same optional-field rule as elsewhere applies: userAccountType only above -1,
        // studentUserId only when non-empty. Paging goes in the pagesize and pageindex keys.
        JSONObject jsonObject = new JSONObject();
        if (userAccountType > -1) {
            jsonObject.put("userAccountType", userAccountType);
        }
        if (!StringUtils.isEmpty(studentUserId)) {
            jsonObject.put("studentUserId", studentUserId);
        }
        jsonObject.put("userId", userId);
        jsonObject.put("school", school);
        jsonObject.put("target", target);
        jsonObject.put("category", category);
        jsonObject.put("pagesize", pageSize);
        jsonObject.put("pageindex", pageIndex);
        apiCenter.request(strModuleName, "GetCommentList", jsonObject,
                new TypeToken<ApiResponse<PagedList<Comment>>>() {
                }, callback);
    }

    public void getCommentListByTarget(String strModuleName, String
            target, String userId, String school, int category, int pageSize, int
                                               pageIndex,
                                       BaseRequestCallback<ApiResponse<PagedList<Comment>>>
                                               callback) {
        // Takes pageSize before pageIndex but passes them to getCommentList in its own order
        // (pageIndex first). Passing -1 and null leaves both optional fields out.
        getCommentList(strModuleName, userId, school, target, category, pageIndex, pageSize, -1,
                null, callback);
    }

    /**
     * 新增评论
     *
     * @param strModuleName 模块名称
     * @param target        记录ID
     * @param school        学校编号
     * @param userid        用户编号
     * @param targetuserid  用户ID
     * @param content       评论内容
     * @param category      类别
     * @param callback      回掉
     */
    public void addComment(String strModuleName, String target, String school,
                           String userid, String targetuserid,
                           String content, String category,
                           BaseRequestCallback<ApiResponse<String>> callback) {
        // category is a String passed through as is, whereas addPraised converts an int through
        // AppUtil.getCategory.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("target", target);
        jsonObject.put("school", school);
        jsonObject.put("userid", userid);
        jsonObject.put("targetuserid", targetuserid);
        jsonObject.put("content", content);
        jsonObject.put("category", category);
        apiCenter.request(strModuleName, "AddComment", jsonObject,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 新增评论
     *
     * @param strModuleName 模块名称
     * @param jsonObject    评论参数
     * @param callback      回掉
     */
    public void addCommentWithParams(String strModuleName, JSONObject jsonObject,
                                     BaseRequestCallback<ApiResponse<String>> callback) {

        // The caller's object is sent as the body unchanged, so it must already hold every key
        // AddComment needs.
        apiCenter.request(strModuleName, "AddComment", jsonObject,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 删除评论
     *
     * @param strModuleName 模块名称
     * @param targetId      记录ID
     * @param commentId     评论编号
     * @param userId        用户编号
     * @param callback      回掉
     */
    public void removeComment(String strModuleName, String targetId,
                              String commentId, String userId,
                              BaseRequestCallback<ApiResponse<String>> callback) {
        // targetId and userid are sent only when non-empty.
        JSONObject jsonObject = new JSONObject();
        if (!StringUtils.isEmpty(targetId)) {
            jsonObject.put("targetId", targetId);
        }
        if (!StringUtils.isEmpty(userId)) {
            jsonObject.put("userid", userId);
        }
        jsonObject.put("", commentId);
        apiCenter.request(strModuleName, "RemoveComment", jsonObject,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 添加赞
     *
     * @param strModuleName 模块名称
     * @param userId        用户ID
     * @param school        学校编号
     * @param target        记录ID
     * @param category      类别
     * @param schoolType    学校类型
     * @param userAccountType 用户账户类型
     * @param studentUserId 代表该账号在某一学校下可操作的学生ID
     * @param callback      回掉
     */
    public void addPraised(String strModuleName, String userId, String school, String target,
                           int category, String schoolType, int userAccountType,
                           String studentUserId,
                           BaseRequestCallback<ApiResponse<String>> callback) {
        // Optional fields follow the usual rule. category is converted through AppUtil.getCategory
        // before sending.
        JSONObject jsonObject = new JSONObject();
        if (!StringUtils.isEmpty(schoolType)) {
            jsonObject.put("schoolType", schoolType);
        }
        if (userAccountType > -1) {
            jsonObject.put("userAccountType", userAccountType);
        }
        if (!StringUtils.isEmpty(studentUserId)) {
            jsonObject.put("studentUserId", studentUserId);
        }
        jsonObject.put("target", target);
        jsonObject.put("school", school);
        jsonObject.put("userid", userId);
        jsonObject.put("category", AppUtil.getCategory(category));
        apiCenter.request(strModuleName, "AddPraised", jsonObject,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 添加赞
     *
     * @param strModuleName 模块名称
     * @param userId        用户编号
     * @param school        学校编号
     * @param target        记录ID
     * @param category      类别
     * @param callback      回掉
     */
    public void addPraisedSimple(String strModuleName, String userId, String school, String
                                         target, int category,
                                 BaseRequestCallback<ApiResponse<String>> callback) {

        // Passes null, -1 and null so none of the optional keys are added.
        addPraised(strModuleName, userId, school, target, category, null, -1, null,
                callback);
    }

    /**
     * 取消赞
     *
     * @param strModuleName 模块名称
     * @param userId        用户编号
     * @param school        学校编号
     * @param target        记录ID
     * @param category      类别
     * @param schoolType    学校类型
     * @param userAccountType 用户账户类型
     * @param studentUserId 代表该账号在某一学校下可操作的学生ID
     * @param callback      回掉
     */
    public void removePraised(String strModuleName, String userId, String school, String target,
                              int category, String schoolType, int userAccountType,
                              String studentUserId,
                              BaseRequestCallback<ApiResponse<String>> callback) {
        // Builds the same body as addPraised, with the same optional-field rules, but sends
        // RemovePraised.
        JSONObject jsonObject = new JSONObject();
        if (!StringUtils.isEmpty(schoolType)) {
            jsonObject.put("schoolType", schoolType);
        }
        if (userAccountType > -1) {
            jsonObject.put("userAccountType", userAccountType);
        }
        if (!StringUtils.isEmpty(studentUserId)) {
            jsonObject.put("studentUserId", studentUserId);
        }
        jsonObject.put("target", target);
        jsonObject.put("school", school);
        jsonObject.put("userid", userId);
        jsonObject.put("category", AppUtil.getCategory(category));
        apiCenter.request(strModuleName, "RemovePraised", jsonObject,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 删除成长轴
     *
     * @param strModuleName 模块名称
     * @param growId        成长轴ID
     * @param callback      回掉
     */
    public void removeGrowQueue(String strModuleName, String growId,
                                BaseRequestCallback<ApiResponse<String>> callback) {
        // Body is just the grow id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("growId", growId);
        apiCenter.request(strModuleName, "RemoveGrowQueue", jsonObject,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 添加记录
     *
     * @param strModuleName   模块名称
     * @param school          学校编号
     * @param userId          用户编号
     * @param schoolType      学校类型
     * @param targetId        记录ID
     * @param relationship    关系
     * @param userAccountType 用户账户类型
     * @param studentUserId   代表该账号在某一学校下可操作的学生ID
     * @param classcode       班级编码
     * @param classname       班级名称
     * @param photourl        压缩过的图片url
     * @param growingCategory 添加成长轴内容类型
     * @param callback        回掉
     */
    public void addGrowing(String strModuleName, String school, String userId, String schoolType,
                           String targetId, String relationship,
                           int userAccountType, String studentUserId, String classcode,
                           String classname, String photourl,
                           int growingCategory,
                           BaseRequestCallback<ApiResponse<String>> callback) {
        // Every field is sent even when null or -1, unlike the praise and comment methods. cmd and
        // growingType are fixed at 2.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", school);
        jsonObject.put("userId", userId);
        jsonObject.put("schoolType", schoolType);
        jsonObject.put("cmd", 2);
        jsonObject.put("targetId", targetId);
        jsonObject.put("growingType", 2);
        jsonObject.put("relationship", relationship);
        jsonObject.put("userAccountType", userAccountType);
        jsonObject.put("studentUserId", studentUserId);
        jsonObject.put("classcode", classcode);
        jsonObject.put("classname", classname);
        jsonObject.put("photourl", photourl);
        jsonObject.put("growingCategory", growingCategory);
        apiCenter.request(strModuleName, "AddGrowing2", jsonObject,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 推荐成长轴的内容
     *
     * @param strModuleName 模块名称
     * @param umShareBean   推荐分享参数
     * @param classCodes    班级编码
     * @param cmdCode       推荐编码，cmd 参数为recommend
     * @param callback      回掉
     */
    public void recommendGrowing(String strModuleName, UmShareBean umShareBean,
                                 String classCodes, String cmdCode,
                                 BaseRequestCallback<ApiResponse<String>> callback) {
        // cmd is fixed to recommend. classcode is sent only when non-empty, and category only when
        // the bean's category is exactly 20; any other category is left out.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", umShareBean.getUserid());
        jsonObject.put("target", umShareBean.getTarget());
        jsonObject.put("cmd", "recommend");
        jsonObject.put("cmdcode", cmdCode);
        if (!StringUtils.isEmpty(classCodes)) {
            jsonObject.put("classcode", classCodes);
        }
        if (umShareBean.getCategory() == 20) {
            jsonObject.put("category", umShareBean.getCategory());
        }
        apiCenter.request(strModuleName, "UpdateGrowing", jsonObject,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 添加成长轴
     *
     * @param strModuleName 模块名称
     * @param list          目录文件集合
     * @param groupDateList 分组日期数据
     * @param callback      回掉
     */
    public void addGrowQueue(String strModuleName, ArrayList<String> list,
                             String groupDateList,
                             BaseRequestCallback<ApiResponse<List<String>>> callback) {
        // All identity fields come from the stored account, not from parameters. From list, only
        // its size is sent, as fileCount.
        Account account = AccountPreferences.loadAccount(context);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("schoolType", account.getSchoolType());
        jsonObject.put("userAccountType", account.getUserAccountType());
        jsonObject.put("studentUserId", account.getFamilyStudentUserId());
        jsonObject.put("school", account.getSchoolCode());
        jsonObject.put("userid", account.getUserId());
        jsonObject.put("truename", account.getTrueName());
        jsonObject.put("category", PublishCategory.GROWING.getValue());
        jsonObject.put("fileCount", list.size());
        jsonObject.put("classcodelist", account.getClassCode());
        jsonObject.put("classnamelist", account.getClassName());
        jsonObject.put("relationship", account.getRelationship());
        jsonObject.put("groupDateList", groupDateList);
        apiCenter.request(strModuleName, "AddGrowQueue", jsonObject,
                new TypeToken<ApiResponse<List<String>>>() {
                }, callback);
    }

    /**
     * 更新心跳包(登录登出)
     *
     * @param strModuleName 模块名称
     * @param uuid          类似guid
     * @param account       用户信息
     * @param isOnline      是否在线
     * @param callback      回掉
     */
    public void updateHeartbeatStatus(String strModuleName, String
            uuid, Account account, int isOnline,
                                      BaseRequestCallback<ApiResponse<String>>
                                              callback) {
        // Current session fields. The school comes from getScholCode, while addGrowQueue uses
        // getSchoolCode.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("heartbeatType", 1);
        jsonObject.put("userId", account.getUserId());
        jsonObject.put("school", account.getScholCode());
        jsonObject.put("schoolType", account.getSchoolType());
        jsonObject.put("userAccountType", account.getUserAccountType());
        jsonObject.put("isOnline", isOnline);
        jsonObject.put("studentUserId", account.getFamilyStudentUserId());

        // 旧的用户信息
        String oldUserId = AccountPreferences.getLastLoginUserCode(context);
        String oldSchoolCode = "";
        String oldSchoolType = "";
        int oldUserAccountType = 0;
        String oldStudentUserId = "";
        // Old school details are read only when the last logged-in user differs from the current
        // one. For the same user they stay "" and 0, though oldUserId is still sent.
        // getLastLoginUserCode must not return null, since equals is called on it.
        if (!oldUserId.equals(account.getUserId())) {
            oldSchoolCode = AccountPreferences.getLastLoginSchoolCode(context);
            oldSchoolType = AccountPreferences.getLastLoginSchoolType(context);
            oldUserAccountType = AccountPreferences.getLastLoginUserAccountType(context);
            oldStudentUserId = AccountPreferences.getLastLoginFamilyStudentUserId(context);
        }

        jsonObject.put("oldUserId", oldUserId);
        jsonObject.put("oldSchool", oldSchoolCode);
        jsonObject.put("oldSchoolType", oldSchoolType);
        jsonObject.put("oldUserAccountType", oldUserAccountType);
        // The previous session is always reported offline. clientType is fixed at 2 and remark
        // carries the device info.
        jsonObject.put("oldIsOnline", 0);
        jsonObject.put("oldStudentUserId", oldStudentUserId);
        jsonObject.put("clientType", 2);
        jsonObject.put("uuid", uuid);
        jsonObject.put("remark", NetworkUtil.getDeviceInfo(context));
        apiCenter.request(strModuleName, "UpdateHeartbeatStatus", jsonObject,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 根据账号 获取心跳包(已登录或离线)
     *
     * @param strModuleName 模块名称
     * @param account       用户信息
     * @param uuid          类似guid
     * @param callback      回掉
     */
    public void getHeartbeatStatus(String strModuleName,
                                   Account account, String uuid,
                                   BaseRequestCallback<ApiResponse<String>> callback) {
        // Same identity fields as updateHeartbeatStatus but without the old-session fields, plus
        // the given uuid.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("heartbeatType", 1);
        jsonObject.put("userId", account.getUserId());
        jsonObject.put("userAccountType", account.getUserAccountType());
        jsonObject.put("school", account.getScholCode());
        jsonObject.put("schoolType", account.getSchoolType());
        jsonObject.put("studentUserId", account.getFamilyStudentUserId());
        jsonObject.put("clientType", 2);
        jsonObject.put("uuid", uuid);
        apiCenter.request(strModuleName, "GetHeartbeatStatus", jsonObject,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 获取充值页面的跳转URL
     *
     * @param strModuleName 模块名称
     * @param school        学校code
     * @param userid        用户code
     * @param callback      回掉
     */
    public void getGotoPayUrl(String strModuleName, String school, String userid,
                              BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", school);
        jsonObject.put("userId", userid);
        apiCenter.request(strModuleName, "GetGotoPayUrl", jsonObject,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 推送验证
     *
     * @param strModuleName 模块名称
     * @param msgId         msgId
     * @param pushDateTime  推送时间
     * @param callback      回掉
     */
    public void submitPushValidate(String strModuleName, String msgId,
                                   String pushDateTime, BaseRequestCallback<ApiResponse<String>>
                                           callback) {
        // User and school are read from preferences at call time. The JPush registration id goes
        // in as the device token.
        String usercode = AccountPreferences.getUserCode(context);
        String school = AccountPreferences.getSchoolCode(context);
        String deviceToken = JPushInterface.getRegistrationID(context);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", usercode);
        jsonObject.put("school", school);
        jsonObject.put("msgId", msgId);
        // pushDevice is fixed at 2 and device at android for every call.
        jsonObject.put("pushDevice", 2);
        jsonObject.put("device", "android");
        jsonObject.put("token", deviceToken);
        jsonObject.put("PushTime", pushDateTime);
        apiCenter.request(strModuleName, "SubmitPushValidate", jsonObject,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 获取班级列表
     *
     * @param isForce  是否强制刷新
     * @param listener 回掉
     */
    public void loadGradeClassList(boolean isForce, final OnGetClassListListener listener) {

        // The lookup runs in doInBackground on a worker thread, since it may make a blocking
        // request. The result is delivered in onPostExecute on the main thread.
        AsyncTask<Void, Void, List<WinChooseGrade>> asyncTask = new AsyncTask<Void,
                Void, List<WinChooseGrade>>() {
            @Override
            protected List<WinChooseGrade> doInBackground(Void... params) {
                return loadGrades(params);
            }

            @Override
            protected void onPostExecute(List<WinChooseGrade> grades) {
                deliverGrades(grades);
            }

            // Picks between the cached class list and a fresh server fetch. The cache is refreshed
            // when forced, when it is stale, or when it is empty.
            protected synchronized List<WinChooseGrade> loadGrades(Void... params) {
                List<WinChooseGrade> mList = new ArrayList<>();
                GradeStore gradeStore = new GradeStore();
                String userCode = AccountPreferences.getUserCode(context);
                String schoolCode = AccountPreferences.getSchoolCode(context);
                int usertype = AccountPreferences.getUserType(context);
                String schoolType = null;
                int userAccountType = -1;
                String studentUserId = null;
                // For a special school type the extra account fields are sent. Otherwise they stay
                // null, -1 and null, so syncGetSchoolGradeClassList leaves them out.
                if (AccountPreferences.isSchoolTypeSpecial(context)) {
                    schoolType = AccountPreferences.getSchoolType(context);
                    userAccountType = AccountPreferences.getUserAccountType(context);
                    studentUserId = AccountPreferences.getFamilyStudentUserId(context);
                }
                Date loginTime = new Date();
                Date saveTime = new Date(AppSpUtil.getSaveGradeListTime(context,
                        userCode));
                // Whole days since the last save, by integer division. Example: saved 47 hours ago
                // gives 1, so the cache is still used; 49 hours ago gives 2, which passes days > 1
                // and forces a fetch.
                long days = (loginTime.getTime() - saveTime.getTime()) / (1000 * 60 * 60 * 24);

                // A forced or stale load goes to the server. If that returns null or an empty
                // list, mList stays empty; the cached list is not read and the save time is not
                // moved.
                if (isForce || days > 1) {
                    List<WinChooseGrade> datas = syncGetSchoolGradeClassList(apiName, userCode,
                            schoolCode, usertype, schoolType, userAccountType, studentUserId);
                    if (datas != null && datas.size() > 0) {
                        mList.addAll(datas);
                        // The timestamp is updated only after a non-empty result, so a failed
                        // fetch keeps the old time and the next call tries again.
                        AppSpUtil.setSaveGradeListTime(context, userCode, new
                                Date().getTime());
                        gradeStore.saveGrade(com.alibaba.fastjson.JSON.toJSONString(mList),
                                userCode, schoolCode);
                    }
                } else {
                    List<WinChooseGrade> datas = null;
                    try {
                        // A cache entry that fails to parse is printed and treated as missing,
                        // which sends the code to the server fetch below.
                        datas = com.alibaba.fastjson.JSONArray.parseArray(gradeStore.loadGradeJson
                                (schoolCode, userCode), WinChooseGrade.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty or missing cache triggers a fetch even when the saved time is
                    // recent. The result is stored the same way as in the forced path.
                    if (datas == null || datas.size() <= 0) {
                        List<WinChooseGrade> datas2 = syncGetSchoolGradeClassList(apiName,
                                userCode, schoolCode, usertype, schoolType,
                                userAccountType, studentUserId);
                        if (datas2 != null && datas2.size() > 0) {
                            mList.addAll(datas2);
                            gradeStore.saveGrade(com.alibaba.fastjson.JSON.toJSONString(
                                    mList), userCode, schoolCode);
                            AppSpUtil.setSaveGradeListTime(context, userCode, new
                                    Date().getTime());
                        }
                    } else {
                        mList.addAll(datas);
                    }
                }
                // Never null: an empty list means neither the cache nor the server gave any
                // classes.
                return mList;
            }

            protected void deliverGrades(List<WinChooseGrade> grades) {
                super.onPostExecute(grades);
                // The listener is optional. When set, it receives the list, which may be empty.
                if (listener != null) {
                    listener.getClassList(grades);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 获取头部背景图片
     *
     * @param zoneType  zone类型
     * @param account   用户信息
     * @param classCode 班级编码
     * @param listener  回掉
     */
    public void loadZoneBgImage(final String zoneType, final Account account,
                                final String classCode,
                                final OnHeaderBgListener listener) {
        // Same AsyncTask pattern as loadGradeClassList. The blocking request runs in
        // doInBackground, and the URL reaches the listener on the main thread.
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return loadZoneBg(params);
            }

            @Override
            protected void onPostExecute(String bgUrl) {
                deliverBgUrl(bgUrl);
            }

            protected String loadZoneBg(Void... params) {
                // zoneType must be non-null since equals is called on it. zoneCode is the school
                // code, the class code or the user id according to the zone type, and an unknown
                // type sends no zoneCode.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("zoneType", zoneType);
                jsonObject.put("schoolCode", account.getScholCode());
                jsonObject.put("userCode", account.getUserId());
                if (zoneType.equals(ZoneType.SCHOOL.getValue())) {
                    jsonObject.put("zoneCode", account.getScholCode());
                } else if (zoneType.equals(ZoneType.CLASS.getValue())) {
                    jsonObject.put("zoneCode", classCode);
                } else if (zoneType.equals(ZoneType.PERSONAL.getValue())) {
                    jsonObject.put("zoneCode", account.getUserId());
                }

                // An exception from the request is printed and leaves response null, which ends in
                // the empty-string return.
                ApiResponse<Zone> response = null;
                try {
                    response = apiCenter.syncRequest(apiName,
                            "GetSSTZoneImage", jsonObject, new TypeToken<ApiResponse<Zone>>() {
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For each zone type, the server URL is compared with the one cached for that
                // school, class or user.
                if (response != null && response.getValue() != null) {
                    Zone zone = response.getValue();
                    if (zone != null) {
                        String bgUrl = zone.getZoneBGImgUrl();
                        // Example: cached a, server b stores and returns b; cached a, server empty
                        // returns a; nothing cached stores and returns the server value, even if
                        // empty.
                        if (zoneType.equals(ZoneType.SCHOOL.getValue())) {
                            String schoolBgUrl = AppSpUtil.getSchoolHeaderBg(context,
                                    account.getScholCode());

                            if (StringUtils.isEmpty(schoolBgUrl)) {
                                AppSpUtil.setSchoolHeaderBg(context, account.getScholCode()
                                        , bgUrl);
                                return bgUrl;
                            } else if (!StringUtils.isEmpty(bgUrl) && !schoolBgUrl.equals
                                    (bgUrl)) {
                                AppSpUtil.setSchoolHeaderBg(context, account.getScholCode()
                                        , bgUrl);
                                return bgUrl;
                            } else {
                                return schoolBgUrl;
                            }

                        } else if (zoneType.equals(ZoneType.CLASS.getValue())) {

                            // The class cache is keyed by the classCode argument, not by a field
                            // of account.
                            String classBgUrl = AppSpUtil.getClassHeaderBg(context, classCode);

                            if (StringUtils.isEmpty(classBgUrl)) {
                                AppSpUtil.setClassHeaderBg(context, classCode, bgUrl);
                                return bgUrl;
                            } else if (!StringUtils.isEmpty(bgUrl) && !classBgUrl.equals
                                    (bgUrl)) {
                                AppSpUtil.setClassHeaderBg(context, classCode, bgUrl);
                                return bgUrl;
                            } else {
                                return classBgUrl;
                            }

                        } else if (zoneType.equals(ZoneType.PERSONAL.getValue())) {

                            // The personal cache is keyed by the account's user id.
                            String personalBgUrl = AppSpUtil.getPersonalHeaderBg(context,
                                    account.getUserId());

                            if (StringUtils.isEmpty(personalBgUrl)) {
                                AppSpUtil.setPersonalHeaderBg(context,
                                        account.getUserId(), bgUrl);
                                return bgUrl;
                            } else if (!StringUtils.isEmpty(bgUrl) && !personalBgUrl.equals
                                    (bgUrl)) {
                                AppSpUtil.setPersonalHeaderBg(context,
                                        account.getUserId(), bgUrl);
                                return bgUrl;
                            } else {
                                return personalBgUrl;
                            }
                        }
                    }
                }
                // Reached when there is no response or value, or when zoneType matches none of the
                // three types.
                return "";
            }

            protected void deliverBgUrl(String bgUrl) {
                super.onPostExecute(bgUrl);
                // An empty URL skips the listener. Otherwise listener is called without a null
                // check, so callers must supply one.
                if (!StringUtils.isEmpty(bgUrl)) {
                    listener.getBgUrl(bgUrl);
                }
            }
        };
        asyncTask.execute();
    }

}
