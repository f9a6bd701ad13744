/*
 * Checked exception whose log methods write its message and cause through the logsdk Log. log()
 * first calls Log.setPrint(true), while logPrivacy leaves that setting as it is.
 */
package com.dh.framework.exception;

import com.dh.logsdk.log.Log;

public class DHException extends Exception {

    private static final long serialVersionUID = -9122351267332694076L;

    public DHException() {
        // The no-argument form and the cause-only form both use "DHException: " as the message.
        this("DHException: ", (Throwable) null);
    }

    public DHException(String detailMessage) {
        this(detailMessage, (Throwable) null);
    }

    public DHException(Throwable e) {
        this("DHException: ", e);
    }

    public DHException(String detailMessage, Throwable e) {
        super(detailMessage, e);
    }

    /**
     * 打印异常信息
     */
    public void log() {
        Log.setPrint(true);
        logMessage();
    }

    /**
     * 记录异常信息, 不强制开启日志打印
     */
    public void logPrivacy() {
        logMessage();
    }

    private void logMessage() {
        String msg = getMessage();
        Throwable cause = getCause();
        // Falls back to this exception when there is no cause, so a stack trace is always passed.
        Log.e(msg, cause != null ? cause : this);
    }
}
