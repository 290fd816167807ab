/*
 * Models one row of the interaction list, stored in the sst_interaction_item table through xUtils
 * annotations and passed between screens as Serializable. Group rows are built from server JSON by
 * parseNoticeGroupArray with category 0, while other rows carry an event-type code whose Chinese
 * display name comes from the static EVENT_TYPE_MAP. filterList keeps group rows plus the mapped
 * event rows a caller allows, sortUserByLastTime orders rows by their create-time text, and
 * getResIdByEventType picks a row's drawable, with separate icons for the chat tab. The swipe flag
 * is not persisted and is recomputed by both the parser and filterList.
 */
package com.elbevik.app.sst.module.frame.model;

import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.api.PageBase;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@Table(name = "sst_interaction_item")
public class InteractionItem extends PageBase implements Serializable {
    /**
     * Holds display names for only the thirteen codes put in the static block below; in filterList
     * a category missing here, other than 0, is dropped, and a found name overwrites the stored
     * CategoryName.
     */
    private static SparseArray<String> EVENT_TYPE_MAP = new SparseArray<>();
    /**
     * Shares the value 0 with group rows, so getResIdByEventType gives group rows the friends or
     * group icon through this case.
     */
    public static final int EVENT_TYPE_NEW_NOTICE = 0;
    public static final int EVENT_TYPE_TONGZHI = 1;// 通知
    public static final int EVENT_TYPE_XINWEN = 2;// 新闻
    public static final int EVENT_TYPE_HUODONG = 3;// 活动
    public static final int EVENT_TYPE_KAOQIN = 4;// 考勤
    public static final int EVENT_TYPE_ZUOYE = 5;// 作业
    public static final int EVENT_TYPE_RIZHI = 6;// 日志
    public static final int EVENT_TYPE_SHIPU = 7;// 食谱
    public static final int EVENT_TYPE_ZJH = 8;// 周计划
    public static final int EVENT_TYPE_QJ = 9;// 请假
    /**
     * Codes from here to EVENT_TYPE_QZRW have no entry in EVENT_TYPE_MAP or in
     * getResIdByEventType, so filterList removes such rows and their icon id is 0.
     */
    public static final int EVENT_TYPE_ZW = 10;
    public static final int EVENT_TYPE_SF = 11;
    public static final int EVENT_TYPE_HH = 12;
    public static final int EVENT_TYPE_SY = 13;
    public static final int EVENT_TYPE_SGLL = 14;
    public static final int EVENT_TYPE_XXHD = 15;
    public static final int EVENT_TYPE_YHZY = 20;
    public static final int EVENT_TYPE_BBZX = 19;
    public static final int EVENT_TYPE_DHG = 21;
    public static final int EVENT_TYPE_DEKT = 22;
    public static final int EVENT_TYPE_CYZZ = 23;
    public static final int EVENT_TYPE_MYCX = 24;
    public static final int EVENT_TYPE_BJXC = 25;
    public static final int EVENT_TYPE_TBKT = 26;
    public static final int EVENT_TYPE_FXKJ = 27;
    public static final int EVENT_TYPE_QZRW = 28;
    public static final int EVENT_TYPE_KFKT = 33;// 开放课堂
    public static final int EVENT_TYPE_FKJL = 34;// 访客记录

	/**
	 * Mapped to 请假管理 and given the same icon whether or not it is shown in the chat tab.
	 */
	public static final int EVENT_TYPE_LEAVE_MANAGE = 42; //请假管理

    //我的动态
    public static final int EVENT_TYPE_MY_TRENDS = 10000;
    //校园动态
    public static final int EVENT_TYPE_SCHOOL_TRENDS = 10001;
    //班级动态
    public static final int EVENT_TYPE_CLASS_TRENDS = 10002;

    public static final int EVENT_TYPE_DZBP = 101;//电子班牌
    
    public static final int EVENT_TYPE_YDSH = 102;//运动手环

    static {
    	// Runs once when the class loads, before any static method can read the map.
    	EVENT_TYPE_MAP.put(EVENT_TYPE_TONGZHI, "通知");
    	EVENT_TYPE_MAP.put(EVENT_TYPE_XINWEN, "新闻");
    	EVENT_TYPE_MAP.put(EVENT_TYPE_HUODONG, "活动");
    	EVENT_TYPE_MAP.put(EVENT_TYPE_KAOQIN, "考勤");
    	EVENT_TYPE_MAP.put(EVENT_TYPE_ZUOYE, "作业");
    	EVENT_TYPE_MAP.put(EVENT_TYPE_SHIPU, "食谱");
    	EVENT_TYPE_MAP.put(EVENT_TYPE_ZJH, "周计划");
    	EVENT_TYPE_MAP.put(EVENT_TYPE_QJ, "请假");
    	EVENT_TYPE_MAP.put(EVENT_TYPE_LEAVE_MANAGE, "请假管理");
    	EVENT_TYPE_MAP.put(EVENT_TYPE_KFKT, "开放课堂");
    	EVENT_TYPE_MAP.put(EVENT_TYPE_FKJL, "访客记录");
    	EVENT_TYPE_MAP.put(InteractionItem.EVENT_TYPE_DZBP, "电子班牌");
    	EVENT_TYPE_MAP.put(InteractionItem.EVENT_TYPE_YDSH, "运动手环");
    }

    /**
     * Primary key column; rows made by parseNoticeGroupArray leave it null because the parser
     * never sets it.
     */
    @Id(column = "_id")
    private Long Id;

    @Column(column = "category")
    private int Category;//0 群组，其余为 EVENT_TYPE_* 类型

    @Column(column = "category_name")
    private String CategoryName;

    @Column(column = "no_read_count")
    private int NoReadCount;

    @Column(column = "description")
    private String Description;//具体内容

    @Column(column = "create_time")
    private String CreateTime;

    @Column(column = "icon_url")
    private String IconUrl;//图标地址

    @Column(column = "target_id")
    private String TagetID;//目标id

    @Column(column = "user_code")
    private String userCode;//当前登录用户


    // 是否可以在界面上滑动
    @Transient
    private boolean isCanSwipe = false;


    @Column(column = "state")
    private int State;

    private int UserMustSign;//是否强制签收

    /**
     * Turns a server JSON array of group records into group rows with category 0, reading
     * GroupName, CreateDate, Context, ImgUrl, NoReadCount and GroupId; a null or empty array gives
     * an empty list, never null.
     */
    public static List<InteractionItem> parseNoticeGroupArray(JSONArray array, String userCode) {

        List<InteractionItem> list = new ArrayList<InteractionItem>();

        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                InteractionItem item = new InteractionItem();
                // Each element must be a JSON object, otherwise the cast throws
                // ClassCastException.
                JSONObject object = (JSONObject) array.get(i);
                String userId = object.getString("UserId");
                // Only a group whose UserId equals the current user code can be swiped; a missing
                // or empty UserId gives false.
                item.setCanSwipe(!StringUtils.isEmpty(userId) && userId.equals(userCode));
                item.setCategory(0);
                item.setCategoryName(object.getString("GroupName"));
                item.setCreateTime(object.getString("CreateDate"));
                item.setDescription(object.getString("Context"));
                item.setIconUrl(object.getString("ImgUrl"));
                // fastjson's getIntValue yields 0 when the key is absent.
                item.setNoReadCount(object.getIntValue("NoReadCount"));
                item.setTagetID(object.getString("GroupId"));
                item.setUserCode(userCode);
                list.add(item);
            }
        }

        return list;
    }

    /**
     * Starts from stat_apply, which the homework, news and activity cases keep when shown in the
     * chat tab; any code without a case returns 0 rather than a drawable id.
     */
    public static int getResIdByEventType(boolean isInTabChat, int eventType) {
        int resId = R.drawable.stat_apply;
        switch (eventType) {
            case EVENT_TYPE_NEW_NOTICE:
                resId = isInTabChat ? R.drawable.stat_friends : R.drawable.icon_communication_group;
                break;
            case EVENT_TYPE_ZUOYE:
                resId = isInTabChat ? resId : R.drawable.icon_communication_homework;
                break;
            case EVENT_TYPE_TONGZHI:
                resId = isInTabChat ? R.drawable.stat_horn : R.drawable.icon_communication_notice;
                break;
            case EVENT_TYPE_DZBP:
                resId = R.drawable.icon_communication_classbrand;
                break;
            case EVENT_TYPE_YDSH:
                resId = R.drawable.icon_communication_shouhuan;
                break;
            case EVENT_TYPE_SHIPU:
                resId = isInTabChat ? R.drawable.stat_food : R.drawable.icon_communication_recipes;
                break;
            case EVENT_TYPE_KFKT:
                resId = isInTabChat ? R.drawable.stat_board : R.drawable.icon_communication_classroom;
                break;
            case EVENT_TYPE_FKJL:
                resId = isInTabChat ? R.drawable.stat_computer : R.drawable.icon_communication_visitorrecord;
                break;
            case EVENT_TYPE_QJ:
                resId = isInTabChat ? R.drawable.stat_form : R.drawable.icon_communication_leave;
                break;
            case EVENT_TYPE_ZJH:
                resId = isInTabChat ? R.drawable.stat_book : R.drawable.icon_communication_plan;
                break;
            case EVENT_TYPE_KAOQIN:
                resId = isInTabChat ? R.drawable.stat_clock : R.drawable.icon_communication_attendance;
                break;
            case EVENT_TYPE_XINWEN:
            case EVENT_TYPE_HUODONG:
                resId = isInTabChat ? resId : R.drawable.icon_communication_news;
                break;
            case EVENT_TYPE_LEAVE_MANAGE:
                resId = R.drawable.icon_communication_leave_manage;
                break;
            default:
                resId = 0;
                break;
        }
        return resId;
    }

    /**
     * Rebuilds the visible list from stored rows, which are changed in place. Every row gets the
     * current user code and a swipe flag that is true only for group rows, mapped rows take their
     * display name from EVENT_TYPE_MAP, and the kept rows go into a new list.
     */
    public static ArrayList<InteractionItem> filterList(List<InteractionItem> src, String userCode, String[] filterList) {
        ArrayList<InteractionItem> list = new ArrayList<InteractionItem>();
        if (src != null && src.size() > 0) {
            for (InteractionItem interactionItem : src) {
                int category = interactionItem.getCategory();
                String name = EVENT_TYPE_MAP.get(category);
                interactionItem.setCanSwipe(category == 0);
                interactionItem.setUserCode(userCode);
                if (!StringUtils.isEmpty(name)) {
                    interactionItem.setCategoryName(name);
                } else {
                    // Group rows have no mapped name and are kept here whatever the filter array
                    // holds; any other unmapped category is skipped before the filter check.
                    if (category == 0) {
                        list.add(interactionItem);
                    } else {
                        continue;
                    }
                }

                // A mapped row is added once for each filter string equal to its code, so with a
                // null or empty filter array only group rows survive. For example, a row of
                // category 9 with filters {"4","9"} gets the name 请假 and is added once, while
                // category 6 is unmapped and dropped.
                if (filterList != null && filterList.length > 0) {
                    for (String filterType : filterList) {
                        if (!StringUtils.isEmpty(filterType)) {
                            // Each non-empty entry must be a decimal integer, or Integer.valueOf
                            // throws NumberFormatException and the whole call fails.
                            int filter = Integer.valueOf(filterType);
                            if (filter == category) {
                                list.add(interactionItem);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }


    /**
     * Sorts the list in place by create time, parsed through DateUtils.parseDate.
     */
    public static void sortUserByLastTime(List<InteractionItem> list) {
        Collections.sort(list, new Comparator<InteractionItem>() {
            @Override
            public int compare(InteractionItem lhs, InteractionItem rhs) {
                Date leftDate = DateUtils.parseDate(lhs.getCreateTime());
                Date rightDate = DateUtils.parseDate(rhs.getCreateTime());
                // Arguments go right then left, so with a compareTo-style result later times come
                // first; when either time fails to parse, the left row is reported as smaller.
                return (leftDate != null && rightDate != null) ? DateUtils.compareDate(rightDate, leftDate) : -1;
            }
        });
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public int getNoReadCount() {
        return NoReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        NoReadCount = noReadCount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getTagetID() {
        return TagetID;
    }

    public void setTagetID(String tagetID) {
        TagetID = tagetID;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public boolean isCanSwipe() {
        return isCanSwipe;
    }

    public void setCanSwipe(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getUserMustSign() {
        return UserMustSign;
    }

    public void setUserMustSign(int userMustSign) {
        UserMustSign = userMustSign;
    }
}
