/*
 * An immutable request that pairs a method name with a Parameter holding an app id, an optional
 * action and a list of product ids. Both classes have private constructors, so instances come only
 * from their static factories.
 */
package com.dh.platform.channel.onestore.pdu;

import java.util.ArrayList;
import java.util.List;

public class CommandRequest {

    public final String method;
    public final Parameter param;

    private CommandRequest(String method, Parameter param) {
        super();
        this.method = method;
        this.param = param;
    }

    public static CommandRequest makeRequest(String method, Parameter param) {
        return new CommandRequest(method, param);
    }

    public static class Parameter {
        public final String appid;
        public final String action;
        public final List<String> product_id;

        /**
         * A null pids array leaves product_id an empty list rather than null; makeParam("A", "p1",
         * "p2") yields product_id ["p1", "p2"] with action null.
         */
        private Parameter(String appid, String action, String... pids) {
            this.product_id = new ArrayList<String>();
            this.appid = appid;
            this.action = action;
            if (null != pids) {
                for (String arg : pids) {
                    this.product_id.add(arg);
                }
            }
        }

        private Parameter(String appid, String... pids) {
            this.product_id = new ArrayList<String>();
            this.appid = appid;
            this.action = null;
            if (null != pids) {
                for (String arg : pids) {
                    this.product_id.add(arg);
                }
            }
        }

        public static Parameter makeParam(String appid, String... pids) {
            return new Parameter(appid, pids);
        }

        /**
         * This overload is chosen only when the third argument is a real String[]; makeParam("a",
         * "b", "c") resolves to the varargs form and treats both "b" and "c" as product ids.
         */
        public static Parameter makeParam(String appid, String action, String[] purchased) {
            return new Parameter(appid, action, purchased);
        }
    }
}
