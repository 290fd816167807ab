/*
 * Reads and writes recipe rows through the inherited dbManager using xUtils Selector and
 * WhereBuilder. Each method first checks that dbManager is non-null and catches DbException, so on
 * failure it returns an empty list or false instead of throwing.
 */
package com.elbevik.app.sst.module.recipe.data;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.plan.model.WeekPlan;
import com.elbevik.app.sst.module.recipe.model.Recipe;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class RecipeDao extends BaseDbActivity {

    /**
     * Returns only rows whose userCode equals userId.
     */
    public List<Recipe> queryRecipes(String userId) {
        List<Recipe> list = new ArrayList<>();
        if (dbManager != null) {
            try {
                List<Recipe> found = dbManager.findAll(Selector.from(Recipe.class)
                        .where("userCode", "=", userId));
                if (found != null) {
                    list = found;
                }
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public boolean saveRecipes(List<Recipe> recipes, String userId) {
        if (dbManager != null) {
            try {
                // Each record is stamped with userId before saving so that queryRecipes(userId)
                // finds it later. The caller's objects are changed in place.
                for (Recipe record : recipes) {
                    record.setUserCode(userId);
                }
                // Writes the whole list in one replaceAll call.
                dbManager.replaceAll(recipes);
                return true;
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean deleteRecipe(String id) {
        if (dbManager != null) {
            try {
                // Deletes by the _id column compared with the given id.
                dbManager.delete(Recipe.class, WhereBuilder.b("_id", "=", id));
                return true;
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean deleteWeekPlans(String userId) {
        if (dbManager != null) {
            try {
                // Clears WeekPlan rows for the user, matched on userCode.
                dbManager.delete(WeekPlan.class, WhereBuilder.b("userCode", "=", userId));
                return true;
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
