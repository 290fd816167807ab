/*
 * Runs the week plan screens under Robolectric against the JobKit test server shared by the class.
 * One test publishes a plan through the kindergarten screens and checks the stored record's
 * fields. The other lists a teacher's plans, opens and deletes the first, then adds a copied plan
 * to the store. It reopens the list to check that the presenter and the local WeekPlanDao cache
 * both hold exactly two plans.
 */
package com.elbevik.app.sst.module.plan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.plan.data.WeekPlanDao;
import com.elbevik.app.sst.module.plan.model.WeekPlan;
import com.elbevik.app.sst.module.plan.mvp.PlanDeletePresenter;
import com.elbevik.app.sst.module.plan.view.activity.XiaoXueWeekPlanDetailAct;
import com.elbevik.app.sst.module.plan.view.activity.XiaoXueWeekPlanHomeAct;
import com.elbevik.app.sst.youer.plan.view.activity.YouErWeekPlanHomeAct;
import com.elbevik.app.sst.youer.plan.view.activity.YouErWeekPlanPublishAct;
import com.google.gson.JsonObject;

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
import static com.elbevik.app.sst.JobKit.records;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 54-55: a teacher publishes a week plan; plans are browsed, and the author deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekPlanJobsTest {

    /**
     * Starts the server once for the class; both tests share its store.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    /** Job 54 (kindergarten): the teacher opens the week plans and publishes one for the class. */
    @Test
    public void teacherPublishesWeekPlan() {
        login("teacher2", "teach123");
        YouErWeekPlanHomeAct home = open(YouErWeekPlanHomeAct.class, new Intent(context(), YouErWeekPlanHomeAct.class));
        View publishButton = home.findViewById(R.id.btn_head_right);
        // The publish button is shown only to an account allowed to publish; this checks that the
        // teacher sees it.
        assertEquals(View.VISIBLE, publishButton.getVisibility());
        click(publishButton);
        YouErWeekPlanPublishAct publish = (YouErWeekPlanPublishAct) openStarted();
        ((EditText) publish.findViewById(R.id.et_title)).setText("第五周计划");
        ((EditText) publish.findViewById(R.id.et_content)).setText("认识形状，学唱新儿歌。");
        click(publish.findViewById(R.id.btn_head_right));

        // The send is asynchronous, so the test polls the store until the titled plan appears
        // before reading its fields.
        until(() -> !records("plans", "Title", "第五周计划").isEmpty());
        JsonObject sent = records("plans", "Title", "第五周计划").get(0);
        // School, UserId and ClassCode come from the logged-in teacher's account, not from the
        // form; the form's text lands in WContext.
        assertEquals("S2001", sent.get("School").getAsString());
        assertEquals("32001", sent.get("UserId").getAsString());
        assertEquals("认识形状，学唱新儿歌。", sent.get("WContext").getAsString());
        assertEquals("C2001", sent.get("ClassCode").getAsString());
    }

    /** Job 55: the teacher's plan list, a plan opened, and the author deleting it. */
    @Test
    public void teacherBrowsesPlansAndDeletesOwn() {
        String userId = login("teacher1", "teach123").getUserId();
        XiaoXueWeekPlanHomeAct home = open(XiaoXueWeekPlanHomeAct.class, new Intent(context(), XiaoXueWeekPlanHomeAct.class));
        // The seeded data gives this teacher two plans; waiting for exactly two keeps a partial
        // load from passing.
        until(() -> home.getPresenter().getPlans().size() == 2);

        final RecyclerView list = home.findViewById(R.id.swipe_target);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Kept before the click so the detail title and the deletion can be checked against it.
        WeekPlan first = home.getPresenter().getPlans().get(0);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_content));
        XiaoXueWeekPlanDetailAct detail = (XiaoXueWeekPlanDetailAct) openStarted();
        assertEquals(first.getTitle(), ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        // The header button, used for deleting, is shown only because the plan's author is viewing
        // it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_head_right).getVisibility());

        ((PlanDeletePresenter) detail.getPresenter()).delete();
        until(detail::isFinishing);
        // The deleted plan's id no longer appears in the store.
        assertTrue(records("plans", "Id", first.getId()).isEmpty());

        // the teacher gets another plan; opened again, each plan is listed once and the cache holds both
        JsonObject another = records("plans", "UserId", userId).get(0).deepCopy();
        // Appending "9" gives the copy an id that differs from the original, so it counts as a
        // second plan rather than a duplicate.
        another.addProperty("Id", another.get("Id").getAsString() + "9");
        JobKit.server.store.add("plans", another);
        XiaoXueWeekPlanHomeAct again = open(XiaoXueWeekPlanHomeAct.class, new Intent(context(), XiaoXueWeekPlanHomeAct.class));
        // Waits until both the presenter and the local cache hold two plans for the user.
        until(() -> again.getPresenter().getPlans().size() == 2 && new WeekPlanDao().findPlansByUser(userId).size() == 2);
        // Waits a further 1500 ms and checks again, so a late second load that appended the same
        // plans twice would be caught.
        JobKit.settle(1500);
        assertEquals(2, again.getPresenter().getPlans().size());
    }
}
