/*
 * Shared constants: a log tag, request codes for init and exit, result codes with 0 for success
 * and 1 for failure, and message strings.
 */
package com.dh.framework.constant;

public abstract class DHConst {

    public static final String LOG_TAG           =   "DHUnion:";   //log标签

    public static final int REQ_INIT             =   0;          // init

    public static final int REQ_EXIT             =   3;          // leave

    /**
     * RET_OK and REQ_INIT are both 0, so compare request and result codes only within their own
     * group.
     */
    public static final int RET_OK               =   0;          // OK
    public static final int RET_FAIL             =   1;          // fail

    public static final String MSG_OK            =   "operation ok";
    public static final String MSG_FAIL          =   "operation fail";
    public static final String MSG_FAIL_CONTEXT_NULL    =   "no context referenced";
    public static final String MSG_FAIL_INIT_PARAMS     =   "init params fail";

}
