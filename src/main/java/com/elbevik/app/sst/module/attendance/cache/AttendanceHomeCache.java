/*
 * Reads, writes and deletes cached AttendanceHome rows through the inherited dbManager. Load and
 * delete filter on the same three columns (Time, MyUserCode and StoreType), so a delete with the
 * same arguments removes exactly the rows a load would return. Every DbException is printed and
 * swallowed, so no method throws one to its caller.
 */
package com.elbevik.app.sst.module.attendance.cache;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class AttendanceHomeCache extends BaseDbActivity {
	public List<AttendanceHome> loadAttendanceHomes(String time, String userCode, String storeType) {
		// 查询数据库返回首页数据
		List<AttendanceHome> patternList = new ArrayList<AttendanceHome>();
		try {
			List<AttendanceHome> list = dbManager.findAll(Selector.from(
					AttendanceHome.class).where(
					WhereBuilder.b("Time", "=", time).and(
							"MyUserCode", "=", userCode).and("StoreType", "=", storeType)));
			// A null or empty result, or a failed query, leaves patternList empty, so callers
			// always get a list and never null.
			if (list != null && list.size() != 0) {
				patternList.addAll(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return patternList;
	}

	public void saveAttendanceHomes(List<AttendanceHome> list) {
		try {
			// The whole list is written in one call; a failure is only logged, and the caller gets
			// no signal that nothing was stored.
			dbManager.saveOrUpdateAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public void deleteAttendanceHomes(String time, String userCode, String storeType) {
		try {
			dbManager.delete(AttendanceHome.class, WhereBuilder.b("Time", "=", time).and(
					"MyUserCode", "=", userCode).and("StoreType", "=", storeType));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
