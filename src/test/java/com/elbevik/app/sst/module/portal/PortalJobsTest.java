/*
 * Runs the school portal screens under Robolectric against the JobKit test server. The portal
 * screens read the portal address from AccountPreferences, so loginWithPortal saves it after
 * signing in. One test browses the portal home, opens a column's news and deletes an item through
 * its confirmation dialog. The other publishes news into a column and checks the stored record,
 * using the news helper to find items by title in the store.
 */
package com.elbevik.app.sst.module.portal;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.portal.mvp.NewsListPresenter;
import com.elbevik.app.sst.module.portal.view.activity.PortalDetailAct;
import com.elbevik.app.sst.module.portal.view.activity.PortalMainAct;
import com.elbevik.app.sst.module.portal.view.activity.PortalPublishAct;
import com.elbevik.app.sst.youer.portal.view.activity.YouErPortalListAct;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.context;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.server;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 66-67: the school portal (the micro-site the account's settings name), browsed and
 * published to.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {

    /**
     * Starts the server once for the class; both tests share its portal news store.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    /** Signs in and keeps the portal address GetUserConfigInfo gives, as the login does. */
    private static void loginWithPortal(String username, String password) {
        Account account = login(username, password);
        JSONObject params = new JSONObject();
        params.put("userId", account.getUserId());
        // A synchronous call to GetUserConfigInfo, made directly, returns the account's
        // configuration.
        ApiResponse<JsonObject> config = new AppApiCenter().syncRequest("test", "GetUserConfigInfo", params,
                new TypeToken<ApiResponse<JsonObject>>() {
                });
        // Stores the WMH entry of the Url object as the school server. Later portal requests go to
        // that address.
        AccountPreferences.saveSchoolServer(context(), config.getValue().getAsJsonObject("Url").get("WMH").getAsString());
    }

    /** Job 66 (kindergarten): the portal home shows the school and its columns; a column lists its news, which the teacher deletes. */
    @Test
    public void portalIsBrowsed() {
        loginWithPortal("teacher2", "teach123");
        PortalMainAct home = open(PortalMainAct.class, new Intent(context(), PortalMainAct.class));
        final TextView menu1 = home.findViewById(R.id.tv_portal_menu1);
        final TextView school = home.findViewById(R.id.tv_portal_school);
        // Waits until both the menu label and the school name have been filled, since they arrive
        // asynchronously.
        until(() -> "园所动态".equals(menu1.getText().toString()) && school.getText().length() > 0);
        assertEquals("阳光幼儿园", school.getText().toString());

        click(home.findViewById(R.id.ly_portal_menu1));
        YouErPortalListAct list = (YouErPortalListAct) openStarted();
        final NewsListPresenter presenter = (NewsListPresenter) list.getPresenter();
        until(() -> presenter.getItems().size() > 0);
        // Stays -1 unless a title matches. When several match, the loop keeps the last index.
        int at = -1;
        for (int i = 0; i < presenter.getItems().size(); i++) {
            at = "中秋亲子活动".equals(presenter.getItems().get(i).getTitle()) ? i : at;
        }
        assertTrue(at >= 0);
        // the teacher opens it and deletes it
        click(JobKit.row(list, R.id.swipe_target, at).findViewById(R.id.layout_content));
        PortalDetailAct detail = (PortalDetailAct) openStarted();
        click(detail.findViewById(R.id.btn_head_right));
        // The delete button raises a confirmation; the item is removed only after confirming.
        JobKit.clickText(detail, "确定");
        // Deletion is checked in the store first, then the detail screen is expected to close.
        until(() -> news("中秋亲子活动") == null);
        until(detail::isFinishing);
    }

    /** Job 67 (kindergarten): a teacher publishes news into a portal column. */
    @Test
    public void teacherPublishesPortalNews() {
        loginWithPortal("teacher2", "teach123");
        Intent intent = new Intent(context(), YouErPortalListAct.class);
        // The extras give the list its column; DataId is the column id the published news must
        // carry.
        intent.putExtra("ModuleType", "1");
        intent.putExtra("ModuleName", "园所动态");
        intent.putExtra("DataId", "P21");
        YouErPortalListAct list = open(YouErPortalListAct.class, intent);
        click(list.findViewById(R.id.btn_head_right));
        PortalPublishAct publish = (PortalPublishAct) openStarted();
        ((EditText) publish.findViewById(R.id.et_title)).setText("秋季亲子运动会");
        ((EditText) publish.findViewById(R.id.et_content)).setText("欢迎家长报名参加。");
        click(publish.findViewById(R.id.btn_head_right));

        until(() -> news("秋季亲子运动会") != null);
        // The published item's Column field comes from the list's DataId extra.
        assertEquals("P21", news("秋季亲子运动会").get("Column").getAsString());
        until(publish::isFinishing);
    }

    /**
     * Returns the first portal news record with this exact title, or null when none has it.
     */
    private static JsonObject news(String title) {
        for (JsonObject n : server.store.all("portalnews")) {
            if (title.equals(n.get("Title").getAsString())) {
                return n;
            }
        }
        return null;
    }
}
