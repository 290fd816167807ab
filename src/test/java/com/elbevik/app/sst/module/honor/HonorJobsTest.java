/*
 * Drives the personal-archive screens under Robolectric against a stub server that is started
 * before and stopped after every test. Each test logs in, opens a screen with an Intent from
 * withUser, waits for loaded text, then checks the screen, the last toast or records in the
 * server's store. The dream test uses two screens: the archive first, then the dream editor, whose
 * save is read back from the users records. The delete test goes from a row's more button, through
 * a dialog entry, to the growings record being gone.
 */
package com.elbevik.app.sst.module.honor;

import android.content.Intent;
import android.widget.EditText;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.honor.view.activity.DreamEditAct;
import com.elbevik.app.sst.module.honor.view.activity.OriginalityAct;
import com.elbevik.app.sst.module.honor.view.activity.PersonalInfoOfTeacherAct;
import com.elbevik.app.sst.module.honor.view.activity.PersonalProfileFragmentAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.clickText;
import static com.elbevik.app.sst.JobKit.dialogWindow;
import static com.elbevik.app.sst.JobKit.inRow;
import static com.elbevik.app.sst.JobKit.lastToast;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.records;
import static com.elbevik.app.sst.JobKit.shows;
import static com.elbevik.app.sst.JobKit.startServer;
import static com.elbevik.app.sst.JobKit.stopServer;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The personal archive (jobs 26-28): a parent's 我的档案 with the dream, a teacher's profile, and the
 * original works list, each opened with the extras the space tab's grid gives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HonorJobsTest {

    /**
     * Runs per test, not once per class, so each test gets its own start and stop of the stub
     * server.
     */
    @Before
    public void start() throws Exception {
        startServer();
    }

    @After
    public void stop() {
        stopServer();
    }

    /**
     * Builds the Intent every screen here is opened with: the user code to show and a comeFrom
     * tag, which is empty except for the original works list ("originally").
     */
    private static Intent withUser(Class<?> type, String userCode, String comeFrom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("userCode", userCode);
        intent.putExtra("comeFrom", comeFrom);
        return intent;
    }

    @Test
    public void parentArchiveShowsTheProfileAndSavesTheDream() {
        login("parent1", "parent123");
        final PersonalProfileFragmentAct act = open(PersonalProfileFragmentAct.class,
                withUser(PersonalProfileFragmentAct.class, "21201", ""));
        // The name shows only after the profile for 21201 has loaded, so the school assertion
        // after it does not race the request.
        until(() -> shows(act, "李小明"));
        assertTrue(shows(act, "示范小学"));

        // An empty dreamContent opens the editor as if no dream was saved before.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), DreamEditAct.class);
        edit.putExtra("dreamContent", "");
        DreamEditAct dream = open(DreamEditAct.class, edit);
        ((EditText) dream.findViewById(R.id.et_dream_content)).setText("长大想当科学家");
        click(dream.findViewById(R.id.btn_head_right));
        // The editor gets no user code, yet the saved record must belong to 21201, the code the
        // archive was opened with.
        until(() -> !records("users", "Dream", "长大想当科学家").isEmpty());
        assertEquals("21201", records("users", "Dream", "长大想当科学家").get(0).get("UserId").getAsString());
    }

    @Test
    public void archiveWithoutAUserCodeSaysSoAndStaysOpen() {
        login("parent1", "parent123");
        PersonalProfileFragmentAct act = open(PersonalProfileFragmentAct.class,
                withUser(PersonalProfileFragmentAct.class, "", ""));
        // With an empty user code, no profile is shown and the failure toast appears instead; the
        // default text checked next proves the screen was not closed.
        assertEquals("信息获取失败，请稍后再试!", lastToast());
        assertTrue(shows(act, "我就是我"));
    }

    @Test
    public void teacherProfileShowsNameAndSchool() {
        login("teacher1", "teach123");
        final PersonalInfoOfTeacherAct act = open(PersonalInfoOfTeacherAct.class,
                withUser(PersonalInfoOfTeacherAct.class, "31001", ""));
        until(() -> shows(act, "王老师"));
        assertTrue(shows(act, "示范小学"));
    }

    @Test
    public void originalWorksListsTheChildsDrawing() {
        login("parent1", "parent123");
        // Only this screen is opened with the comeFrom tag "originally".
        final OriginalityAct act = open(OriginalityAct.class, withUser(OriginalityAct.class, "21201", "originally"));
        until(() -> shows(act, "小明画的全家福。"));
        assertTrue(shows(act, "原创天地"));
    }

    @Test
    public void aParentDeletesTheChildsDrawingFromOriginalWorks() {
        login("parent1", "parent123");
        final OriginalityAct act = open(OriginalityAct.class, withUser(OriginalityAct.class, "21201", "originally"));
        until(() -> shows(act, "小明画的全家福。"));
        // inRow finds the more button inside the row that shows this text, so the delete hits the
        // drawing and not another entry.
        click(inRow(act, "小明画的全家福。", R.id.iv_trends_more));
        clickText(dialogWindow(), "删除");
        // 1004 is the drawing's record; the test waits for the store first and then for the list,
        // since the row goes only after the server answers.
        until(() -> records("growings", "Id", "1004").isEmpty());
        until(() -> !shows(act, "小明画的全家福。"));
    }
}
