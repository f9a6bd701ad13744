/*
 * Wraps one protobuf message as a request that waits for a reply. It is a CountDownHelper built
 * with timeoutMillis and intervalMillis, and its countdown starts when RequestCache registers it.
 * encode writes a 12-byte header of lengths, operation code and message id before the body. send
 * resends the request through TcpSender and counts each try for canRetry.
 */
package com.dh.gamedatasdk.net.tcp.request;

import android.content.Context;

import com.dh.gamedatasdk.net.tcp.client.buffer.OutputBuffer;
import com.dh.gamedatasdk.net.tcp.message.TcpMessage;
import com.dh.gamedatasdk.net.tcp.sender.TcpSender;
import com.dh.gamedatasdk.utils.CountDownHelper;
import com.dh.logsdk.log.Log;
import com.google.protobuf.GeneratedMessageLite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 需要应答的TCP请求
 *
 */
public final class TcpRequest extends CountDownHelper implements TcpMessage {

    /**
     * 超时时间
     */
    private static int timeoutMillis = 5000;

    /**
     * 每次倒计时的间隔时间
     */
    private static int intervalMillis = 1000;

    /**
     * 主动最大重试次数（当前设置为3次）
     */
    private int maxRetries = 3;

    /**
     * 重发计数
     */
    private int retryCount = 0;

    /**
     * 消息Id
     */
    private int msgId = 0;

    /**
     * 消息id，作为对应应答的 关键值  此处规则为当前毫秒时间对1000000000取模
     */
    private static int idModulus = 1000000000;

    /**
     * 待发送的包体
     */
    private GeneratedMessageLite body;

    /**
     * 消息操作码
     */
    private int opCode;

    /**
     * 输出缓存
     */
    private OutputBuffer buffer;


    private TcpRequest(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        // Starts at 256 bytes; encode turns on auto-expand so larger bodies fit.
        buffer = OutputBuffer.allocate(256);
    }

    /**
     * 所有的请求都从这里开始，返回一个请求，后续操作都是与这个请求相关的操作
     */
    public static TcpRequest create() {
        return new TcpRequest(timeoutMillis, intervalMillis);
    }


    /**
     * 每条消息，都独立有一个自己的id
     */
    public final int getMsgId() {

        // The id is taken from the clock on first use: temp minus its whole multiples of
        // idModulus, which is temp mod 1000000000, so 1700000123456 gives 123456. A result of 0 is
        // stored but recomputed on the next call. Two ids first read in the same millisecond are
        // equal, and RequestCache.add then keeps only the first.
        if (msgId <= 0) {
            long temp = System.currentTimeMillis();
            msgId = (int) (temp - (temp / idModulus) * idModulus);
        }

        return msgId;
    }

    public final void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    /**
     * 获取请求消息包体
     */
    private GeneratedMessageLite getBody() {
        return body;
    }

    public final void setBody(GeneratedMessageLite body) {
        this.body = body;
    }

    private int getOpCode() {
        return opCode;
    }

    public final void setOpCode(int opCode) {
        this.opCode = opCode;
    }


    @Override
    public final byte[] encode() {

        ByteArrayOutputStream stream = null;
        try {
            //协议的数据
            buffer.setAutoExpand(true);
            buffer.position(2);    // 前两个字节留给消息的总长度
            buffer.putShort((short) opCode);
            buffer.putInt(getMsgId());

            // Skips bytes 8-11, which are filled with the body length after flip(), also when
            // there is no body.
            buffer.position(12);// 第8到12个字节留给包体长度

            if (body != null) {

                stream = new ByteArrayOutputStream();
                body.writeTo(stream);

                buffer.putBytes(stream.toByteArray());
            }


            // Header layout: bytes 0-1 hold the total length minus 2, bytes 2-3 opCode, bytes 4-7
            // msgId and bytes 8-11 the body length. The limit read after flip() is taken as the
            // frame size; for a 20-byte body it is 32, so bytes 0-1 hold 30 and bytes 8-11 hold
            // 20.
            buffer.flip();
            //更新头部的整个消息的长度
            buffer.position(0);
            int bufferLength = buffer.limit();
            buffer.putShort((short) (bufferLength - 2));

            buffer.position(8);
            buffer.putInt(bufferLength - 12);

            byte[] data = new byte[bufferLength];
            buffer.position(0);
            buffer.get(data);  //数据都保存到数组当中了
            return data;
        } catch (Exception e) {
            Log.e(e.getMessage());
            // Any failure yields null instead of bytes.
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e(e.getMessage());
                }
            }
        }
    }


    /**
     * 检验是否还能重试
     */
    public final boolean canRetry() {
        // A negative count also blocks retries.
        return retryCount >= 0 && retryCount < maxRetries;
    }


    public final void resetRetry() {
        retryCount = 0;
    }

    /**
     * 重发 并且重试计数++
     */
    public final void send(Context appContext) {
        // Counted before the hand-off to TcpSender, and canRetry checks this count.
        retryCount++;

        TcpSender.getInstance().send(appContext, this);
    }
}
