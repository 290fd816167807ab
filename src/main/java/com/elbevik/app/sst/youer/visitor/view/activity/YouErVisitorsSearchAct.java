/*
 * Visitor search screen: the typed keyword goes to a SearchPresenter built with the school and
 * user codes, and that presenter's visitor list backs a YouErVisitorsAdapter. A search starts from
 * a click on the search view or from the keyboard's search action, and both hide the soft keyboard
 * first. The presenter reports back through onSearchFinished, which refreshes the rows, and
 * through showResults or onDataEmpty, which hide or show the empty layout. Tapping a row opens
 * VisitorsDetailsAct for a result.
 */
package com.elbevik.app.sst.youer.visitor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.visitor.contract.SearchContract;
import com.elbevik.app.sst.module.visitor.contract.SearchPresenter;
import com.elbevik.app.sst.module.visitor.model.Visitors;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsDetailsAct;
import com.elbevik.app.sst.youer.visitor.view.adapter.YouErVisitorsAdapter;

/**
 * 访客搜索
 */
public class YouErVisitorsSearchAct extends BaseAppMVPActivity<SearchPresenter> implements SearchContract.SearchView {
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_right)
    ImageButton headRight;

    @BindView(R.id.et_keyword)
    EditText keyWord;
    @BindView(R.id.iv_search)
    TextView search;
    @BindView(R.id.list_search_visit)
    RecyclerView listview;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private String userId;
    private String userName;

    private YouErVisitorsAdapter adapter;

    @Override
    public SearchPresenter injectDependencies() {
        // The presenter needs the account codes read from mAppContext, so it is built here rather
        // than ahead of time.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_visitors_search;
    }

    /**
     * Static launcher; the screen takes no extras.
     */
    public static void start(Context c) {
        Intent intent = new Intent(c, YouErVisitorsSearchAct.class);
        c.startActivity(intent);
    }

    public SearchPresenter createPresenter() {
        userId = AccountLogic.getSchoolCode(mAppContext);
        userName = AccountLogic.getUserCode(mAppContext);
        return new SearchPresenter(this, mAppContext, userId, userName);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("搜索");

        // true tells the adapter to add the visitor type after each name.
        adapter = new YouErVisitorsAdapter(mAppContext, ((SearchPresenter) getPresenter()).getVisitors(), true);
        listview.setAdapter(adapter);
        listview.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        listview.setLayoutManager(new LinearLayoutManager(mAppContext));

        // The screen opens in the empty state until a search reports results.
        onDataEmpty();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardAndSearch();
            }
        });

        keyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a search; returning false still lets the editor
                // apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboardAndSearch();
                }
                return false;
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, Object data) {
                // The clicked row's item is cast to Visitors and sent as the "visitor" extra; 99
                // is the request code for the details screen's result.
                Intent intent = new Intent(mAppContext, VisitorsDetailsAct.class);
                intent.putExtra("visitor", (Visitors) data);
                startActivityForResult(intent, 99);
            }
        });
    }

    private void hideKeyboardAndSearch() {
        // getCurrentFocus() is null when no view has focus; the catch keeps that from blocking the
        // search that follows.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((SearchPresenter) getPresenter()).onSearch(keyWord.getText().toString());
    }

    @Override
    public void onSearchFinished() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showResults() {
        // The base class's onDataNoMore is run before the empty layout is hidden.
        super.onDataNoMore();
        emptyLayout.hideEmptyLayout();
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        // The search screen always uses img_empty as its empty image.
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
    }

}
