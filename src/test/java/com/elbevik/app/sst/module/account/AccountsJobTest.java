/*
 * Drives the account screens end to end through Screens and JobKit against the stub server's
 * store. The jobs covered are linking a second account from the settings, choosing between
 * identities that share a phone number, switching to the linked account, and unlinking from the
 * linked side. Screens records opened activities and polls with until, while JobKit clicks, types
 * and lays out views. Each outcome is checked in the server store or in AccountPreferences, not
 * only on screen.
 */
package com.elbevik.app.sst.module.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.view.activity.AccountManageAct;
import com.elbevik.app.sst.module.account.view.activity.AddAccountAct;
import com.elbevik.app.sst.module.account.view.activity.SettingsAct;
import com.elbevik.app.sst.module.frame.Screens;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.youer.account.view.activity.WhoLinkMeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Jobs 3 and 4: link another account, switch to it, and unlink. */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobTest {

    /**
     * A RecyclerView has no item views until it is laid out, so the list is laid out before view
     * holders are looked up by position.
     */
    private static RecyclerView list(AccountManageAct screen) {
        return JobKit.layOut((RecyclerView) screen.findViewById(R.id.swipe_target));
    }

    @Test
    public void linkAnAccountThenSwitchToIt() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        SettingsAct settings = s.open(SettingsAct.class);
        JobKit.click(settings, R.id.tv_settings_change_account);
        AccountManageAct manage = s.until(AccountManageAct.class);
        // The test waits up to ten seconds for the add-account row to exist before clicking it.
        s.until(() -> manage.findViewById(R.id.layout_add_account) != null, 10000);

        JobKit.click(manage, R.id.layout_add_account);
        AddAccountAct add = s.until(AddAccountAct.class);
        JobKit.type(add, R.id.et_account, "parent1");
        JobKit.type(add, R.id.et_pass, "wrong123");
        JobKit.click(add, R.id.btn_login);
        // A wrong password must produce this toast; the same form is then reused for the next
        // attempt.
        s.until(() -> "密码错误".equals(JobKit.lastToast()), 10000);

        // the phone number holds two identities (parent1 and another one): they are offered to choose from
        com.google.gson.JsonObject second = JobKit.server.store.find("users", "UserId", "21202").deepCopy();
        // The copy of user 21202 keeps its other fields but gets a new id and the mobile number
        // typed next. That number is then expected to match two identities, parent1 and the copy.
        second.addProperty("UserId", "21009");
        second.addProperty("Mobile", "13800000002");
        JobKit.server.store.add("users", second);
        JobKit.type(add, R.id.et_account, "13800000002");
        JobKit.type(add, R.id.et_pass, "parent123");
        JobKit.click(add, R.id.btn_login);
        // Choosing opens a new AccountManageAct; comparing against manage waits for that new
        // instance rather than the first one.
        s.until(() -> s.last(AccountManageAct.class) != manage, 10000);
        AccountManageAct choose = s.last(AccountManageAct.class);
        java.util.List<com.elbevik.app.sst.module.account.model.Account> offered = choose.getPresenter().getAccountList();
        assertEquals(2, offered.size());
        // The order of the offered identities is not assumed, so parent1 (user 21201) is located
        // at position 0 or 1 before clicking.
        int parent1 = "21201".equals(offered.get(0).getUserId()) ? 0 : 1;
        JobKit.click(list(choose).findViewHolderForAdapterPosition(parent1).itemView.findViewById(R.id.layout_content));
        s.until(choose::isFinishing, 10000);
        // The link is stored as a relation whose UserId is teacher1's user 31001 and whose
        // RelationUserId is the chosen 21201.
        assertEquals("21201", JobKit.server.store.where("relations", r -> "31001".equals(r.get("UserId").getAsString())).get(0).get("RelationUserId").getAsString());

        // the list of the account screen is reloaded with the linked account, which is switched to
        AccountManageAct again = s.open(AccountManageAct.class, manage.getIntent());
        s.until(() -> list(again).getAdapter().getItemCount() >= 3, 10000);
        JobKit.click(list(again).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_content));
        // The switch has happened once the saved account's user id becomes 21201.
        s.until(() -> "21201".equals(AccountPreferences.loadAccount(RuntimeEnvironment.getApplication()).getUserId()), 10000);
        // A MainFrameAct recorded in s.opened after again shows that the switch went on to the
        // main screen.
        s.until(() -> s.opened.lastIndexOf(s.last(MainFrameAct.class)) > s.opened.indexOf(again), 10000);
    }

    /** A login name with a single identity is linked at once, without a choice. */
    @Test
    public void aSingleIdentityIsLinkedAtOnce() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        AddAccountAct add = s.open(AddAccountAct.class);
        JobKit.type(add, R.id.et_account, "parent1");
        JobKit.type(add, R.id.et_pass, "parent123");
        JobKit.click(add, R.id.btn_login);
        // With a single identity behind the login name, the add screen finishes by itself and the
        // relation is written with no choice screen.
        s.until(add::isFinishing, 10000);
        assertEquals("关联成功", JobKit.lastToast());
        assertEquals("21201", JobKit.server.store.where("relations", r -> "31001".equals(r.get("UserId").getAsString())).get(0).get("RelationUserId").getAsString());
    }

    @Test
    public void theLinkedAccountUnlinksWhoLinksIt() {
        Screens s = Screens.start();
        // The relation is seeded straight into the store with 21202 linking to 21201, so parent1
        // logs in already linked by another account.
        com.google.gson.JsonObject relation = new com.google.gson.JsonObject();
        relation.addProperty("Id", "R1");
        relation.addProperty("UserId", "21202");
        relation.addProperty("RelationUserId", "21201");
        relation.addProperty("CreateDate", stubs.server.Store.now());
        JobKit.server.store.add("relations", relation);
        s.logIn("parent1", "parent123");
        SettingsAct settings = s.open(SettingsAct.class);
        JobKit.click(settings, R.id.tv_settings_change_account);
        AccountManageAct manage = s.until(AccountManageAct.class);
        // The test waits for the header's right button to become visible before clicking it.
        s.until(() -> manage.findViewById(R.id.btn_head_right).getVisibility() == View.VISIBLE, 10000);

        JobKit.click(manage, R.id.btn_head_right);
        WhoLinkMeAct who = s.until(WhoLinkMeAct.class);
        RecyclerView rv = who.findViewById(R.id.swipe_target);
        // Exactly one item is expected: the single seeded relation.
        s.until(() -> rv.getAdapter().getItemCount() == 1, 10000);
        JobKit.layOut(rv);
        assertEquals("陈小红 (妈妈)", JobKit.text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        // Tapping the row's link action and then confirming must delete the relation, so the test
        // waits for the relations table to be empty.
        JobKit.click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_set_link));
        JobKit.click(who.findViewById(R.id.confirm_btn));
        s.until(() -> JobKit.server.store.all("relations").isEmpty(), 10000);
    }
}
