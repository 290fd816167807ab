/*
 * Wraps the class-album server calls. Each method packs its arguments into a fastjson JSONObject
 * under the server's key names. It then hands the endpoint name, the caller's callback and a Gson
 * TypeToken for the expected ApiResponse shape to the inherited apiCenter. Results reach the
 * caller only through that callback, and the TAG argument goes straight through on every call. The
 * list calls send a page number, and uploadAlbumPhotos is the only method that uses
 * apiCenter.upload instead of apiCenter.request.
 */
package com.elbevik.app.sst.module.classalbum.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoPublish;

import java.util.List;

public class ClassAlbumApi extends ApiHolder {

    public ClassAlbumApi(AppApiCenter apiCenter) {
        // The AppApiCenter given here is the apiCenter that every request method below uses.
        super(apiCenter);
    }

    /**
     * 功能描述：获取相册列表
     */
    public void getAlbumList(String TAG, String school, String userCode, String oldClassCode, int currentPage,
                             BaseRequestCallback<ApiResponse<PagedList<ClassPhotoList>>> callback) {
        JSONObject map = new JSONObject();
        map.put("school", school);
        map.put("usercode", userCode);
        map.put("oldclasscode", oldClassCode);
        // The caller's 1-based page goes under "p", and the presenters reset it to 1 when they
        // reload from the start.
        map.put("p", currentPage);
        // "ps" is fixed at 15 in all three list calls, so callers cannot change it.
        map.put("ps", 15);

        // The empty braces create an anonymous TypeToken subclass, which keeps the full generic
        // type ApiResponse<PagedList<ClassPhotoList>> at runtime. Without them, erasure would lose
        // the element type needed to parse the response.
        apiCenter.request(TAG, "GetClassPhotoAlbumList", map,
                new TypeToken<ApiResponse<PagedList<ClassPhotoList>>>() {
                }, callback);
    }

    /**
     * 功能描述：获取相册照片列表
     */
    public void getAlbumPhotoList(String TAG, String albumId, String school, String userCode, String oldClassCode,
                                  int currentPage, String fcType, BaseRequestCallback<ApiResponse<PagedList<ClassPhotoDetail>>> callback) {
        JSONObject map = new JSONObject();
        map.put("albumid", albumId);
        map.put("school", school);
        map.put("usercode", userCode);
        map.put("oldclasscode", oldClassCode);
        map.put("ps", 15);
        map.put("p", currentPage);
        // fctype is sent exactly as given. AlbumPhotoPresenter always passes "2".
        map.put("fctype", fcType);

        apiCenter.request(TAG, "GetClassAlbumPhotoList", map, new TypeToken<ApiResponse<PagedList<ClassPhotoDetail>>>() {
        }, callback);
    }

    /**
     * 功能描述：删除相册
     */
    public void deleteAlbum(String TAG, String school, String userCode, String albumId,
                            BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject map = new JSONObject();
        map.put("school", school);
        map.put("usercode", userCode);
        map.put("albumid", albumId);

        // The server answers with an ApiResponse holding a String, which the presenters only use
        // as a success signal.
        apiCenter.request(TAG, "RemoveClassPhotoAlbum", map, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 功能描述：删除相册中的照片
     */
    public void deleteAlbumPhoto(String TAG, String albumId, String photoId, String school, String userCode,
                                 BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject map = new JSONObject();
        map.put("albumid", albumId);
        map.put("photoid", photoId);
        map.put("school", school);
        // Both the album id and the photo id are sent, so the server can match the photo within
        // its album.
        map.put("usercode", userCode);

        apiCenter.request(TAG, "RemoveClassAlbumPhoto", map, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 功能描述：创建一个新相册
     */
    public void createAlbum(String TAG, String albumName, String school, String userCode, String oldClassCode,
                            String cover, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject map = new JSONObject();
        map.put("albumname", albumName);
        map.put("school", school);
        map.put("usercode", userCode);
        map.put("oldclasscode", oldClassCode);
        // The cover goes under "Cover" with a capital C, and keys are sent exactly as spelled.
        map.put("Cover", cover);

        apiCenter.request(TAG, "CreateClassPhotoAlbum", map, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 功能描述：修改相册的封面
     */
    public void updateAlbumCover(String TAG, String albumId, String school, String userCode, String coverUrl,
                                 String albumName, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject map = new JSONObject();
        map.put("albumid", albumId);
        map.put("school", school);
        map.put("usercode", userCode);
        map.put("coverurl", coverUrl);
        // The album name is sent together with the new cover URL. PublishPresenter uses this call
        // for its add-photos-to-album action.
        map.put("albumname", albumName);

        apiCenter.request(TAG, "SetClassPhotoAlbumCover", map, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 功能描述：批量添加相册中的照片
     */
    public void addAlbumPhoto(String TAG, String school, String userCode, String albumId, String photoUrl,
                              BaseRequestCallback<ApiResponse<List<ClassPhotoPublish>>> callback) {

        JSONObject map = new JSONObject();
        map.put("school", school);
        map.put("usercode", userCode);
        map.put("albumid", albumId);
        map.put("photourl", photoUrl);
        // photoname is always sent empty, so only the URL string from the caller identifies the
        // photos.
        map.put("photoname", "");

        apiCenter.request(TAG, "AddClassAlbumPhoto", map, new TypeToken<ApiResponse<List<ClassPhotoPublish>>>() {
        }, callback);
    }

    /**
     * 班级相册发布
     */

    public void addGrowing(String TAG, boolean isLookPhoto, String isMy, String share, String schoolCode, String userCode, String classCodes,
                           String userName, String photoUrl, String className, String targetId, int userAccountType, String studentId, String relationName,
                           BaseRequestCallback<ApiResponse<String>> callback) {

        JSONObject paramsMap = new JSONObject();
        // When isLookPhoto is true, both class lists are sent empty and the className and
        // classCodes arguments are ignored.
        if (isLookPhoto) {
            paramsMap.put("classnamelist", "");
            paramsMap.put("classcodelist", "");
        } else {
            paramsMap.put("classnamelist", className);
            paramsMap.put("classcodelist", classCodes);
        }
        paramsMap.put("ismy", isMy);
        paramsMap.put("share", share);
        paramsMap.put("school", schoolCode);
        // Unlike the other calls, this one sends the user under "userid" and the school code under
        // "school".
        paramsMap.put("userid", userCode);
        // category is fixed to the CLASSPHOTO value. title, content, soundurl and videourl are
        // sent empty, so the post carries only photos.
        paramsMap.put("category", PublishCategory.CLASSPHOTO.getValue());
        paramsMap.put("title", "");
        paramsMap.put("content", "");
        paramsMap.put("trueName", userName);
        paramsMap.put("photoUrl", photoUrl);
        paramsMap.put("soundurl", "");
        paramsMap.put("videourl", "");
        paramsMap.put("targetId", targetId);
        // userAccountType is the only numeric field besides the page values. studentId and
        // relationName are sent under "studentUserId" and "relationship".
        paramsMap.put("userAccountType", userAccountType);
        paramsMap.put("studentUserId", studentId);
        paramsMap.put("relationship", relationName);
        apiCenter.request(TAG, "AddGrowing", paramsMap, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 功能描述：获取相册照片列表(按类型获取)
     */
    public void getAlbumPhotoListByType(String TAG, String albumId, String school, String userCode, String oldClassCode, String fcType, int currentPage,
                                        BaseRequestCallback<ApiResponse<PagedList<ClassPhotoDetail>>> callback) {
        // Sends the same keys to the same endpoint as getAlbumPhotoList; only the order of the
        // parameters differs.
        JSONObject map = new JSONObject();
        map.put("albumid", albumId);
        map.put("school", school);
        map.put("usercode", userCode);
        map.put("oldclasscode", oldClassCode);
        map.put("fctype", fcType);
        map.put("p", currentPage);
        map.put("ps", 15);

        apiCenter.request(TAG, "GetClassAlbumPhotoList", map, new TypeToken<ApiResponse<PagedList<ClassPhotoDetail>>>() {
        }, callback);
    }

    public void uploadAlbumPhotos(String TAG, List<ImageItem> imageList, String userCode,
                                  String schoolCode, UploadRequestCallback<ApiResponse<List<String>>> callback) {
        // The method takes userCode before schoolCode but forwards schoolCode first. Two null
        // arguments and UploadType.FILE go with the image list to apiCenter.upload.
        apiCenter.upload(TAG, UploadType.FILE, imageList, null, null, schoolCode, userCode, callback);
    }

}
