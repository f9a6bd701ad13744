package com.dh.platform.channel.onestore.helper;

import com.dh.logsdk.log.Log;
import com.dh.platform.channel.onestore.pdu.CommandRequest;
import com.dh.platform.channel.onestore.pdu.Response;
import com.dh.platform.channel.onestore.pdu.VerifyReceipt;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The Converter, over Gson. Text that does not parse converts to null.
 */
public class ConverterFactory {

    private static final Converter converter = new GsonConverter();

    public static Converter getConverter() {
        return converter;
    }

    private static final class GsonConverter implements Converter {
        private final Gson gson = new Gson();

        @Override
        public String toJson(CommandRequest request) {
            return gson.toJson(request);
        }

        @Override
        public Response fromJson(String receipt) {
            return parse(receipt, Response.class);
        }

        @Override
        public VerifyReceipt fromJson2VerifyReceipt(String json) {
            return parse(json, VerifyReceipt.class);
        }

        private <T> T parse(String json, Class<T> cls) {
            try {
                return gson.fromJson(json, cls);
            } catch (JsonParseException e) {
                Log.e("not " + cls.getSimpleName() + ": " + json, e);
                return null;
            }
        }
    }
}
