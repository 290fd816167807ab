package com.elbevik.app.sst.youer.attendance.model;

import com.elbevik.app.sst.module.vacate.model.Vacate;

/**
 * A leave covering one calendar day (GetStudentParentLeaveDetail); the same record as a leave of
 * the leave list.
 */
public class AttendanceVacateDetail extends Vacate {
}
