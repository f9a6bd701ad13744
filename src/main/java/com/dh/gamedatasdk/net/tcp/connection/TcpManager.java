/*
 * Holds a single TcpClient in a lazily built singleton and reuses it while the client reports
 * itself connected. connect builds a new client when needed, reading host and port from the
 * framework configuration with the fields below as defaults, and returns null if the connection
 * fails; SendThread calls it before each send.
 */
package com.dh.gamedatasdk.net.tcp.connection;

import android.content.Context;
import android.os.Bundle;

import com.dh.framework.DHFramework;

import com.dh.gamedatasdk.net.tcp.client.TcpClient;
import com.dh.gamedatasdk.net.tcp.codec.MessageEncoder;
import com.dh.gamedatasdk.net.tcp.handler.PacketListener;
import com.dh.logsdk.log.Log;

/**
 * 一个tcp长连接
 *
 */
public final class TcpManager {
    /**
     * 域名
     */
    private String host = "tcp.analytics.example";
    /**
     * 端口
     */
    private int port = 8110;
    /**
     * 数据网络
     */
    private TcpClient client;

    private static TcpManager instance;

    private TcpManager() {
    }

    public static TcpManager getInstance() {
        if (instance == null) {
            instance = new TcpManager();
        }

        return instance;
    }

    /**
     * appContext 不能为空
     */
    public final TcpClient connect(Context appContext) {

        if (!isConnected()) {

            Bundle data = DHFramework.getInstance().getConf(appContext).DATA;
            // The configured keys override the default host and port; handler and encoder must be
            // set before client.connect() opens the channel.
            client = new TcpClient(data.getString("dh_gamedataHost", host), data.getInt("dh_gamedataPort", port));

            client.setHandler(new PacketListener());
            client.setEncoder(MessageEncoder.getInstance(appContext));

            //启动通道
            boolean isConnect = client.connect();

            Log.d("gamedata connect state --> " + isConnect);
            if (!isConnect) {
                //连接失败
                client = null;
            }

        }

        return client;

    }

    /**
     * 断开连接
     */
    public final void disconnect() {
        // Closes the open client, so the next connect() builds a new one.
        close();
    }

    private boolean isConnected() {
        return (client != null && client.isConnected());
    }

    private void close() {
        synchronized (this) {
            // client is cleared even when it was not connected, so the next connect always builds
            // a new one.
            if (isConnected()) {
                client.close();
            }
            client = null;
        }

    }
}
