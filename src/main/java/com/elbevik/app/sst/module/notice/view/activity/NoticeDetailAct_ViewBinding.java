/*
 * Connects the notice detail screen to its layout: the constructor looks up each required view by
 * id, stores it in the screen's fields and routes taps on the back button, visitor row and notice
 * body to the screen's onClick. Taps go through debouncing listeners. unbind reverses this: it
 * nulls every bound field, detaches the three click listeners and drops the target. A second
 * unbind throws IllegalStateException.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.popup.inputbox.CommentView;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.MultiImageView;

public class NoticeDetailAct_ViewBinding<T extends NoticeDetailAct> implements Unbinder {
	protected T target;

	/**
	 * Click-source views are kept here so unbind can detach their listeners.
	 */
	private View viewVisitor;

	private View viewHeadBack;

	private View viewNoticeContent;

	@UiThread
	public NoticeDetailAct_ViewBinding(final T target, View source) {
		this.target = target;

		// Each lookup fails right away, with the field name in the message, if the id is missing
		// or the view has the wrong type.
		target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
		target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_notice_sender, "field 'tvSenderName'", TextView.class);
		target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvSendTime'", TextView.class);
		target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
		target.tvNoticeViewedNum = Utils.findRequiredViewAsType(source, R.id.tv_notice_viewed_number, "field 'tvNoticeViewedNum'", TextView.class);
		target.tvNoticeViewDetail = Utils.findRequiredViewAsType(source, R.id.tv_notice_view_detail, "field 'tvNoticeViewDetail'", TextView.class);
		target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", RelativeLayout.class);
		target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
		target.mivPic = Utils.findRequiredViewAsType(source, R.id.miv_pic, "field 'mivPic'", MultiImageView.class);
		target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
		target.layoutInputBox = Utils.findRequiredView(source, R.id.layout_input_box, "field 'layoutInputBox'");
		target.layoutComment = Utils.findRequiredView(source, R.id.ll_comment, "field 'layoutComment'");
		target.vCommentArrow = Utils.findRequiredView(source, R.id.v_coment_arrow, "field 'vCommentArrow'");

		// The visitor row is both a bound field and a click source, so one lookup serves both.
		viewVisitor = Utils.findRequiredView(source, R.id.ly_notice_view_vistor, "field 'layoutVisitor' and method 'onClick'");
		target.layoutVisitor = viewVisitor;
		viewVisitor.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		target.mCommentView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mCommentView'", CommentView.class);
		target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);

		// The back button and notice body are click-only and are not stored on the target.
		viewHeadBack = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
		viewHeadBack.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		viewNoticeContent = Utils.findRequiredView(source, R.id.ll_notice_content, "method 'onClick'");
		viewNoticeContent.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.headTitle = null;
		target.tvSenderName = null;
		target.tvSendTime = null;
		target.tvNoticeContent = null;
		target.tvNoticeViewedNum = null;
		target.tvNoticeViewDetail = null;
		target.layoutPic = null;
		target.ivPic = null;
		target.mivPic = null;
		target.swipeToLoadLayout = null;
		target.layoutInputBox = null;
		target.layoutComment = null;
		target.vCommentArrow = null;
		target.layoutVisitor = null;
		target.mCommentView = null;
		target.emptyLayout = null;

		// Listeners are removed so the views no longer hold a reference to the screen.
		viewVisitor.setOnClickListener(null);
		viewVisitor = null;
		viewHeadBack.setOnClickListener(null);
		viewHeadBack = null;
		viewNoticeContent.setOnClickListener(null);
		viewNoticeContent = null;

		this.target = null;
	}
}
