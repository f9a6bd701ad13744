package com.dh.gamedatasdk.net.tcp.message;

/**
 * A message the send thread writes to the game-data connection.
 */
public interface TcpMessage {
    /**
     * The whole frame to send.
     */
    byte[] encode();
}
