/*
 * Runs the recipe screens under Robolectric against the JobKit test server shared by the class.
 * One test publishes a recipe and checks the stored record, including the author fields and send
 * time, then reopens the list to see the new recipe first. Another lists the kindergarten recipes,
 * checks a scheduled recipe's date label, opens it and deletes it through its presenter. The last
 * shows that a recipe with no title leaves the store unchanged and the publish screen open.
 */
package com.elbevik.app.sst.module.recipe;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.recipe.contract.RecipeRemovePresenter;
import com.elbevik.app.sst.module.recipe.model.Recipe;
import com.elbevik.app.sst.module.recipe.view.activity.XiaoXueRecipeHomeAct;
import com.elbevik.app.sst.module.recipe.view.activity.XiaoXueRecipePublishAct;
import com.elbevik.app.sst.youer.recipe.view.activity.YouErRecipeDetailAct;
import com.elbevik.app.sst.youer.recipe.view.activity.YouErRecipeHomeAct;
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
import static com.elbevik.app.sst.JobKit.server;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 56-57: a teacher publishes a recipe; recipes are browsed, and the author deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeJobsTest {

    /**
     * Starts the server once for the class; all three tests share its foods store.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    /** Job 56: the teacher opens the recipes and publishes one, signed with the teacher's name. */
    @Test
    public void teacherPublishesRecipe() {
        login("teacher1", "teach123");
        XiaoXueRecipeHomeAct home = open(XiaoXueRecipeHomeAct.class, new Intent(context(), XiaoXueRecipeHomeAct.class));
        View publishButton = home.findViewById(R.id.btn_head_right);
        // The publish button is shown to this teacher account; it is checked before being clicked.
        assertEquals(View.VISIBLE, publishButton.getVisibility());
        click(publishButton);
        XiaoXueRecipePublishAct publish = (XiaoXueRecipePublishAct) openStarted();
        ((EditText) publish.findViewById(R.id.et_title)).setText("9月24日午餐");
        ((EditText) publish.findViewById(R.id.et_content)).setText("米饭、红烧鸡块、冬瓜汤");
        click(publish.findViewById(R.id.btn_head_right));

        // Recipes are stored in the foods table, so the test polls it by title until the send
        // lands.
        until(() -> !records("foods", "Title", "9月24日午餐").isEmpty());
        JsonObject sent = records("foods", "Title", "9月24日午餐").get(0);
        // School, UserId and Truename are filled from the logged-in teacher's account, not typed
        // into the form.
        assertEquals("S1001", sent.get("School").getAsString());
        assertEquals("31001", sent.get("UserId").getAsString());
        assertEquals("王老师", sent.get("Truename").getAsString());
        // sent now: the send time is the moment of sending
        assertTrue(sent.has("SendDate") && !sent.get("SendDate").getAsString().isEmpty());

        // the list shows the new recipe first, with its own text
        XiaoXueRecipeHomeAct list = open(XiaoXueRecipeHomeAct.class, new Intent(context(), XiaoXueRecipeHomeAct.class));
        // More than one row means the list has loaded the older recipes as well as the new one, so
        // row 0 is really first in a full list.
        until(() -> JobKit.rows(list, R.id.swipe_target) > 1);
        // The row's tvInfo shows the recipe's content text.
        assertEquals("米饭、红烧鸡块、冬瓜汤", JobKit.text(JobKit.row(list, R.id.swipe_target, 0), R.id.tvInfo));
    }

    /** Job 57 (kindergarten): the school's recipes, one opened, and its author deleting it. */
    @Test
    public void teacherBrowsesRecipesAndDeletesOwn() {
        login("teacher2", "teach123");
        YouErRecipeHomeAct home = open(YouErRecipeHomeAct.class, new Intent(context(), YouErRecipeHomeAct.class));
        // The list is loaded asynchronously; the first recipe in the presenter is the seeded one
        // checked below.
        until(() -> home.getPresenter().getRecipes().size() > 0);
        assertEquals("9月23日食谱", home.getPresenter().getRecipes().get(0).getTitle());

        final RecyclerView list = home.findViewById(R.id.swipe_target);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        // sent at the time picked: the date it goes out
        assertEquals("预计:2024-09-23 发出", JobKit.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvDate));
        // Kept before the detail opens so the deletion can be checked against its id.
        Recipe own = home.getPresenter().getRecipes().get(0);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_content));
        YouErRecipeDetailAct detail = (YouErRecipeDetailAct) openStarted();
        assertEquals("9月23日食谱", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        // The header button, used for removal, is shown because the logged-in teacher wrote this
        // recipe.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_head_right).getVisibility());

        ((RecipeRemovePresenter) detail.getPresenter()).execute();
        // Removal is confirmed in the store first; the detail screen is then expected to close.
        until(() -> records("foods", "Id", own.getId()).isEmpty());
        until(detail::isFinishing);
    }

    /** A recipe without a title is not sent and the screen stays open. */
    @Test
    public void recipeWithoutTitleIsNotPublished() {
        login("teacher1", "teach123");
        // Counts recipes before the attempt, so any record added by the untitled send would show
        // as a change.
        int before = server.store.all("foods").size();
        XiaoXueRecipePublishAct publish = open(XiaoXueRecipePublishAct.class, new Intent(context(), XiaoXueRecipePublishAct.class));
        ((EditText) publish.findViewById(R.id.et_content)).setText("米饭、青菜");
        click(publish.findViewById(R.id.btn_head_right));
        // Nothing should be sent, so there is no condition to poll for; a fixed 500 ms wait gives
        // any request time to land.
        JobKit.settle(500);
        assertEquals(before, server.store.all("foods").size());
        assertFalse(publish.isFinishing());
    }
}
