/*
 * Sends app analytics events to a tracking server through static methods that share one set of
 * identifiers captured by init. init stores the app key, ids, channel fields and application
 * context, checks it runs in the main process, and on its first success posts an open-SDK event,
 * requests server time and asks LocationUtil for one location update. The server-time reply,
 * success or failure, is handed to a main-looper handler. The handler stores the clock offset on
 * success, posts an install event once per stored flag and a startup event, then restarts a
 * periodic heartbeat timer. Each set* method checks that init ran and validates its own arguments
 * before posting one JSON payload; exceptions while building or posting are swallowed.
 */
package com.solsario.tracking.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.solsario.tracking.config.ConstConfig;
import com.solsario.tracking.listener.IHttpListener;
import com.solsario.tracking.listener.TrackingHttpListener;
import com.solsario.tracking.util.CommonUtil;
import com.solsario.tracking.util.HttpNetworkUtil;
import com.solsario.tracking.util.LocationUtil;
import com.solsario.tracking.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Tracking {
    /**
     * Tag for the direct android.util.Log calls in init and for the LogUtil calls that pass a tag;
     * the other LogUtil calls log without one.
     */
    private static final String TAG = "TrackingIO";
    /**
     * Static, so it lasts for the process: later init calls still overwrite the identifier fields
     * but skip the one-time open-SDK, server-time and location block.
     */
    private static boolean isSDKInited = false;
    /**
     * Bound to the main looper, so its body runs on the main thread whichever thread the HTTP
     * listener calls back on.
     */
    private static Handler myTimehandler;

    /**
     * The identifier fields below are written only by init and read by every event method;
     * m_appKey and m_context are the two checked as evidence that init ran.
     */
    private static String m_appKey;
    private static String m_aid;
    private static String m_cid;
    private static String m_channel;
    private static String m_subchannel;
    /**
     * Holds the application context returned by getApplicationContext, not the caller's context,
     * because it is kept in a static field for the life of the process.
     */
    private static Context m_context;
    private static String m_imei;
    private static String m_android;

    /**
     * Relative endpoint paths handed to HttpNetworkUtil; the interface only groups the constants.
     */
    private interface API {
        String GETTIME = "track/gettime";
        String INSTALL = "track/processEvent/acttime";
        String REGISTER = "track/register";
        String CREATEROLE = "track/createrole";
        String LOGIN = "track/login";
        String FINISHTASK = "track/finishtask";
        String LEVELUP = "track/levelup";
        String CONSUMER = "track/consumer";
        String ORDER = "track/order";
        String RECHARGE = "track/recharge";
        String STARTUP = "track/processEvent/startup";
        String OPENSDK = "track/processEvent/openSdk";
        String huawei = "ad/huawei/huawei_report";
        String vivo = "ad/vivo/vivo_report";
        String oppo = "ad/oppo/oppo_report";
    }

    /**
     * Pairs each currency label with a code equal to its declaration position (CNY 0 through BRL
     * 10). The order and recharge methods take the label as a plain string, e.g.
     * USD.getCurrencyType() gives "USD".
     */
    public enum CurrencyTypeEnum {
        CNY("CNY", 0) , HKD("HKD", 1) , JPY("JPY", 2) , CAD("CAD", 3)
        , KRW("KRW", 4) , GBP("GBP", 5) , TWD("TWD", 6) , USD("USD", 7)
        , EUR("EUR", 8) , VND("VND", 9) , BRL("BRL", 10) ;

        private String currencyType;
        private int currencyCode;

        private CurrencyTypeEnum(String currencyType, int currencyCode) {
            this.currencyType = currencyType;
            this.currencyCode = currencyCode;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        public int getCurrencyCode() {
            return currencyCode;
        }
    };

    /**
     * The recharge methods substitute FREE's label when they receive an empty paymentType.
     */
    public enum PaymentTypeEnum {
        UNIONPAY("UNIONPAY", 0),
        APPLE("APPLE", 1),
        FREE("FREE", 2),
        GOOGLE("GOOGLE", 3);

        private String paymentType;
        private int paymentCode;

        private PaymentTypeEnum(String paymentType, int paymentCode) {
            this.paymentType = paymentType;
            this.paymentCode = paymentCode;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public int getPaymentCode() {
            return paymentCode;
        }
    };


    //初始化handler
    static {
        // Receives what == 2 from the time listener's onSuccess, with the offset in obj, and what
        // == 1 from onFailure. Both cases fall through to the install, startup and heartbeat
        // steps; only what == 2 stores the offset.
        myTimehandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Every step below needs the context for storage or posting, so nothing runs until
                // init has set it.
                if(m_context == null) return ;
                if(msg.what == 2) {
                    //服务器时间差
                    long time = (long)msg.obj;
                    XmlDataUtil.addLong(m_context, XmlDataUtil.XML_INTERVAL, XmlDataUtil.KEY_INTERVAL, time);
                }
                //激活
                String install = XmlDataUtil.getString(m_context, XmlDataUtil.XML_INSTALL, XmlDataUtil.KEY_INSTALL, "");
                if(CommonUtil.isNullOrEmpty(install)) {
                    // The flag is written before the post is attempted, so a post that fails or
                    // throws is not retried on later launches.
                    XmlDataUtil.addString(m_context, XmlDataUtil.XML_INSTALL, XmlDataUtil.KEY_INSTALL, "installed");
                    LogUtil.d("TrackingIO","============send install event=========");
                    try {
                        // org.json drops a key whose value is null, so an identifier that init
                        // received as null is left out of the payload rather than sent as null.
                        JSONObject mydata = new JSONObject();
                        mydata.put("appKey", m_appKey);
                        mydata.put("aid", m_aid);
                        mydata.put("cid", m_cid);
                        mydata.put("channel", m_channel);
                        mydata.put("subchannel", m_subchannel);

                        HttpNetworkUtil.post(m_context, API.INSTALL, mydata,new TrackingHttpListener(m_context, "installed"));
                    } catch (Exception e) {
                    }
                }
                //启动事件
                try {
                    // Sent on every handler message; since only the one server-time request in
                    // init posts to this handler, it is sent once per process.
                    LogUtil.i("============send startup event=========");
                    JSONObject mydata = new JSONObject();
                    mydata.put("appKey", m_appKey);
                    mydata.put("aid", m_aid);
                    mydata.put("cid", m_cid);
                    mydata.put("channel", m_channel);
                    mydata.put("subchannel", m_subchannel);

                    HttpNetworkUtil.post(m_context, API.STARTUP, mydata,new TrackingHttpListener(m_context, "startup"));
                } catch (Exception e) {
                }

                // Runs after both posts, whatever their outcome, and replaces any heartbeat
                // already running.
                startHeartBeat(m_context);
            }
        };
    }

    // 心跳定时器，调试模式30秒一次，否则5分钟一次
    private static Timer m_heartBeatTimer1 = new Timer(true);
    /**
     * Shared with stopHeartBeat, which cancels it and clears the field.
     */
    private static TimerTask my_timerTask1 = null;

    /**
     * Period in milliseconds: 30000 (30 s) in debug mode, 300000 (5 min) otherwise. init
     * recomputes it because this initializer reads ConstConfig.DebugMode before init sets it.
     */
    private static int HEART_BEAT_TIME = ConstConfig.DebugMode ?  30000 : 300000;
    private static void startHeartBeat(Context context) {
        if(context == null) return;
        // stopHeartBeat cancels and nulls both the timer and the task, so the null branches below
        // are the ones taken. A cancelled Timer or TimerTask cannot be scheduled again, which is
        // why both are rebuilt.
        stopHeartBeat();
        if(m_heartBeatTimer1 == null) {
            m_heartBeatTimer1 = new Timer(true);
        } else {
            m_heartBeatTimer1.cancel();
            m_heartBeatTimer1 = new Timer(true);
        }
        if(my_timerTask1 == null) {
            my_timerTask1 = new TimerTask() {
                @Override
                public void run() {
                    sendFailureRecord();
                }
            };
        }
        if(m_heartBeatTimer1 != null && my_timerTask1 != null) {
            try {
                // First run after 1000 ms, then every HEART_BEAT_TIME ms. schedule uses fixed
                // delay, so a late run pushes back the runs after it. Scheduling exceptions are
                // swallowed, leaving no heartbeat.
                m_heartBeatTimer1.schedule(my_timerTask1, 1000, HEART_BEAT_TIME);
            } catch (Exception e) {
            }
        }
    }
    /**
     * Safe to call when nothing is running, because each field is checked for null before it is
     * cancelled.
     */
    private static void stopHeartBeat() {
        if(m_heartBeatTimer1 != null) {
            m_heartBeatTimer1.cancel();
            m_heartBeatTimer1 = null;
        }
        if(my_timerTask1 != null) {
            my_timerTask1.cancel();
            my_timerTask1 = null;
        }
    }

    private static void sendFailureRecord() {
    }


    /**
     * Independent of init: it checks neither m_context nor m_appKey, posts with the caller's
     * context, and sends only the cid and install time, none of the shared identifiers.
     */
    public static void huawei_report(final Context appContext, String channelinfo, String installtime){
        try{
            JSONObject mydata = new JSONObject();
            mydata.put("cid", channelinfo);
            mydata.put("installtime", installtime);
            HttpNetworkUtil.post(appContext, API.huawei, mydata, new TrackingHttpListener(m_context, "huawei_channelinfo"));
        }catch(Exception e){

        }
    }

    /**
     * Same shape as the other vendor reports, but the channel value goes under the key
     * "channelinfo" rather than "cid".
     */
    public static void vivo_report(final Context appContext, String channelinfo, String installtime){
        try{
            JSONObject mydata = new JSONObject();
            mydata.put("channelinfo", channelinfo);
            mydata.put("installtime", installtime);
            HttpNetworkUtil.post(appContext, API.vivo, mydata, new TrackingHttpListener(m_context, "vivo_channelinfo"));
        }catch(Exception e){

        }
    }

    /**
     * Same payload shape as huawei_report, posted to the oppo path.
     */
    public static void oppo_report(final Context appContext,String cid, String installtime){
        try{
            JSONObject mydata = new JSONObject();
            mydata.put("cid", cid);
            mydata.put("installtime", installtime);
            HttpNetworkUtil.post(appContext, API.oppo, mydata, new TrackingHttpListener(m_context, "oppo_channelinfo"));
        }catch(Exception e){

        }
    }


    /**
     * init Tracking sdk.
     *
     * @param appContext context
     */
    public static void init(final Context appContext, String appKey, String aid, String cid, String channel, String subchannel, boolean isDebugger) {
        // Set before any validation, so even an init that returns early switches the debug flag
        // and the heartbeat period.
        ConstConfig.DebugMode = isDebugger;
        HEART_BEAT_TIME = isDebugger ?  30000 : 300000;
        m_appKey = appKey;
        // The app key is the only identifier whose absence ends init, and it ends before m_context
        // is set, so on a first call every event method then stops at its context check.
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            Log.w(TAG, "Your appKey is incorrect! init failed!");
            return;
        }
        m_channel = channel;
        m_subchannel = subchannel;
        // Only logged: init continues and the empty channel is sent as it is in every payload.
        if (CommonUtil.isNullOrEmpty(m_channel)) {
            LogUtil.d(TAG, "Your m_channel is incorrect! init failed!");
        }
        m_aid = aid;
        m_cid = cid;
        // Only logged as well, like the channel check above.
        if (CommonUtil.isNullOrEmpty(m_aid)) {
            LogUtil.d(TAG, "Your m_aid is incorrect! init failed!");
        }


        m_context = appContext.getApplicationContext();
        m_imei = CommonUtil.getImei(m_context);
        m_android = CommonUtil.getAndroid(m_context);

        if (m_context == null) {
            Log.e(TAG, "appContext can not be null!");
        }
        String pkgName = CommonUtil.getPackageName(m_context);
        // An Android app's main process is named after its package by default, so a secondary
        // process named, for example, "pkg:remote" fails the comparison below. m_context is
        // already set by then, so event methods still post from such a process; only the one-time
        // block is skipped.
        String processName = CommonUtil.getProcessName(m_context, android.os.Process.myPid());
        if (processName == null) {
            Log.e(TAG, "processName is null! init FAILED!");
            return;
        } else if (CommonUtil.isNullOrEmpty(pkgName)) {
            Log.e(TAG, "pkgName is unknown! init FAILED!");
            return;
        } else if (!pkgName.equals(processName)) {
            Log.e(TAG, "Only main process can init sdk");
            return;
        }

        Log.i(TAG, "Initial sdk successful!");
        // Runs once per process; a second init that reaches here skips the open-SDK post, the
        // server-time request and the location request.
        if (!isSDKInited) {
            isSDKInited = true;
            try {
                //统计app打开时间
                JSONObject mydata = new JSONObject();
                mydata.put("appKey", m_appKey);
                mydata.put("aid", m_aid);
                mydata.put("cid", m_cid);
                mydata.put("channel", m_channel);
                mydata.put("subchannel", m_subchannel);
                HttpNetworkUtil.post(m_context, API.OPENSDK, mydata,new TrackingHttpListener(m_context, "openSDK"));
            } catch (Exception e) {
            }
            //返回系统服务器时间，计算time interval时间间隔
            IHttpListener httpListener = new IHttpListener() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    if (m_context == null) return;

                    try {
                        // The "data" field is read as a string and parsed again. A missing field
                        // or a missing "ts" throws, and the catch below then sends no message, so
                        // the handler never runs.
                        JSONObject jsonObject = new JSONObject(response.getString("data"));
                        long timeDiff = 0;
                        long serverTime = jsonObject.getLong("ts");
                        // A ts of 0 leaves the offset at 0. Otherwise offset = server minus local,
                        // e.g. 1000500 - 1000000 = 500.
                        if(serverTime != 0 ) {
                            timeDiff = serverTime - System.currentTimeMillis();
                        }
                        Message message = myTimehandler.obtainMessage();
                        message.obj = timeDiff;
                        message.what = 2;
                        myTimehandler.sendMessage(message);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Throwable e, String response) {
                    if (m_context == null) return;

                    // what == 1 skips storing an offset but still triggers the install, startup
                    // and heartbeat steps in the handler.
                    Message message = myTimehandler.obtainMessage();
                    message.what = 1;
                    myTimehandler.sendMessage(message);
                }
            };
            // Unlike the posts, this request is made without a context.
            HttpNetworkUtil.get(API.GETTIME, httpListener);

            //获取一次地理位置信息
            LogUtil.d(Tracking.class.getSimpleName() , "@@@@@@@@@@@@@@@@requestUpdateLocationOnce");
            // Asked for one update only; any later location refresh would be LocationUtil's own
            // doing.
            LocationUtil.getInstance(m_context).requestUpdateLocationOnce();

        }
    }

    /**
     * 注册接口
     *
     * @param account 账号
     */
    public static void setRegister(String account) {
        // A null context means init never got past the app-key check. The app-key check below also
        // catches a later init with an empty key, which overwrites m_appKey while leaving the
        // earlier context in place.
        if (m_context == null) {
            LogUtil.w("setRegister Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setRegister Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(account)) {
            LogUtil.w("setRegister Error: Invalid account! Upload setRegister data failed!");
            return;
        }
        // The account is both key and value, so each distinct account gets its own entry and
        // registering the same one twice rewrites that entry. The write happens before the post
        // and does not depend on its result.
        XmlDataUtil.addString(m_context, XmlDataUtil.XML_ACCOUNT, account, account);
        try {
            JSONObject mydata = new JSONObject();
            mydata.put("appKey", m_appKey);
            mydata.put("aid", m_aid);
            mydata.put("cid", m_cid);
            mydata.put("channel", m_channel);
            mydata.put("subchannel", m_subchannel);
            mydata.put("uid", account);
            HttpNetworkUtil.post(m_context, API.REGISTER, mydata,new TrackingHttpListener(m_context, "register"));
        } catch (Exception e) {
        }
    }

    /**
     * 创建角色接口
     *
     * @param account 账号
     * @param role    角色
     */
    public static void setCreateRole(String account, String role) {
        if (m_context == null) {
            LogUtil.w("setCreateRole Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setCreateRole Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(account)) {
            LogUtil.w("setCreateRole Error: Invalid account! Upload setCreateRole data failed!");
            return;
        }
        if (CommonUtil.isNullOrEmpty(role)) {
            LogUtil.w("setCreateRole Error: Invalid role! Upload setCreateRole data failed!");
            return;
        }

        // Key is account and role joined by an underscore, e.g. "u1" and "mage" give key "u1_mage"
        // with value "mage", so one account can hold several roles.
        XmlDataUtil.addString(m_context, XmlDataUtil.XML_ROLE, account + "_" + role, role);
        try {
            JSONObject mydata = new JSONObject();
            mydata.put("appKey", m_appKey);
            mydata.put("aid", m_aid);
            mydata.put("cid", m_cid);
            mydata.put("channel", m_channel);
            mydata.put("subchannel", m_subchannel);
            mydata.put("uid", account);
            mydata.put("roleId", role);
            HttpNetworkUtil.post(m_context, API.CREATEROLE, mydata,new TrackingHttpListener(m_context, "setCreateRole"));
        } catch (Exception e) {
        }
    }

    /**
     * 角色登录接口
     *
     * @param account 账号
     * @param role    角色
     */
    public static void setLogin(String account, String role) {
        if (m_context == null) {
            LogUtil.w("setLogin Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setLogin Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(account)) {
            LogUtil.w("setLogin Error: Invalid account! Upload setLogin data failed!");
            return;
        }
        if (CommonUtil.isNullOrEmpty(role)) {
            LogUtil.w("setLogin Error: Invalid role! Upload setLogin data failed!");
            return;
        }
        // A single fixed key is used, so only the latest login survives, e.g. "u1_mage" replaces
        // any earlier pair.
        XmlDataUtil.addString(m_context, XmlDataUtil.XML_LOGIN, XmlDataUtil.KEY_LOGIN, account+"_"+role);
        try {
            JSONObject mydata = new JSONObject();
            mydata.put("appKey", m_appKey);
            mydata.put("aid", m_aid);
            mydata.put("cid", m_cid);
            mydata.put("channel", m_channel);
            mydata.put("subchannel", m_subchannel);
            mydata.put("uid", account);
            mydata.put("roleId", role);
            HttpNetworkUtil.post(m_context, API.LOGIN, mydata, new TrackingHttpListener(m_context, "setLogin"));
        } catch (Exception e) {
        }
    }

    /**
     * 角色完成任务接口
     *
     * @param account 账号
     * @param role    角色
     * @param taskId  任务id
     */
    public static void setFinishTask(final String account, final String role, final int taskId) {
        if(m_context == null ) {
            LogUtil.w("setTask Error: Null context! Did you call the method 'init'?");
            return;
        }
        if(CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setTask Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if(CommonUtil.isNullOrEmpty(account)) {
            LogUtil.w("setTask Error: Invalid account! Upload setTask data failed!");
            return;
        }
        if(CommonUtil.isNullOrEmpty(role)) {
            LogUtil.w("setTask Error: Invalid role! Upload setTask data failed!");
            return;
        }
        // Ids of zero or below are rejected, e.g. 0 is refused and 1 is sent. This method and
        // setRoleUpLevel print caught exceptions; the other event methods drop them silently.
        if(taskId <= 0) {
            LogUtil.w("setTask Error: Invalid taskId,must > 0! Upload setTask data failed!");
            return;
        }
        try {
            JSONObject mydata = new JSONObject();
            mydata.put("appKey", m_appKey);
            mydata.put("aid", m_aid);
            mydata.put("cid", m_cid);
            mydata.put("channel", m_channel);
            mydata.put("subchannel", m_subchannel);
            mydata.put("uid", account);
            mydata.put("roleId", role);
            mydata.put("taskId", taskId);
            HttpNetworkUtil.post(m_context, API.FINISHTASK, mydata,new TrackingHttpListener(m_context, "setTask"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前角色升级到多少等级
     *
     * @param account    玩家账号
     * @param role       角色
     * @param level      等级
     */
    public static void setRoleUpLevel(final String account, final String role, final int level) {
        if(m_context == null) {
            LogUtil.w("setLevel Error: Null context! Did you call the method 'init'?");
            return;
        }
        if(CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setLevel Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if(CommonUtil.isNullOrEmpty(account)) {
            LogUtil.w("setLevel Error: Invalid account! Upload setLevel data failed!");
            return;
        }
        if(CommonUtil.isNullOrEmpty(role)) {
            LogUtil.w("setLevel Error: Invalid role! Upload setLevel data failed!");
            return;
        }
        // Levels of zero or below are rejected before anything is built.
        if(level <= 0) {
            LogUtil.w("setLevel Error: Invalid level, must > 0! Upload setLevel data failed!");
            return;
        }
        try {
            JSONObject mydata = new JSONObject();
            mydata.put("appKey", m_appKey);
            mydata.put("aid", m_aid);
            mydata.put("cid", m_cid);
            mydata.put("channel", m_channel);
            mydata.put("subchannel", m_subchannel);
            mydata.put("uid", account);
            mydata.put("roleId", role);
            mydata.put("level", level);
            HttpNetworkUtil.post(m_context, API.LEVELUP, mydata,new TrackingHttpListener(m_context, "setLevel"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 玩家钻石消耗统计
     *
     * @param account    玩家账号
     * @param role       角色
     * @param goodsId    商品id
     * @param goodsPrice 商品价格
     * @param goodsCost  商品消耗钻石数量
     */
    public static void setConsumer(String account, String role, int goodsId, double goodsPrice, double goodsCost) {
        if(m_context == null) {
            LogUtil.w("setConsumer Error: Null context! Did you call the method 'init'?");
            return;
        }
        if(CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setConsumer Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if(CommonUtil.isNullOrEmpty(account)) {
            LogUtil.w("setConsumer Error: Invalid account! Upload setConsumer data failed!");
            return;
        }
        if(CommonUtil.isNullOrEmpty(role)) {
            LogUtil.w("setConsumer Error: Invalid role! Upload setConsumer data failed!");
            return;
        }
        // Only goodsId is range-checked; goodsPrice and goodsCost are sent as given, including
        // zero or negative values.
        if(goodsId <= 0) {
            LogUtil.w("setConsumer Error: Invalid goodsId, must > 0! Upload setConsumer data failed!");
            return;
        }
        try {
            JSONObject mydata = new JSONObject();
            mydata.put("appKey", m_appKey);
            mydata.put("aid", m_aid);
            mydata.put("cid", m_cid);
            mydata.put("channel", m_channel);
            mydata.put("subchannel", m_subchannel);
            mydata.put("uid", account);
            mydata.put("roleId", role);
            mydata.put("goodsId", goodsId);
            mydata.put("goodsPrice", goodsPrice);
            mydata.put("goodsCost", goodsCost);
            HttpNetworkUtil.post(m_context, API.CONSUMER, mydata,new TrackingHttpListener(m_context, "setConsumer"));
        } catch (Exception e) {
        }
    }

    /**
     * 下单接口
     *
     * @param account        账号
     * @param role           角色
     * @param orderId        订单号(不能为空)
     * @param currencyType  货币单位
     * @param currencyAmount 货币量
     */
    public static void setOrder(final String account, final String role, final String orderId, final String currencyType, double currencyAmount) {
        // Unlike the methods above, account and role are not validated; a null one is dropped from
        // the payload by JSONObject.put, and an empty one is sent as it is.
        if(m_context == null) {
            LogUtil.w("setOrder Error: Null context! Did you call the method 'init'?");
            return;
        }
        if(CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setOrder Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if(CommonUtil.isNullOrEmpty(orderId)) {
            LogUtil.w("setOrder Error: Invalid orderId! Upload setOrder data failed!");
            return;
        }
        if(CommonUtil.isNullOrEmpty(currencyType)) {
            LogUtil.w("setOrder Error: Invalid currencyType! Upload setOrder data failed!");
            return;
        }
        // Rejects 0.0 but accepts 0.01. NaN passes this test, but JSONObject.put throws for a
        // non-finite double, and the catch below means nothing is posted.
        if(currencyAmount <= 0) {
            LogUtil.w("setOrder Error:  setOrder Error: param currencyAmount cannot <= 0! Upload setOrder data failed!");
            return;
        }
        try {
            JSONObject mydata = new JSONObject();
            mydata.put("appKey", m_appKey);
            mydata.put("aid", m_aid);
            mydata.put("cid", m_cid);
            mydata.put("channel", m_channel);
            mydata.put("subchannel", m_subchannel);
            mydata.put("uid", account);
            mydata.put("roleId", role);
            mydata.put("orderId", orderId);
            mydata.put("currencyType", currencyType);
            mydata.put("currencyAmount", currencyAmount);
            HttpNetworkUtil.post(m_context, API.ORDER, mydata, new TrackingHttpListener(m_context, "setOrder"));
        } catch (Exception e) {
        }
    }

    /**
     * 充值接口
     * @param account        账号
     * @param role           角色
     * @param orderId        订单号(不能为空)
     * @param paymentType    支付方式
     * @param currencyType   货币单位
     * @param currencyAmount 货币量
     */
    public static void setRechargeStart(String account, String role, String orderId, String paymentType, String currencyType, double currencyAmount) {
        if(m_context == null) {
            LogUtil.w("setPaymentStart Error: Null context! Did you call the method 'init'?");
            return;
        }
        if(CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setPaymentStart Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if(CommonUtil.isNullOrEmpty(orderId)) {
            LogUtil.w("setPaymentStart Error: Invalid orderId! Upload setOrder data failed!");
            return;
        }
        if(CommonUtil.isNullOrEmpty(paymentType)) {
            LogUtil.w("setOrder Error: Invalid paymentType! Upload setOrder data failed!");
            // An empty payment type does not abort; the payment type is replaced with "FREE" and
            // the event is still sent.
            paymentType = Tracking.PaymentTypeEnum.FREE.getPaymentType();
        }
        if(CommonUtil.isNullOrEmpty(currencyType)) {
            LogUtil.w("setPaymentStart Error: Invalid currencyType! Upload setOrder data failed!");
            return;
        }
        if(currencyAmount <= 0) {
            LogUtil.w("setPaymentStart Error:  setOrder Error: param currencyAmount cannot <= 0! Upload setOrder data failed!");
            return;
        }
        try {
            JSONObject mydata = new JSONObject();
            mydata.put("appKey", m_appKey);
            mydata.put("aid", m_aid);
            mydata.put("cid", m_cid);
            mydata.put("channel", m_channel);
            mydata.put("subchannel", m_subchannel);
            mydata.put("uid", account);
            mydata.put("roleId", role);
            mydata.put("orderId", orderId);
            mydata.put("paymentType", paymentType);
            mydata.put("currencyType", currencyType);
            mydata.put("currencyAmount", currencyAmount);
            HttpNetworkUtil.post(m_context, API.RECHARGE, mydata, new TrackingHttpListener(m_context, "setPaymentStart"));
        } catch (Exception e) {
        }
    }

    /**
     * @param account        账号
     * @param role           角色
     * @param orderId        订单号(不能为空)
     * @param payGoodsId     充值商品id
     * @param paymentType    支付方式
     * @param currencyType   货币单位
     * @param currencyAmount 货币量
     */
    public static void setRechargeEnd(String account, String role, String orderId, int payGoodsId, String paymentType, String currencyType, double currencyAmount) {
        // Posts to the same endpoint as setRechargeStart; the payload differs only by the added
        // payGoodsId, which is not range-checked.
        if(m_context == null) {
            LogUtil.w("setOrder Error: Null context! Did you call the method 'init'?");
            return;
        }
        if(CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setOrder Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if(CommonUtil.isNullOrEmpty(orderId)) {
            LogUtil.w("setOrder Error: Invalid orderId! Upload setOrder data failed!");
            return;
        }
        if(CommonUtil.isNullOrEmpty(paymentType)) {
            LogUtil.w("setOrder Error: Invalid paymentType! Upload setOrder data failed!");
            // The same "FREE" fallback as in setRechargeStart, so an empty payment type never
            // blocks this event.
            paymentType = PaymentTypeEnum.FREE.getPaymentType();
        }
        if(CommonUtil.isNullOrEmpty(currencyType)) {
            LogUtil.w("setOrder Error: Invalid currencyType! Upload setOrder data failed!");
            return;
        }
        if(currencyAmount <= 0) {
            LogUtil.w("setOrder Error:  setOrder Error: param currencyAmount cannot <= 0! Upload setOrder data failed!");
            return;
        }
        try {
            JSONObject mydata = new JSONObject();
            mydata.put("appKey", m_appKey);
            mydata.put("aid", m_aid);
            mydata.put("cid", m_cid);
            mydata.put("channel", m_channel);
            mydata.put("subchannel", m_subchannel);
            mydata.put("uid", account);
            mydata.put("roleId", role);
            mydata.put("orderId", orderId);
            mydata.put("payGoodsId", payGoodsId);
            mydata.put("paymentType", paymentType);
            mydata.put("currencyType", currencyType);
            mydata.put("currencyAmount", currencyAmount);
            HttpNetworkUtil.post(m_context, API.RECHARGE, mydata, new TrackingHttpListener(m_context, "setPaymentStart"));
        } catch (Exception e) {
        }
    }

}
