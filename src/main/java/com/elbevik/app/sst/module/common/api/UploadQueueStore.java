/*
 * Persists upload queues and their images in the local database. A queue row (UploadQueueInfo)
 * holds state, progress counters and a cover picture, and image rows (UploadImageInfo) point back
 * to it by queueId. Callers create a queue with addQueue and fill it with addQueueImages, passing
 * the same time value to pick images, then report progress through updateQueueState and
 * updateImageState. getQueue joins a queue with its images, while changeQueueId and deleteQueue
 * keep both tables in step. Most methods swallow exceptions and report failure only through a
 * false return or an empty result.
 */
package com.elbevik.app.sst.module.common.api;

import android.text.TextUtils;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.common.model.UploadImage;
import com.elbevik.app.sst.module.common.model.UploadImageInfo;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传队列管理
 */
public class UploadQueueStore extends BaseDbActivity {

    /**
     * 为上传添加队列
     */
    public boolean addQueue(String queueId, String queueName, List<UploadImage> uploadImages,
                            String userId, String time, boolean isNetError, int isSms) {
        boolean result = false;
        if (dbManager != null) {
            try {
                UploadQueueInfo queueInfo = new UploadQueueInfo();
                List<UploadImage> images = new ArrayList<>();
                queueInfo.setId(queueId);
                // A network error at creation stores state -1 instead of 0, so a queue created
                // offline starts in a different state from one created online.
                if (!isNetError) {
                    queueInfo.setState(0);
                } else {
                    queueInfo.setState(-1);
                }
                int total = 0;
                // Images are filtered by exact time match. With three images where two carry this
                // time, total becomes 2 and the first matching image's path becomes the cover
                // picture; addQueueImages applies the same filter.
                for (int i = 0; i < uploadImages.size(); i++) {
                    if (uploadImages.get(i).getTime().equals(time)) {
                        images.add(uploadImages.get(i));
                        total++;
                    }
                }
                queueInfo.setTime(time);
                queueInfo.setName(queueName);
                queueInfo.setUserId(userId);
                queueInfo.setIsSms(isSms);
                if (!StringUtils.isEmpty(uploadImages)) {
                    queueInfo.setPic(images.get(0).getPath());
                    queueInfo.setTotal(total);
                }
                // replace overwrites an existing queue with the same id instead of failing. Fields
                // not set above are written with the new object's values.
                dbManager.replace(queueInfo);
                // result is set only after replace returns, so any exception from the filtering or
                // the write leaves it false.
                result = true;
            } catch (Exception e) {

            }
        }

        return result;
    }


    /**
     * 更新队列状态
     */
    public boolean updateQueueState(String queueId, Integer uploadState, Integer current) {
        boolean result = false;
        // When both arguments are null nothing is read or written, and false is returned.
        if (uploadState != null || current != null) {
            if (dbManager != null) {
                try {
                    // The row is loaded first because the counter is incremented from its stored
                    // value. Any failure in the lookup or the update is caught and returns false.
                    UploadQueueInfo queueInfo = dbManager.findById(UploadQueueInfo.class, queueId);
                    // The current argument acts only as a presence flag: its value is never read,
                    // and the stored count always advances by exactly one.
                    if (uploadState != null && current != null) {
                        queueInfo.setState(uploadState);
                        queueInfo.setCurrent(queueInfo.getCurrent() + 1);
                        // Clamps the counter to total, so with total 5 and a stored current of 5 a
                        // further call leaves it at 5. Only this combined branch applies the cap;
                        // the current-only branch below does not.
                        if (queueInfo.getCurrent() > queueInfo.getTotal()) {
                            queueInfo.setCurrent(queueInfo.getTotal());
                        }
                        dbManager.update(queueInfo, "state", "current");

                    } else if (uploadState != null) {  //更新上传状态
                        queueInfo.setState(uploadState);
                        dbManager.update(queueInfo, "state");

                    } else {
                        queueInfo.setCurrent(queueInfo.getCurrent() + 1);
                        dbManager.update(queueInfo, "current");
                    }
                    result = true;
                } catch (Exception e) {

                }
            }
        }
        return result;
    }


    /**
     * 更新队列图片
     */
    public boolean updateQueuePic(String queueId, String pic) {
        boolean result = false;
        // A null picture is ignored and returns false. Otherwise only the pic column is written,
        // using a fresh object that carries just the id and the picture.
        if (pic != null) {
            try {
                UploadQueueInfo queueInfo = new UploadQueueInfo();
                queueInfo.setId(queueId);
                queueInfo.setPic(pic);
                dbManager.update(queueInfo, "pic");
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 修改队列的id
     */
    public void changeQueueId(String oldId, String newId) {
        try {
            UploadQueueInfo queueInfo = new UploadQueueInfo();
            queueInfo.setId(newId);
            // The queue row's id is rewritten first, then every image row's queueId, and both
            // updates match on the old id so the images stay attached. If the first update throws,
            // the second is skipped and the error is only printed.
            dbManager.update(queueInfo, WhereBuilder.b("id", "=", oldId), "id");

            UploadImageInfo imageInfo = new UploadImageInfo();
            imageInfo.setQueueId(newId);
            dbManager.update(imageInfo, WhereBuilder.b("queueId", "=", oldId), "queueId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向队列中添加要上传的图片
     */
    public boolean addQueueImages(String queueId, List<UploadImage> uploadImages,
                                  String time) {
        boolean result = false;
        try {
            // An empty list returns false without touching the database. A non-empty list whose
            // images all carry another time still calls replaceAll with an empty list and returns
            // true.
            if (!StringUtils.isEmpty(uploadImages)) {
                List<UploadImageInfo> imageInfos = new ArrayList<>();
                for (UploadImage image : uploadImages) {
                    // equals is called on the time argument, so a null time throws; the exception
                    // is caught and false is returned.
                    if (time.equals(image.getTime())) {
                        UploadImageInfo imageInfo = new UploadImageInfo();
                        imageInfo.setQueueId(queueId);
                        imageInfo.setImageLocalPath(image.getPath());
                        // total holds the local file's length in bytes, read at the moment the
                        // image is queued. File.length gives 0 for a missing file.
                        imageInfo.setTotal(new File(image.getPath()).length());
                        imageInfos.add(imageInfo);
                    }
                }
                dbManager.replaceAll(imageInfos);
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 更新元素上传状态信息
     */
    public boolean updateImageState(long id, Integer uploadState, Integer current,
                                    String imageServerPath) {
        boolean result = false;
        // At least one of the three values must be present. An empty server path counts as absent,
        // just like null.
        if (uploadState != null || current != null
                || !TextUtils.isEmpty(imageServerPath)) {
            try {
                // A fresh object carrying only the id and the supplied values is written, and each
                // branch names exactly the columns it set. Columns for absent values therefore
                // keep what the database already holds.
                UploadImageInfo imageInfo = new UploadImageInfo();
                imageInfo.setId(id);

                //三个条件排列组合可以生成7种情况
                //1.三个都不为空
                if (uploadState != null && current != null && !TextUtils.isEmpty(imageServerPath)) {
                    imageInfo.setState(uploadState);
                    imageInfo.setCurrent(current);
                    imageInfo.setImageServerPath(imageServerPath);
                    dbManager.update(imageInfo, "state", "current", "imageServerPath");
                    //2.uploadState、current不为空，imageServerPath为空

                } else if (uploadState != null && current != null && TextUtils.isEmpty(imageServerPath)) {
                    imageInfo.setState(uploadState);
                    imageInfo.setCurrent(current);
                    dbManager.update(imageInfo, "state", "current");

                    //3.uploadState不为空,current为空，imageServerPath不为空
                } else if (uploadState != null && current == null && !TextUtils.isEmpty(imageServerPath)) {
                    imageInfo.setState(uploadState);
                    imageInfo.setImageServerPath(imageServerPath);
                    dbManager.update(imageInfo, "state", "imageServerPath");

                    //4.uploadState为空,current不为空，imageServerPath不为空
                } else if (uploadState == null && current != null && !TextUtils.isEmpty(imageServerPath)) {
                    imageInfo.setCurrent(current);
                    imageInfo.setImageServerPath(imageServerPath);
                    dbManager.update(imageInfo, "current", "imageServerPath");

                    //5.uploadState不为空,current为空，imageServerPath为空
                } else if (uploadState != null && current == null && TextUtils.isEmpty(imageServerPath)) {
                    imageInfo.setState(uploadState);
                    dbManager.update(imageInfo, "state");

                    //6.uploadState为空,current不为空，imageServerPath为空
                } else if (uploadState == null && current != null && TextUtils.isEmpty(imageServerPath)) {
                    imageInfo.setCurrent(current);
                    dbManager.update(imageInfo, "current");

                    //7.uploadState为空,current为空，imageServerPath不为空
                } else if (uploadState == null && current == null && !TextUtils.isEmpty(imageServerPath)) {
                    imageInfo.setImageServerPath(imageServerPath);
                    dbManager.update(imageInfo, "imageServerPath");
                }

                // result becomes true once the chosen update returns without throwing.
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }


    /**
     * 获取用户队列
     */
    public List<UploadQueueInfo> getQueues(String userId) {
        // Always returns a list and never null: an empty userId, an empty query result or any
        // exception all yield an empty list.
        List<UploadQueueInfo> queues = new ArrayList<>();
        try {
            if (!StringUtils.isEmpty(userId)) {
                Selector selector = Selector.from(UploadQueueInfo.class).where("userId", "=", userId);
                List<UploadQueueInfo> queueList = dbManager.findAll(selector);
                if (!StringUtils.isEmpty(queueList)) {
                    queues.addAll(queueList);
                }
            }
        } catch (Exception e) {

        }
        return queues;
    }


    /**
     * 获取单个队列
     */
    public UploadQueueInfo getQueue(String userId, String queueId) {
        UploadQueueInfo queueInfo = null;
        try {
            // Returns null for an empty userId, a queue id not owned by this user, or any
            // exception.
            if (!StringUtils.isEmpty(userId)) {
                Selector selector = Selector.from(UploadQueueInfo.class).where("userId", "=",
                        userId).and("id", "=", queueId);
                List<UploadQueueInfo> queueList = dbManager.findAll(selector);
                if (!StringUtils.isEmpty(queueList) && queueList.size() > 0) {
                    queueInfo = queueList.get(0);
                    // Images are loaded in a separate query by queueId and attached, so the
                    // returned queue carries its images. If it has none, setUploadImageInfos is
                    // not called.
                    Selector imageInfoSelect = Selector.from(UploadImageInfo.class).where("queueId", "=", queueId);
                    List<UploadImageInfo> imageInfos = dbManager.findAll(imageInfoSelect);
                    if (!StringUtils.isEmpty(imageInfos)) {
                        queueInfo.setUploadImageInfos(imageInfos);
                    }
                }
            }
        } catch (Exception e) {

        }
        return queueInfo;
    }


    /**
     * 删除队列
     */
    public boolean deleteQueue(String queueId) {
        boolean result = false;
        try {
            if (!StringUtils.isEmpty(queueId)) {
                // The queue row is deleted before its images. If the image delete throws, the
                // queue is already gone and false is returned.
                dbManager.deleteById(UploadQueueInfo.class, queueId);
                WhereBuilder whereBuilder = WhereBuilder.b();
                whereBuilder.and("queueId", "=", queueId);
                dbManager.delete(UploadImageInfo.class, whereBuilder);
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }


}
