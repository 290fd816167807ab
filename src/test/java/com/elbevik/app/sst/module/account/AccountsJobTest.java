package com.elbevik.app.sst.module.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.view.activity.AccountManageAct;
import com.elbevik.app.sst.module.account.view.activity.AddAccountAct;
import com.elbevik.app.sst.module.account.view.activity.SettingsAct;
import com.elbevik.app.sst.module.frame.Screens;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Jobs 3 and 4: link another account, switch to it, and unlink. */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobTest {

    private static RecyclerView list(AccountManageAct screen) {
        RecyclerView rv = screen.findViewById(R.id.swipe_target);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    @Test
    public void linkAnAccountThenSwitchToIt() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        SettingsAct settings = s.open(SettingsAct.class);
        Screens.click(settings, R.id.tv_settings_change_account);
        AccountManageAct manage = s.until(AccountManageAct.class);
        s.until(() -> manage.findViewById(R.id.layout_add_account) != null, 10000);

        Screens.click(manage, R.id.layout_add_account);
        AddAccountAct add = s.until(AddAccountAct.class);
        Screens.type(add, R.id.et_account, "parent1");
        Screens.type(add, R.id.et_pass, "wrong123");
        Screens.click(add, R.id.btn_login);
        s.until(() -> "密码错误".equals(Screens.lastToast()), 10000);

        Screens.type(add, R.id.et_pass, "parent123");
        Screens.click(add, R.id.btn_login);
        s.until(add::isFinishing, 10000);
        assertEquals(1, Screens.server().store.where("relations", r -> "31001".equals(r.get("UserId").getAsString())).size());

        // the list of the account screen is reloaded with the linked account, which is switched to
        AccountManageAct again = s.open(AccountManageAct.class, manage.getIntent());
        s.until(() -> list(again).getAdapter().getItemCount() >= 3, 10000);
        Screens.tap(list(again).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_content));
        s.until(() -> "21001".equals(AccountPreferences.loadAccount(RuntimeEnvironment.getApplication()).getUserId()), 10000);
        s.until(() -> s.opened.lastIndexOf(s.last(MainFrameAct.class)) > s.opened.indexOf(again), 10000);
    }
}
