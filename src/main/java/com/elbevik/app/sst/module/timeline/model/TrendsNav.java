/*
 * Builds the grid of navigation entries for a user role, where each entry holds a module id,
 * title, description, icon, source tag, show-description flag and a target class. Three static
 * tables keyed by module id are filled once when the class loads. getTrendsNavByRole reads those
 * tables to assemble entries for role 4 or role 2, adding optional entries according to its
 * boolean flags; any other role gets an empty list. For role 4 the list is padded with placeholder
 * entries so its size is a multiple of three. The getters and setters expose every field.
 */
package com.elbevik.app.sst.module.timeline.model;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoFragmentAct;
import com.elbevik.app.sst.module.classroom.view.activity.ClassroomAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzHomeAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzParentsAct;
import com.elbevik.app.sst.module.honor.view.activity.OriginalityAct;
import com.elbevik.app.sst.module.honor.view.activity.PersonalInfoOfTeacherAct;
import com.elbevik.app.sst.module.honor.view.activity.PersonalProfileFragmentAct;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoFragmentAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrendsNav implements Serializable {

    /**
     * Shared, mutable lookup tables keyed by the MODULE_ ids below; SparseArray.get returns null
     * and SparseIntArray.get returns 0 for an id that was never put.
     */
    public static SparseArray<String> MODULE_NAMES = new SparseArray<>(); // 模块名称
    public static SparseIntArray MODULE_ICONS = new SparseIntArray(); // 模块图标
    public static SparseArray<String> MODULE_DESCS = new SparseArray<>(); // 模块描述

    /**
     * Module ids are the keys into the three tables; student and teacher variants of one module
     * get distinct ids so each can have its own description and target class.
     */
    public static final int MODULE_JQQD = 0; // 敬请期待
    public static final int MODULE_DEKT = 1; // 第二课堂
    public static final int MODULE_CYZZ_STUDENT = 2; // 雏鹰争章
    public static final int MODULE_GRDA_STUDENT = 3; // 个人档案
    public static final int MODULE_WDWD = 4; // 我的档案
    public static final int MODULE_YCTD = 5; // 原创天地
    public static final int MODULE_SGLL = 6; // 硕果累累
    public static final int MODULE_BBZP = 7; // 宝宝作品
    public static final int MODULE_GRDA_TEAHCER = 8; // 个人档案
    public static final int MODULE_CYZZ_TEACHER = 9; // 雏鹰争章
    public static final int MODULE_BJXC_TEACHER = 10; // 班级相册
    public static final int MODULE_BJXC_STUDENT = 11; // 班级相册
    public static final int MODULE_WDZP = 12; // 我的作品
    public static final int MODULE_CZDA = 13; // 成长档案
    public static final int MODULE_WDCZDA = 14; // 我的成长档案
    public static final int MODULE_WDCZDA_CLOSE = 15; // 我的成长档案（建设中）
    public static final int MODULE_CGHJ = 16; // 成果汇聚
    /**
     * Id used only for padding placeholders; it has a name and icon but no description entry.
     */
    public static final int MODULE_NULL = 99; // 无模块

    private int module; // 模块
    private String title;
    private String desc; // 描述
    private int icon; // 图标
    private boolean showDesc; // 是否显示描述信息
    /**
     * Free-form tag stored with the entry; two role-4 entries share OriginalityAct and differ only
     * by this value ("originally" vs "fruitful").
     */
    private String comeFrom; // 来源标识
    /**
     * Target class for the entry, for example ClassroomAct.class; null on padding placeholders, so
     * callers must check before using it.
     */
    private Class clazz;

    static {
        // The pairs CYZZ_STUDENT/CYZZ_TEACHER, GRDA_STUDENT/GRDA_TEAHCER and
        // BJXC_TEACHER/BJXC_STUDENT get identical names here.
        MODULE_NAMES.put(MODULE_JQQD, "敬请期待");
        MODULE_NAMES.put(MODULE_DEKT, "第二课堂");
        MODULE_NAMES.put(MODULE_CYZZ_STUDENT, "雏鹰争章");
        MODULE_NAMES.put(MODULE_CYZZ_TEACHER, "雏鹰争章");
        MODULE_NAMES.put(MODULE_GRDA_STUDENT, "个人档案");
        MODULE_NAMES.put(MODULE_GRDA_TEAHCER, "个人档案");
        MODULE_NAMES.put(MODULE_WDWD, "我的档案");
        MODULE_NAMES.put(MODULE_YCTD, "原创天地");
        MODULE_NAMES.put(MODULE_SGLL, "硕果累累");
        MODULE_NAMES.put(MODULE_BBZP, "宝宝作品");
        MODULE_NAMES.put(MODULE_BJXC_TEACHER, "班级相册");
        MODULE_NAMES.put(MODULE_BJXC_STUDENT, "班级相册");
        MODULE_NAMES.put(MODULE_WDZP, "我的作品");
        MODULE_NAMES.put(MODULE_CZDA, "成长档案");
        MODULE_NAMES.put(MODULE_WDCZDA, "我的成长档案");
        MODULE_NAMES.put(MODULE_WDCZDA_CLOSE, "建设中");
        MODULE_NAMES.put(MODULE_CGHJ, "成果汇聚");
        MODULE_NAMES.put(MODULE_NULL, "敬请期待");

        MODULE_ICONS.put(MODULE_JQQD, R.drawable.icon_space_more);
        MODULE_ICONS.put(MODULE_DEKT, R.drawable.icon_space_classroom);
        MODULE_ICONS.put(MODULE_CYZZ_STUDENT, R.drawable.icon_space_badge);
        MODULE_ICONS.put(MODULE_CYZZ_TEACHER, R.drawable.icon_space_badge);
        MODULE_ICONS.put(MODULE_GRDA_STUDENT, R.drawable.icon_space_files);
        MODULE_ICONS.put(MODULE_GRDA_TEAHCER, R.drawable.icon_space_files);
        MODULE_ICONS.put(MODULE_WDWD, R.drawable.icon_space_files);
        MODULE_ICONS.put(MODULE_YCTD, R.drawable.icon_space_original);
        MODULE_ICONS.put(MODULE_SGLL, R.drawable.icon_space_star_month);
        MODULE_ICONS.put(MODULE_BBZP, R.drawable.icon_space_works);
        MODULE_ICONS.put(MODULE_BJXC_TEACHER, R.drawable.icon_space_class);
        MODULE_ICONS.put(MODULE_BJXC_STUDENT, R.drawable.icon_space_class);
        MODULE_ICONS.put(MODULE_WDZP, R.drawable.icon_space_works);
        MODULE_ICONS.put(MODULE_CZDA, R.drawable.icon_space_czda);
        MODULE_ICONS.put(MODULE_WDCZDA, R.drawable.icon_space_czda);
        MODULE_ICONS.put(MODULE_WDCZDA_CLOSE, R.drawable.icon_space_czda_close);
        MODULE_ICONS.put(MODULE_CGHJ, R.drawable.icon_space_czda);
        MODULE_ICONS.put(MODULE_NULL, R.drawable.icon_space_more);

        // No description is put for MODULE_WDCZDA_CLOSE or MODULE_NULL, so MODULE_DESCS.get
        // returns null for those two ids.
        MODULE_DESCS.put(MODULE_JQQD, "");
        MODULE_DESCS.put(MODULE_DEKT, "0位同学上传了内容");
        MODULE_DESCS.put(MODULE_CYZZ_STUDENT, "雏鹰争章的描述");
        MODULE_DESCS.put(MODULE_CYZZ_TEACHER, "0位同学等待审核");
        MODULE_DESCS.put(MODULE_GRDA_STUDENT, "个人档案的描述");
        MODULE_DESCS.put(MODULE_GRDA_TEAHCER, "个人档案的描述");
        MODULE_DESCS.put(MODULE_WDWD, "我的档案的描述");
        MODULE_DESCS.put(MODULE_YCTD, "原创天地的描述");
        MODULE_DESCS.put(MODULE_SGLL, "硕果累累的描述");
        MODULE_DESCS.put(MODULE_BBZP, "宝宝作品的描述");
        MODULE_DESCS.put(MODULE_BJXC_TEACHER, "班级相册的描述");
        MODULE_DESCS.put(MODULE_BJXC_STUDENT, "班级相册的描述");
        MODULE_DESCS.put(MODULE_WDZP, "我的作品描述");
        MODULE_DESCS.put(MODULE_CZDA, "成长档案");
        MODULE_DESCS.put(MODULE_WDCZDA, "我的成长档案");
        MODULE_DESCS.put(MODULE_CGHJ, "成果汇聚的描述");
    }

    /**
     * Stores every argument exactly as passed, with no checks; title, desc and icon are normally
     * looked up from the static tables by the caller.
     */
    public TrendsNav(int module, String title, String desc, int icon, String comeFrom, boolean showDesc, Class clazz) {
        this.module = module;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.comeFrom = comeFrom;
        this.showDesc = showDesc;
        this.clazz = clazz;
    }


    /**
     * Adds a fixed base set for the role, then one entry for each enabled flag in a fixed order;
     * ere picks which of two class-album classes the album entry uses. descs supplies live
     * descriptions for role 2 only and must be non-null whenever role is 2 and dekt or jkcy is
     * true, because size() is called on it.
     */
    public static List<TrendsNav> getTrendsNavByRole(int role,boolean cjjl ,boolean dekt, boolean jkcy, boolean sgll, boolean bbzp, List<String> descs,boolean ere) {
        List<TrendsNav> list = new ArrayList<>();

        switch (role) {
            case 4: // 家长
                // These three entries are always present for role 4, so the list reaches the
                // padding step with between 3 and 6 items.
                list.add(new TrendsNav(MODULE_WDWD, MODULE_NAMES.get(MODULE_WDWD), MODULE_DESCS.get(MODULE_WDWD), MODULE_ICONS.get(MODULE_WDWD), "", false, PersonalProfileFragmentAct.class));
                list.add(new TrendsNav(MODULE_YCTD, MODULE_NAMES.get(MODULE_YCTD), MODULE_DESCS.get(MODULE_YCTD), MODULE_ICONS.get(MODULE_YCTD), "originally", false, OriginalityAct.class));
                list.add(new TrendsNav(MODULE_SGLL, MODULE_NAMES.get(MODULE_SGLL), MODULE_DESCS.get(MODULE_SGLL), MODULE_ICONS.get(MODULE_SGLL), "fruitful", false, OriginalityAct.class));
                if (dekt) {
                    list.add(new TrendsNav(MODULE_DEKT, MODULE_NAMES.get(MODULE_DEKT), MODULE_DESCS.get(MODULE_DEKT), MODULE_ICONS.get(MODULE_DEKT), "", false, ClassroomAct.class));
                }
                if (jkcy) {
                    list.add(new TrendsNav(MODULE_CYZZ_STUDENT, MODULE_NAMES.get(MODULE_CYZZ_STUDENT), MODULE_DESCS.get(MODULE_CYZZ_STUDENT), MODULE_ICONS.get(MODULE_CYZZ_STUDENT), "", false, XiaoXueCyzzParentsAct.class));
                }
                if (cjjl) {
                    // The album entry is the only role-4 entry built with showDesc true.
                    list.add(ere ? new TrendsNav(MODULE_BJXC_STUDENT, MODULE_NAMES.get(MODULE_BJXC_STUDENT), MODULE_DESCS.get(MODULE_BJXC_STUDENT), MODULE_ICONS.get(MODULE_BJXC_STUDENT), "", true, YouErClassPhotoFragmentAct.class) : new TrendsNav(MODULE_BJXC_STUDENT, MODULE_NAMES.get(MODULE_BJXC_STUDENT), MODULE_DESCS.get(MODULE_BJXC_STUDENT), MODULE_ICONS.get(MODULE_BJXC_STUDENT), "", true, XiaoXueClassPhotoFragmentAct.class));
                }
                // 用占位项补齐为3的倍数
                if (list.size() % 3 == 0) {
                } else {
                    // Inside this branch the remainder is 1 or 2, so num is 2 or 1; for example 3
                    // base entries plus dekt and jkcy give 5, 5 % 3 = 2, num = 1, and one
                    // placeholder brings the list to 6.
                    int num = 3 - list.size() % 3;
                    if (num != 0) {
                        for (int i = 0; i < num; i++) {
                            // Placeholders carry an empty description and a null class, so they
                            // show the "more" icon and lead nowhere.
                            list.add(new TrendsNav(MODULE_NULL, MODULE_NAMES.get(MODULE_NULL), "", MODULE_ICONS.get(MODULE_NULL), "", false, null));
                        }
                    }
                }
                break;
            case 2: // 教师
                // Role 2 gets no padding, so its list holds 1 to 4 entries, and the profile entry
                // has an empty description even though showDesc is true.
                list.add(new TrendsNav(MODULE_GRDA_TEAHCER, MODULE_NAMES.get(MODULE_GRDA_TEAHCER), "", MODULE_ICONS.get(MODULE_GRDA_TEAHCER), "", true, PersonalInfoOfTeacherAct.class));
                if (dekt) {
                    // descs is read by position: index 1 is the description for this entry and
                    // index 0 the one for the jkcy entry. With descs of size 1, this entry falls
                    // back to the table text while the next one uses descs.get(0).
                    list.add(new TrendsNav(MODULE_DEKT, MODULE_NAMES.get(MODULE_DEKT), descs.size() > 1 ? descs.get(1) : MODULE_DESCS.get(MODULE_DEKT), MODULE_ICONS.get(MODULE_DEKT), "", true, ClassroomAct.class));
                }
                if (jkcy) {
                    list.add(new TrendsNav(MODULE_CYZZ_TEACHER, MODULE_NAMES.get(MODULE_CYZZ_TEACHER), descs.size() > 0 ? descs.get(0) : MODULE_DESCS.get(MODULE_CYZZ_TEACHER), MODULE_ICONS.get(MODULE_CYZZ_TEACHER), "", true, XiaoXueCyzzHomeAct.class));
                }
                if (cjjl) {
                    // Unlike the role-4 album entry, the role-2 album entry has an empty
                    // description and showDesc false.
                    list.add(ere ? new TrendsNav(MODULE_BJXC_TEACHER, MODULE_NAMES.get(MODULE_BJXC_TEACHER), "", MODULE_ICONS.get(MODULE_BJXC_TEACHER), "", false, YouErClassPhotoFragmentAct.class) : new TrendsNav(MODULE_BJXC_TEACHER, MODULE_NAMES.get(MODULE_BJXC_TEACHER), "", MODULE_ICONS.get(MODULE_BJXC_TEACHER), "", false, XiaoXueClassPhotoFragmentAct.class));
                }
                break;
            // Roles other than 4 and 2 return an empty, unpadded list.
            default:
                break;
        }

        return list;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public boolean isShowDesc() {
        return showDesc;
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }
}
