/*
 * Connects a web page to a bracelet SDK. Each page request is answered through a jsbridge
 * CallBackFunction. The class scans for a bracelet, connects and unbinds it, sends device
 * commands, and turns stored activity, heart-rate and curve records into JSON strings. The
 * constructor takes a shared Bong handle from the application and a MAC address saved in
 * preferences. mBongManager is set when the bracelet is already connected at construction, or when
 * the broadcast receiver sees a CONNECTED state. Most methods answer "0" or an error JSON while
 * mBongManager is null. Connection events arrive only between createView, which registers the
 * receiver, and destroyView, which removes it.
 */
package com.elbevik.app.sst.module.sportsbracelet.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.ginshell.sdk.db.DBCurve;
import cn.ginshell.sdk.db.DBHeart;
import cn.ginshell.sdk.model.BongBlock;
import cn.ginshell.sdk.model.Gender;
import cn.ginshell.sdk.model.SportType;
import cn.ginshell.sdk.model.Sum;

import com.alibaba.fastjson.JSONObject;
import com.ginshell.ble.scan.BleDevice;
import com.ginshell.ble.scan.BleScanCallback;
import com.ginshell.sdk.Bong;
import com.ginshell.sdk.BongManager;
import com.ginshell.sdk.ResultCallback;
import com.ginshell.sdk.command.BatteryCallback;
import com.ginshell.sdk.command.VersionCallback;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.sportsbracelet.manager.ResultCallbackX;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletActivity;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletActivitySum;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletBlueInfo;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletHeartBeat;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletOriginData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 运动手环的Presenter
 */

public class SportBraceletPresenter extends BasePresenter<SportBraceletContract.View> implements SportBraceletContract.Presenter {
    /**
     * Context captured at construction. It is used for the local broadcast manager, for saving and
     * reading the bracelet MAC in preferences, and by the receiver for account lookup and toast
     * text.
     */
    private Context context;
    /**
     * Created in the constructor but only registered in createView, so CONNECTED events before
     * that point are not seen.
     */
    private BraceletBroadcastReceiver braceletBroadcastReceiver;
    /**
     * Shared bracelet handle from the application. It does the scanning, connecting and
     * disconnecting, and supplies mBongManager once a connection exists.
     */
    private Bong mBong;
    /**
     * Command and data handle. Null means there is no usable connection. It is set in the
     * constructor when already connected, and in the receiver on CONNECTED. unlinkDevice,
     * deviceRestart and resetFactory set it back to null. Every command and read method tests it
     * before use.
     */
    private BongManager mBongManager;
    /**
     * MAC of the bound bracelet. It is loaded from preferences, replaced by linkToDevice, and
     * returned unchanged by fetchMAC. The unbind, restart and reset paths clear only the stored
     * preference, not this field.
     */
    private String mBongMac;
    /**
     * Callback saved by linkToDevice. The receiver answers "1" on it each time a CONNECTED
     * broadcast arrives. Nothing resets it, so a later reconnection replies to the same callback
     * again.
     */
    private CallBackFunction function;
    /**
     * 集合中的元素必须是唯一的，对象根据equals唯一性，不能重复
     */
    private Set<BleDevice> mBleDeviceHashSet = Collections.synchronizedSet(new HashSet<BleDevice>(10));

    /**
     * Picks up whatever bracelet was bound in an earlier session. If it is already connected, the
     * manager is taken at once; otherwise a connection is requested and the manager arrives later
     * through the receiver.
     */
    public SportBraceletPresenter(SportBraceletContract.View view, Context mContext) {
        super(view);
        this.context = mContext;
        mBong = SstTinkerApplicationLike.getBraceletBong();
        mBongMac = AppSpUtil.getBraceletBongMac(mContext);
        // With no saved MAC, nothing is connected and mBongManager stays null, so hadPair answers
        // "0" until linkToDevice runs.
        if (!StringUtils.isEmpty(mBongMac)) {
            if (mBong.isConnected()) { //当前是否连接上了标的手环
                mBongManager = mBong.fetchBongManager();
            } else {
                // The manager is not set here. It is filled in only when the receiver later sees
                // CONNECTED, which requires createView to have registered the receiver first.
                mBong.connect(mBongMac, null); //连接手环
            }

        }
        braceletBroadcastReceiver = new BraceletBroadcastReceiver();
    }

    /**
     * Registers on the app-local broadcast bus for the SDK's state-change action only. One intent
     * can carry both the connection state string and a Bluetooth adapter state, and the receiver
     * checks both.
     */
    @Override
    public void createView() {
        /*
        注册广播接收器
        */
        LocalBroadcastManager.getInstance(context).registerReceiver(braceletBroadcastReceiver,
                new IntentFilter("cn.ginshell.bong.ble_state_change"));
    }

    /**
     * Runs the base teardown first, then unregisters, mirroring the registration in createView.
     */
    @Override
    public void destroyView() {
        super.destroyView();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(braceletBroadcastReceiver);
    }

    /**
     * Pairing is judged by whether mBongManager exists, not by the saved MAC. A saved MAC whose
     * connection is still pending therefore answers "0".
     */
    @Override
    public void hadPair(CallBackFunction function) {
//       1：有 0：没有
        if (mBongManager == null) {
            //没有
            function.onCallBack("0");
        } else {
            //有
            function.onCallBack("1");
        }
    }

    /**
     * 蓝牙搜索
     *
     * @param idsMsg
     * @param function
     */
    @Override
    public void scanWithNames(String idsMsg, final CallBackFunction function) {
        // Scan results are delivered to the view through scanBraceletResult, not through function,
        // which this method never calls. Any exception while parsing or starting the scan is only
        // printed.
        try {
           // The request is parsed into BraceletBlueInfo, read here for its names and duplicate
           // flag. A null names list throws inside the try and the scan never starts.
           final BraceletBlueInfo blueInfo = JSONObject.parseObject(idsMsg, BraceletBlueInfo.class);
            for (String name : blueInfo.getNames()) {
                // Every requested name is registered as a filter before the scan begins, so only
                // matching devices should be reported.
                mBong.filter(name);  //以手环的名字过滤
            }
            mBong.startLeScan(context, new BleScanCallback() {
                @Override
                public void onScanResult(BleDevice bleDevice) {
                    // The set removes repeats by equals, so a device seen twice does not raise the
                    // size. The view is still notified for every result, including repeats.
                    mBleDeviceHashSet.add(bleDevice);
                    // The first argument is true on every call, because the device was added just
                    // before the check.
                    getView().scanBraceletResult(mBleDeviceHashSet.size() > 0,blueInfo,bleDevice);
                    Log.d(TAG, mBleDeviceHashSet.toString() + "    " + mBleDeviceHashSet.size());

                    //不允许重复时，扫描到一个后停止扫描
                    if (!"1".equals(blueInfo.getDuplicate())) {
                        mBong.stopLeScan();
                    }
                }

                @Override
                public void onError(Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止搜索
     */
    @Override
    public void stopScan() {
        // Clearing the set here means the next scan starts counting from zero. With no handle,
        // neither the scan nor the set is touched.
        if (mBong != null) {
            mBong.stopLeScan();
            mBleDeviceHashSet.clear();

        }
    }

    /**
     * 连接设备
     *
     * @param idsMsg
     * @param function
     */
    @Override
    public void linkToDevice(String idsMsg, CallBackFunction function) {
        // The request is handled inside the try, so any exception, including a parse failure,
        // answers "0" from the catch.
        try {
            // Scanning is stopped before connecting, so a running scan cannot keep reporting
            // devices during the connection attempt.
            mBong.stopLeScan();
            BraceletBlueInfo blueInfo = JSONObject.parseObject(idsMsg, BraceletBlueInfo.class);
            // parseObject yields null for a null or empty request string, and that case answers
            // "0" at once.
            if (blueInfo != null) {
                //对某一具体的设备连接
                mBongMac = blueInfo.getMac();
                // The new MAC is saved to preferences right after the connect request, before any
                // CONNECTED event. The constructor will therefore try this bracelet next time even
                // if this attempt never completes.
                mBong.connect(mBongMac, null);
                AppSpUtil.setBraceletBongMac(context, mBongMac);

                // The reply is deferred: the receiver answers "1" on this callback when CONNECTED
                // arrives. If the connection never succeeds, nothing answers it.
                this.function = function;
            } else {
                function.onCallBack("0");
            }
        } catch (Exception e) {
            function.onCallBack("0");
            e.printStackTrace();
        }


    }

    /**
     * 解绑设备
     */
    @Override
    public void unlinkDevice() {
        // The order is: disconnect, then drop the manager so every command reports "0", then clear
        // the stored MAC so the constructor will not reconnect next session.
        if (mBong != null) {
            mBong.disconnect();//断开连接，释放资源
            mBongManager = null;
            AppSpUtil.setBraceletBongMac(context, "");  //清空绑定的MAC

        }
    }


    /**
     * "1" is sent right after the time-sync command is issued, without waiting for
     * ResultCallbackX. It means "sent", not "confirmed".
     */
    @Override
    public void syncTime(CallBackFunction function) {
        if (mBongManager != null) {
            mBongManager.syncBongTime(new ResultCallbackX());
            function.onCallBack("1");
        } else {
            function.onCallBack("0");
        }
    }

    @Override
    public void syncLanguage(CallBackFunction function) {

    }

    /**
     * Issues the vibrate command and sends no reply. Without a manager it does nothing.
     */
    @Override
    public void deviceLightUp() {
        if (mBongManager != null) {
           mBongManager.vibrateBong(new ResultCallbackX());
        }
    }

    /**
     * As with syncTime, "1" only says the vibrate command was issued while connected.
     */
    @Override
    public void deviceVibrate(CallBackFunction function) {
//        震动
        if (mBongManager != null) {
            mBongManager.vibrateBong(new ResultCallbackX());
            function.onCallBack("1");
        } else {
            function.onCallBack("0");
        }
    }

    /**
     * Sends the bind-success command to the bracelet when connected. The caller gets no result.
     */
    @Override
    public void showBindSuccess() {
        if (mBongManager != null) {
            mBongManager.showBindSuccess(new ResultCallbackX());
        }
    }

    @Override
    public void enterDFU() {
    }

    /**
     * The restart command is issued and the link is dropped immediately, without waiting for its
     * result. The binding is then cleared as in unlinkDevice, so the app does not reconnect by
     * itself afterwards.
     */
    @Override
    public void deviceRestart() {
        if (mBongManager != null) {
            mBongManager.restartBong(new ResultCallbackX());
            mBong.disconnect();
            mBongManager = null;
            AppSpUtil.setBraceletBongMac(context, "");  //清空绑定的MAC
        }
    }

    /**
     * Same sequence as deviceRestart, with the recovery command: issue it, disconnect at once, and
     * forget the manager and the stored MAC.
     */
    @Override
    public void resetFactory() {
        if (mBongManager != null) {
            mBongManager.recovery(new ResultCallbackX());
            mBong.disconnect();
            mBongManager = null;
            AppSpUtil.setBraceletBongMac(context, "");  //清空绑定的MAC
        }
    }

    @Override
    public void fetchBattery(final CallBackFunction function) {
      /*
      获取手环电量
       */
        if (mBongManager != null) {
            // The reading arrives later on the SDK callback. Both the value and the error are
            // passed to the page through the view's runOnUIThreadCallBack, not through function
            // directly.
            mBongManager.readBattery(new BatteryCallback() {
                @Override
                public void onReadBatter(int remain) {
                    Log.d(TAG, "onReadBatter() called with: remain = [" + remain + "]");
                    // The raw reading is divided by 100 and sent as text. For example, 85 becomes
                    // "0.85" and 0 becomes "0.0", which keeps an empty battery distinct from the
                    // "0" failure reply.
                    getView().runOnUIThreadCallBack(function, remain  / 100f + "");
                }

                @Override
                public void finished() {
                    Log.d(TAG, "finished() called");
                }

                @Override
                public void onError(Throwable t) {
                    Log.d(TAG, "onError() called with: t = [" + t + "]");
                    // A read error answers "0", the same string as the not-connected branch.
                    getView().runOnUIThreadCallBack(function, "0");
                }
            });

        } else {
            function.onCallBack("0");
        }

    }

    /**
     * Returns the field as held, with no connection check. This can be an empty or null value when
     * no bracelet was ever bound.
     */
    @Override
    public void fetchMAC(CallBackFunction function) {
     /*
        * 获取MAC 地址
        */
        function.onCallBack(mBongMac); //直接返回已保存的mac
    }

    @Override
    public void fetchVersion(final CallBackFunction function) {
    /*
       获取手环版本
     */
        if (mBongManager != null) {
            // The version string from the bracelet is forwarded unchanged. A read error or a
            // missing manager both answer "0".
            mBongManager.readVersion(new VersionCallback() {
                @Override
                public void onReadVersion(String version) {
                    Log.d(TAG, "onReadVersion() called with: version = [" + version + "]");
                    getView().runOnUIThreadCallBack(function, version);
                }

                @Override
                public void finished() {
                    Log.d(TAG, "finished() called");
                }

                @Override
                public void onError(Throwable t) {
                    Log.d(TAG, "onError() called with: t = [" + t + "]");
                    getView().runOnUIThreadCallBack(function, "0");
                }
            });
        } else {
            function.onCallBack("0");
        }

    }

    @Override
    public void syncData(final CallBackFunction function) {
        /*
        自动同步数据
         */
        if (mBongManager != null) {
            // Unlike the command methods, failures here answer a getErrorMsg JSON rather than "0".
            // Success is the plain string "1".
            mBongManager.syncAuto(new ResultCallback() {
                @Override
                public void finished() {
                    getView().runOnUIThreadCallBack(function, "1");
                }

                @Override
                public void onError(final Throwable t) {
                    getView().runOnUIThreadCallBack(function, getErrorMsg(t.toString()));
                }
            });
        } else {
            function.onCallBack(getErrorMsg("mBongManager == null"));
        }

    }

    @Override
    public void syncDataFrom(final CallBackFunction function) {
        if (mBongManager != null) {
            // The start point is three days before now, converted to seconds for sync. For
            // example, now = 1,000,000,000,000 ms minus 259,200,000 ms is 999,740,800,000 ms,
            // which becomes 999,740,800 seconds.
            long timeStramp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3);
            mBongManager.sync(timeStramp / 1000, new ResultCallback() {
                @Override
                public void finished() {
                    getView().runOnUIThreadCallBack(function, "1");
                }

                @Override
                public void onError(final Throwable t) {
                    // The throwable's toString text becomes retMsg, so the page sees the exception
                    // class and message.
                    getView().runOnUIThreadCallBack(function, getErrorMsg(t.toString()));
                }
            });
        } else {
            function.onCallBack(getErrorMsg("mBongManager == null"));
       }
    }

    /**
     * 读取总结
     *
     * @param idsString
     * @param function
     */
    @Override
    public void readSummary(String idsString, CallBackFunction function) {
        // The SDK read is called synchronously on the calling thread. If the date text fails to
        // parse, or the SDK returns null, the exception lands in the catch and is answered as an
        // error JSON.
        try {
            if (mBongManager != null) {
                JSONObject data = JSONObject.parseObject(idsString);
                String date = data.getString("date");
                // Expects the request's date field in the form yyyy-MM-dd HH:mm:ss. It is passed
                // on as epoch milliseconds, whereas sync in syncDataFrom takes seconds.
                Date date1 = DateUtils.parse(date, "yyyy-MM-dd HH:mm:ss");
                // 获取某一天的总结
                Sum sum = mBongManager.fetchSum(date1.getTime());
                Log.d(TAG, "fetch_summary: 一天的总结 ： sum =  " + sum);

                // Copies five summary figures field by field from the SDK Sum into the app's
                // model.
                BraceletActivitySum braceletActivitySum = new BraceletActivitySum();
                braceletActivitySum.setDistance(sum.getDistance()); //总路程
                braceletActivitySum.setEnergyInJ(sum.getCalories());//总卡路里
                braceletActivitySum.setSteps(sum.getStep());  //总步数
                braceletActivitySum.setSleepMinutes(sum.getSleepTimeLength());//总睡眠时长
                braceletActivitySum.setSleepScore(sum.getSleepQuality()); //总睡眠质量

                // The reply shape is {"data": {...}}, a single summary object. The list readers
                // put an array under the same key.
                JSONObject jsonArray = new JSONObject();
                jsonArray.put("data", braceletActivitySum);
                function.onCallBack(jsonArray.toJSONString());

            } else {
              function.onCallBack(getErrorMsg("mBongManager == null"));
            }
        } catch (Exception e) {
            function.onCallBack(getErrorMsg(e.toString()));
            e.printStackTrace();
        }
    }


    /**
     * 读取某一天的详细数据
     *
     * @param idsString
     * @param function
     */
    @Override
    public void readActivity(String idsString, CallBackFunction function) {
        // Reads one day's activity blocks, maps each to BraceletActivity, sorts them by end time
        // and replies {"data": [...]}. An empty day gives an empty array.
        try {
            if (mBongManager != null) {
                JSONObject data = JSONObject.parseObject(idsString);
                String date = data.getString("date");
                Date date1 = DateUtils.parse(date, "yyyy-MM-dd HH:mm:ss");
                // 获取一天活动列表的数据
                List<BongBlock> bongBlockListToday = mBongManager.fetchActivityOneDay(date1.getTime());
                Log.d(TAG, "fetch_day_activity: bongBlockListToday =  " + bongBlockListToday);

                List<BraceletActivity> braceletActivityList = new ArrayList<>();
                for (BongBlock bongBlock : bongBlockListToday) {
                    BraceletActivity braceletActivity = new BraceletActivity();
                    // Block times are ten-digit seconds, so they are multiplied by 1000L for
                    // formatting. For example, 1500000000 becomes 1500000000000 ms; the long
                    // literal keeps this product out of int range.
                    braceletActivity.setStartTime(bongBlock.getStart_time());//开始的时间,10位
                    braceletActivity.setStartTimeStr(DateUtils.format(bongBlock.getStart_time()*1000L,"yyyy-MM-dd HH:mm:ss"));
                    braceletActivity.setEndTime(bongBlock.getEnd_time());//结束时间,10位
                    braceletActivity.setEndTimeStr(DateUtils.format(bongBlock.getEnd_time()*1000L,"yyyy-MM-dd HH:mm:ss"));
                    braceletActivity.setSteps(bongBlock.getSteps());//步数
                    braceletActivity.setCycles(bongBlock.getCycles());//周期,针对睡眠的
                    braceletActivity.setDistance(bongBlock.getDistance());//距离
                    braceletActivity.setEnergy(bongBlock.getEnergy());//能量
                    braceletActivity.setSwings(bongBlock.getSwings());//左右摆动
                    // A block with no sport type throws here, and the whole request ends in the
                    // error reply, not just that block.
                    braceletActivity.setActivityType(bongBlock.getSportType().getTypeInt());//具体的活动类型
                    // The name comes from getBraceletSportTypeName and is null for a type code
                    // that method does not list.
                    braceletActivity.setActivityTypeName(getBraceletSportTypeName(bongBlock.getSportType().getTypeInt()));//具体的活动类型名称
                    braceletActivity.setFinished(bongBlock.isWaiting());
                    braceletActivityList.add(braceletActivity);
                }
                /**
                 * 按活动时间排序
                 */
                Collections.sort(braceletActivityList, new Comparator<BraceletActivity>() {
                    @Override
                    public int compare(BraceletActivity braceletHeartBeat, BraceletActivity t1) {
                        long endTime = braceletHeartBeat.getEndTime();
                        long otherEndTime = t1.getEndTime();
                        return endTime > otherEndTime ? 1 : (endTime < otherEndTime ? -1 : 0);

                    }
                });

                // The reply wraps the sorted list under "data". An empty list becomes {"data":[]}.
                JSONObject jsonArray = new JSONObject();
                jsonArray.put("data", braceletActivityList);
                jsonArray.toJSONString();
                function.onCallBack(jsonArray.toJSONString());

            } else {
                function.onCallBack(getErrorMsg("mBongManager == null"));
            }
        } catch (Exception e) {
            function.onCallBack(getErrorMsg(e.toString()));
            e.printStackTrace();
        }
    }


    /**
     * 读取从开始时间到结束时间的活动数据
     *
     * @param idsString
     * @param function
     */
    @Override
    public void readActivityFrom(String idsString, CallBackFunction function) {
        // Same mapping and end-time sort as readActivity, but over an explicit range. Both
        // startDate and endDate must parse in the same pattern, or the error reply is sent.
        try {
            if (mBongManager != null) {
                JSONObject data = JSONObject.parseObject(idsString);
                String startDate = data.getString("startDate");
                String endDate = data.getString("endDate");

                Date startDateTime = DateUtils.parse(startDate, "yyyy-MM-dd HH:mm:ss");
                Date endDateTime = DateUtils.parse(endDate, "yyyy-MM-dd HH:mm:ss");
                // 获取时间段内活动列表的数据
                List<BongBlock> bongBlockListToday = mBongManager.fetchActivity(startDateTime.getTime(), endDateTime.getTime());
                List<BraceletActivity> braceletActivityList = new ArrayList<>();
                for (BongBlock bongBlock : bongBlockListToday) {
                    BraceletActivity braceletActivity = new BraceletActivity();
                    braceletActivity.setStartTime(bongBlock.getStart_time());//开始的时间,10位
                    braceletActivity.setStartTimeStr(DateUtils.format(bongBlock.getStart_time()*1000L,"yyyy-MM-dd HH:mm:ss"));
                    braceletActivity.setEndTime(bongBlock.getEnd_time());//结束时间,10位
                    braceletActivity.setEndTimeStr(DateUtils.format(bongBlock.getEnd_time()*1000L,"yyyy-MM-dd HH:mm:ss"));
                    braceletActivity.setSteps(bongBlock.getSteps());//步数
                    braceletActivity.setCycles(bongBlock.getCycles());//周期,针对睡眠的
                    braceletActivity.setDistance(bongBlock.getDistance());//距离
                    braceletActivity.setEnergy(bongBlock.getEnergy());//能量
                    braceletActivity.setSwings(bongBlock.getSwings());//左右摆动
                    braceletActivity.setActivityType(bongBlock.getSportType().getTypeInt());//具体的活动类型
                    braceletActivity.setActivityTypeName(getBraceletSportTypeName(bongBlock.getSportType().getTypeInt()));//具体的活动类型名称
                    braceletActivity.setFinished(bongBlock.isWaiting());
                    braceletActivityList.add(braceletActivity);
                }
                /**
                 * 按活动时间排序
                 */
                Collections.sort(braceletActivityList, new Comparator<BraceletActivity>() {
                    @Override
                    public int compare(BraceletActivity braceletHeartBeat, BraceletActivity t1) {
                        long endTime = braceletHeartBeat.getEndTime();
                        long otherEndTime = t1.getEndTime();
                        return endTime > otherEndTime ? 1 : (endTime < otherEndTime ? -1 : 0);

                    }
                });

                JSONObject jsonArray = new JSONObject();
                jsonArray.put("data", braceletActivityList);
                function.onCallBack(jsonArray.toJSONString());

            } else {
                function.onCallBack(getErrorMsg("mBongManager == null"));
            }
        } catch (Exception e) {
            function.onCallBack(getErrorMsg(e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Reads heart-rate records in a start–end range and replies {"data": [...]}, sorted ascending
     * by timestamp. Failures follow the same error JSON path as the other readers.
     */
    @Override
    public void readHeartRateFrom(String idsString, CallBackFunction function) {
        try {
            if (mBongManager != null) {
                JSONObject data = JSONObject.parseObject(idsString);
                String startDate = data.getString("startDate");
                String endDate = data.getString("endDate");

                Date startDateTime = DateUtils.parse(startDate, "yyyy-MM-dd HH:mm:ss");
                Date endDateTime = DateUtils.parse(endDate, "yyyy-MM-dd HH:mm:ss");


                // Each DBHeart record yields one BraceletHeartBeat entry.
                List<DBHeart> DBHeartList = mBongManager.fetchHeart(startDateTime.getTime(), endDateTime.getTime());
                List<BraceletHeartBeat> braceletHeartBeatList = new ArrayList<>();
                for (DBHeart heart : DBHeartList) {
                    Log.i(TAG, "fetch_heart_rate: heart " + heart);
                    BraceletHeartBeat braceletHeartBeat = new BraceletHeartBeat();
                    braceletHeartBeat.setBeats(heart.getHeart());
                    // Heart timestamps are used as milliseconds directly, with no times-1000 step,
                    // unlike the second-based activity blocks. A null timestamp throws on
                    // longValue and fails the whole request.
                    braceletHeartBeat.setDate(heart.getTimestamp());
                    braceletHeartBeat.setDateStr(DateUtils.format(heart.getTimestamp().longValue(),"yyyy-MM-dd HH:mm:ss"));
                    braceletHeartBeatList.add(braceletHeartBeat);
                }
                /**
                 * 按时间排序
                 */
                Collections.sort(braceletHeartBeatList, new Comparator<BraceletHeartBeat>() {
                    @Override
                    public int compare(BraceletHeartBeat braceletHeartBeat, BraceletHeartBeat t1) {
                        long date = braceletHeartBeat.getDate();
                        long otherDate = t1.getDate();
                        return date > otherDate ? 1 : (date < otherDate ? -1 : 0);
                    }
                });

                JSONObject jsonArray = new JSONObject();
                jsonArray.put("data", braceletHeartBeatList);
                function.onCallBack(jsonArray.toJSONString());
            } else {
               function.onCallBack(getErrorMsg("mBongManager == null"));
            }
        } catch (Exception e) {
            function.onCallBack(getErrorMsg(e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * 从 开始时间 到 结束时间  的详细数据
     *
     * @param idsString
     * @param function
     */
    @Override
    public void readOriginDataFrom(String idsString, CallBackFunction function) {
        // Reads curve records in a start–end range. Each one keeps its time, steps and energy, and
        // the list is sorted ascending by time before being returned under "data".
        try {
            if (mBongManager != null) {
                JSONObject data = JSONObject.parseObject(idsString);
                String startDate = data.getString("startDate");
                String endDate = data.getString("endDate");
                Date startDateTime = DateUtils.parse(startDate, "yyyy-MM-dd HH:mm:ss");
                Date endDateTime = DateUtils.parse(endDate, "yyyy-MM-dd HH:mm:ss");

                List<DBCurve> DBCurveList = mBongManager.fetchCurve(startDateTime.getTime(), endDateTime.getTime());
                List<BraceletOriginData> braceletOriginDataList = new ArrayList<>();
                for (DBCurve curve : DBCurveList) {
                    Log.i(TAG, "fetch_fetch_detail: curve " + curve);
                    BraceletOriginData braceletOriginData = new BraceletOriginData();
                    // The curve time is stored as is, with no formatted string alongside it,
                    // unlike the heart and activity entries.
                    braceletOriginData.setDate(curve.getTime());
                    braceletOriginData.setSteps(curve.getSteps());
                    braceletOriginData.setEnergys(curve.getEnergy());
                    braceletOriginData.setDistances(curve.getSteps()); //原始数据中没有
                    braceletOriginDataList.add(braceletOriginData);
                }
                  /**
                 * 按时间排序
                 */
                Collections.sort(braceletOriginDataList, new Comparator<BraceletOriginData>() {
                    @Override
                    public int compare(BraceletOriginData braceletOriginData, BraceletOriginData t1) {
                        long date = braceletOriginData.getDate();
                        long otherDate = t1.getDate();
                        return date > otherDate ? 1 : (date < otherDate ? -1 : 0);
                    }
                });
                JSONObject jsonArray = new JSONObject();
                jsonArray.put("data", braceletOriginDataList);
                function.onCallBack(jsonArray.toJSONString());
            } else {
               function.onCallBack(getErrorMsg("mBongManager == null"));
            }
        } catch (Exception e) {
            function.onCallBack(getErrorMsg(e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Asks to connect to the saved MAC field and replies nothing. The manager is set only later,
     * by the receiver, when CONNECTED arrives.
     */
    @Override
    public void devicePair() {
      /*
        手环配对
       */
      if (!StringUtils.isEmpty(mBongMac)){
            mBong.connect(mBongMac, null);
      }
    }


    /**
     * Reacts to the SDK's state-change broadcasts. On CONNECTED it takes the manager, pushes the
     * user profile, and answers a pending link request. Separately, it warns the user when the
     * intent reports the Bluetooth adapter as off.
     */
    class BraceletBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The connection state and the adapter state are read independently from the same
            // intent, so one broadcast may trigger both branches.
            String state = intent.getStringExtra("state");
            Log.d(TAG, "onReceive: state = " + state);
            if (TextUtils.equals(state, "CONNECTED")) {
                //连接成功
                mBongManager = mBong.fetchBongManager();
                /**
                 * 发送一些必要的信息到手环，让手环连连接上之后知道当前的用户是谁
                 */
                try {
                    // The profile push is inside a try so a missing or malformed account field
                    // cannot block the "1" reply below. Such a failure only means no user info is
                    // sent.
                    Account account = AccountPreferences.loadAccount(context);
                    int userHeight = account.getUserHeight();   // 身高
                    float userWeight = account.getUserWeight();//体重

                    // With positive height and weight, sex 1 maps to male and anything else to
                    // female. The birth year is the text before the first "-": "1990-05-01" gives
                    // 1990. A birthday without "-" makes indexOf return -1, substring throws, and
                    // the exception is caught.
                    if (userHeight > 0 && userWeight > 0) {
                        mBongManager.setUserInfo(account.getSex() == 1 ? Gender.MALE : Gender.FEMALE,
                                userHeight, userWeight, Integer.parseInt(account.getBirthday().
                                        substring(0, account.getBirthday().indexOf("-"))), new ResultCallbackX());
                    } else {
                      // Without a usable height or weight, fixed defaults are sent instead: male,
                      // 170, 65.0 and 1996.
                      mBongManager.setUserInfo(Gender.MALE,170,65.0F,1996, new ResultCallbackX());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Answers the callback saved by linkToDevice. If no link was requested in this
                // presenter, there is nothing to answer.
                if (function!=null){
                    function.onCallBack("1");
                }
            }
            // A missing extra defaults to 0, which is not STATE_OFF (10), so intents without an
            // adapter state never show the toast.
            int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (BluetoothAdapter.STATE_OFF == bluetoothState) {
                getView().showToast(context.getString(R.string.bracelet_bluetooth_close));
            }
        }
    }

    /**
     * 将活动类型转换成文字形式
     */
    private String getBraceletSportTypeName(int type) {
        // Compares the code against each listed SportType in turn and returns the first matching
        // Chinese label. A code outside the list falls through and returns null.
        String sportTypeName = null;
        if (SportType.NotWear.getTypeInt() == type) { //未佩戴
            sportTypeName = "未佩戴";
        } else if (SportType.Charge.getTypeInt() == type) { //充电中
            sportTypeName = "充电中";
        } else if (SportType.LightSleep.getTypeInt() == type) { //浅睡眠
            sportTypeName = "浅睡眠";
        } else if (SportType.DeepSleep.getTypeInt() == type) { //深睡眠
            sportTypeName = "深睡眠";
        } else if (SportType.WakeUp.getTypeInt() == type) { //清醒
            sportTypeName = "清醒";
        } else if (SportType.Quiet.getTypeInt() == type) { //静止
            sportTypeName = "静止";
        } else if (SportType.NoBongExercise.getTypeInt() == type) { //活动
            sportTypeName = "活动";
        } else if (SportType.Walk.getTypeInt() == type) { //散步
            sportTypeName = "散步";
        } else if (SportType.Vehicle.getTypeInt() == type) { //坐车
            sportTypeName = "坐车";
        } else if (SportType.WarmUp.getTypeInt() == type) { //热身
            sportTypeName = "热身";
        } else if (SportType.SportWalk.getTypeInt() == type) { //健走
            sportTypeName = "健走";
        } else if (SportType.Run.getTypeInt() == type) { //跑步
            sportTypeName = "跑步";
        } else if (SportType.Exercise.getTypeInt() == type) { //运动
            sportTypeName = "运动";
        } else if (SportType.Swim.getTypeInt() == type) { //游泳
            sportTypeName = "游泳";
        } else if (SportType.Bicycle.getTypeInt() == type) { //自行车
            sportTypeName = "自行车";
        } else if (SportType.Fitness.getTypeInt() == type) { //健身
            sportTypeName = "健身";
        } else if (SportType.Badminton.getTypeInt() == type) { //羽毛球
            sportTypeName = "羽毛球";
        } else if (SportType.Other.getTypeInt() == type) { //其他
            sportTypeName = "其他";
        } else if (SportType.ManualSwim.getTypeInt() == type) { //用户输入的游泳
            sportTypeName = "用户输入的游泳";
        } else if (SportType.GpsRun.getTypeInt() == type) { //带轨迹的跑步
            sportTypeName = "带轨迹的跑步";
        } else if (SportType.GpsCycle.getTypeInt() == type) { //带轨迹的骑行
            sportTypeName = "带轨迹的骑行";
        } else if (SportType.GpsClimbing.getTypeInt() == type) { //带轨迹的爬山
            sportTypeName = "带轨迹的爬山";
        } else if (SportType.Blank.getTypeInt() == type) { //空白块
            sportTypeName = "空白块";
        } else if (SportType.SportTrain.getTypeInt() == type) { //运动训练
            sportTypeName = "运动训练";
        }
        return sportTypeName;
    }

    /**
     * Builds the failure reply used by the sync and read methods. For example,
     * getErrorMsg("mBongManager == null") gives {"data":[],"retCode":0,"retMsg":"mBongManager ==
     * null"}. The empty data array keeps the same key that success replies fill, while success
     * replies carry no retCode at all.
     */
    private String getErrorMsg(String msg){
        JSONObject data = new JSONObject();
        data.put("data", new ArrayList<>());
        data.put("retCode", 0);
        data.put("retMsg", msg);//失败
        return data.toString();
    }


}
