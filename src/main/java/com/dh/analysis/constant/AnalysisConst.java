/*
 * Constant key names and event names that the host uses in analytics maps; the AppsFlyer wrapper
 * removes the ParamKeys entries and re-adds them under AppsFlyer's own names.
 */
package com.dh.analysis.constant;

import com.dh.DHSDKConst;

public class AnalysisConst extends DHSDKConst {

    public class ParamKeys {
        /**
         * 产品/内容 id
         */
        public static final String CONTENT_ID = "contentId";
        /**
         * 产品/内容名称
         */
        public static final String CONTENT_TYPE = "contentType";
        /**
         * 本次支出金额，单位为分，功能代码内需转换为元
         */
        public static final String REVENUE = "revenue";
        /**
         * 货币码(payment的货币符) AppsFlyer
         */
        public static final String CURRENCY = "currency";
    }

    public class EventNames {
        /**
         * Matched as a substring of event names, not by equality.
         */
        public static final String PAY = "pay";
    }
}
