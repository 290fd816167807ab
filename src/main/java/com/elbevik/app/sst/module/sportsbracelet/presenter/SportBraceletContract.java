/*
 * Declares both sides of the sport bracelet screen's MVP pairing. The presenter runs the band
 * operations, and most of them take a jsbridge CallBackFunction through which the result goes back
 * to the JavaScript side. The view receives scan results and is asked to deliver a result string
 * to such a callback on the UI thread.
 */
package com.elbevik.app.sst.module.sportsbracelet.presenter;

import com.ginshell.ble.scan.BleDevice;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletBlueInfo;

public interface SportBraceletContract {
  /**
   * Tied to SportBraceletPresenter through MvpView. scanBraceletResult gets the band info and the
   * device together with a success flag, and runOnUIThreadCallBack lets the presenter hand a
   * result string to a bridge callback on the UI thread.
   */
  interface View extends ViewContract.MvpView<SportBraceletPresenter> {

    /**
     * 扫描手环的结果回调
     */
    void scanBraceletResult(boolean isSuccess, BraceletBlueInfo braceletBlueInfo, BleDevice bleDevice);

    /**
     * 运行在UI线程回调方法
     */
    void runOnUIThreadCallBack(CallBackFunction bLECallbackFunction, String javascriptResult);
  }

  /**
   * All methods are void, so a result reaches the page through the CallBackFunction argument.
   * Eight of them, among them stopScan, resetFactory and enterDFU, take no callback.
   */
  interface Presenter {

    /**
     * 开始扫描手环
     */
    void scanWithNames(String macPrefix, CallBackFunction bLECallbackFunction);

    /**
     * 停止扫描手环
     */
    void stopScan();

    /**
     * 处理与设备的配对相关操作
     */
    void devicePair();

    /**
     * 处理已绑定好设备相关操作
     */
    void hadPair(final CallBackFunction bLECallbackFunction);

    /**
     * 蓝牙同步数据接口
     */
    void syncData(final CallBackFunction bLECallbackFunction);

    /**
     * 获取版本号
     */
    void fetchVersion(CallBackFunction bLECallbackFunction);

    /***
     *  震动
     */
    void deviceVibrate(final CallBackFunction bLECallbackFunction);

    /**
     * 亮屏
     */
    void deviceLightUp();

    /**
     * 同步语言
     */
    void syncLanguage(final CallBackFunction bLECallbackFunction);

    /**
     * 解绑
     */
    void unlinkDevice();

    /**
     * 显示绑定成功
     */
    void showBindSuccess();

    /***
     * 按mac地址连接设备
     */
    void linkToDevice(String mac, final CallBackFunction bLECallbackFunction);

    /***
     * 读取汇总数据
     */
    void readSummary(final String readDateForm, final CallBackFunction bLECallbackFunction);

    /***
     * 读取活动记录
     */
    void readActivity(final String readDateForm, final CallBackFunction bLECallbackFunction);

    /***
     *  从日期开始读取活动数据
     */
    void readActivityFrom(final String readDateForm, final CallBackFunction bLECallbackFunction);

    /***
     *  读取心率数据记录
     */
    void readHeartRateFrom(String readDateFrom, final CallBackFunction bLECallbackFunction);

    /***
     * 从日期开始读取
     */
    void readOriginDataFrom(final String readDateForm, final CallBackFunction bLECallbackFunction);

    /***
     * 从指定时间开始同步数据
     */
    void syncDataFrom(final CallBackFunction bLECallbackFunction);

    /**
     * 获取MAC地址
     */
    void fetchMAC(final CallBackFunction bLECallbackFunction);

    /**
     * 重启设备
     */
    void deviceRestart();

    /**
     * 恢复出厂设置
     */
    void resetFactory();

    /**
     * 获取电池电量
     */
    void fetchBattery(final CallBackFunction bLECallbackFunction);

    /**
     * 同步时间
     */
    void syncTime(final CallBackFunction bLECallbackFunction);

    /**
     * 进入dfu
     */
    void enterDFU();
  }
}
