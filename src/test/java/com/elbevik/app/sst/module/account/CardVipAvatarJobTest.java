/*
 * Covers three settings jobs through Screens and JobKit against the stub server: choosing an
 * avatar, buying VIP through the web page's script bridge, and toggling a pupil's attendance card.
 * The avatar test answers the picker itself with a tiny file. It then waits until both the
 * server's user record and the saved avatar point at an uploaded file. The VIP test checks that an
 * unpaid order changes nothing, and that a paid one extends the expiry from its current end date.
 */
package com.elbevik.app.sst.module.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.manager.OpenVipJs;
import com.elbevik.app.sst.module.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.sst.module.account.view.activity.PaySuccessAct;
import com.elbevik.app.sst.module.account.view.activity.SettingsAct;
import com.elbevik.app.sst.module.frame.Screens;
import com.elbevik.app.sst.youer.account.view.activity.BindAttendanceCardAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6 (avatar), job 7 (VIP from the settings) and job 13 (attendance card). */
@RunWith(RobolectricTestRunner.class)
public class CardVipAvatarJobTest {

    @Test
    public void newAvatarIsUploadedAndShownAsTheAccounts() throws Exception {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        SettingsAct settings = s.open(SettingsAct.class);
        JobKit.click(settings, R.id.layout_settings_account);
        // The settings screen starts the image picker for a result, and the picker is asked for a
        // crop x ratio of 1.
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(1f, picker.getFloatExtra("extra_edit_clip_crop_x", 0), 0);

        // A five-byte file is enough here; the picker result gives its path as both the original
        // and the compressed path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        ImageItem item = new ImageItem();
        item.setPath(photo.getPath());
        item.setCompressPath(photo.getPath());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // receiveResult delivers the picker's answer to the settings screen, with the picked list
        // under select_result2.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result2", picked));

        // Both teacher1's server record (user 31001) and the avatar saved on the device must end
        // up holding a /files/ path.
        s.until(() -> JobKit.server.store.find("users", "UserId", "31001").get("Avatar").getAsString().contains("/files/"), 10000);
        s.until(() -> AccountPreferences.getAvatar(RuntimeEnvironment.getApplication()).contains("/files/"), 10000);
    }

    @Test
    public void vipIsSoldOnlyWhenTheBillingReportsPaid() {
        Screens s = Screens.start();
        s.logIn("parent1", "parent123");
        SettingsAct settings = s.open(SettingsAct.class);
        // For parent1 the VIP row is shown, with the tip text it has before any purchase.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_setting_vip).getVisibility());
        assertEquals("开通VIP", ((TextView) settings.findViewById(R.id.tv_vip_tip)).getText().toString());

        JobKit.click(settings, R.id.layout_setting_vip);
        OpenVipWebViewAct page = s.until(OpenVipWebViewAct.class);
        // The page URL must carry the logged-in user's id, 21201.
        assertTrue(page.getIntent().getStringExtra("weburl").contains("/pages/vip?userId=21201"));

        // the page's script picks a package and Alipay; the billing stand-in answers unpaid
        new OpenVipJs(page).openVip("1", "zhifubao");
        // An order must be created. The test then waits three more seconds to confirm that no
        // success screen follows and that the VIP flag stays 0.
        s.until(() -> !JobKit.server.store.all("orders").isEmpty(), 10000);
        s.settle(3000);
        assertNull(s.last(PaySuccessAct.class));
        assertEquals(0, AccountPreferences.getIsVip(RuntimeEnvironment.getApplication()));

        // a year is still left: the year bought is added to it
        java.time.LocalDate end = java.time.LocalDate.now().plusMonths(12);
        // The expiry is set a year ahead. After paying, the stored end date must equal today plus
        // 12 months plus 12 more, so the year bought counts from the current end, not from today.
        JobKit.server.store.find("users", "UserId", "21201").addProperty("EExpDate", end.toString());
        // payPaid reports the order of user 21201 on this page as paid.
        s.payPaid(page, "21201");
        s.until(PaySuccessAct.class);
        assertEquals(1, AccountPreferences.getIsVip(RuntimeEnvironment.getApplication()));
        assertEquals(end.plusMonths(12).toString(), AccountPreferences.getEndExpDate(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void parentSwitchesThePupilsAttendanceCard() {
        Screens s = Screens.start();
        s.logIn("parent1", "parent123");
        // The card screen is opened directly rather than through the settings.
        BindAttendanceCardAct cards = s.open(BindAttendanceCardAct.class);
        android.support.v7.widget.RecyclerView rv = cards.findViewById(R.id.swipe_target);
        // Two rows are awaited, and row 1 is taken as the pupil's card.
        s.until(() -> rv.getAdapter().getItemCount() == 2, 10000);
        JobKit.layOut(rv);
        TextView activate = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.attendance_card_activation);
        // the pupil's card is active: the parent can switch it off (e.g. when it is lost)
        assertEquals("取消激活", activate.getText().toString());

        // Clicking the toggle must set CardActive of pupil 11101 to 0 in the store.
        JobKit.click(activate);
        s.until(() -> JobKit.server.store.find("users", "UserId", "11101").get("CardActive").getAsInt() == 0, 10000);
    }
}
