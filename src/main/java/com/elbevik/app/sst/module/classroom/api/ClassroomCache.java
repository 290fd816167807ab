/*
 * Keeps a local copy of classroom lists through the inherited dbManager. Saving replaces every
 * stored Classroom row. Loading picks the rows for one login user, school and selected class, then
 * rebuilds each row's theme and image list from the JSON strings stored with it.
 * ClassroomListPresenter fills those JSON and login columns before it saves.
 */
package com.elbevik.app.sst.module.classroom.api;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.classroom.model.Theme;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 二课堂缓存
 */
public class ClassroomCache extends BaseDbActivity {

	/**
	 * 保存二课堂列表
	 * 
	 * @param list
	 * @return
	 */
	public boolean saveClassrooms(List<Classroom> list) {
		boolean bol = false;
		try {
			// The table is emptied first, so it holds only the last saved list, whatever user and
			// class it was saved under. A DbException in either step is printed and false is
			// returned.
			dbManager.deleteAll(Classroom.class);
			dbManager.saveOrUpdateAll(list);
			bol = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return bol;
	}

	/**
	 * 读取本地二课堂列表
	 * 
	 * @param loginUserId
	 * @param loginSchoolId
	 * @param selectedClassId
	 * @return
	 */
	public List<Classroom> loadClassrooms(String loginUserId,
			String loginSchoolId, String selectedClassId) {
		List<Classroom> list = new ArrayList<Classroom>();
		try {
			// With no dbManager the empty list is returned, the same as when findAll yields null
			// or throws.
			if (dbManager != null) {
				list = dbManager.findAll(Selector
						.from(Classroom.class)
						.where("login_userId", "=", loginUserId)
						.and("login_schoolId", "=", loginSchoolId)
						.and("selected_classId", "=", selectedClassId));
				if (list == null) {
					list = new ArrayList<Classroom>();
				}
				if (!StringUtils.isEmpty(list)) {
					for (Classroom item : list) {
						// Theme and image list are parsed back from the JSON strings written by
						// the list presenter's cache listener. imgList is set only when the stored
						// string is not empty.
						item.setZhuTiInfo(JSON.parseObject(item.getThemeJson(),Theme.class));
						if(!StringUtils.isEmpty(item.getImgUrl())){
							item.setImgList((ArrayList<String>) JSON.parseArray(item.getImgUrl(), String.class));
						}
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

}
