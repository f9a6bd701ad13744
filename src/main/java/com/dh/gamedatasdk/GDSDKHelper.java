/*
 * Public entry point for reporting game data. init checks the Config and keeps it, caches the
 * device id, replays messages stored in the database and reports the game start. Every other
 * reporting method builds a TcpMessage through RequestFactory and passes it to TcpSender.send.
 * send starts the sending thread whenever its connection is not running and then queues the
 * message. onKillProgram works the other way: it writes queued and cached requests to the database
 * so that the next init can replay them.
 */
package com.dh.gamedatasdk;

import android.content.Context;

import com.dh.gamedatasdk.entities.Config;
import com.dh.gamedatasdk.entities.DeviceIdHolder;
import com.dh.gamedatasdk.net.tcp.sender.TcpSender;
import com.dh.gamedatasdk.net.tcp.message.TcpMessage;
import com.dh.gamedatasdk.net.tcp.connection.SendThread;
import com.dh.gamedatasdk.net.tcp.request.AlGamedataMessenger.AlAccountTypeDef;
import com.dh.gamedatasdk.net.tcp.request.AlGamedataMessenger.AlChargeStateDef;
import com.dh.gamedatasdk.net.tcp.request.AlGamedataMessenger.AlGameStateDef;
import com.dh.gamedatasdk.net.tcp.request.AlGamedataMessenger.AlGameTaskStateDef;
import com.dh.gamedatasdk.net.tcp.request.AlGamedataMessenger.AlUserGenderDef;
import com.dh.gamedatasdk.net.tcp.request.RequestCache;
import com.dh.gamedatasdk.net.tcp.request.RequestFactory;
import com.dh.gamedatasdk.net.tcp.request.TcpRequest;
import com.dh.logsdk.log.Log;

import java.util.List;
import java.util.Map;

/**
 * 游戏数据 SDK 对外接口
 */
public class GDSDKHelper {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static GDSDKHelper helper;
    /**
     * Set only when init receives a config that passes checkHasInit. A rejected config keeps the
     * previous value, which is null if no init has succeeded, so getConfig can return null.
     */
    private Config mConfig;

    public static GDSDKHelper getInstance() {
        if (helper == null) {
            helper = new GDSDKHelper();
        }
        return helper;
    }

    /**
     * 获取sdk版本
     */
    public static String getVersion() {
        return "0.3";
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * init时会获取一次设备标识
     */
    public boolean init(Context context, Config config) {
        // A null config, or one whose checkHasInit is false, returns false and nothing else
        // happens. A second successful call replaces the config and sends another start message,
        // but restoreFromDb replays the database only on its first call.
        if (config != null && config.checkHasInit()) {
            this.mConfig = config;
            // Computes the device id once and keeps it in DeviceIdHolder, so later
            // getCachedDeviceMd5 calls return it without a Context.
            DeviceIdHolder.getDeviceMd5(context);//==初始化设备标示
            // Restored messages go through send before the start message below, so they are
            // enqueued ahead of it.
            TcpSender.getInstance().restoreFromDb(context);//==恢复之前数据库缓存
            // No account is known at init, so the start status carries a null accountId.
            TcpMessage gameStartMsg = RequestFactory.buildGameStatus(null, AlGameStateDef.AGSD_START);
            TcpSender.getInstance().send(context, gameStartMsg);//==首次键入
            return true;
        } else {
            return false;
        }
    }

	/*
     * 以下接口如果是null 表示方法中的参数暂时不需要。
	 */

    /**
     * 手动进行一次设备信息采集上报
     */
    public void sendDeviceDetailInfo(Context context){
        TcpMessage deviceDetailRequest = RequestFactory.buildDeviceDetail(context);
        // send returns -1 for a null context or message, and every reporting method here ignores
        // that result, so a null context drops the report without notice.
        TcpSender.getInstance().send(context, deviceDetailRequest);
    }

    public void onStart(Context context, String accountId) {
        // init already sends AGSD_START with no account; this reports AGSD_BEGIN for the given
        // account.
        TcpMessage startRequest = RequestFactory.buildGameStatus(accountId, AlGameStateDef.AGSD_BEGIN);
        TcpSender.getInstance().send(context, startRequest);
    }

    public void onPaush(Context context, String accountId) {
        // Nothing here tracks earlier states, so pause, end and close can be reported in any
        // order; only the status value tells them apart.
        TcpMessage pauseRequest = RequestFactory.buildGameStatus(accountId, AlGameStateDef.AGSD_PAUSE);
        TcpSender.getInstance().send(context, pauseRequest);
    }

    public void onEnd(Context context, String accountId) {
        TcpMessage endRequest = RequestFactory.buildGameStatus(accountId, AlGameStateDef.AGSD_END);
        TcpSender.getInstance().send(context, endRequest);
    }

    public void onClose(Context context) {
        // Close carries no account, the same as the start status sent by init.
        TcpMessage request = RequestFactory.buildGameStatus(null, AlGameStateDef.AGSD_CLOSE);
        TcpSender.getInstance().send(context, request);
    }

    /**
     * Short form of the overload below; it passes 0 and null, which the full form accepts as "not
     * available".
     */
    public void onAccountInfo(Context context, String accountId, AlAccountTypeDef accountType) {
                  /* 游戏用户基础信息上报
                   * accountId 必传
                   * accountType 必传
                   * age 没有，可以传递int类型的0
                   * gender 没有，可以传NULL
                   * accountName 没有，可以传NULL
                   * level 没有，可以传递int类型的0
                   * severName 没有，可以传递NULL
                   */
        onAccountInfo(context, accountId, accountType, 0, null, null, 0, null);
    }

    public void onAccountInfo(Context context, String accountId, AlAccountTypeDef accountType, int age, AlUserGenderDef gender,
                              String accountName, int level, String severName) {
        // RequestFactory receives all eight values unchecked, so a missing accountId or
        // accountType is not caught here.
        TcpMessage accountInfoRequest = RequestFactory.buildAccountInfo(accountId, accountType, age, gender, accountName, level, severName);
        TcpSender.getInstance().send(context, accountInfoRequest);
    }


    /**
     * The charge state is fixed to ACSD_REQUEST. onFinishPay calls buildChargeInfo again with the
     * orderId to report the outcome.
     */
    public void onBeginPay(Context context, String accountId, String orderId, double currencyAmount, double virtualAmount,
                           String payCurrencyType, String payPktId, String payMentType) {

                  /* 发起充值行为
                   * accountId 必传
                   * orderId 必传
                   * currencyAmount 没有，可以传递double类型的0
                   * virtualAmount 没有，可以传递double类型的0
                   * payCurrencyType 没有，可以传递NULL
                   * payPktId 没有，可以传递NULL
                   * payMentType 没有，可以传递NULL
                   */
        TcpMessage request = RequestFactory.buildChargeInfo(accountId, orderId, AlChargeStateDef.ACSD_REQUEST,
                currencyAmount, virtualAmount, payCurrencyType, payPktId, payMentType);
        TcpSender.getInstance().send(context, request);
    }

    public void onBeginPay(Context context, String accountId, String orderId) {
                  /* 发起充值行为
                   * accountId 必传
                   * orderId 必传
                   */
        onBeginPay(context, accountId, orderId, 0, 0, null, null, null);
    }

    /**
     * isSuccess selects ACSD_SUCCESS or ACSD_FAILED. Amounts go as 0 and payment strings as null,
     * so the message carries just the account, the orderId and the outcome.
     */
    public void onFinishPay(Context context, String accountId, String orderId, boolean isSuccess) {
                  /* 用户完成一次充值行为
                   * accountId 必传
                   * orderId 必传
                   * isSuccess 必传
                   */
        TcpMessage message = RequestFactory.buildChargeInfo(accountId, orderId, isSuccess ? AlChargeStateDef.ACSD_SUCCESS : AlChargeStateDef.ACSD_FAILED,
                0, 0, null, null, null);
        TcpSender.getInstance().send(context, message);
    }

    public void onReward(Context context, String accountId, double virtualAmount, String reasonMsg) {
                  /* 奖励类型
                   * accountId 必传
                   * virtualAmount 没有，可以传递double类型的0
                   * reasonMsg 没有，可以传递NULL
                   */
        TcpMessage rewardRequest = RequestFactory.buildRewardInfo(accountId, virtualAmount, reasonMsg);
        TcpSender.getInstance().send(context, rewardRequest);
    }

    /**
     * numbers and prePrice are sent separately; no total is computed here.
     */
    public void onPurchase(Context context, String accountId, int numbers, double prePrice, String propName) {
                  /* 消费类型
                   * accountId 必传
                   * numbers 必传
                   * prePrice 必传
                   * propName 必传
                   */
        TcpMessage purchaseRequest = RequestFactory.buildPurchaseInfo(accountId, numbers, prePrice, propName);
        TcpSender.getInstance().send(context, purchaseRequest);
    }

    public void onUseProps(Context context, String accountId, int numbers, String propName) {
        TcpMessage propsUseRequest = RequestFactory.buildPropsUseInfo(accountId, numbers, propName);
        TcpSender.getInstance().send(context, propsUseRequest);
    }

    public void onTaskBegin(Context context, String accountId, String taskName) {
        // Task reports differ only by state: begin and complete pass a null reason, and only
        // onTaskonFaile sends one.
        TcpMessage taskRequest = RequestFactory.buildTaskInfo(accountId, AlGameTaskStateDef.AGTSD_BEGIN, taskName, null);
        TcpSender.getInstance().send(context, taskRequest);
    }

    public void onTaskComplete(Context context, String accountId, String taskName) {
        TcpMessage taskRequest = RequestFactory.buildTaskInfo(accountId, AlGameTaskStateDef.AGTSD_OVER, taskName, null);
        TcpSender.getInstance().send(context, taskRequest);
    }

    public void onTaskonFaile(Context context, String accountId, String taskName, String reason) {
        TcpMessage taskRequest = RequestFactory.buildTaskInfo(accountId, AlGameTaskStateDef.AGTSD_FALED, taskName, reason);
        TcpSender.getInstance().send(context, taskRequest);
    }

    public void onDownApp(Context context, int downAppId, String downAppName, String downUrl) {
        // The download report has no accountId; it carries only the app id, name and URL.
        TcpMessage downRequest = RequestFactory.buildAppDownloadInfo(downAppId, downAppName, downUrl);
        TcpSender.getInstance().send(context, downRequest);
    }


    public void onEvent(Context context, String accountId, int eventId, Map<String, Object> map) {
        // map holds free-form event attributes and may be null, as the three-argument overload
        // passes.
        TcpMessage req = RequestFactory.buildSelfEventInfo(accountId, eventId, map);
        TcpSender.getInstance().send(context, req);
    }

    public void onEvent(Context context, String accountId, int eventId) {
        // Event without attributes, sent with a null map.
        onEvent(context, accountId, eventId, null);
    }


    /**
     * Does the same steps as TcpSender.saveQueued. saveAll writes each message to MessageDb
     * instead of sending it, so restoreFromDb can load it on the next init. A null context does
     * nothing.
     */
    public void onKillProgram(final Context context) {
        TcpSender tcpSender = TcpSender.getInstance();
        if (context != null) {
            SendThread session = SendThread.getOrCreate(context);
            // 发送消息
            List<TcpRequest> pendingRequests = session.drainPending();
            Log.e("请求队列数量:" + pendingRequests.size());
            tcpSender.saveAll(context, pendingRequests);
            // 重发
            List<TcpRequest> cachedRequests = RequestCache.getInstance(context).getAll();
            Log.e("重发队列数量:" + cachedRequests.size());
            tcpSender.saveAll(context, cachedRequests);
        }
    }
}
