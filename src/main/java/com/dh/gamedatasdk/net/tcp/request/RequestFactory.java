/*
 * Builds the TcpRequest for each kind of game data report. Each method reads the Config from
 * GDSDKHelper, checks that it is initialised and that its own required fields are present, fills a
 * protobuf builder from the arguments, and wraps the built message in a new request with the
 * operation code for that report. A failed check returns null, so callers must handle null. Most
 * optional text fields are set only when DateUtils.isEmpty says they have a value, and some null
 * enum arguments fall back to an UNKNOWN constant. No message id is set here.
 */
package com.dh.gamedatasdk.net.tcp.request;

import android.content.Context;

import com.dh.framework.utils.DHDeviceUtils;
import com.dh.gamedatasdk.GDSDKHelper;
import com.dh.gamedatasdk.entities.Config;
import com.dh.gamedatasdk.entities.DeviceIdHolder;
import com.dh.gamedatasdk.utils.DateUtils;
import com.dh.logsdk.log.Log;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 请求消息构建工厂
 *
 */
public final class RequestFactory {
    /**
     * 获取全局Config对象
     */
    private static Config getConfig() {

        // Logs and returns null when the helper holds no config yet; every builder treats that as
        // not ready.
        Config config = GDSDKHelper.getInstance().getConfig();

        if (config == null) {
            Log.e("Is not init config ");
            return null;
        }

        return config;
    }


    /**
     * 获取 游戏状态信息消息
     */
    public static TcpRequest buildGameStatus(String accountId, AlGamedataMessenger.AlGameStateDef gameState) {


        Config config = getConfig();
        // Needs an initialised config and a cached device md5 value; account id and channel are
        // optional here, unlike most builders below, which require the account id.
        if (config == null ||
                !config.checkHasInit() ||
                DateUtils.isEmpty(DeviceIdHolder.getCachedDeviceMd5())) {
            return null;
        }


        AlGamedataMessenger.AlGameStatus.Builder builder = AlGamedataMessenger.AlGameStatus.newBuilder();

        builder.setAppId(config.getAppId());
        // gameState is passed as given, with no UNKNOWN fallback like the one in other builders.
        builder.setState(gameState);
        builder.setPlat(AlGamedataMessenger.AlAppPlatType.AAPT_ANDROID);
        builder.setImeiToken(DeviceIdHolder.getCachedDeviceMd5());
        // The time is taken when the request is built, not when it is sent, so a resent or saved
        // request keeps it.
        builder.setTime(DateUtils.now());

        if (!DateUtils.isEmpty(accountId)) {
            builder.setAccountId(accountId);
        }

        if (!DateUtils.isEmpty(config.getChannel())) {
            builder.setChannelId(config.getChannel());
        }

        TcpRequest request = TcpRequest.create();
        // Operation codes differ per builder and are written into bytes 2-3 of the encoded frame.
        request.setOpCode(0x0001);


        request.setBody(builder.build());

        // The returned request has not started its timer or counted any retries; RequestCache
        // starts both after SendThread writes it.
        return request;
    }

    /**
     * 设备明细数据
     */
    public static TcpRequest buildDeviceDetail(Context context) {

        // The builder is made before the config check, and unlike the game status and download
        // builders this one does not require a device md5 value.
        AlGamedataMessenger.AlReportDeviceDetailInfo.Builder builder = AlGamedataMessenger.AlReportDeviceDetailInfo.newBuilder();

        Config config = getConfig();

        if (config == null ||
                !config.checkHasInit()) {
            return null;
        }

        builder.setAppId(config.getAppId());
        builder.setImeiToken(DeviceIdHolder.getCachedDeviceMd5());
        builder.setAddress("default"); //地理位置
        // IP address and MAC are read from DHDeviceUtils on each call, so they reflect the device
        // at build time.
        builder.setIp(DHDeviceUtils.getLocalHostIp());
        builder.setMac(DHDeviceUtils.getWifiMac(context, 10));


        // Joined as width_height_densityDpi, for example 1080_1920_480 for a 1080 by 1920 screen
        // at 480 dpi.
        builder.setResolution(context.getResources().getDisplayMetrics().widthPixels
                + "_" + context.getResources().getDisplayMetrics().heightPixels
                + "_" + context.getResources().getDisplayMetrics().densityDpi
        );
        builder.setServiceProvide(DHDeviceUtils.GetSimOperatorName(context));
        builder.setDeviceModel(DHDeviceUtils.GetPhoneModelName());
        builder.setOs(DHDeviceUtils.GetSystemVersionRelsase());
        // The network type number is turned into text by string concatenation.
        builder.setNetMode(DHDeviceUtils.GetNetworkType(context) + "");
        builder.setTime(DateUtils.now());

        // Logs the filled fields on one pipe-separated line, read back from the builder.
        Log.d(builder.getDeviceModel() + "|"
                + builder.getImeiToken() + "|"
                + builder.getIp() + "|"
                + builder.getMac() + "|"
                + builder.getNetMode() + "|"
                + builder.getOs() + "|"
                + builder.getTime() + "|"
                + builder.getServiceProvide() + "|"
                + builder.getResolution() + "|"
                + builder.getAddress());

        TcpRequest request = TcpRequest.create();
        request.setOpCode(0x000a);

        request.setBody(builder.build());

        return request;
    }


    /**
     * 账号信息
     */
    public static TcpRequest buildAccountInfo(String accountId, AlGamedataMessenger.AlAccountTypeDef accountType, int age, AlGamedataMessenger.AlUserGenderDef gender, String accountName, int level, String severName) {


        Config config = getConfig();
        // Only the account id is required; age and level are always set, so 0 is sent as a real
        // value.
        if (config == null ||
                !config.checkHasInit() ||
                DateUtils.isEmpty(accountId)) {
            return null;
        }


        AlGamedataMessenger.AlAccountInfo.Builder builder = AlGamedataMessenger.AlAccountInfo.newBuilder();

        builder.setAppId(config.getAppId());
        builder.setAccountId(accountId);

        // A null type falls back to the UNKNOWN constant, so the field is always set.
        if (accountType == null) accountType = AlGamedataMessenger.AlAccountTypeDef.AATD_UNKNOWN;
        builder.setAccountType(accountType);

        builder.setTime(DateUtils.now());
        builder.setAge(age);
        //未设置时使用默认值
        if (gender == null) gender = AlGamedataMessenger.AlUserGenderDef.AUGD_UNKNOWN;
        builder.setGender(gender);

        // Account name and server name are left unset when empty rather than sent as empty
        // strings.
        if (!DateUtils.isEmpty(accountName)) builder.setAccountName(accountName);
        builder.setLevel(level);
        if (!DateUtils.isEmpty(severName)) builder.setSrvName(severName);

        TcpRequest request = TcpRequest.create();
        request.setOpCode(0x0002);

        request.setBody(builder.build());
        return request;
    }

    /**
     * 充值明细
     */
    public static TcpRequest buildChargeInfo(String accountId, String orderId, AlGamedataMessenger.AlChargeStateDef payState, double currencyAmount, double virtualAmount, String payCurrencyType, String payPktId, String payMentType) {


        Config config = getConfig();
        if (config == null
                || !config.checkHasInit()
                || DateUtils.isEmpty(accountId)
                || DateUtils.isEmpty(orderId)
                ) {
            return null;
        }

        AlGamedataMessenger.AlChargeInfo.Builder builder = AlGamedataMessenger.AlChargeInfo.newBuilder();

        builder.setAppId(config.getAppId());
        builder.setAccountId(accountId);
        builder.setOrderId(orderId);

        //未设置时使用默认值
        if (payState == null) payState = AlGamedataMessenger.AlChargeStateDef.ACSD_UNKNOWN;
        builder.setState(payState);

        builder.setTime(DateUtils.now());


        // Both amounts are always set as doubles, so a zero amount is sent as 0.0.
        builder.setCurrencyAmount(currencyAmount);

        builder.setVirtualAmount(virtualAmount);

        // Currency type, package id and charge type are each optional and left unset when empty.
        if (!DateUtils.isEmpty(payCurrencyType)) builder.setCurrencyType(payCurrencyType);

        if (!DateUtils.isEmpty(payPktId)) builder.setChargePktId(payPktId);


        if (!DateUtils.isEmpty(payMentType)) builder.setChargeType(payMentType);


        TcpRequest request = TcpRequest.create();
        request.setOpCode(0x0003);

        request.setBody(builder.build());
        return request;
    }

    /**
     * 获取 获取虚拟币明细信息
     */
    public static TcpRequest buildRewardInfo(String accountId, double virtualAmount, String reasonMsg) {


        Config config = getConfig();
        if (config == null
                || !config.checkHasInit()
                || DateUtils.isEmpty(accountId)
                ) {
            return null;
        }

        AlGamedataMessenger.AlRewardInfo.Builder builder = AlGamedataMessenger.AlRewardInfo.newBuilder();

        builder.setAppId(config.getAppId());
        builder.setAccountId(accountId);

        builder.setTime(DateUtils.now());

        // virtualAmount is sent as given, with no check on its sign or on zero.
        builder.setVirtualAmount(virtualAmount);

        if (!DateUtils.isEmpty(reasonMsg)) builder.setReason(reasonMsg);


        TcpRequest request = TcpRequest.create();
        request.setOpCode(0x0004);

        request.setBody(builder.build());
        return request;
    }


    /**
     * 购买明细
     */
    public static TcpRequest buildPurchaseInfo(String accountId, int numbers, double prePrice, String propName) {

        Config config = getConfig();
        if (config == null
                || !config.checkHasInit()
                || DateUtils.isEmpty(accountId)
                ) {
            return null;
        }

        AlGamedataMessenger.AlPurchaseInfo.Builder builder = AlGamedataMessenger.AlPurchaseInfo.newBuilder();

        builder.setAppId(config.getAppId());
        builder.setAccountId(accountId);

        builder.setTime(DateUtils.now());
        builder.setNumbers(numbers);
        // prePrice is stored as the unit price.
        builder.setUintPrice(prePrice);

        // An empty name becomes an empty string, so the props type field is always set, unlike the
        // optional fields elsewhere that are left out.
        String propsType = propName;
        if (DateUtils.isEmpty(propName)) propsType = "";
        builder.setPropsType(propsType);

        TcpRequest request = TcpRequest.create();
        request.setOpCode(0x0005);

        request.setBody(builder.build());
        return request;
    }

    /**
     * 道具使用明细
     */
    public static TcpRequest buildPropsUseInfo(String accountId, int numbers, String propName) {


        Config config = getConfig();
        if (config == null
                || !config.checkHasInit()
                || DateUtils.isEmpty(accountId)
                ) {
            return null;
        }

        AlGamedataMessenger.AlPropsUseInfo.Builder builder = AlGamedataMessenger.AlPropsUseInfo.newBuilder();

        builder.setAppId(config.getAppId());
        builder.setAccountId(accountId);


        builder.setTime(DateUtils.now());
        // numbers is sent as given; no range check is made.
        builder.setNumbers(numbers);

        String propsType = propName;
        if (DateUtils.isEmpty(propName)) propsType = "";
        builder.setPropsType(propsType);

        TcpRequest request = TcpRequest.create();
        request.setOpCode(0x0006);

        request.setBody(builder.build());
        return request;
    }


    /**
     * 获取 游戏任务状态信息
     */
    public static TcpRequest buildTaskInfo(String accountId, AlGamedataMessenger.AlGameTaskStateDef state, String taskName, String reasonMsg) {


        Config config = getConfig();
        if (config == null
                || !config.checkHasInit()
                || DateUtils.isEmpty(accountId)
                ) {
            return null;
        }


        AlGamedataMessenger.AlGameTaskInfo.Builder builder = AlGamedataMessenger.AlGameTaskInfo.newBuilder();

        builder.setAppId(config.getAppId());
        builder.setAccountId(accountId);

        builder.setTime(DateUtils.now());

        //未设置时使用默认值
        if (state == null) state = AlGamedataMessenger.AlGameTaskStateDef.AGTSD_UNKNOWN;
        builder.setState(state);


        // The task name is always set, as an empty string when missing, while the reason is sent
        // only when present.
        String taskNameInner = taskName;
        if (DateUtils.isEmpty(taskName)) taskNameInner = "";
        builder.setTaskName(taskNameInner);
        if (!DateUtils.isEmpty(reasonMsg)) builder.setReason(reasonMsg);


        TcpRequest request = TcpRequest.create();
        request.setOpCode(0x0007);

        request.setBody(builder.build());
        return request;
    }

    /**
     * 获取App下载信息
     */
    public static TcpRequest buildAppDownloadInfo(int downAppId, String downAppName, String downUrl) {


        Config config = getConfig();

        // Keyed to the device rather than an account: the cached device md5 value is required and
        // no account id is set.
        if (config == null
                || !config.checkHasInit()
                || DateUtils.isEmpty(DeviceIdHolder.getCachedDeviceMd5())
                ) {
            return null;
        }

        AlGamedataMessenger.AlAppDownloadInfo.Builder builder = AlGamedataMessenger.AlAppDownloadInfo.newBuilder();

        builder.setAppId(config.getAppId());
        builder.setDownAppId(downAppId);

        builder.setTime(DateUtils.now());
        builder.setImeiToken(DeviceIdHolder.getCachedDeviceMd5());


        // Name and URL fall back to empty strings, so both fields are always present.
        String downAppNameInner = downAppName;
        if (DateUtils.isEmpty(downAppName)) downAppNameInner = "";
        builder.setDownAppName(downAppNameInner);

        String downUrlInner = downUrl;
        if (DateUtils.isEmpty(downUrl)) downUrlInner = "";
        builder.setDownUrl(downUrlInner);

        TcpRequest request = TcpRequest.create();
        request.setOpCode(0x0008);

        request.setBody(builder.build());
        return request;
    }


    /**
     * 自定义事件参数
     */
    public static TcpRequest buildSelfEventInfo(String accountId, int eventId, Map<String, Object> eventList) {


        // The event id is not checked; only the config and the account id are.
        Config config = getConfig();
        if (config == null
                || !config.checkHasInit()
                || DateUtils.isEmpty(accountId)
                ) {
            return null;
        }


        AlGamedataMessenger.AlSelfEventInfo.Builder builder = AlGamedataMessenger.AlSelfEventInfo.newBuilder();

        builder.setAppId(config.getAppId());
        builder.setAccountId(accountId);

        builder.setTime(DateUtils.now());
        builder.setEventId(eventId);

        //将参数列表 转换为json
        if (eventList != null && eventList.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(eventList);
            builder.setMsg(json);

        }


        TcpRequest request = TcpRequest.create();
        request.setOpCode(0x0009);

        request.setBody(builder.build());
        return request;
    }
}
