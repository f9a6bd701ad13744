/*
 * Pairs a message id with the frame bytes stored under it. Instances come only from newInstance,
 * which refuses a missing id or missing bytes, so a non-null instance always holds both.
 */
package com.dh.gamedatasdk.db.entities;

/**
 * A stored game-data frame and its message id.
 */
public class GdDbMsg {
    private final String msgId;
    private final byte[] dataBytes;

    private GdDbMsg(String msgId, byte[] dataBytes) {
        this.msgId = msgId;
        this.dataBytes = dataBytes;
    }

    /**
     * null when there is no id or no data.
     */
    public static GdDbMsg newInstance(String msgId, byte[] dataBytes) {
        if (msgId == null || dataBytes == null) {
            return null;
        }
        return new GdDbMsg(msgId, dataBytes);
    }

    public String getMsgId() {
        return msgId;
    }

    public byte[] getDataBytes() {
        return dataBytes;
    }
}
