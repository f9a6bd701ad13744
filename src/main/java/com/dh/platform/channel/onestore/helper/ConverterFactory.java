/*
 * Hands out one shared Converter that maps OneStore commands and answers to and from JSON through
 * DHJsonUtils.
 */
package com.dh.platform.channel.onestore.helper;

import com.dh.framework.utils.DHJsonUtils;
import com.dh.platform.channel.onestore.pdu.CommandRequest;
import com.dh.platform.channel.onestore.pdu.Response;
import com.dh.platform.channel.onestore.pdu.VerifyReceipt;

/**
 * The Converter, over DHJsonUtils. Text that does not parse converts to null.
 */
public class ConverterFactory {

    /**
     * Created once when the class loads and returned to every caller. GsonConverter has no fields,
     * so all callers can share it.
     */
    private static final Converter converter = new GsonConverter();

    public static Converter getConverter() {
        return converter;
    }

    private static final class GsonConverter implements Converter {
        @Override
        public String toJson(CommandRequest request) {
            return DHJsonUtils.toJson(request);
        }

        @Override
        public Response fromJson(String receipt) {
            // Parses a payment answer's JSON text into Response.
            return DHJsonUtils.fromJson(receipt, Response.class);
        }

        @Override
        public VerifyReceipt fromJson2VerifyReceipt(String json) {
            // The same kind of parse, into VerifyReceipt, for receipt-verification answers.
            return DHJsonUtils.fromJson(json, VerifyReceipt.class);
        }
    }
}
