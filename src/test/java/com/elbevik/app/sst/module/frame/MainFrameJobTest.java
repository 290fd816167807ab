/*
 * Robolectric tests that log in through Screens, switch the main frame's bottom tabs, and work
 * with the list of the fragment each tab shows, for both school types. Helpers find the visible
 * fragment, lay its list out and tap a row by title once pending updates land.
 * deleteGroupWithADoubleTap checks that the presenter's live item list loses exactly one notice
 * group on two taps.
 */
package com.elbevik.app.sst.module.frame;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.frame.view.fragment.InteractionFragment;
import com.elbevik.app.sst.module.recipe.view.activity.XiaoXueRecipeHomeAct;
import com.elbevik.app.sst.youer.frame.view.fragment.YouErInteractionFragment;
import com.elbevik.app.sst.youer.recipe.view.activity.YouErRecipeHomeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 16 (main frame, tabs, badges) for both school types, and job 17 (the XiaoXue service list). */
@RunWith(RobolectricTestRunner.class)
public class MainFrameJobTest {

    private static String label(MainFrameAct main, int id) {
        return ((RadioButton) main.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T shownFragment(MainFrameAct main, Class<T> type) {
        // First visible fragment of that type, or null, so until can poll it while the tab
        // switches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The rows of the list in a tab, laid out so that they can be tapped. */
    private static RecyclerView rows(Fragment f) {
        return JobKit.layOut((RecyclerView) f.getView().findViewById(R.id.swipe_target));
    }

    /** Taps the row with the title as laid out after the list's pending updates (the server's rows may come in last). */
    private static void tapRow(Fragment f, String title) {
        // Lets pending list updates, such as late server rows, land before the laid-out children
        // are searched.
        JobKit.settle(600);
        RecyclerView rv = rows(f);
        // Only rows currently laid out are searched; a title beyond them ends in the
        // AssertionError below.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_home_title);
            if (t != null && title.contentEquals(t.getText())) {
                rv.getChildAt(i).findViewById(R.id.layout_content).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void primarySchoolTeacherGetsItsTabsAndTheServiceList() {
        Screens s = Screens.start();
        MainFrameAct main = s.logIn("teacher1", "teach123");
        assertEquals("师生动态", label(main, R.id.rb_tab_1));
        assertEquals("云教学", label(main, R.id.rb_tab_2));
        assertEquals("我的空间", label(main, R.id.rb_tab_4));

        JobKit.click(main.findViewById(R.id.rb_tab_3));
        s.until(() -> shownFragment(main, InteractionFragment.class) != null, 10000);
        InteractionFragment service = shownFragment(main, InteractionFragment.class);
        s.until(() -> rows(service).getAdapter().getItemCount() > 3, 10000);
        // each item and notice group once: the list's first page is loaded once
        s.settle(1500);
        List<String> items = new ArrayList<>();
        for (InteractionItem item : service.getPresenter().getNotifyItems()) {
            // Category and target id as one key; the set is smaller than the list only if a pair
            // repeats.
            items.add(item.getCategory() + "/" + item.getTagetID());
        }
        assertEquals(new HashSet<>(items).size(), items.size());

        tapRow(service, "食谱");
        // The recipe row must start the primary-school recipe screen.
        assertNotNull(s.until(XiaoXueRecipeHomeAct.class));
    }

    @Test
    public void kindergartenTabTwoListsItsModulesAndOpensThem() {
        Screens s = Screens.start();
        MainFrameAct main = s.logIn("teacher2", "teach123");
        assertEquals("亲子课堂", label(main, R.id.rb_tab_3));

        JobKit.click(main.findViewById(R.id.rb_tab_2));
        s.until(() -> shownFragment(main, YouErInteractionFragment.class) != null, 10000);
        YouErInteractionFragment tab = shownFragment(main, YouErInteractionFragment.class);
        s.until(() -> rows(tab).getAdapter().getItemCount() > 3, 10000);

        tapRow(tab, "食谱");
        // In the kindergarten build the same row starts the kindergarten recipe screen.
        assertNotNull(s.until(YouErRecipeHomeAct.class));
    }

    /** Taps a notice group's delete twice before the list is laid out again: that group alone goes. */
    private static void deleteGroupWithADoubleTap(Fragment tab, List<InteractionItem> items) {
        int group = 0;
        // The first item with category 0 is the group deleted; its index also picks its row, as
        // rows are laid out from position 0.
        while (items.get(group).getCategory() != 0) {
            group++;
        }
        // The expected list comes from a copy made before the taps, removing by index.
        List<InteractionItem> left = new ArrayList<>(items);
        left.remove(group);
        View delete = rows(tab).getChildAt(group).findViewById(R.id.layout_menu_oper);
        // Both clicks hit the same row view with no layout in between; the live list must still
        // equal the copy with one group removed.
        delete.performClick();
        delete.performClick();
        assertEquals(left, items);
        // the delete's request is answered in this test, not on a later test's screens
        Screens.answered();
    }

    @Test
    public void primarySchoolServiceListDeletesAGroupOnceOnADoubleTap() {
        Screens s = Screens.start();
        MainFrameAct main = s.logIn("parent1", "parent123");
        JobKit.click(main.findViewById(R.id.rb_tab_3));
        s.until(() -> shownFragment(main, InteractionFragment.class) != null, 10000);
        InteractionFragment service = shownFragment(main, InteractionFragment.class);
        s.until(() -> rows(service).getAdapter().getItemCount() > 3, 10000);
        s.settle(1500);
        // Passes the presenter's own list, which the delete changes in place.
        deleteGroupWithADoubleTap(service, service.getPresenter().getNotifyItems());
    }

    @Test
    public void kindergartenTabTwoDeletesAGroupOnceOnADoubleTap() {
        Screens s = Screens.start();
        MainFrameAct main = s.logIn("parent2", "parent123");
        JobKit.click(main.findViewById(R.id.rb_tab_2));
        s.until(() -> shownFragment(main, YouErInteractionFragment.class) != null, 10000);
        YouErInteractionFragment tab = shownFragment(main, YouErInteractionFragment.class);
        s.until(() -> rows(tab).getAdapter().getItemCount() > 3, 10000);
        s.settle(1500);
        deleteGroupWithADoubleTap(tab, tab.getPresenter().getNotifyItems());
    }
}
