/*
 * Base activity that runs one startup sequence for every screen and keeps a global activity
 * registry in step with the screen's lifetime. onCreate registers the activity with ActivityStack,
 * caches the application context and sets the layout. With the login check on, the subclass's
 * isLogin decides between building the screen (initView, initEvent, processLogic) and handing off
 * to goLogin then finishing. onDestroy unregisters the activity again.
 */
package com.elbevik.android.app.base.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;

import com.elbevik.android.app.core.ActivityStack;
import com.elbevik.android.app.config.AppPreferences;
import com.elbevik.android.common.util.NetworkUtil;

public abstract class BaseAbstractActivity extends AppCompatActivity {

    /**
     * 日志输出标志
     **/
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Filled by initAppContext during onCreate and again in onRestoreInstanceState; null before
     * onCreate runs.
     */
    protected Context mAppContext;

    /**
     * 设置布局
     */
    protected abstract int getLayoutResId();

    /**
     * 判断登录，需要在processLogic之前，并根据情况决定是否调用goLogin函数
     *
     * @return true = 账号有效！
     */
    protected abstract boolean isLogin();

    /**
     * 跳转登录
     */
    protected abstract void goLogin();

    /**
     * 初始化控件的事件监听
     */
    protected abstract void initEvent();

    /**
     * 业务处理，具体请求
     */
    protected abstract void processLogic();

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any subclass hook runs, so the activity is already in
        // ActivityStack even if it finishes immediately for login.
        ActivityStack.getInstance().addActivity(this);
        initAppContext();
        // A layout id of 0 or less skips setContentView, so a subclass that builds its views in
        // code can return 0.
        if (getLayoutResId() > 0) {
            setContentView(getLayoutResId());
        }
        // 只有开启登录时，才判断是否需要登录，并进行登录逻辑
        if (needLogin()) {
            // Only this branch consults isLogin; a subclass that returns false from needLogin is
            // always built without a login check.
            processLogin(savedInstanceState);
        } else {
            initView(savedInstanceState);
            initEvent();
            processLogic();
        }
    }

    protected void processLogin(Bundle savedInstanceState) {
        // When isLogin returns false, goLogin runs and this activity is finished without initView,
        // initEvent or processLogic ever being called.
        if (isLogin()) {
            initView(savedInstanceState);
            initEvent();
            processLogic();
        } else {
            goLogin();
            finish();
        }
    }

    /**
     * 是否需要判断登录状态，子类覆盖
     *
     * @return true - 判断 false - 不判断
     */
    protected boolean needLogin() {
        // Defaults to checking login, so each subclass must give a real isLogin unless it
        // overrides this to return false.
        return true;
    }

    /**
     * 初始化View，子类覆盖
     */
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();

    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();

    }

    @Override
    @CallSuper
    protected void onDestroy() {
        // Unregisters before the framework teardown, pairing with the addActivity call in
        // onCreate.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /***
     * 当应用在后台运行时,如果其他应用程序消耗了大量内存,该应用程序可能会被清除。
     * 当该程序再次打开需要显示之前用户退出前所看到的画面时,可以通过下面实现需要保存的内容.
     *
     * 此方法中保存当前页面UI状态的值，并在 onCreate() 或 onRestoreInstanceState() 回调方法中还原状态，
     * 为了方便理解，需要注意的是 onPause() 和 onStop() 方法 在 onSaveInstanceState() 之前被调用,
     *
     */
    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * 处理当前页面UI的状态
     * 当系统销毁本应用当前页面时,需要保存当前页面UI状态的值,
     * 当下次进入本次页面时,执行onRestoreInstanceState函数，获得保存的UI数据。
     */
    @Override
    @CallSuper
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Refills mAppContext when state is restored.
        initAppContext();
    }

    @Override
    @CallSuper
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 提示：判断当前网络情况
     */
    public boolean hasNetwork() {
        // Queries availability through this activity as the context.
        boolean isNetwork = NetworkUtil.isNetworkAvailable(this);
        return isNetwork;
    }

    /**
     * 初始化ApplicationContext
     */
    protected void initAppContext() {
        try {
            // Any exception is swallowed, leaving mAppContext at its previous value, which is null
            // on the first call.
            mAppContext = getApplicationContext();
        } catch (Exception e) {
        }
    }

    /**
     * 初始化preferences
     */
    protected SharedPreferences getSharedPreferences() {
        // Uses getApplicationContext directly rather than mAppContext, so it also works before
        // initAppContext has run.
        SharedPreferences preferences = AppPreferences.getPreferences(getApplicationContext());
        return preferences;
    }
}
