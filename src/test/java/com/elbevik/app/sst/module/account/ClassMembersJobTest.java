/*
 * Walks the class and department screens as a teacher, through Screens and JobKit against the stub
 * server. Tests reach GradeMgmtEmpAct either from the class list or by opening it with an intent
 * that carries contactType 2, a class code and a class name. They then wait until one of its two
 * member grids has items before acting. Invitations and the approval switch are checked in the
 * server store. The kindergarten test logs in as teacher2 and uses that school's own settings and
 * class screens.
 */
package com.elbevik.app.sst.module.account;

import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.view.activity.GradeMgmtDeptAct;
import com.elbevik.app.sst.module.account.view.activity.GradeMgmtEmpAct;
import com.elbevik.app.sst.module.account.view.activity.SettingsAct;
import com.elbevik.app.sst.module.frame.Screens;
import com.elbevik.app.sst.youer.account.view.activity.YouErGradeMgmtDeptAct;
import com.elbevik.app.sst.youer.account.view.activity.YouErSettingsAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11 (class and department members) and job 12 (invitations and join approval). */
@RunWith(RobolectricTestRunner.class)
public class ClassMembersJobTest {

    /**
     * Reads one grid's adapter count. The sum of gv_emp_yes and gv_emp_none is used as the sign
     * that members have loaded.
     */
    private static int count(GradeMgmtEmpAct emp, int grid) {
        return ((android.widget.GridView) emp.findViewById(grid)).getAdapter().getCount();
    }

    @Test
    public void teacherOpensAClassAndSeesItsPupils() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        SettingsAct settings = s.open(SettingsAct.class);
        JobKit.click(settings, R.id.tv_settings_grade);
        GradeMgmtDeptAct classes = s.until(GradeMgmtDeptAct.class);
        ListView list = classes.findViewById(R.id.lv_grade_dept);
        // Three rows are awaited; row 1 must be the class, and row 0 leads to the departments, as
        // the next test shows.
        s.until(() -> list.getAdapter().getCount() == 3, 10000);
        assertEquals("一年级(1)班", ((com.elbevik.app.sst.module.account.model.Department) list.getAdapter().getItem(1)).getName());

        // Clicking the class opens its member screen, whose header title must be the class name.
        JobKit.clickItem(list, 1);
        GradeMgmtEmpAct members = s.until(GradeMgmtEmpAct.class);
        s.until(() -> count(members, R.id.gv_emp_yes) + count(members, R.id.gv_emp_none) > 0, 10000);
        assertEquals("一年级(1)班", ((TextView) members.findViewById(R.id.tv_head_center_title)).getText().toString());
    }

    @Test
    public void internalContactsListTheSchoolsDepartments() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        GradeMgmtDeptAct classes = s.open(GradeMgmtDeptAct.class);
        ListView list = classes.findViewById(R.id.lv_grade_dept);
        s.until(() -> list.getAdapter().getCount() == 3, 10000);
        // Row 0 opens another GradeMgmtDeptAct; comparing with classes waits for that new instance
        // instead of accepting the current one.
        JobKit.clickItem(list, 0);

        s.until(() -> s.current() instanceof GradeMgmtDeptAct && s.current() != classes, 10000);
        GradeMgmtDeptAct depts = (GradeMgmtDeptAct) s.current();
        ListView deptList = depts.findViewById(R.id.lv_grade_dept);
        // Exactly two departments are expected, in this order.
        s.until(() -> deptList.getAdapter().getCount() == 2, 10000);
        assertEquals("语文教研组", ((com.elbevik.app.sst.module.account.model.Department) deptList.getAdapter().getItem(0)).getName());
        assertEquals("毕业班工作组", ((com.elbevik.app.sst.module.account.model.Department) deptList.getAdapter().getItem(1)).getName());
    }

    @Test
    public void inviteEveryoneNotYetJoined() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        // The extras name the class directly, so the member screen opens without going through the
        // list.
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), GradeMgmtEmpAct.class)
                .putExtra("contactType", 2).putExtra("deptCode", "C1001").putExtra("deptName", "一年级(1)班");
        GradeMgmtEmpAct members = s.open(GradeMgmtEmpAct.class, intent);
        s.until(() -> count(members, R.id.gv_emp_yes) + count(members, R.id.gv_emp_none) > 0, 10000);

        // Inviting asks for confirmation, and the dialog's button is found by its text.
        JobKit.click(members, R.id.tv_grade_invite);
        JobKit.clickText(members, "确定");
        s.until(() -> !JobKit.server.store.all("invitations").isEmpty(), 10000);
        // The invitation is recorded under the inviting teacher, user 31001.
        assertEquals("31001", JobKit.server.store.all("invitations").get(0).get("UserId").getAsString());
    }

    /** Identity 1 (the school's administrator) decides whether joining the class needs approval. */
    @Test
    public void administratorSwitchesOnTheApprovalOfClassJoins() {
        Screens s = Screens.start();
        // teacher1 is raised to identity 1 in the store before logging in, so the saved account
        // carries the administrator identity.
        JobKit.server.store.find("users", "UserId", "31001").addProperty("Identity", 1);
        s.logIn("teacher1", "teach123");
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), GradeMgmtEmpAct.class)
                .putExtra("contactType", 2).putExtra("deptCode", "C1001").putExtra("deptName", "一年级(1)班");
        GradeMgmtEmpAct members = s.open(GradeMgmtEmpAct.class, intent);
        // The audit row must be visible right after opening, before the members have loaded.
        assertEquals(android.view.View.VISIBLE, members.findViewById(R.id.layout_audit).getVisibility());
        s.until(() -> count(members, R.id.gv_emp_yes) + count(members, R.id.gv_emp_none) > 0, 10000);

        JobKit.click(members, R.id.rb_audit_yes);
        // Choosing yes must set SSTDataAudit of class C1001 to 1 in the store.
        s.until(() -> JobKit.server.store.find("classes", "ClassCode", "C1001").get("SSTDataAudit").getAsInt() == 1, 10000);
    }

    @Test
    public void kindergartenClassMembersFromItsSettings() {
        Screens s = Screens.start();
        // teacher2 is the account whose settings open as YouErSettingsAct in this test.
        s.logIn("teacher2", "teach123");
        YouErSettingsAct settings = s.open(YouErSettingsAct.class);
        JobKit.click(settings, R.id.tv_settings_bjcy);
        YouErGradeMgmtDeptAct dept = s.until(YouErGradeMgmtDeptAct.class);
        android.support.v7.widget.RecyclerView rv = dept.findViewById(R.id.swipe_target);
        // The adapter may not be set yet, so it is null-checked before more than one item is
        // awaited.
        s.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1, 10000);
        assertTrue(rv.getAdapter().getItemCount() > 1);
    }
}
