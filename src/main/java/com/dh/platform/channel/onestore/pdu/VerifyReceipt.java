package com.dh.platform.channel.onestore.pdu;

/**
 * OneStore's answer to a receipt verification, as Converter.fromJson2VerifyReceipt reads it; nothing reads
 * its fields yet, so it declares none.
 */
public class VerifyReceipt {
}
