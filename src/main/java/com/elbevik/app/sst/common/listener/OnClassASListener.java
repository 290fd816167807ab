/*
 * Reports the whole pick in one call as four strings that all describe the same chosen class.
 */
package com.elbevik.app.sst.common.listener;

/**
 * A class picked in the class chooser. classCode is empty when the whole school is picked;
 * oldCode is the picked class's old code.
 */
public interface OnClassASListener {
    void onClick(String classCode, String gradeCode, String className, String oldCode);
}
