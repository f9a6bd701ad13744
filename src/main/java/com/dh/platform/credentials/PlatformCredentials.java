/*
 * Groups string constants into nested holder types, one per prefix, so callers can name a key such
 * as DhCrossKeys.crossPay instead of repeating its literal. Nothing is computed or stored at run
 * time. Every field is a static final String set from a literal, which makes it a compile-time
 * constant that javac copies into each class that reads it. A changed value therefore only reaches
 * callers once they are recompiled. Several holders reuse the same field names (appId, appKey,
 * channelId), so a key is only unambiguous when qualified by its holder.
 */
package com.dh.platform.credentials;

import com.dh.framework.config.DHScheme;
import com.dh.plugin.DHPluginScheme;

/**
 * The nested types are reached through this outer class name. Their constants can be read without
 * creating any instance, so the holders serve purely as namespaces.
 */
public class PlatformCredentials extends DHScheme {    
    /**
     * Declares no members, so it offers no keys.
     */
    public final class EmptyKeys {
        
    }
    
    /**
     * Unlike the other holders this one is not final and extends DHPluginScheme.Platform, so
     * subclasses see these keys together with whatever the parent declares. A field here with the
     * same name as an inherited one hides it rather than replacing it.
     */
    public class DhPlatformKeys extends DHPluginScheme.Platform {
        public static final String appId = "dh_appId";
        public static final String channelId = "dh_channelId";
        public static final String regCode = "dh_regCode";
        /**
         * These three values carry no dh_ prefix, unlike the rest of this holder. String keys are
         * case-sensitive, so any code comparing against them must use the exact text as written.
         */
        public static final String isCP = "isCP";
        public static final String openPay = "openPay";
        public static final String isLandScape = "isLandScape";
        public static final String gameActivityName = "gameAcitivityName";
        public static final String mainChannel = "dh_mainchannel";
        public static final String secondaryChannel = "dh_secochannel";
        public static final String appKey = "dh_appKey";
    }
    
    /**
     * Kept apart from DhPlatformKeys although it uses the same dh_ prefix. Its two values differ
     * from every value in that holder, so the two sets do not collide.
     */
    public final class DhCrossKeys {
        public static final String crossLogin = "dh_crossLogin";
        public static final String crossPay = "dh_crossPay";
    }
    
    public final class UcKeys {
        public static final String gameId = "uc_gameId";
    }
    
    public final class WdjKeys {
        public static final String appId = "wdj_appId";
        public static final String securityKey = "wdj_securityKey";
    }
    
    public final class MiKeys {
        public static final String appId = "mi_appId";
        public static final String appKey = "mi_appKey";
    }
    
    public final class DownjoyKeys {
        public static final String appId = "downjoy_appId";
        public static final String merchantId = "downjoy_merchantId";
        public static final String appKey = "downjoy_appKey";
    }
    
    public final class M4399Keys {
        public static final String appKey = "m4399_appKey";
    }
    
    public final class XcsKeys {
        public static final String appId = "xcs_appId";
    }
    
    public final class BaiduKeys {
        public static final String appId = "baidu_appId";
        public static final String appKey = "baidu_appKey";
    }
    
    public final class MzKeys {
        public static final String appId = "mz_appId";
        public static final String appKey = "mz_appKey";
    }
    
    public final class AmigoKeys {
        public static final String apiKey = "amigo_apiKey";
        public static final String secretKey = "amigo_secretKey";
    }
    
    public final class AnzhiKeys {
        public static final String secret = "anzhi_secret";
        public static final String appKey = "anzhi_appKey";
    }
    
    public final class Sy37Keys {
        public static final String appKey = "sy37_appKey";
    }
    
    public final class LenovoKeys {
        /**
         * These values use dotted names rather than the prefix_name pattern of most holders, and
         * the two differ in depth (three segments versus two).
         */
        public static final String appId = "lenovo.open.appid";
        public static final String appKey = "lenovo.appkey";
    }
    
    public final class AppChinaKeys {
        public static final String loginId = "appchina_loginId";
        public static final String loginKey = "appchina_loginKey";
        public static final String appId = "appchina_appId";
        public static final String privateKey = "appchina_privateKey";
        public static final String publicKey = "appchina_publicKey";
    }
    
    public final class KugouKeys {
        public static final String appId = "kugou_appId";
        public static final String gameId = "kugou_gameId";
        public static final String merchantId = "kugou_MerchantId";
        public static final String code = "kugou_code";
        public static final String appKey = "kugou_appKey";
    }
    
    public final class PywKeys {
        public static final String gameKey = "pyw_gameKey";
    }
    
    /**
     * Declared as an interface rather than a final class, like two holders further down. Its
     * fields are implicitly public static final either way, so reading them works the same as for
     * the class holders. Unlike those holders, it could also be implemented by another type to
     * inherit the constants.
     */
    public interface NubiaKeys {
        /**
         * ID is capitalized at the end of this value, while appKey below keeps lowercase after the
         * prefix; the casing must be kept exactly.
         */
        public static final String appId = "nubia_appID";
        public static final String appKey = "nubia_appKey";
    }
    
    public final class CoolpadKeys {
        public static final String appId = "coolpad_appId";
        public static final String appKey = "coolpad_appKey";
    }
    
    public final class PptvKeys {
        public static final String gid = "pptv_gid";
    }
    
    public final class OppoKeys {
        public static final String appSecret = "oppo_appSecret";
        public static final String appKey = "oppo_appKey";
    }
    
    public final class HuaweiKeys {
        public static final String privateKey = "huawei_privateKey";
        public static final String appId = "huawei_appId";
        public static final String cpId = "huawei_cpId";
    }
    
    /**
     * These values use capitalized, underscore-separated words instead of a lowercase prefix, so
     * their casing is part of the key.
     */
    public final class MolKeys {
        public static final String openLevel = "Mol_Open_Level";
        public static final String applicationCode = "Mol_Application_Code";
        public static final String secretKey= "Mol_Secret_Key";
    }
    
    public final class GuopanKeys {
        public static final String appId = "guopan_appId";
        public static final String appKey = "guopan_appKey";
    }
    
    /**
     * This holder and the two after it use all-uppercase values, so any lookup must match that
     * casing.
     */
    public final class FacebookKeys {
        public static final String channelId = "FACEBOOK_CHANNELID";
    }
    
    public final class GoogleKeys {
        public static final String channelId = "GOOGLE_CHANNELID";
        public static final String serverClientId = "GOOGLE_SERVER_CLIENTID";
    }
    
    public final class NaverKeys {
        public static final String channelId = "NAVER_CHANNEL_ID";
        public static final String oauthClientId = "NAVER_OAUTH_CLIENT_ID";
        public static final String oauthClientSecret = "NAVER_OAUTH_CLIENT_SECRET";
    }
    
    /**
     * Shares its value prefix with the holder above but uses distinct suffixes, so none of the
     * seven values in the two holders collide.
     */
    public final class HuaweiSignKeys {
        public static final String appSecret = "huawei_appSecret";
        public static final String currencyCode = "huawei_currencyCode";
        public static final String countryCode = "huawei_countryCode";
        public static final String appKey = "huawei_appKey";
    }
    
    public final class OnestoreKeys {
        public static final String appId = "onestore_appId";
        public static final String channelId = "onestore_channel_id";
    }
    
    public interface AiqiyiKeys {
        public static final String gameId = "aqiyi_gameID";
    }
    
    public final class SinaKeys {
        public static final String channelId = "sina_channelId";
        public static final String appKey = "sina_appKey";
        public static final String redirectUrl = "sina_redirectUrl";
        public static final String scope = "sina_scope";
    }
    
    public final class WechatKeys {
        public static final String appId = "wechat_appId";
        public static final String channelId = "wechat_channelId";
    }
    
    public final class QqKeys {
        public static final String appId = "qq_appId";
        public static final String channelId = "qq_channelId";
    }
    
    public final class HmKeys {
        public static final String key = "hm_Key";
    }
    
    public final class VivoKeys {
        public static final String appId = "vivo_appId";
    }
    
    /**
     * The casing of the values differs from field to field (clientID versus clientSecret), so each
     * literal must be kept exactly as written.
     */
    public interface JrttKeys {
        public static final String payKey = "jrtt_payKey";
        public static final String clientSecret = "jrtt_clientSecret";
        public static final String clientId = "jrtt_clientID";
    }
}
