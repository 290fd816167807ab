/*
 * Describes one tab of the original-works screen and builds the fixed tab list. createMenus
 * returns a new list on each call, in the order all, paper, write, draw, photo, so a tab's index
 * matches its position there.
 */
package com.elbevik.app.sst.module.honor.model;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of 原创天地: its title, the publish category it lists and the icon drawn above the title.
 */
public class TypeMenu implements Serializable {

    /**
     * Kept fixed so serialized menus still deserialize while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private int category;
    private int icon;

    public TypeMenu(String title, int category, int icon) {
        this.title = title;
        this.category = category;
        this.icon = icon;
    }

    /**
     * The 原创天地 tabs: everything first, then one tab per original-work category.
     */
    public static ArrayList<TypeMenu> createMenus() {
        ArrayList<TypeMenu> menus = new ArrayList<TypeMenu>();
        // The all tab uses the ORIGINALWORLD category value and a literal title; the other tabs
        // take both title and value from their PublishCategory.
        menus.add(new TypeMenu("全部", PublishCategory.ORIGINALWORLD.getValue(), R.drawable.menu_honor_all));
        menus.add(new TypeMenu(PublishCategory.PAPER.getName(), PublishCategory.PAPER.getValue(), R.drawable.menu_honor_paper));
        menus.add(new TypeMenu(PublishCategory.WRITE.getName(), PublishCategory.WRITE.getValue(), R.drawable.menu_honor_write));
        menus.add(new TypeMenu(PublishCategory.DRAW.getName(), PublishCategory.DRAW.getValue(), R.drawable.menu_honor_draw));
        menus.add(new TypeMenu(PublishCategory.PHOTO.getName(), PublishCategory.PHOTO.getValue(), R.drawable.menu_honor_photo));
        return menus;
    }

    public String getTitle() {
        return title;
    }

    public int getCategory() {
        return category;
    }

    public int getIcon() {
        return icon;
    }
}
