/*
 * Builds request URLs for the school portal endpoints under a root supplied by the caller and
 * passes each one to the shared AppApiCenter. Each request carries a Gson TypeToken that fixes the
 * shape of the parsed response. Plain requests put their BaseRequestCallback in the seventh
 * argument of request2. The two upload methods instead pass a file list, 2 as the second argument
 * and an UploadRequestCallback in the last slot. Every method forwards the tag unchanged, and
 * query values are appended as given.
 */
package com.elbevik.app.sst.module.portal.api;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.portal.model.PortalInform;
import com.elbevik.app.sst.module.portal.model.PortalModule;
import com.elbevik.app.sst.module.portal.model.SchoolPhoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PortalApi extends ApiHolder {

  /**
   * apiCenter, inherited from ApiHolder, is what every method below sends its request through.
   */
  public PortalApi(AppApiCenter apiCenter) {
    super(apiCenter);
  }

  /**
   * 学校介绍页面内容
   */
  public void getIntroduction(String tag, String uroot, String k,
      BaseRequestCallback<ApiResponse<HashMap<String, String>>> callback) {
    String url = uroot + "/Manage/wap/GetIntroduction?uroot=" + uroot + "&k=" + k;
    // The anonymous subclass keeps the generic type arguments at runtime, which Gson needs to
    // build the map nested inside ApiResponse; a plain Class object would lose them.
    TypeToken<ApiResponse<HashMap<String, String>>> type =
        new TypeToken<ApiResponse<HashMap<String, String>>>() {};
    apiCenter.request2(tag, 0, url, null, null, type, callback, null);
  }

  /**
   * 获取门户背景图
   */
  public void getBackgroundUrl(String tag, String uroot,
      BaseRequestCallback<ApiResponse<HashMap<String, String>>> callback) {
    String url = uroot + "/Manage/Wap/GetBgUrl";
    TypeToken<ApiResponse<HashMap<String, String>>> type =
        new TypeToken<ApiResponse<HashMap<String, String>>>() {};
    apiCenter.request2(tag, 0, url, null, null, type, callback, null);
  }

  /**
   * 获取学校简介
   */
  public void getSchoolInfo(String tag, String uroot,
      BaseRequestCallback<ApiResponse<HashMap<String, String>>> callback) {
    String url = uroot + "/Manage/wap/GetSchoolInfo";
    TypeToken<ApiResponse<HashMap<String, String>>> type =
        new TypeToken<ApiResponse<HashMap<String, String>>>() {};
    apiCenter.request2(tag, 0, url, null, null, type, callback, null);
  }

  /**
   * 风采展示
   */
  public void getPhotos(String tag, String uroot, String s, String k, int page,
      BaseRequestCallback<ApiResponse<PagedList<SchoolPhoto>>> callback) {
    // page is sent as given and ps is fixed at 12. For root R, s=3, k=x and page=2 the URL is
    // R/Manage/wap/GetPhoto?s=3&k=x&uroot=R&p=2&ps=12.
    String url =
        uroot + "/Manage/wap/GetPhoto?s=" + s + "&k=" + k + "&uroot=" + uroot + "&p=" + page
            + "&ps=12";
    TypeToken<ApiResponse<PagedList<SchoolPhoto>>> type =
        new TypeToken<ApiResponse<PagedList<SchoolPhoto>>>() {};
    apiCenter.request2(tag, 0, url, null, null, type, callback, null);
  }

  /**
   * 学校新闻
   */
  public void getNews(String tag, String uroot, String k, int page,
      BaseRequestCallback<ApiResponse<PagedList<PortalInform>>> callback) {
    // Unlike getPhotos, each page request here carries ps=10 and a fixed ut=0.
    String url = uroot + "/Manage/wap/GetNews?uroot=" + uroot + "&k=" + k + "&p=" + page + "&ps=10&ut=0";
    TypeToken<ApiResponse<PagedList<PortalInform>>> type =
        new TypeToken<ApiResponse<PagedList<PortalInform>>>() {};
    apiCenter.request2(tag, 0, url, null, null, type, callback, null);
  }

  /**
   * 所有栏目
   */
  public void getColumns(String tag, String uroot,
      BaseRequestCallback<ApiResponse<ArrayList<PortalModule>>> callback) {
    String url = uroot + "/Manage/wap/GetColumns";
    TypeToken<ApiResponse<ArrayList<PortalModule>>> type =
        new TypeToken<ApiResponse<ArrayList<PortalModule>>>() {};
    apiCenter.request2(tag, 0, url, null, null, type, callback, null);
  }

  /**
   * 删除新闻资讯
   */
  public void deleteNews(String tag, String uroot, String id,
      BaseRequestCallback<ApiResponse<String>> callback) {
    // Deletion uses the same second argument 0 as the reads, and id travels only in the query
    // string.
    String url = uroot + "/Manage/wap/DelNews?id=" + id;
    TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {};
    apiCenter.request2(tag, 0, url, null, null, type, callback, null);
  }

  /**
   * 上传文件
   */
  public void uploadPhotos(String tag, String uroot, String s, String k, List<ImageItem> mFileList,
      UploadRequestCallback<ApiResponse<String>> callback) {
    String url = uroot + "/Manage/wap/TranPhotoFile";
    // s and k go in the param map next to the files instead of in the URL.
    HashMap<String, String> param = new HashMap();
    param.put("s", s);
    param.put("k", k);
    TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {};
    // No BaseRequestCallback is passed; progress and the result both come through the upload
    // callback in the last argument.
    apiCenter.request2(tag, 2, url, param, mFileList, type, null, callback);
  }

  /**
   * 发布新闻资讯
   */
  public void addNews(String tag, String uroot, String imageUrl, String k, String kt, String u,
      String un, String title, String Author, String Content,
      BaseRequestCallback<ApiResponse<String>> callback) {
    String url = uroot + "/Manage/wap/AddNews";
    // Whatever StringUtils.isEmpty reports as empty is replaced by "", so the ImageUrl entry
    // always gets that normalised value.
    imageUrl = StringUtils.isEmpty(imageUrl) ? "" : imageUrl;
    HashMap<String, String> param = new HashMap();
    // Unlike the reads, every field goes in the param map, uroot included, and 1 is the second
    // argument; the URL has no query.
    param.put("uroot", uroot);
    param.put("k", k);
    param.put("kt", kt);
    param.put("u", u);
    param.put("un", un);
    param.put("title", title);
    param.put("Author", Author);
    param.put("Content", Content);
    param.put("ImageUrl", imageUrl);

    TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {};
    apiCenter.request2(tag, 1, url, param, null, type, callback, null);
  }

  /**
   * 上传文件
   */
  public void uploadFile(String tag, String uroot, List<ImageItem> mFileList,
      UploadRequestCallback<ApiResponse<String>> callback) {
    // No extra parameters go with the files; SubmitPresenter uses the String value returned here
    // as the ImageUrl for AddNews.
    String url = uroot + "/Manage/Wap/TranFile";
    TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {};
    apiCenter.request2(tag, 2, url, null, mFileList, type, null, callback);
  }
}
