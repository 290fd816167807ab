/*
 * Drives a teacher's and a parent's badge screens under Robolectric against JobKit's stub server,
 * which is started before each test and stopped after it. Each test logs in, may add records to
 * server.store, opens a screen with an intent built by hand, and then polls with until until the
 * expected text or list size shows. The teacher's home screen depends on a state the main frame
 * leaves behind (the saved class list), so that test opens the main frame first. The detail and
 * parent tests open their screens directly.
 */
package com.elbevik.app.sst.module.cyzz;

import android.content.Intent;

import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzDetailAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzHomeAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzParentsAct;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.clickItem;
import static com.elbevik.app.sst.JobKit.clickText;
import static com.elbevik.app.sst.JobKit.context;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.nextStarted;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.server;
import static com.elbevik.app.sst.JobKit.settle;
import static com.elbevik.app.sst.JobKit.shows;
import static com.elbevik.app.sst.JobKit.startServer;
import static com.elbevik.app.sst.JobKit.stopServer;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 雏鹰争章 (jobs 29-30): the teacher's badges of the class and who earned one, and a parent's badge
 * shelf for the child.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CyzzJobsTest {

    /**
     * Runs before every test, so each test's requests reach a freshly started stub server.
     */
    @Before
    public void start() throws Exception {
        startServer();
    }

    /**
     * Stops the server after every test, including a test that failed part way.
     */
    @After
    public void stop() {
        stopServer();
    }

    @Test
    public void teacherSeesTheGradesBadges() {
        login("teacher1", "teach123");
        // a pupil of the class applies for the reading badge; the teacher has not audited it yet
        server.store.add("honorapply", JsonParser.parseString("{\"Id\":\"4004\",\"HonorId\":\"4001\",\"UserId\":\"11101\",\"ClassCode\":\"C1001\",\"State\":\"0\"}").getAsJsonObject());
        // the main screen saves the class list that the picker reads back
        open(MainFrameAct.class);
        // The class picker reads the saved class list back. Waiting until its save time for the
        // logged-in user is above zero ensures the main frame has stored the list before the home
        // screen opens.
        until(() -> AppSpUtil.getSaveGradeListTime(context(), AccountPreferences.getUserCode(context())) > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoXueCyzzHomeAct.class);
        // The teacher's user id, the same id that later tests expect for teacher1's saved account.
        intent.putExtra(XiaoXueCyzzHomeAct.USER_CODE, "31001");
        final XiaoXueCyzzHomeAct act = open(XiaoXueCyzzHomeAct.class, intent);
        // a teacher of two classes picks the class; the picker opens by itself when the classes
        // are in by then, else from the title
        until(() -> !act.getGrades().isEmpty());
        // The 500 ms settle gives the picker time to open on its own. If the class is still not
        // shown after that, a tap on the title opens the picker.
        settle(500);
        if (!shows(act, "一年级(1)班")) {
            click(act.findViewById(R.id.layout_title_center));
        }
        until(() -> shows(act, "一年级(1)班"));
        clickText(act, "一年级(1)班");
        // the school's badges of the class's grade, under the grade's label
        until(() -> shows(act, "1年级"));
        final CustomGridView grid = act.findViewById(R.id.gridView);
        // The grade has two badges. Waiting for an adapter count of 2 ensures the grid is filled
        // before the per-badge counts are read.
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // each badge with the count of the class's applications waiting for audit
        until(() -> shows(act, "1 人的申请 未审核") && shows(act, "0 人的申请 未审核"));
        // a badge opens its detail
        clickItem(grid, 0);
        // nextStarted hands over the intent that the tap started. The detail screen gets the badge
        // as the serializable "data" extra, and grid item 0 is the reading badge.
        Intent detail = nextStarted();
        assertEquals(XiaoXueCyzzDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("阅读章", ((Cyzz) detail.getSerializableExtra("data")).getName());
    }

    @Test
    public void badgeDetailListsTheApplicationsAwaitingAudit() {
        login("teacher1", "teach123");
        // the pupil applies for the badge again; the earlier application is audited
        server.store.add("honorapply", JsonParser.parseString("{\"Id\":\"4005\",\"HonorId\":\"4001\",\"UserId\":\"11101\",\"ClassCode\":\"C1001\",\"State\":\"0\",\"AuditDate\":\"2024-10-08 09:00:00\"}").getAsJsonObject());
        // The badge is built by hand rather than read from the home screen. WeiShen "1" together
        // with the name gives the header "1人向您申请获得阅读章" that is asserted below.
        Cyzz badge = new Cyzz();
        badge.setId("4001");
        badge.setName("阅读章");
        badge.setWeiShen("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoXueCyzzDetailAct.class);
        intent.putExtra("data", badge);
        intent.putExtra("className", "一年级(1)班");
        final XiaoXueCyzzDetailAct act = open(XiaoXueCyzzDetailAct.class, intent);
        // The new application's row shows its AuditDate. The final assertion checks that the
        // earlier seeded application's time is not listed.
        until(() -> shows(act, "2024-10-08 09:00:00 申请获得此章 请审核"));
        assertTrue(shows(act, "李小明"));
        assertTrue(shows(act, "1人向您申请获得阅读章"));
        assertFalse(shows(act, "2024-09-20 10:00:00"));
    }

    @Test
    public void parentSeesTheChildsBadgeShelf() {
        login("parent1", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoXueCyzzParentsAct.class);
        // The child's user code. The shelf is read for this child while a parent account is logged
        // in.
        intent.putExtra(XiaoXueCyzzParentsAct.USER_CODE, "21201");
        final XiaoXueCyzzParentsAct act = open(XiaoXueCyzzParentsAct.class, intent);
        until(() -> shows(act, "1年级"));
        // The shelf holds two entries once the server's reply is in.
        until(() -> act.getParentList().size() == 2);
    }
}
