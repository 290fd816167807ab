/*
 * Builds the server requests for the news feed: deleting, listing and saving posts, listing and
 * adding comments, liking a post, and uploading files. Each request method puts its arguments into
 * a fastjson JSONObject under the server's key names. It then hands that object to the shared
 * AppApiCenter, together with a server method name, the caller's tag and a Gson TypeToken that
 * describes the response type the callback receives. Except for the comment text, the arguments
 * are passed on without checks.
 */
package com.elbevik.app.sst.module.news.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.news.model.Activitis;

import java.util.List;

/**
 * The apiCenter field is set by ApiHolder from this argument, and all requests made by one
 * instance go through it.
 */
public class NewsApi extends ApiHolder {

    public NewsApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * 删除新闻动态
     *
     * @param id 动态ID
     */
    public void removeNews(String _tag, String id,
                           BaseRequestCallback<ApiResponse<String>> requestCallback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        // The anonymous TypeToken subclass keeps the full generic type ApiResponse<String> at run
        // time, so the response can be parsed into it; a plain class literal would lose the type
        // argument.
        apiCenter.request(_tag, "RemoveSchoolNewAdvisoty", params, new TypeToken<ApiResponse<String>>() {
        }, requestCallback);
    }

    /**
     * 获取新闻动态列表
     *
     * @param school    学校代码
     * @param loginuser 登录用户
     * @param p         页号
     * @param ps        每页数量
     */
    public void getNewsList(String _tag, String school, String loginuser, String type, int p, int ps,
                            BaseRequestCallback<ApiResponse<PagedList<Activitis>>> requestCallback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("loginuser", loginuser);
        params.put("type", type);
        // The page number and the page size go out as JSON numbers, and the other values go out as
        // strings.
        params.put("p", p);
        params.put("ps", ps);
        apiCenter.request(_tag, "GetSchoolNewAdvisory", params, new TypeToken<ApiResponse<PagedList<Activitis>>>() {
        }, requestCallback);
    }

    /**
     * 添加或修改新闻动态
     */
    public void saveNews(String _tag, String type, String school, String username, String truename, String fileurl, String title, String nacnt, String stime, String etime, String address,
                         BaseRequestCallback<ApiResponse<String>> requestCallback) {
        // fileurl carries the uploaded URLs as one string; NewsPublishPresenter sends them joined
        // with '|', or null if no URLs were collected.
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("school", school);
        params.put("username", username);
        params.put("truename", truename);
        params.put("fileurl", fileurl);
        params.put("title", title);
        params.put("nacnt", nacnt);
        params.put("stime", stime);
        params.put("etime", etime);
        params.put("address", address);
        apiCenter.request(_tag, "AddUpdateSchoolNewAdvisory", params, new TypeToken<ApiResponse<String>>() {
        }, requestCallback);
    }

    /**
     * 获取评论
     *
     * @param target 动态ID
     * @param school 学校代码
     * @param p      页号
     * @param ps     每页数量
     */
    public void getComments(String _tag, String target, String school, int p, int ps,
                            BaseRequestCallback<ApiResponse<PagedList<Comment>>> requestCallback) {
        JSONObject params = new JSONObject();
        params.put("target", target);
        params.put("school", school);
        params.put("p", p);
        params.put("ps", ps);
        apiCenter.request(_tag, "GetSchoolNewAdvisoryCommentList", params, new TypeToken<ApiResponse<PagedList<Comment>>>() {
        }, requestCallback);
    }

    /**
     * 发表评论
     *
     * @param target   动态ID
     * @param school   学校代码
     * @param wcontent 评论内容
     */
    public void addComment(String _tag, String target, String school, String username, String truename, String wcontent,
                           BaseRequestCallback<ApiResponse<String>> requestCallback) {
        JSONObject params = new JSONObject();
        params.put("target", target);
        params.put("school", school);
        params.put("username", username);
        params.put("truename", truename);
        // Content that StringUtils.isEmpty treats as empty is replaced by an empty string before
        // it is sent.
        params.put("wcontent", StringUtils.isEmpty(wcontent) ? "" : wcontent);
        apiCenter.request(_tag, "AddNewAdvisoryComment", params, new TypeToken<ApiResponse<String>>() {
        }, requestCallback);
    }

    /**
     * 点赞
     *
     * @param targetId 动态ID
     * @param school   学校代码
     */
    public void addPraise(String _tag, String targetId, String school, String username,
                          BaseRequestCallback<ApiResponse<String>> requestCallback) {
        JSONObject params = new JSONObject();
        // The username argument goes out under the key usercode, and targetId goes out under
        // target.
        params.put("school", school);
        params.put("usercode", username);
        params.put("target", targetId);
        apiCenter.request(_tag, "AddNewAdvisoryZan", params, new TypeToken<ApiResponse<String>>() {
        }, requestCallback);
    }

    /**
     * 上传文件
     */
    public void uploadFiles(String _tag, UploadType type, List<ImageItem> imageItems, String process, String customer, String school, String username,
                            UploadRequestCallback<ApiResponse<List<String>>> requestCallback) {
        // Uploads skip the JSON step and go straight to apiCenter.upload, whose callback can also
        // report progress.
        apiCenter.upload(_tag, type, imageItems, process, customer, school, username, requestCallback);
    }
}
