/*
 * Queues report messages on the shared SendThread and moves them to and from the message database.
 * send calls startThread whenever the connection state is not Running, then enqueues the message.
 * restoreFromDb decodes the stored rows once and re-sends them through send. saveMessage, saveAll
 * and saveQueued store each message id as a string, which restoreFromDb parses back with
 * Integer.valueOf.
 */
package com.dh.gamedatasdk.net.tcp.sender;

import android.content.Context;

import com.dh.gamedatasdk.db.MessageDb;
import com.dh.gamedatasdk.db.entities.GdDbMsg;
import com.dh.gamedatasdk.net.tcp.message.TcpMessage;
import com.dh.gamedatasdk.net.tcp.connection.ConnectionState;
import com.dh.gamedatasdk.net.tcp.connection.SendThread;
import com.dh.gamedatasdk.net.tcp.request.MessageDecoder;
import com.dh.gamedatasdk.net.tcp.request.RequestCache;
import com.dh.gamedatasdk.net.tcp.request.TcpRequest;
import com.dh.logsdk.log.Log;

import java.util.List;

/**
 * 发消息
 */
public final class TcpSender {

    private static TcpSender instance;

    /**
     * Set after the first restoreFromDb call, whether or not rows were found, so later calls skip
     * the database.
     */
    private boolean started = false;// ==确保只会执行一次

    public static TcpSender getInstance() {
        if (instance == null) {
            instance = new TcpSender();
        }
        return instance;
    }


    private static boolean isRunning() {
        return SendThread.getConnectionState() == ConnectionState.Running;
    }

    /**
     * Runs before every enqueue, so startThread is called each time the state is anything other
     * than Running.
     */
    private void ensureConnected(Context context) {
        if (!isRunning()) {
            SendThread sendThread = SendThread.getOrCreate(context);
            sendThread.startThread();
        }
    }


    public final int send(Context context, TcpMessage message) {
        // Returns -1 for a null context or message and 0 once the message is queued.
        int result = -1;

        if (context != null && message != null) {
            this.ensureConnected(context);
            SendThread sendThread = SendThread.getOrCreate(context);
            sendThread.enqueue(message);//===添加到发送对列
            result = 0;
        }
        return result;
    }

    /**
     * 恢复数据库里面的msg
     */
    public final void restoreFromDb(Context context) {
        if (!started) {
            //加载缓存的msg
            List<GdDbMsg> dbMsgs = MessageDb.getInstance().loadMessages(context);

            // A null or empty result means there is nothing to replay.
            if (dbMsgs != null && dbMsgs.size() > 0) {
                for (GdDbMsg dbMsg : dbMsgs) {
                    //=通过MessageDecoder把bytes转为消息对象
                    TcpRequest message = MessageDecoder
                            .decode(Integer.valueOf(dbMsg.getMsgId()), dbMsg.getDataBytes());
                    // Rows that MessageDecoder cannot turn into a request (null) are skipped.
                    if (message != null) {
                        this.send(context, message);
                    }
                }
            }
        }
        started = true;
    }

    /**
     * 保存消息到数据库
     */
    public static void saveMessage(Context context, int msgId, byte[] msgData) {
        if (context != null && msgData != null) {
            // msgId is stored as its decimal string; for example, id 12 is saved as "12" and read
            // back as 12 by restoreFromDb.
            GdDbMsg dbMsg = GdDbMsg.newInstance(String.valueOf(msgId), msgData);

            if (dbMsg != null) {
                MessageDb.getInstance().insert(context, dbMsg);//===添加到数据库
            }
        }
    }

    private void saveRequest(Context context, TcpRequest message) {
        if (context != null && message != null) {
            //---add message to database
            saveMessage(context, message.getMsgId(), message.encode());
        }
    }

    /**
     * save all messages to database
     */
    public final void saveAll(Context context, List<TcpRequest> messages) {
        // messages itself must be non-null. Null entries are skipped, and a null context skips
        // every entry.
        for (TcpRequest message : messages) {
            if (context != null && message != null) {
                //---add message to database
                saveMessage(context, message.getMsgId(), message.encode());
            }
        }
    }

    /**
     * save all queued messages to database
     */
    public final void saveQueued(Context context) {
        if (context != null) {
            // 发送消息
            List<TcpRequest> pendingRequests = SendThread.getOrCreate(context).drainPending();
            Log.e("请求队列数量:" + pendingRequests.size());
            saveAll(context, pendingRequests);
            // 重发
            List<TcpRequest> cachedRequests = RequestCache.getInstance(context).getAll();
            Log.e("重发队列数量:" + cachedRequests.size());
            saveAll(context, cachedRequests);
        }
    }
}
