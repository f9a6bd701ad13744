package com.dh.platform.channel.onestore.pdu;

/**
 * OneStore's answer to a receipt verification, as Converter.fromJson2VerifyReceipt reads it.
 */
public class VerifyReceipt {
    public int status;
    public String detail;
    public String message;
}
