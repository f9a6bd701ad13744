/*
 * Reads a stored frame's header, with the opcode as an unsigned short at offset 2 and the body
 * length as an int at offset 8. It takes the body from offset 12 and parses it with the protobuf
 * type that the opcode selects. The result is a TcpRequest carrying the opcode, the caller's msg
 * id and the parsed body. An unknown opcode or unparsable body is logged before null is returned;
 * a short frame or bad length returns null silently.
 */
package com.dh.gamedatasdk.net.tcp.request;

import com.dh.logsdk.log.Log;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Turns a stored frame back into a request: the opcode picks the body's message type, and the request keeps
 * the given msg id, so it encodes to the same frame.
 */
public final class MessageDecoder {

    /**
     * null for a short frame, an unknown opcode or a body that does not parse.
     */
    public static TcpRequest decode(int msgId, byte[] frame) {
        if (frame == null || frame.length < 12) {
            return null;
        }
        ByteBuffer header = ByteBuffer.wrap(frame);
        // Masked to stay unsigned: an opcode of 0xFFFF reads as 65535 rather than -1 and falls to
        // the default case.
        int opCode = header.getShort(2) & 0xffff;
        int bodyLength = header.getInt(8);
        // The length is a signed int, so a negative value is rejected; a body length of 20 needs a
        // frame of at least 32 bytes. Bytes past the body are ignored.
        if (bodyLength < 0 || 12 + bodyLength > frame.length) {
            return null;
        }
        byte[] body = Arrays.copyOfRange(frame, 12, 12 + bodyLength);
        try {
            GeneratedMessageLite message = parse(opCode, body);
            if (message == null) {
                Log.e("unknown opcode " + opCode);
                return null;
            }
            TcpRequest request = TcpRequest.create();
            request.setOpCode(opCode);
            // The stored msg id is reused rather than read from the frame, so a resent request
            // keeps the id that the server's ack removes.
            request.setMsgId(msgId);
            request.setBody(message);
            return request;
        } catch (InvalidProtocolBufferException e) {
            Log.e("stored frame does not parse", e);
            return null;
        }
    }

    /**
     * Opcodes 0x0001 to 0x000a each map to one message type; any other opcode gives null, which
     * decode logs as unknown.
     */
    private static GeneratedMessageLite parse(int opCode, byte[] body) throws InvalidProtocolBufferException {
        switch (opCode) {
            case 0x0001:
                return AlGamedataMessenger.AlGameStatus.parseFrom(body);
            case 0x0002:
                return AlGamedataMessenger.AlAccountInfo.parseFrom(body);
            case 0x0003:
                return AlGamedataMessenger.AlChargeInfo.parseFrom(body);
            case 0x0004:
                return AlGamedataMessenger.AlRewardInfo.parseFrom(body);
            case 0x0005:
                return AlGamedataMessenger.AlPurchaseInfo.parseFrom(body);
            case 0x0006:
                return AlGamedataMessenger.AlPropsUseInfo.parseFrom(body);
            case 0x0007:
                return AlGamedataMessenger.AlGameTaskInfo.parseFrom(body);
            case 0x0008:
                return AlGamedataMessenger.AlAppDownloadInfo.parseFrom(body);
            case 0x0009:
                return AlGamedataMessenger.AlSelfEventInfo.parseFrom(body);
            case 0x000a:
                return AlGamedataMessenger.AlReportDeviceDetailInfo.parseFrom(body);
            default:
                return null;
        }
    }
}
