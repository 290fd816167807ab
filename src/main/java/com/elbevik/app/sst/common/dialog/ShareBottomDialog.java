/*
 * Builds and shows a bottom share sheet with two horizontal rows of entries. The first row holds
 * third-party platforms, or for the ad variant two platforms plus "复制链接", and shares through a
 * UMeng ShareAction. The second row holds school, class and "复制链接" entries that post to the app's
 * own API. The constructor builds the DialogPlus and at once asks for storage permission; only the
 * granted callback with code 9 fills the lists, sizes the grids and shows the dialog. Tapping a
 * first-row entry stores its index and asks for share permissions, and the granted callback with
 * code 3 runs share(), which reads that index.
 */
package com.elbevik.app.sst.common.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.listener.OnGetClassListListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.ShareItemBean;
import com.elbevik.app.sst.module.common.model.UmShareBean;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ShareBottomDialog implements EasyPermissions.PermissionCallbacks {
    private Activity mActivity;

    /**
     * True from the moment init or initADShare shows the dialog until the dismiss listener clears
     * it.
     */
    private boolean isShowed = false;

    /**
     * Boxed flags that initData unboxes on the non-ad path, so a null here throws once that path
     * reaches it.
     */
    private Boolean isSchool;
    private Boolean isClass;
    private Boolean isThird;
    /**
     * When true, initData builds only the first row, with two platforms and "复制链接", and hides the
     * second row.
     */
    private boolean isFromAD;
    /**
     * Shared content whose URL, text, title, image, video and music fields feed both the UMeng
     * media and the API calls.
     */
    private UmShareBean mUmShareBean;
    private DialogPlus dialog;

    private CustomGridView gridView;
    private CustomGridView gridView1;

    /**
     * Both adapters are created anew each time init runs; the second gets true, so class entries
     * can show a name prefix.
     */
    private ShareBottomDialogAapter mAapter;
    private ShareBottomDialogAapter mAapter1;

    private List<ShareItemBean> bottonList = new ArrayList<ShareItemBean>();
    private List<ShareItemBean> bottonList1 = new ArrayList<ShareItemBean>();

    /**
     * Index into bottonList of the last first-row tap, saved before the permission request so
     * share() can read it later from the granted callback.
     */
    private int currentPosition;
    /**
     * Built from the trimmed URL in init or initADShare; stays null when the URL is empty, and
     * then shareUrl attaches no media.
     */
    private UMWeb web = null;

    private CommonApi commonApi;

    /**
     * Every argument is stored before initDialog, because the permission check there can call
     * initData synchronously, and initData reads these fields.
     */
    public ShareBottomDialog(Activity c, Boolean school, Boolean classGrade, Boolean thirdShare, UmShareBean bean, boolean isFromAD) {
        super();
        mActivity = c;
        isSchool = school;
        isClass = classGrade;
        isThird = thirdShare;
        mUmShareBean = bean;
        this.isFromAD = isFromAD;
        this.commonApi = CommonApi.getInstance(new AppApiCenter());
        initDialog();
    }

    public boolean getIsShowed(){
        return isShowed;
    }

    private void initDialog() {
        Holder holder = new ViewHolder(R.layout.dialog_share_sel);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // Only the cancel button is handled; other clicks inside the content fall through.
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        DialogPlusBuilder builder;
        builder = DialogPlus.newDialog(mActivity);
        // Bottom-anchored, cancellable, wrap-content sheet; the dismiss listener keeps isShowed in
        // step however the dialog closes.
        builder.setContentHolder(holder).setCancelable(true).setGravity(Gravity.BOTTOM).setOnClickListener(listener)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        isShowed = false;
                    }
                }).setExpanded(false).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog = builder.create();
        // Both grids come from the holder's inflated view, which exists before the dialog is ever
        // shown.
        gridView = (CustomGridView) holder.getInflatedView()
                .findViewById(R.id.gridView);
        gridView1 = (CustomGridView) holder.getInflatedView()
                .findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The index is saved first because the share itself runs only from
                // onPermissionsGranted with code 3.
                currentPosition = position;
                requestSharePermission();
            }
        });
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any name other than the two fixed labels is a class entry built with a class
                // code, so it posts a "shareclass" recommendation with that code and type "1"; the
                // reply goes to RequestCallBack with code 51.
                if (!bottonList1.get(position).getName().equals("园所空间") && !bottonList1.get(position).getName().equals("复制链接")) {
                    commonApi.recommendGrowing("shareclass", mUmShareBean, bottonList1.get(position).getClasscode(), "1", new RequestCallBack(51));
                }
                // The school entry posts "shareschool" with no class code and type "2", handled by
                // the same code 51.
                if (bottonList1.get(position).getName().equals("园所空间")) {
                    commonApi.recommendGrowing("shareschool", mUmShareBean, null, "2", new RequestCallBack(51));
                }
                // Copies and toasts only when the URL is non-empty; this entry makes no API call.
                if (bottonList1.get(position).getName().equals("复制链接")) {
                    if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
                        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(mUmShareBean.getUrl());
                        CommonToast.showToast(mActivity, R.drawable.bg_prompt_complete, "复制成功");
                    }
                }
                // The dialog closes after every second-row tap, whatever branch ran, before any
                // API reply arrives.
                dialog.dismiss();
            }
        });
        // Any key event, Back included, closes the dialog and is consumed.
        holder.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                dialog.dismiss();
                return true;
            }
        });
        // The dialog is built here but only displayed once storage permission is granted and
        // initData runs.
        requestStoragePermission();
    }

    /**
     * Fills both entry lists for the chosen variant, then calls init or initADShare to attach
     * adapters and show the dialog; for teacher accounts with class sharing, that last step waits
     * for the asynchronous class list.
     */
    private void initData() {
        if (isFromAD) {
            // Icons and names are parallel arrays indexed together; the loop runs over the icon
            // array's length.
            int[] drawableArray = new int[]{R.drawable.icon_22,
                    R.drawable.icon_33,
                    R.drawable.dot_01};
            String[] iconNameArray = new String[]{"微信好友", "微信朋友圈",
                    "复制链接"};
            bottonList.clear();
            for (int i = 0; i < drawableArray.length; i++) {
                bottonList.add(new ShareItemBean(iconNameArray[i],
                        drawableArray[i]));
            }
            setGridView(bottonList, gridView);
            initADShare();
        } else {
            // Without third-party sharing, bottonList is left as it was and its grid is not
            // resized.
            if (isThird) {
                int[] drawableArray = new int[]{R.drawable.icon_11,
                        R.drawable.icon_22,
                        R.drawable.icon_33,
                        R.drawable.icon_44,
                        R.drawable.icon_5};
                String[] iconNameArray = new String[]{"新浪微博", "微信好友",
                        "微信朋友圈", "QQ好友", "QQ空间"};
                bottonList.clear();
                for (int i = 0; i < drawableArray.length; i++) {
                    bottonList.add(new ShareItemBean(iconNameArray[i],
                            drawableArray[i]));
                }
                setGridView(bottonList, gridView);

            }
            final List<WinChooseGrade> classGradeList = new ArrayList<WinChooseGrade>();
            bottonList1.clear();
            // Names and icons are picked by fixed index below: 0 for "复制链接", 1 for "园所空间", 2 for
            // "班级空间", and icon 3 for every fetched class.
            final int[] drawableArray1 = new int[]{R.drawable.dot_01, R.drawable.dot_02, R.drawable.dot_03,
                    R.drawable.dot_04};
            final String[] iconNameArray1 = new String[]{"复制链接", "园所空间", "班级空间"};
            // Order of the second row: the school entry first when enabled, then class entries,
            // with "复制链接" always last.
            if (isSchool) {
                bottonList1.add(new ShareItemBean(iconNameArray1[1],
                        drawableArray1[1]));
            }
            if (isClass) {
                // Teacher accounts get one entry per class from the server; other accounts get a
                // single "班级空间" entry without a class code.
                if (AppConfig.isTeacherAccount(mActivity.getBaseContext())) {
                    try {
                        commonApi.loadGradeClassList(false,
                                new OnGetClassListListener() {
                                    @Override
                                    public void getClassList(List<WinChooseGrade> gradeList) {
                                        // Example: grades holding classes A, B and C give three
                                        // class entries in grade-then-class order; a null or empty
                                        // result still adds "复制链接" and shows the dialog.
                                        if (gradeList != null && gradeList.size() > 0) {
                                            classGradeList.addAll(gradeList);
                                            for (int i = 0; i < classGradeList.size(); i++) {
                                                List<WinChooseClass> winChooseClassList = classGradeList.get(i).getClassList();
                                                for (int j = 0; j < winChooseClassList.size(); j++) {
                                                    bottonList1.add(new ShareItemBean(winChooseClassList.get(j).getName(), drawableArray1[3], winChooseClassList.get(j).getCode()));
                                                }
                                            }
                                        }
                                        // This runs inside the callback, so the grid is sized and
                                        // the dialog shown only after the class list returns.
                                        bottonList1.add(new ShareItemBean(iconNameArray1[0], drawableArray1[0]));
                                        setGridView(bottonList1, gridView1);
                                        init();
                                    }
                                });
                    } catch (Exception e) {
                        // Only exceptions thrown while starting the load land here, and in that
                        // case the dialog is not shown.
                        e.printStackTrace();
                    }
                } else {
                    bottonList1.add(new ShareItemBean(iconNameArray1[2], drawableArray1[2]));
                    bottonList1.add(new ShareItemBean(iconNameArray1[0], drawableArray1[0]));
                    setGridView(bottonList1, gridView1);
                    init();
                }
            } else {
                bottonList1.add(new ShareItemBean(iconNameArray1[0], drawableArray1[0]));
                setGridView(bottonList1, gridView1);
                init();
            }
        }
    }

    /**
     * Attaches both adapters and shows the dialog; web is built here first so later first-row
     * shares have it.
     */
    private void init() {
        if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
            web = new UMWeb(mUmShareBean.getUrl().trim());
        }
        mAapter = new ShareBottomDialogAapter(mActivity, bottonList, false);
        gridView.setAdapter(mAapter);
        mAapter1 = new ShareBottomDialogAapter(mActivity, bottonList1, true);
        gridView1.setAdapter(mAapter1);
        dialog.show();
        isShowed = true;
    }

    private void initADShare() {
        if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
            web = new UMWeb(mUmShareBean.getUrl().trim());
        }
        // The ad variant hides the second row and gives it no adapter.
        gridView1.setVisibility(View.GONE);
        mAapter = new ShareBottomDialogAapter(mActivity, bottonList, false);
        gridView.setAdapter(mAapter);
        dialog.show();
        isShowed = true;
    }

    /**
     * Lays out one row with a column per entry, 84 dp of width per entry and 80 dp columns, scaled
     * by the screen density. Example: 3 entries at density 2.0 give a width of 3*84*2 = 504 px and
     * columns of 80*2 = 160 px.
     */
    private void setGridView(List<ShareItemBean> bottonList1, CustomGridView gridView1) {
        int size = bottonList1.size();
        int length = 84;
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length) * density);
        int itemWidth = (int) (80 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridView1.setLayoutParams(params);
        gridView1.setColumnWidth(itemWidth);
        gridView1.setHorizontalSpacing(5); // 间距
        gridView1.setStretchMode(GridView.NO_STRETCH);
        // The column count equals the entry count, so all entries stay on a single row.
        gridView1.setNumColumns(size);
    }

    /**
     * Compares the name at currentPosition with the first-row labels, configures the ShareAction
     * for the matching platform, then shares and dismisses; an exception at any step is printed
     * and the dialog stays open.
     */
    private void share() {
        try {
            ShareAction action = new ShareAction(mActivity);
            if (bottonList.get(currentPosition).getName().equals("新浪微博")) {
                action.setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener);
                if (!StringUtils.isEmpty(mUmShareBean.getText())) {
                    // Sina text is the bean's text, or the app title when empty, followed by a
                    // space and the trimmed URL; the attached media comes from shareMedia.
                    action.withText(mUmShareBean.getText() + " " + mUmShareBean.getUrl().trim());
                } else {
                    action.withText(mActivity.getString(R.string.app_title) + " " + mUmShareBean.getUrl().trim());
                }
                shareMedia(action);
            }
            if (bottonList.get(currentPosition).getName().equals("微信好友")) {
                action.setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener);
                shareUrl(action);
            }
            if (bottonList.get(currentPosition).getName().equals("微信朋友圈")) {
                action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener);
                shareUrl(action);
            }
            if (bottonList.get(currentPosition).getName().equals("QQ好友")) {
                action.setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener);
                shareUrl(action);
            }
            if (bottonList.get(currentPosition).getName().equals("QQ空间")) {
                action.setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener);
                shareUrl(action);
            }
            if (bottonList.get(currentPosition).getName().equals("复制链接")) {
                if (!StringUtils.isEmpty(mUmShareBean.getUrl())) {
                    ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(mUmShareBean.getUrl());
                    CommonToast.showToast(mActivity, R.drawable.bg_prompt_complete, "复制成功");
                }
            }
            // Runs once after whichever branch matched; outcomes come back through
            // umShareListener.
            action.share();
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches at most one media item, in the priority image, then video, then music; for example,
     * a bean with both image and video attaches only the image. A missing title, thumb or
     * description falls back to the app title, the logo and the default description.
     */
    private void shareMedia(ShareAction action) {
        if (!StringUtils.isEmpty(mUmShareBean.getImage())) {
            action.withMedia(new UMImage(mActivity,
                    mUmShareBean.getImage().trim()));
        } else if (!StringUtils.isEmpty(mUmShareBean.getVideo())) {
            UMVideo video = new UMVideo(mUmShareBean.getVideo().trim());
            video.setTitle(StringUtils.isEmpty(mUmShareBean.getTitle())
                    ? mActivity.getString(R.string.app_title)
                    : mUmShareBean.getTitle());
            video.setThumb(StringUtils.isEmpty(mUmShareBean.getImage())
                    ? new UMImage(mActivity, R.drawable.logo)
                    : new UMImage(mActivity, mUmShareBean.getImage()));
            video.setDescription(StringUtils.isEmpty(mUmShareBean.getText())
                    ? mActivity.getString(R.string.umeng_share_description)
                    : mUmShareBean.getText());
            action.withMedia(video);
        } else if (!StringUtils.isEmpty(mUmShareBean.getMusic())) {
            com.umeng.socialize.media.UMusic music = new com.umeng.socialize.media.UMusic(mUmShareBean.getMusic().trim());
            music.setTitle(StringUtils.isEmpty(mUmShareBean.getTitle())
                    ? mActivity.getString(R.string.app_title)
                    : mUmShareBean.getTitle());
            music.setThumb(StringUtils.isEmpty(mUmShareBean.getImage())
                    ? new UMImage(mActivity, R.drawable.logo)
                    : new UMImage(mActivity, mUmShareBean.getImage()));
            music.setDescription(StringUtils.isEmpty(mUmShareBean.getText())
                    ? mActivity.getString(R.string.umeng_share_description)
                    : mUmShareBean.getText());
            action.withMedia(music);
        }
    }

    /**
     * Depends on web having been built by init or initADShare; because that one object is reused,
     * each call overwrites the title, thumb and description set before.
     */
    private void shareUrl(ShareAction action) {
        if (web != null) {
            web.setTitle(StringUtils.isEmpty(mUmShareBean.getTitle())
                    ? mActivity.getString(R.string.app_title)
                    : mUmShareBean.getTitle());
            web.setThumb(StringUtils.isEmpty(mUmShareBean.getImage())
                    ? new UMImage(mActivity, R.drawable.logo)
                    : new UMImage(mActivity, mUmShareBean.getImage()));
            web.setDescription(StringUtils.isEmpty(mUmShareBean.getText())
                    ? mActivity.getString(R.string.umeng_share_description)
                    : mUmShareBean.getText());
            action.withMedia(web);
        }
    }

    /**
     * Turns the UMeng share outcome into a toast; onStart does nothing.
     */
    final UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            CommonToast.showToast(mActivity, R.drawable.bg_prompt_complete, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip, "分享取消");
        }
    };

    private void requestStoragePermission() {
        // Code 9 leads to initData, which builds and shows the sheet.
        performCodeWithPermission(mActivity, mActivity.getString(R.string.permission_app_storage), 9, permsStorage);
    }

    private void requestSharePermission() {
        // Code 3 leads to share() for the entry at currentPosition.
        performCodeWithPermission(mActivity, mActivity.getString(R.string.permission_main_frame), 3, permsShare);
    }

    String[] permsStorage = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Share permissions add phone state and both location permissions to the storage pair.
     */
    private String[] permsShare = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 9 builds and shows the sheet; code 3 shares only if every permission in permsShare
        // is now held, since a partial grant also reaches here with just the granted subset.
        if (requestCode == 9) {
            initData();
        } else if (requestCode == 3) {
            if (EasyPermissions.hasPermissions(mActivity, permsShare)) {
                share();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Both codes show the same message, and the dialog is dismissed either way, so a storage
        // refusal leaves nothing on screen.
        if (requestCode == 9) {
            ToastUtil.show(mActivity, "分享需要权限", false);
        } else if (requestCode == 3) {
            ToastUtil.show(mActivity, "分享需要权限", false);
        }
        // A failing dismiss is only printed.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results reach the two callbacks above only through this forward to EasyPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * When the check fails, a runtime request is made with the given rationale and request code,
     * so the result reaches onPermissionsGranted or onPermissionsDenied with that code.
     */
    private void performCodeWithPermission(Activity c, @NonNull String rationale, int requestCode, @NonNull String... perms) {
        // When all are already held, the granted callback runs synchronously with the full list,
        // so both paths end in onPermissionsGranted.
        if (EasyPermissions.hasPermissions((Context) c, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(c, rationale, requestCode, perms);
        }
    }

    /**
     * Opens the settings prompt with the deny-again title and buttons, carrying requestCode so the
     * return can be told apart.
     */
    protected void alertAppSetPermission(String rationale, int requestCode) {
        new AppSettingsDialog.Builder(mActivity, rationale)
                .setTitle(mActivity.getString(R.string.permission_deny_again_title))
                .setPositiveButton(mActivity.getString(R.string.permission_deny_again_positive))
                .setNegativeButton(mActivity.getString(R.string.permission_deny_again_nagative), null)
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    /**
     * 底部分享Adapter
     */
    class ShareBottomDialogAapter extends BaseListAdapter<ShareItemBean> {

        /**
         * True for the second row; only then can the two-character name prefix appear.
         */
        private Boolean isSchool;

        public ShareBottomDialogAapter(Context c, List<ShareItemBean> list,Boolean isSchool) {
            super(c, list);
            this.isSchool = isSchool;
        }

        @Override
        public int getContentView(int arg0) {
            return R.layout.grid_item_umshare;
        }

        @Override
        public void onInitView(View v, int pos) {
            TextView shareName = get(v, R.id.tv_name);
            TextView shareNamePrefix = get(v, R.id.tv_icon);
            ImageView shareIcon = get(v, R.id.iv_icon);

            ShareItemBean info = getItem(pos);
            if(isSchool){
                // The prefix shows for class entries on teacher accounts as the first two
                // characters of the name, so those names need at least two characters.
                if(!dataList.get(pos).getName().equals("园所空间") && !dataList.get(pos).getName().equals("复制链接")
                        && AppConfig.isTeacherAccount(context)){
                    shareNamePrefix.setVisibility(View.VISIBLE);
                    shareNamePrefix.setText(info.getName().substring(0,2));
                }else {
                    shareNamePrefix.setVisibility(View.GONE);
                }
            }else {
                shareNamePrefix.setVisibility(View.GONE);
            }

            shareName.setText(info.getName());
            // getValue holds the drawable resource id given when the entry was built.
            shareIcon.setImageResource(info.getValue());
        }
    }

    /**
     * Receives the recommendGrowing replies; both second-row calls pass code 51.
     */
    class RequestCallBack extends BaseRequestCallback<ApiResponse<String>> {

        private int requestCode;

        public RequestCallBack(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String msg, String method) {
            CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip, "分享失败");
        }

        @Override
        public void onResponse(ApiResponse<String> arg0) {
            // On a reply for code 51, the trends growth-path refresh flag is set through
            // AppSpUtil, then success is toasted.
            if (requestCode == 51) {
                AppSpUtil.setTrendsGrowPathNeedRefresh(mActivity, true);
                CommonToast.showToast(mActivity, R.drawable.bg_prompt_complete, "分享成功");
            }
        }
    }
}
