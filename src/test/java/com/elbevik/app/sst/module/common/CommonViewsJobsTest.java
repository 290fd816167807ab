package com.elbevik.app.sst.module.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.api.UploadQueueStore;
import com.elbevik.app.sst.module.common.model.UploadImage;
import com.elbevik.app.sst.module.common.view.activity.UploadImageQueueAct;
import com.elbevik.app.sst.module.common.model.UmShareBean;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.YouErSelectClassAct;
import com.elbevik.app.sst.module.common.view.activity.YouErSingleClassPersonalAct;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static com.elbevik.app.sst.module.common.Kit.app;
import static com.elbevik.app.sst.module.common.Kit.click;
import static com.elbevik.app.sst.module.common.Kit.login;
import static com.elbevik.app.sst.module.common.Kit.open;
import static com.elbevik.app.sst.module.common.Kit.openStarted;
import static com.elbevik.app.sst.module.common.Kit.server;
import static com.elbevik.app.sst.module.common.Kit.text;
import static com.elbevik.app.sst.module.common.Kit.until;
import static com.elbevik.app.sst.module.common.Kit.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 72, 73 and 75: the class and pupil pickers, the photo viewer, and recommending a post.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonViewsJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Kit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Kit.stopServer();
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    /** Job 72: a kindergarten teacher picks a class, then a pupil of the class. */
    @Test
    public void teacherPicksClassAndPupil() {
        login("teacher2", "teach123");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        YouErSelectClassAct.launchForResult(caller, false, "学生考勤", null);
        final YouErSelectClassAct classes = (YouErSelectClassAct) openStarted();
        final RecyclerView classList = (RecyclerView) classes.findViewById(R.id.swipe_target);
        until(() -> classList.getAdapter() != null && classList.getAdapter().getItemCount() > 0);
        layOut(classList);
        click(classList.getChildAt(0).findViewById(R.id.layout_content));
        assertTrue(classes.isFinishing());
        GrowPathSelectClass picked = (GrowPathSelectClass) shadowOf(classes).getResultIntent().getSerializableExtra("chooseDatas");
        assertEquals("C2001", picked.getCode());

        YouErSingleClassPersonalAct.launchForResult(caller, "");
        final YouErSingleClassPersonalAct pupils = (YouErSingleClassPersonalAct) openStarted();
        final RecyclerView pupilList = (RecyclerView) pupils.findViewById(R.id.swipe_target);
        until(() -> pupilList.getAdapter() != null && pupilList.getAdapter().getItemCount() > 0);
        layOut(pupilList);
        click(pupilList.getChildAt(0).findViewById(R.id.layout_content));
        click(pupils.findViewById(R.id.btn_head_right));
        assertTrue(pupils.isFinishing());
        assertTrue(shadowOf(pupils).getResultIntent().getStringExtra("selectId").contains("12001"));
    }

    /** Job 73: photos shown one by one; in edit mode one is deleted and the rest go back. */
    @Test
    public void photoViewerDeletesPhotoInEditMode() {
        login("teacher2", "teach123");
        ArrayList<String> photos = new ArrayList<>();
        photos.add("/sdcard/medias/image/a.jpg");
        photos.add("/sdcard/medias/image/b.jpg");
        Intent intent = new Intent(app(), SSTPhotoViewAct.class).putExtra("targetId", "").putExtra("imgPaths", photos)
                .putExtra("currentIndex", 1).putExtra("isView", false);
        SSTPhotoViewAct viewer = open(SSTPhotoViewAct.class, intent);
        assertEquals("图片预览2/2", text(viewer, R.id.tv_head_center_title));
        click(viewer.findViewById(R.id.btn_head_right));
        // the app's dialogs add their views to the screen's window
        click(withText(viewer.getWindow().getDecorView(), "确定"));
        click(viewer.findViewById(R.id.ib_head_back));
        assertEquals(1, shadowOf(viewer).getResultIntent().getStringArrayListExtra("imgPaths").size());
        assertEquals("/sdcard/medias/image/a.jpg", shadowOf(viewer).getResultIntent().getStringArrayListExtra("imgPaths").get(0));
    }

    /** Job 74: a publish that failed to upload waits in the queue, where it can be deleted. */
    @Test
    public void failedUploadWaitsInQueueAndIsDeleted() {
        login("teacher2", "teach123");
        UploadImage image = new UploadImage();
        image.setPath("/sdcard/medias/image/compress/1.jpg");
        image.setTime("20241201120000");
        java.util.List<UploadImage> images = new ArrayList<>();
        images.add(image);
        new UploadQueueStore().addQueue("q-1", "小一班的手工课", images, "32001", "20241201120000", true, 0);

        final UploadImageQueueAct queue = open(UploadImageQueueAct.class);
        final RecyclerView list = (RecyclerView) queue.findViewById(R.id.lv_upload);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layOut(list);
        android.view.View row = list.getChildAt(0);
        assertEquals("上传图片 (0/1)", ((android.widget.TextView) row.findViewById(R.id.tv_upload)).getText().toString());
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.rl_upload_fail).getVisibility());
        click(row.findViewById(R.id.rl_upload_del));
        click(withText(queue.getWindow().getDecorView(), "确定"));
        until(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(new UploadQueueStore().getQueues("32001").isEmpty());
    }

    /** Job 75: recommending a class-circle post into a class (the share sheet's class row). */
    @Test
    public void teacherRecommendsPostToClass() {
        login("teacher2", "teach123");
        UmShareBean share = new UmShareBean();
        share.setTarget("2001");
        share.setUserid("32001");
        final AtomicReference<String> answer = new AtomicReference<>();
        CommonApi.getInstance(new AppApiCenter()).recommendGrowing("test", share, "C2001", "1", new BaseRequestCallback<ApiResponse<String>>() {
            @Override
            public void onResponse(ApiResponse<String> response) {
                answer.set("ok");
            }

            @Override
            public void onError(int errorCode, String message, String detail) {
                answer.set(message);
            }
        });
        until(() -> answer.get() != null);
        assertEquals("ok", answer.get());
        JsonObject post = server.store.find("growings", "Id", "2001");
        assertEquals(1, post.get("Recommend").getAsInt());
    }
}
