/*
 * Shows one recipe passed in the intent and lets permitted users delete it through
 * RecipeRemovePresenter. createPresenter reads the "data" extra and caches its id, Truename, user
 * id and school. initView then fills the screen from that object, so the presenter must be created
 * before initView runs. Confirming the delete dialog calls the presenter's execute, and results
 * come back through showProgress, onRemoveSuccess or onRemoveFailed.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.recipe.contract.RecipeContract;
import com.elbevik.app.sst.module.recipe.contract.RecipeRemovePresenter;
import com.elbevik.app.sst.module.recipe.model.Recipe;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class XiaoXueRecipeDetailAct extends BaseAppMVPActivity<RecipeRemovePresenter>
        implements RecipeContract.RecipeRemoveView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.tvContent)
    TextView tvContent;

    @BindView(R.id.layout_pic)
    RelativeLayout layoutPic;

    @BindView(R.id.iv_pic)
    ImageView ivPic;

    @BindView(R.id.miv_pic)
    MultiImageView mivPic;

    private String recipeId;
    private String trueName;
    private String userId;
    private String school;
    private Recipe recipe;
    /**
     * Shared by the inline grid and the full-screen photo viewer. initView replaces this list each
     * time it parses FileUrl.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    @Override
    public RecipeRemovePresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_recipe_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText("食谱");
        btnHeadRight.setText("删除");
        tvTitle.setText(recipe.getTitle());
        tvTitle.requestFocus();
        tvTitle.setFocusableInTouchMode(true);

        // Parents never see the delete button. Teachers whose recipe has a non-empty school and
        // Truename see it when AccountManager.isIdentityOne holds, or when the recipe's school and
        // userId equal the account's school code and user code. In every other case the layout's
        // visibility stays.
        if(AppConfig.isParentAccount(this)){
            btnHeadRight.setVisibility(View.GONE);
        }else if(AppConfig.isTeacherAccount(this)){
            if(!StringUtils.isEmpty(school) && !StringUtils.isEmpty(trueName)){
                if(AccountManager.isIdentityOne(mAppContext)){
                    btnHeadRight.setVisibility(View.VISIBLE);
                }else{
                    if(school.equals(AccountManager.getSchoolCode(mAppContext)) && userId.equals(AccountManager.getUserCode(mAppContext))){
                        btnHeadRight.setVisibility(View.VISIBLE);
                    }else{
                        btnHeadRight.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Truename and the date are separated by two spaces. Without a Truename, only UpdateDate
        // is shown.
        if(StringUtils.isEmpty(trueName)){
            tvDate.setText(recipe.getUpdateDate());
        }else{
            tvDate.setText(trueName + "  " + recipe.getUpdateDate());
        }
        tvContent.setText(recipe.getWContext());

        String picUrlStr = recipe.getFileUrl();
        if(!StringUtils.isEmpty(picUrlStr)){
            layoutPic.setVisibility(View.VISIBLE);
            picUrls.clear();
            // The regex "\\|" splits on a literal bar, so "a|b" gives two URLs. One URL uses the
            // large single image; two or more use the grid.
            picUrls = StringUtils.splitToList(picUrlStr,"\\|");
            if (picUrls.size() == 1) {
                ivPic.setVisibility(View.VISIBLE);
                mivPic.setVisibility(View.GONE);

                // With one URL, the unsplit FileUrl string is loaded.
                ImageLoader.getInstance().displayImage(picUrlStr, ivPic, ImageOptionsUtil.optImageBig());
            } else {
                ivPic.setVisibility(View.GONE);
                mivPic.setVisibility(View.VISIBLE);
                mivPic.setList(picUrls, picUrls.size());
                mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opens the viewer over the full URL list at the tapped grid index.
                        SSTPhotoViewAct.start(XiaoXueRecipeDetailAct.this,"",null,picUrls,position,true,false);
                    }
                });
            }

        }else{
            layoutPic.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_pic})
    public void onClick(View v) {
        // Taps that isFastClick rejects are dropped, so a double tap cannot open two dialogs or
        // viewers.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_pic:
                // The single image always opens the viewer at index 0.
                SSTPhotoViewAct.start(XiaoXueRecipeDetailAct.this,"",null,picUrls,0,true,false);
                break;
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示",
                        "是否确定删除", -1, "取消", "确定", "", new OnDialogListener() {
                    @Override
                    public void onNeutralButton() {
                    }

                    @Override
                    public void onSure() {
                        // Deletion starts only on confirm. Cancel and neutral do nothing.
                        getPresenter().execute();
                    }

                    @Override
                    public void onCancel() {
                    }
                }, false, true);
                break;
        }
    }

    /**
     * Called through injectDependencies. It caches the recipe fields that initView relies on and
     * binds the presenter to this recipe's id.
     */
    public RecipeRemovePresenter createPresenter() {
        recipe = (Recipe) getIntent().getSerializableExtra("data");
        if (null == recipe) {
            goDetailError();
        }
        recipeId = recipe.getId();
        trueName = recipe.getTruename();
        userId = recipe.getUserId();
        school = recipe.getSchool();
        return new RecipeRemovePresenter(this, recipeId);
    }

    @Override
    public void showProgress() {
        showLoading(getString(R.string.del_data_start));
    }

    @Override
    public void onRemoveSuccess() {
        showToast(getString(R.string.del_data_success), true);
        // Tells XiaoXueRecipeHomeAct.onResume to remove the row it last opened instead of
        // reloading the list.
        AppSpUtil.setRecipeDelRefreshState(mAppContext,true);
        finish();
    }

    @Override
    public void onRemoveFailed() {
        // Failure only shows a toast, and the screen stays open.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
    }
}
