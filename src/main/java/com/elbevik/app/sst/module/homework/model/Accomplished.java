/*
 * Holds one class's completion figures for a homework: the class code and name, how many submitted
 * and how many joined. All four are kept as strings exactly as received, with plain getters and
 * setters.
 */
package com.elbevik.app.sst.module.homework.model;

/**
 *
 * @Description 已完成的Model
 */
public class Accomplished {
	
	private String ClassCode;
	private String ClassName;
	private String SubmitCount;
	private String JoinUserCount;
	public String getClassCode() {
		return ClassCode;
	}
	public void setClassCode(String classCode) {
		ClassCode = classCode;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public String getSubmitCount() {
		return SubmitCount;
	}
	public void setSubmitCount(String submitCount) {
		SubmitCount = submitCount;
	}
	public String getJoinUserCount() {
		return JoinUserCount;
	}
	public void setJoinUserCount(String joinUserCount) {
		JoinUserCount = joinUserCount;
	}
	
	

}
