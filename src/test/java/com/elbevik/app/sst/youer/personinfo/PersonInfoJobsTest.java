/*
 * Covers a child's profile screen and the family screens reached from it or from the settings of
 * tab 4, under Robolectric against one local test server shared by all tests. openProfile starts
 * YouErPersonalInfoAct from a bare caller and returns it once its presenter has loaded the account
 * detail; the tests then pass that detail on to AddressAct and AllFamilyAct. The checks read the
 * presenter, the texts on screen, the toasts and the records in server.store. Some tests add
 * records to the store first, and one of them edits and then removes the user it added.
 */
package com.elbevik.app.sst.youer.personinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.youer.account.view.activity.InviteFamilyAct;
import com.elbevik.app.sst.youer.account.view.activity.InviteFamilyEditAct;
import com.elbevik.app.sst.youer.account.view.activity.YouErSettingsAct;
import com.elbevik.app.sst.youer.personinfo.presenter.PersonInfoPresenter;
import com.elbevik.app.sst.youer.personinfo.view.activity.AddressAct;
import com.elbevik.app.sst.youer.personinfo.view.activity.AllFamilyAct;
import com.elbevik.app.sst.youer.personinfo.view.activity.YouErHealthRecodeDetailAct;
import com.elbevik.app.sst.youer.personinfo.view.activity.YouErPersonalInfoAct;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.elbevik.app.sst.JobKit.app;
import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.lastToast;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.served;
import static com.elbevik.app.sst.JobKit.server;
import static com.elbevik.app.sst.JobKit.shows;
import static com.elbevik.app.sst.JobKit.text;
import static com.elbevik.app.sst.JobKit.until;
import static com.elbevik.app.sst.JobKit.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 81, 82 and 86: a child's profile (with the home address picked from the area list), the
 * family photo wall, and the family members invited to the child's account.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    /**
     * Starts the profile with userCode as both the first and the fourth argument and an empty last
     * argument. It then waits until getAccountDetail is non-null, so callers can use the detail at
     * once.
     */
    private static YouErPersonalInfoAct openProfile(String userCode) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        YouErPersonalInfoAct.start(caller, userCode, "幼", 0, userCode, "");
        final YouErPersonalInfoAct profile = (YouErPersonalInfoAct) openStarted();
        until(() -> ((PersonInfoPresenter) profile.getPresenter()).getAccountDetail() != null);
        return profile;
    }

    /** Job 81: the child's profile shows the child's family and traits; the home address is picked and saved. */
    @Test
    public void childProfileAndHomeAddress() {
        login("teacher2", "teach123");
        final YouErPersonalInfoAct profile = openProfile("12101");
        // As teacher2 viewing child 12101, the profile must show the family block with one member
        // and have two traits in the presenter.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_perinfo_myfamily).getVisibility());
        final RecyclerView family = (RecyclerView) profile.findViewById(R.id.my_family_recycler_view);
        assertEquals(1, family.getAdapter().getItemCount());
        assertEquals(2, ((PersonInfoPresenter) profile.getPresenter()).getFeatures().size());

        AccountDetail detail = ((PersonInfoPresenter) profile.getPresenter()).getAccountDetail();
        // The loaded detail is handed on with 1 as the last argument, and the address screen is
        // taken from the activities started.
        AddressAct.start(profile, detail, 1);
        final AddressAct address = (AddressAct) openStarted();
        // the area list, loaded in the background when the profile opened
        click(address.findViewById(R.id.tv_city));
        // The area picker is a popup shown after the tv_city click; the test waits until it both
        // exists and is showing before using it.
        until(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        PopupWindow picker = shadowOf(app()).getLatestPopupWindow();
        // Confirming the picker as shown fills tv_city with the province, city and district text;
        // the save below stores the matching county code.
        click(withText(picker.getContentView(), "确定"));
        assertEquals("北京市北京市朝阳区", text(address, R.id.tv_city));
        ((EditText) address.findViewById(R.id.tv_detail)).setText("幸福路1号");
        click(address.findViewById(R.id.btn_head_right));
        until(() -> "保存成功".equals(lastToast()));
        // The save lands on user 32001, teacher2's own record, and not on child 12101 whose
        // profile is shown.
        JsonObject me = server.store.find("users", "UserId", "32001");
        assertEquals("110105", me.get("CountyCode").getAsString());
        assertEquals("幸福路1号", me.get("Address").getAsString());
    }

    /** Job 81: the parent's own profile opens its health record on the server, whose save the app confirms and the profile shows. */
    @Test
    public void parentOpensTheChildsHealthRecord() throws Exception {
        login("parent2", "parent123");
        // the address kept at login, which tab 4 passes on to the profile
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The profile is opened with the parent user 22201 first, the child 12101 fourth and the
        // UserProfile address from JobKit.config for 22201 last.
        YouErPersonalInfoAct.start(caller, "22201", "幼", 0, "12101", JobKit.config("22201").getUserProfile());
        final YouErPersonalInfoAct profile = (YouErPersonalInfoAct) openStarted();
        until(() -> ((PersonInfoPresenter) profile.getPresenter()).getAccountDetail() != null);
        click(profile.findViewById(R.id.layout_health_recode));
        final YouErHealthRecodeDetailAct record = (YouErHealthRecodeDetailAct) openStarted();
        // The health record screen carries its page address in the weburl extra. The served page
        // must offer a B型 option and call AppJSContext.appGoPersonalInfo.
        String page = served(record.getIntent().getStringExtra("weburl"));
        assertTrue(page.contains("<option>B型</option>") && page.contains("AppJSContext.appGoPersonalInfo("));
        // the page's save (AddUpdateUserExtion for the record it shows), then its report to the app
        Matcher shown = Pattern.compile("\"UserId\":\"(\\w+)\"").matcher(page);
        assertTrue(shown.find());
        JSONObject save = new JSONObject();
        save.put("usercode", shown.group(1));
        save.put("blood", "B型");
        // The save is sent directly through AppApiCenter. The anonymous TypeToken subclass keeps
        // the full ApiResponse<String> type for parsing the reply.
        new AppApiCenter().syncRequest("t", "AddUpdateUserExtion", save, new TypeToken<ApiResponse<String>>() {
        });
        Object js = shadowOf((WebView) record.findViewById(R.id.swipe_target)).getJavascriptInterface("AppJSContext");
        // Calling appGoPersonalInfo with 1 reports the save. The screen must then show the 保存成功
        // toast and finish with RESULT_OK.
        js.getClass().getMethod("appGoPersonalInfo", int.class).invoke(js, 1);
        until(record::isFinishing);
        assertEquals("保存成功", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        // the profile reloads and shows the blood type saved on the page
        JobKit.deliverResult(record, profile);
        until(() -> "B型".equals(text(profile, R.id.tvBloodValue)));
    }

    /** Job 82: the family photo wall of the child: the cover on top, the other photos below. */
    @Test
    public void familyPhotoWall() {
        login("teacher2", "teach123");
        // A photo with Cover 0 for child 12101 is added to the store before the profile opens, so
        // it shows among the wall's photos rather than as its cover.
        JsonObject photo = new JsonObject();
        photo.addProperty("Id", server.store.newId());
        photo.addProperty("UserId", "12101");
        photo.addProperty("PhotoUrl", server.url() + "/files/family-2.jpg");
        photo.addProperty("Category", 2);
        photo.addProperty("Cover", 0);
        photo.addProperty("CreateDate", "2024-09-07 18:00:00");
        server.store.add("familyphotos", photo);
        YouErPersonalInfoAct profile = openProfile("12101");
        // The wall is launched from the profile with the profile's loaded detail.
        AllFamilyAct.launch(profile, ((PersonInfoPresenter) profile.getPresenter()).getAccountDetail(), 2);
        final AllFamilyAct wall = (AllFamilyAct) openStarted();
        final RecyclerView photos = (RecyclerView) wall.findViewById(R.id.swipe_target);
        // the cover header and the one photo
        until(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);
    }

    /** Job 86: the parent opens 邀请亲友 from the settings of tab 4, sees the child's family and edits an invited member. */
    @Test
    public void parentSeesTheInvitedFamily() {
        login("parent2", "parent123");
        JsonObject grandpa = new JsonObject();
        // The member gets an id prefixed with F and is linked to child 12101 through
        // FamilyStudentUserId, with UserType 4. The invite list should then show this member
        // besides the one already there.
        grandpa.addProperty("UserId", "F" + server.store.newId());
        grandpa.addProperty("Mobile", "13900000001");
        grandpa.addProperty("Password", "abc123");
        grandpa.addProperty("Relationship", "爷爷");
        grandpa.addProperty("UserType", 4);
        grandpa.addProperty("FamilyStudentUserId", "12101");
        server.store.add("users", grandpa);
        final MainFrameAct main = open(MainFrameAct.class);
        click(main.findViewById(R.id.rb_tab_4));
        // Tab 4 shows 设置 once it has loaded; the header's left button then opens YouErSettingsAct.
        until(() -> shows(main, "设置"));
        click(main.findViewById(R.id.btn_head_left));
        final YouErSettingsAct settings = (YouErSettingsAct) openStarted();
        click(settings.findViewById(R.id.tv_settings_yqjr));
        final InviteFamilyAct family = (InviteFamilyAct) openStarted();
        until(() -> shows(family, "13800000012"));
        assertEquals("邀请亲友", text(family, R.id.tv_head_center_title));
        assertTrue(shows(family, "妈妈"));

        until(() -> shows(family, "13900000001"));
        // inRow finds the edit button in the row that shows this member's phone.
        click(JobKit.inRow(family, "13900000001", R.id.btn_family_edit));
        final InviteFamilyEditAct edit = (InviteFamilyEditAct) openStarted();
        // the member's relation and phone are shown to edit
        assertTrue(shows(edit, "爷爷") && shows(edit, "13900000001"));
        ((EditText) edit.findViewById(R.id.et_family_relation)).setText("外公");
        ((EditText) edit.findViewById(R.id.et_family_phone)).setText("13900000002");
        click(edit.findViewById(R.id.btn_head_right));
        until(edit::isFinishing);
        // The assertions read the very JsonObject added to the store, so they pass only if the
        // save changed that record in place.
        assertEquals("外公", grandpa.get("Relationship").getAsString());
        // the new phone is kept and listed
        assertEquals("13900000002", grandpa.get("Mobile").getAsString());
        // The invite list is resumed after the edit screen closes and must then list the new
        // phone.
        JobKit.resume(family);
        until(() -> shows(family, "13900000002"));
        // The added member is removed so that later tests using the shared store do not see it.
        server.store.remove("users", grandpa);
    }

    /** Job 86: the parent backs out of the avatar picker for a new member; save still follows the fields. */
    @Test
    public void parentCancelsTheAvatarPick() {
        login("parent2", "parent123");
        // The edit screen is started with two empty lists and null, and is then filled in as a new
        // member.
        InviteFamilyEditAct.start(app(), new ArrayList<String>(), new ArrayList<String>(), null);
        final InviteFamilyEditAct invite = (InviteFamilyEditAct) openStarted();
        ((EditText) invite.findViewById(R.id.et_family_relation)).setText("奶奶");
        click(invite.findViewById(R.id.ll_invite_icon));
        Intent picker = shadowOf(app()).getNextStartedActivity();
        // The avatar picker's intent is answered with RESULT_CANCELED and no data, as when the
        // parent backs out of it.
        shadowOf(invite).receiveResult(picker, Activity.RESULT_CANCELED, null);
        ((EditText) invite.findViewById(R.id.et_family_phone)).setText("13900000003");
        // With both relation and phone filled in, the save button must be enabled even though no
        // avatar was picked.
        assertTrue(invite.findViewById(R.id.btn_head_right).isEnabled());
    }
}
