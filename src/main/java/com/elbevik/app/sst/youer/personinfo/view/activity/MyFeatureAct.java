/*
 * Lets the user pick features from a tag list and type extra text, then saves the result through
 * FeaturePresenter or asks before discarding changes. The starting selection comes in the
 * launching Intent built by startMyFeature. buildPresenter reads that Intent while the presenter
 * is injected, and initView asks the presenter to load the tags. The FeatureContract.View
 * callbacks checkFeatureItem, onExtraFeature and onFeaturesLoaded fill checkedArray, the text box
 * and the tag layout; onSaveSuccess and showErrorCode report the save outcome. Save and exit both
 * call buildSelection with the typed text first, so getSummary reflects what is on screen.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.tag.FlowTagLayout;
import com.elbevik.android.common.widget.tag.OnTagSelectListener;
import com.elbevik.android.common.widget.tag.TagAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;
import com.elbevik.app.sst.youer.personinfo.presenter.FeatureContract;
import com.elbevik.app.sst.youer.personinfo.presenter.FeaturePresenter;
import com.elbevik.app.sst.youer.personinfo.view.adapter.FeatureTagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的特点
 */
public class MyFeatureAct extends BaseAppMVPActivity<FeaturePresenter> implements View.OnClickListener, FeatureContract.View {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.default_feature)
    FlowTagLayout defaultFeature;
    @BindView(R.id.tv_my_feature)
    EditText tvMyFeature;
    @BindView(R.id.tv_input_size)
    TextView tvInputSize;

    /**
     * These four values come from the Intent in buildPresenter and are only passed on to
     * saveFeatures in submitFeature.
     */
    private String userCode;
    private String schoolType;
    private String studentUserId;
    private int userAccountType;

    /**
     * Set to true in confirmExit when the current summary differs from originalFeatures; it
     * decides whether the discard dialog is shown.
     */
    private boolean contentChanged = false;
    /**
     * The starting strings joined with "|" by StringUtils.join; confirmExit compares getSummary
     * against it to detect a change.
     */
    private String originalFeatures;
    /**
     * Maps a tag position to its checked flag. It is sized from the starting feature count and
     * handed to defaultFeature as the checked set.
     */
    private SparseBooleanArray checkedArray;

    /**
     * Created lazily by the first refreshFeatureTags call and reused after that.
     */
    private TagAdapter<FeatureItem> featureAdapter;

    @Override
    public FeaturePresenter injectDependencies() {
        // Building the presenter also reads the Intent extras, so userCode, checkedArray and
        // originalFeatures are set as a side effect of injection.
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_my_feature;
    }


    public FeaturePresenter buildPresenter() {
        userCode = getIntent().getStringExtra("userCode");
        schoolType = getIntent().getStringExtra("schoolType");
        userAccountType = getIntent().getIntExtra("userAccountType", 0);
        studentUserId = getIntent().getStringExtra("studentUserId");

        // A missing selectFeature extra leaves features null, and features.size() below then
        // throws a NullPointerException.
        ArrayList<FeatureItem> features = (ArrayList<FeatureItem>) getIntent().getSerializableExtra("selectFeature");
        ArrayList<String> strlist = (ArrayList<String>) getIntent().getSerializableExtra("selectstrList");

        checkedArray = new SparseBooleanArray(features.size());
        originalFeatures = StringUtils.join(strlist, "|");
        return new FeaturePresenter(this, this, features, strlist);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("我的特点");
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("保存");

        ((FeaturePresenter) getPresenter()).loadFeatures();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(this);
        headRight.setOnClickListener(this);

        tvMyFeature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the counter in step with every edit; for example, five typed characters
                // show "5/18".
                String content = tvMyFeature.getText().toString();
                tvInputSize.setText(content.length() + "/18");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each selection change rewrites every item's checked flag and its checkedArray entry from
        // selectedList. For example, three items with selectedList [0, 2] become checked,
        // unchecked, checked.
        defaultFeature.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                ArrayList<FeatureItem> items = ((FeaturePresenter) getPresenter()).getAllItems();
                for (int i = 0; i < items.size(); i++) {
                    FeatureItem item = items.get(i);
                    boolean isCheck = selectedList.contains(items.indexOf(item));
                    item.setChecked(isCheck);
                    checkedArray.put(i, isCheck);
                }
                defaultFeature.setDefaultCheckedTagArray(checkedArray);

                refreshFeatureTags();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that arrives too soon after the previous one.
        if (ViewUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.ib_head_back:
                // Hides the soft keyboard for the back button's window before confirmExit, which
                // either finishes or shows a dialog.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                confirmExit();
                break;
            case R.id.btn_head_right:
                submitFeature();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key also goes through confirmExit instead of
        // finishing directly.
        confirmExit();
    }

    private void submitFeature() {
        // buildSelection runs before getSummary is read, so the summary includes the typed text.
        // If both the text and the summary are empty, only a toast is shown and nothing is saved.
        String content = tvMyFeature.getText().toString();
        ((FeaturePresenter) getPresenter()).buildSelection(content);
        if (StringUtils.isEmpty(content) && StringUtils.isEmpty(((FeaturePresenter) getPresenter()).getSummary())) {
            showToast(R.drawable.bg_prompt_tip, "请选择特点..");
        } else {
            ((FeaturePresenter) getPresenter()).saveFeatures(((FeaturePresenter) getPresenter()).getSummary(), userCode, schoolType, userAccountType, studentUserId);
        }
    }

    @Override
    public void onSaveSuccess() {
        // RESULT_OK reaches the caller that started this screen with requestCode in
        // startMyFeature.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorCode(int err) {
        // Only codes 112 and 113 show a toast; any other code is ignored.
        switch (err) {
            case 112:
                showToast(R.drawable.bg_prompt_tip, "保存失败，请重试!");
                break;
            case 113:
                showToast(R.drawable.bg_prompt_tip, "数据加载失败，请稍后重试!");
                break;
            default:
                break;
        }
    }

    @Override
    public void checkFeatureItem(int index) {
        // Only sets entries to true; an entry is cleared only when onItemSelect rewrites the whole
        // array.
        checkedArray.put(index, true);
    }

    @Override
    public void onExtraFeature(String content) {
        tvMyFeature.setText(content);
        tvInputSize.setText(content.length() + "/18");
    }

    @Override
    public void onFeaturesLoaded() {
        // Applies the checked flags gathered through checkFeatureItem before the tags are redrawn.
        defaultFeature.setDefaultCheckedTagArray(checkedArray);
        refreshFeatureTags();
    }

    private void refreshFeatureTags() {
        // On the first call this creates the adapter, sets checked mode 2 and attaches it. Later
        // calls only replace the adapter's items with the presenter's current list.
        if (featureAdapter == null) {
            featureAdapter = new FeatureTagAdapter(mAppContext);
            defaultFeature.setTagCheckedMode(2);
            defaultFeature.setAdapter(featureAdapter);
        }
        featureAdapter.clearAndAddAll(((FeaturePresenter) getPresenter()).getAllItems());
    }

    private void confirmExit() {
        // Skipped while the activity is already finishing, so neither the dialog nor finish runs
        // twice.
        if (!isFinishing()) {
            String content = tvMyFeature.getText().toString();
            ((FeaturePresenter) getPresenter()).buildSelection(content);
            String newFeatures = ((FeaturePresenter) getPresenter()).getSummary();
            // getSummary must not return null here, or equals throws.
            if (!newFeatures.equals(originalFeatures)) {
                contentChanged = true;
            }
            if (contentChanged) {
                // Confirming finishes the activity without a result. Cancel and the unused neutral
                // button do nothing, so the user stays on the screen.
                new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示",
                        "是否放弃本次操作", -1, "取消", "确定", "", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        finish();
                    }

                    @Override
                    public void onNeutralButton() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, false, true);
            } else {
                finish();
            }
        }
    }

    /**
     * id becomes userCode and task becomes userAccountType. The lists are read back in
     * buildPresenter, and requestCode comes back with RESULT_OK after a successful save.
     */
    public static void startMyFeature(Activity mActivity, String id, String schoolType, int task, String studentUserId, ArrayList<FeatureItem> selectFeature, ArrayList<String> selectstrList, int requestCode) {
        Intent intent = new Intent(mActivity, MyFeatureAct.class);
        intent.putExtra("userCode", id);
        intent.putExtra("schoolType", schoolType);
        intent.putExtra("userAccountType", task);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("selectFeature", selectFeature);
        intent.putExtra("selectstrList", selectstrList);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
