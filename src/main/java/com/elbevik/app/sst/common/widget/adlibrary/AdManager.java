/*
 * Builds and shows a full-window dialog holding a ViewPager of AdAdapter pages. The chained
 * setters must run before showAdDialog, because the listener, transformer and window options are
 * read only there. The last dialog shown is kept so that dismissAdDialog can close it; the close
 * button also calls dismissAdDialog.
 */
package com.elbevik.app.sst.common.widget.adlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.timeline.model.ActorInfo;

import java.util.List;

/**
 * The advertisement dialog: the banners in a pager over a dimmed screen, with a close button.
 */
public class AdManager {
    /** showAdDialog: the dialog comes in from below. */
    public static final int ANIM_UP = -11;

    private Activity activity;
    private List<ActorInfo> adList;
    private boolean overScreen;
    private ViewPager.PageTransformer pageTransformer;
    private AdAdapter.OnItemClickListener onImageClickListener;
    /**
     * Null until the first showAdDialog; each call replaces it with a new dialog.
     */
    private Dialog dialog;

    public AdManager(Activity activity, List<ActorInfo> adList) {
        this.activity = activity;
        this.adList = adList;
    }

    /** Cover the status bar too. */
    public AdManager setOverScreen(boolean overScreen) {
        this.overScreen = overScreen;
        return this;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer transformer) {
        this.pageTransformer = transformer;
        return this;
    }

    public AdManager setOnImageClickListener(AdAdapter.OnItemClickListener listener) {
        this.onImageClickListener = listener;
        return this;
    }

    /**
     * Shows the dialog; animType ANIM_UP lets it come in from below, any other value just shows it.
     */
    public void showAdDialog(int animType) {
        // Shows nothing when there is no live activity to host the dialog or no banner to page
        // through.
        if (activity == null || activity.isFinishing() || adList == null || adList.isEmpty()) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_ad, null);
        ViewPager viewPager = (ViewPager) content.findViewById(R.id.vp_ad);
        AdAdapter adapter = new AdAdapter(activity, adList);
        adapter.setOnItemClickListener(onImageClickListener);
        if (pageTransformer != null) {
            // The true flag makes the pager draw its pages in reverse order, last to first.
            viewPager.setPageTransformer(true, pageTransformer);
        }
        viewPager.setAdapter(adapter);
        content.findViewById(R.id.btn_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAdDialog();
            }
        });

        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            // Stretches the dialog window over the whole screen instead of the default wrap size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (overScreen) {
                // FLAG_FULLSCREEN hides the status bar while the dialog is up.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (animType == ANIM_UP) {
                // Any other animType leaves the style's default window animation.
                window.setWindowAnimations(R.style.common_dialog_anim_up);
            }
        }
        dialog.show();
    }

    public void dismissAdDialog() {
        // Does nothing before the first show or once the dialog has already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
