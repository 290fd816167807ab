/*
 * Wires the publish screen's layout to its activity. The constructor looks up each view by
 * resource id and stores it in the matching field of the target activity. Tappable views also get
 * a debounced click listener that forwards to the target's single onClick(View), and nine of them
 * are kept in private fields so unbind can detach those listeners later. The constructor must run
 * on the UI thread against an inflated layout. unbind then clears every target field and listener,
 * and it works only once: a second call finds target null and throws IllegalStateException.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class YouErGrowPathPublishAct_ViewBinding<T extends YouErGrowPathPublishAct> implements Unbinder {
    /**
     * Activity whose fields are filled here; unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * Each of these view fields holds a clickable view only so that unbind can remove its
     * listener; the activity never sees them.
     */
    private View viewHeadBack;

    private View viewHeadRight;

    private View viewVideoContent;

    private View viewVideoAdd;

    private View viewMicro;

    private View viewSendUser;

    private View viewSync;

    private View viewSendType;
    /**
     * The delete-video icon has no field on the activity, so this is the only reference to it.
     */
    private View viewVideoDel;

    /**
     * Each lookup throws, quoting the field description, if the id is missing from source, so
     * every id used here must exist in the activity's layout. castView likewise throws if the view
     * is not of the expected class.
     */
    @UiThread
    public YouErGrowPathPublishAct_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view;
        // Clickable views are fetched untyped first, because the same View is needed for the typed
        // field, the private reference and the listener.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        // Every listener calls the same target.onClick, so the activity must tell the sources
        // apart by v.getId(). The debouncing base class drops further taps on any debounced view
        // until the main thread has run a re-enable step posted after the first tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
        target.layoutPhoto = Utils.findRequiredViewAsType(source, R.id.layout_photo, "field 'layoutPhoto'", LinearLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);

        target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_video_content, "field 'layoutVideoContent' and method 'onClick'");
        target.layoutVideoContent = Utils.castView(view, R.id.layout_video_content, "field 'layoutVideoContent'", RelativeLayout.class);
        viewVideoContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvVideoSeconds = Utils.findRequiredViewAsType(source, R.id.tvVideoSeconds, "field 'tvVideoSeconds'", TextView.class);
        target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.ivVideoCover, "field 'ivVideoCover'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivVideoAdd, "field 'ivVideoAdd' and method 'onClick'");
        target.ivVideoAdd = Utils.castView(view, R.id.ivVideoAdd, "field 'ivVideoAdd'", ImageView.class);
        viewVideoAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
        target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
        viewMicro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'layoutSendUser' and method 'onClick'");
        target.layoutSendUser = Utils.castView(view, R.id.sendUserRelativeLayout, "field 'layoutSendUser'", RelativeLayout.class);
        viewSendUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);

        target.ivSyncArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow2, "field 'ivSyncArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.syncRelativeLayout, "field 'layoutSync' and method 'onClick'");
        target.layoutSync = Utils.castView(view, R.id.syncRelativeLayout, "field 'layoutSync'", RelativeLayout.class);
        viewSync = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSyncUser = Utils.findRequiredViewAsType(source, R.id.tvSyncUser, "field 'tvSyncUser'", TextView.class);

        target.layoutType = Utils.findRequiredViewAsType(source, R.id.typeRelativeLayout, "field 'layoutType'", RelativeLayout.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);

        target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
        target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
        // viewSquare stays a plain View, so no cast or type check is done on it.
        target.viewSquare = Utils.findRequiredView(source, R.id.view_square, "field 'viewSquare'");

        view = Utils.findRequiredView(source, R.id.layout_send_type, "field 'layoutSendType' and method 'onClick'");
        target.layoutSendType = Utils.castView(view, R.id.layout_send_type, "field 'layoutSendType'", RelativeLayout.class);
        viewSendType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSendType = Utils.findRequiredViewAsType(source, R.id.tv_send_type, "field 'tvSendType'", TextView.class);
        target.ivSendTypeArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow6, "field 'ivSendTypeArrow'", ImageView.class);

        target.layoutScore = Utils.findRequiredViewAsType(source, R.id.layout_score, "field 'layoutScore'", RelativeLayout.class);
        target.layouPrompt = Utils.findRequiredViewAsType(source, R.id.layout_prompt, "field 'layouPrompt'", LinearLayout.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);

        // Bound only for its click; the description names just the method because no field
        // receives this view.
        view = Utils.findRequiredView(source, R.id.ivVideoDel, "method 'onClick'");
        viewVideoDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the null check and all the clearing use one reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the activity's fields drops its view references, so the activity must not use
        // these views after unbind.
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.tvContentLength = null;
        target.layoutPhoto = null;
        target.gridView = null;
        target.layoutVideo = null;
        target.layoutVideoContent = null;
        target.tvVideoSeconds = null;
        target.ivVideoCover = null;
        target.ivVideoAdd = null;
        target.etContent = null;
        target.ivMicro = null;
        target.layoutSendUser = null;
        target.tvSendUser = null;
        target.ivSyncArrow = null;
        target.layoutSync = null;
        target.tvSyncUser = null;
        target.layoutType = null;
        target.tvType = null;
        target.layoutSms = null;
        target.cbSmsSend = null;
        target.viewSquare = null;
        target.layoutSendType = null;
        target.tvSendType = null;
        target.ivSendTypeArrow = null;
        target.layoutScore = null;
        target.layouPrompt = null;
        target.ratingBar = null;

        // Each listener captures target; removing it breaks the link from these views back to the
        // activity before the references are dropped.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewVideoContent.setOnClickListener(null);
        viewVideoContent = null;
        viewVideoAdd.setOnClickListener(null);
        viewVideoAdd = null;
        viewMicro.setOnClickListener(null);
        viewMicro = null;
        viewSendUser.setOnClickListener(null);
        viewSendUser = null;
        viewSync.setOnClickListener(null);
        viewSync = null;
        viewSendType.setOnClickListener(null);
        viewSendType = null;
        viewVideoDel.setOnClickListener(null);
        viewVideoDel = null;

        // Clearing target last is what makes a further unbind call throw.
        this.target = null;
    }
}
