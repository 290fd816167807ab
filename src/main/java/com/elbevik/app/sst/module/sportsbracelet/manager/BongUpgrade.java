/*
 * Drives a retrying attempt to put a bound band into DFU mode. Each attempt scans for an address
 * one higher in its last byte than the bound one. If that address appears, the scan stops and
 * startDfu runs a second later; otherwise, after four seconds, the bound address is connected, and
 * a failed connect starts the next attempt. All delays run on a main-looper handler, and
 * mFindDevice is shared between the scan callback and each new scan.
 */
package com.elbevik.app.sst.module.sportsbracelet.manager;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ginshell.ble.BLEInitCallback;
import com.ginshell.ble.BleManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class BongUpgrade {

  private static final String CMD_DFU = "2700000055";

  private static final String TAG = "BongUpgrade";
  /**
   * Attempts are indexed from 0 and startUpdate(int) stops at this value, so at most two attempts
   * run per startUpdate() call.
   */
  private static final int RETRY_COUNT = 2;
  /**
   * Check and set happen under the same lock, so repeated scan results for the DFU address
   * schedule startDfu once per scan.
   */
  private final AtomicBoolean mFindDevice = new AtomicBoolean(false);
  private BleManager mBleManager;
  private Handler mHandler;

  private String mMac;

  private int mTryIndex = 0;
  /**
   * Scans match this derived address, not mMac, which is used only to connect.
   */
  private String mDfuMac;
  private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
      Log.d(TAG, "onLeScan: device " + device.getAddress() + ", name = "
          + device.getName());
      synchronized (mFindDevice) {
        if (mFindDevice.get()) {
          return;
        }
        if (TextUtils.equals(device.getAddress(), mDfuMac)) {
          Log.e(TAG, "onLeScan: 发现dfu设备 模式");
          mFindDevice.set(true);
          // Clearing all pending posts also cancels the scan timeout, so a found device skips the
          // fallback connect.
          mHandler.removeCallbacksAndMessages(null);
          mBluetoothAdapter.stopLeScan(mLeScanCallback);
          mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              Log.i(TAG, "time out: user Mac = " + mDfuMac);
              startDfu(mDfuMac);
            }
          }, 1000);// 给升级准备一秒延迟
        }
      }
    }
  };
  private BluetoothAdapter mBluetoothAdapter;
  private Application mApplication;

  /**
   * @param mac         绑定的手环的MAC
   */
  public BongUpgrade(String mac, Application application) {
    // Throws when the adapter is missing or off, so Bluetooth must be on before construction; mac
    // also needs two trailing hex digits or addMacOne throws.
    this.mApplication = application;
    mHandler = new Handler(Looper.getMainLooper());
    mMac = mac;
    mDfuMac = addMacOne(mac);
    mTryIndex = 0;
    mBleManager = new BleManager();
    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
      throw new RuntimeException("ble not open");
    }
  }

  /**
   * 从第一次尝试开始升级流程
   */
  public void startUpdate() {
    mTryIndex = 0;
    startUpdate(mTryIndex);
  }

  /**
   * 未超过重试次数时扫描检查是否处于dfu模式
   */
  private void startUpdate(int index) {
    Log.d(TAG, "startUpdate() called with: tryIndex = [" + index + "]");
    if (index >= RETRY_COUNT) {
      Log.e(TAG, "startUpdate: 升级尝试结束，升级失败了");
      return;
    }
    checkIsDfuModel();
  }

  private void checkIsDfuModel() {
    // Reset so a match from the previous scan does not block this one.
    mFindDevice.set(false);
    mBluetoothAdapter.startLeScan(mLeScanCallback);
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        Log.i(TAG, "run: 正常模式,需要执行 dfu model 命令");
        // 这里是连接
        connectToDevices();
      }
    }, 4000);
  }

  private void connectToDevices() {
    mBleManager.connect(mMac, new BLEInitCallback() {
      @Override
      public void onSuccess() {
        startDfuModel();
      }

      @Override
      public boolean onFailure(int error_code) {
        // A failed connect counts as one attempt; after the second, startUpdate(int) logs the
        // failure and stops.
        onRetryUpdate();
        return false;
      }
    });
  }

  private void onRetryUpdate() {
    mTryIndex++;
    startUpdate(mTryIndex);
  }

  private void startDfuModel() {

  }

  /**
   * 使用dfu mac扫描，确定环境，开始升级
   */
  private void scanDfuMacToUpdate() {
    mFindDevice.set(false);
    mBluetoothAdapter.startLeScan(mLeScanCallback);
    Runnable r = new Runnable() {
      @Override public void run() {
        Log.d(TAG, "run connect after dfu mac find time out");
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            Log.i(TAG, "time out: user Mac = " + mDfuMac);
            startDfu(mDfuMac);
          }
        }, 1000);// 给升级准备一秒延迟
      }
    };
    // A match within five seconds cancels this post; otherwise startDfu still runs six seconds
    // after the scan began.
    mHandler.postDelayed(r,
        5000);
    // 5秒
  }

  /**
   * @param mac 扫描到的手环mac
   */
  private void startDfu(String mac) {
    try {
      Log.d(TAG, "startDfu ");
    } catch (Exception e) {
      Log.e(TAG, "startDfu: ", e);
    }
  }

  /**
   * Adds one to the last two hex digits, e.g. a trailing 0F gives 10. A trailing FF gives 100 from
   * the format, which is trimmed to 00 with no carry into earlier digits. Non-hex input, or input
   * under two characters, throws.
   */
  private String addMacOne(String mac) {
    String sub = mac.substring(mac.length() - 2);
    int mac_ = Integer.parseInt(sub, 16);
    String format_mac_ = String.format("%02X", mac_ + 1);
    format_mac_ = format_mac_.substring(format_mac_.length() - 2);
    String return_mac = mac.substring(0, mac.length() - 2) + format_mac_;
    return return_mac;
  }

}
