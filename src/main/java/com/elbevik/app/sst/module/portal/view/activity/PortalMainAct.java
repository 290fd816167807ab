/*
 * Full-screen portal home that lists a school's modules and opens them. ColumnPresenter feeds the
 * screen through showColumns, showImage and showSchool. moduleList, filled by showColumns, is
 * shared by the three fixed menu slots, which open modules 0 to 2, and by the fourth slot, which
 * opens a popup of all modules or asks for a reload when none are loaded. The background URL is
 * saved in AppSpUtil so that the next launch can show it before the presenter answers. A left
 * swipe on the root, or a tap on the arrow, closes the screen.
 */
package com.elbevik.app.sst.module.portal.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.popmenu.MenuPopupWindow;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.portal.mvp.ColumnContract;
import com.elbevik.app.sst.module.portal.mvp.ColumnPresenter;
import com.elbevik.app.sst.module.portal.model.PortalModule;
import com.elbevik.app.sst.youer.portal.view.activity.YouErPortalImageGridAct;
import com.elbevik.app.sst.youer.portal.view.activity.YouErPortalListAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题消息
 */
public class PortalMainAct extends BaseAppMVPActivity<ColumnPresenter> implements ColumnContract.ColumnView {
    private LinearLayout menuLayout1, menuLayout2, menuLayout3, menuLayout4;
    private LinearLayout arrowLayout;
    private FrameLayout rootLayout;
    private TextView menuText1, menuText2, menuText3;
    private ImageView backgroundImage, arrowImage;
    private TextView schoolText, descText;
    private MenuPopupWindow menuPopup;
    /**
     * Replaced by the list given to showColumns. Until then it is empty, so the first three slots
     * do nothing and the fourth slot requests a reload.
     */
    private List<PortalModule> moduleList = new ArrayList<PortalModule>();
    private DisplayImageOptions imageOptions;
    private String userId;

    @Override
    public ColumnPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Launcher that passes no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PortalMainAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_portal;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        menuLayout1 = (LinearLayout) findViewById(R.id.ly_portal_menu1);
        menuLayout2 = (LinearLayout) findViewById(R.id.ly_portal_menu2);
        menuLayout3 = (LinearLayout) findViewById(R.id.ly_portal_menu3);
        menuLayout4 = (LinearLayout) findViewById(R.id.ly_portal_menu4);
        arrowLayout = (LinearLayout) findViewById(R.id.ly_portal_arrow_right);
        rootLayout = (FrameLayout) findViewById(R.id.act_portal);
        menuText1 = (TextView) findViewById(R.id.tv_portal_menu1);
        menuText2 = (TextView) findViewById(R.id.tv_portal_menu2);
        menuText3 = (TextView) findViewById(R.id.tv_portal_menu3);
        schoolText = (TextView) findViewById(R.id.tv_portal_school);
        descText = (TextView) findViewById(R.id.tv_portal_desc);
        backgroundImage = (ImageView) findViewById(R.id.iv_portal_bg);
        arrowImage = (ImageView) findViewById(R.id.iv_portal_arrow_right);

        //拿到屏幕的宽度
        Display display = getWindowManager().getDefaultDisplay();
        // Background view is sized to the full display in pixels, for example 1080 by 1920, so the
        // image covers the whole window.
        int screenWidth = display.getWidth();
        int screenHeigth = display.getHeight();

        //设置背景的高度
        ViewGroup.LayoutParams frameParams = backgroundImage.getLayoutParams();
        frameParams.height = screenHeigth;
        frameParams.width = screenWidth;
        backgroundImage.setLayoutParams(frameParams);
        imageOptions = ImageOptionsUtil.optImagePortalHome();
        // A previously saved background URL is shown at once, before the presenter reports one
        // through showImage.
        String bgUrl = AppSpUtil.getPortalImageBg(mAppContext);
        if (!StringUtils.isEmpty(bgUrl)) {
            ImageLoader.getInstance().displayImage(bgUrl, backgroundImage, imageOptions);
        }
    }

    /**
     * Popup is built and given moduleList on first use only; later calls reuse it without calling
     * init again.
     */
    private void showMenu(View v) {
        if (menuPopup == null) {
            menuPopup = new MenuPopupWindow(this);
            menuPopup.init(moduleList);
        }
        menuPopup.showMoreWindow(v);
    }

    @Override
    protected void initEvent() {
        menuLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    // Each of the first three slots opens the module at its own position only if
                    // the list is long enough; for example, slot 3 needs at least 3 modules, and
                    // otherwise the tap is ignored.
                    if (moduleList.size() >= 1) {
                        PortalModule module = moduleList.get(0);
                        openModule(module);
                    }

                }
            }
        });
        menuLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    if (moduleList.size() >= 2) {
                        PortalModule module = moduleList.get(1);
                        openModule(module);
                    }
                }
            }
        });
        menuLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    if (moduleList.size() >= 3) {
                        PortalModule module = moduleList.get(2);
                        openModule(module);
                    }
                }
            }
        });
        menuLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fourth slot skips the fast-click filter. With modules loaded it shows the popup;
                // otherwise it asks the presenter to load the columns again.
                if (moduleList != null && moduleList.size() > 0) {
                    showMenu(view);
                } else {
                    ((ColumnPresenter) getPresenter()).loadColumns();
                }
            }
        });
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            // startX belongs to this listener instance and is set on each ACTION_DOWN.
            int startX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录手指按下的位置
                        startX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //如果向左滑动，滑动幅度超过150像素，就关掉
                        if (event.getRawX() - startX < -150.0f) {
                            finish();
                        }
                    default:
                        break;
                }
                // Every touch event is consumed, so the root keeps receiving the move events that
                // follow a down.
                return true;
            }
        });
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public ColumnPresenter createPresenter() {
        userId = AccountPreferences.getSchoolServer(mAppContext);
        ColumnPresenter presenter = new ColumnPresenter(this, mAppContext, userId);
        return presenter;
    }

    @Override
    public void showColumns(List<PortalModule> list) {
        // Icons and the first three labels are chosen by position. indexOf compares with equals,
        // which PortalModule does not override, so it finds the module's own slot.
        moduleList = list;
        for (PortalModule module : moduleList) {
            // With fewer than 13 modules, module i gets icons[i], so 5 modules get icons[0] to
            // icons[4]. With 13 or more, every module gets icons[4] and no labels are set.
            if (moduleList.size() < 13) {
                module.setModuleIcon(PortalModule.icons[moduleList.indexOf(module)]);
                if (moduleList.indexOf(module) == 0) {
                    menuText1.setText(module.getModuleName());
                } else if (moduleList.indexOf(module) == 1) {
                    menuText2.setText(module.getModuleName());
                } else if (moduleList.indexOf(module) == 2) {
                    menuText3.setText(module.getModuleName());
                }
            } else {
                module.setModuleIcon(PortalModule.icons[4]);
            }
        }
    }

    @Override
    public void showImage(String url) {
        // URL is saved before it is displayed, so the next initView can show it immediately.
        AppSpUtil.setPortalImageBg(mAppContext, url);
        ImageLoader.getInstance().displayImage(url, backgroundImage, imageOptions);
    }

    @Override
    public void showSchool(String name, String desc) {
        schoolText.setText(name);
        descText.setText(desc);
    }

    /**
     * Maps the module type to a target screen, and unknown types return without starting anything.
     * Only type 3 adds the "type" extra 1, which PortalDetailAct treats as a module notice.
     */
    private void openModule(PortalModule module) {
        Intent intent = null;
        if ("1".equals(module.getModuleType()) || "2".equals(module.getModuleType())) {//主题列表或通知列表
            intent = new Intent(this, YouErPortalListAct.class);
        } else if ("3".equals(module.getModuleType())) {//通知详情
            intent = new Intent(this, PortalDetailAct.class);
            intent.putExtra("type", 1);
        } else if ("4".equals(module.getModuleType())) {//风采
            intent = new Intent(this, YouErPortalImageGridAct.class);
        } else {
            return;
        }
        // Every target receives the module type, name and DataId; PortalDetailAct reads DataId
        // when it builds its presenter.
        intent.putExtra("ModuleType", module.getModuleType());
        intent.putExtra("ModuleName", module.getModuleName());
        intent.putExtra("DataId", module.getDataId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Popup exists only if the fourth slot has opened it.
        if (menuPopup != null) {
            menuPopup.destroy();
        }
        // clear() empties the same list object that showColumns stored, which is the one the
        // presenter passed in.
        moduleList.clear();
        super.onDestroy();
    }
}
