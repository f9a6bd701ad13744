/*
 * A plain data holder whose public field names match the JSON names, so the Converter can fill
 * them.
 */
package com.dh.platform.channel.onestore.pdu;

/**
 * OneStore's answer to a payment request: {"method":...,"result":{"code":...,"message":...,"txid":...,
 * "receipt":...,"count":N}}; code "0000" is a completed purchase.
 */
public class Response {
    public String method;
    public Result result;

    public static class Result {
        public String code;
        public String message;
        public String txid;
        public String receipt;
        public int count;
    }

    @Override
    public String toString() {
        // Every result field is guarded, so logging a response with no result block prints nulls
        // and a count of 0 instead of throwing.
        return "Response [method=" + method + ", code=" + (result != null ? result.code : null)
                + ", message=" + (result != null ? result.message : null)
                + ", txid=" + (result != null ? result.txid : null)
                + ", count=" + (result != null ? result.count : 0) + "]";
    }
}
