/*
 * Sends every outgoing TCP message from one background thread, in the order it was queued. Callers
 * get the thread through getOrCreate, call startThread, then hand messages to enqueue. run takes
 * them one at a time, checks for a network, gets a client from TcpManager, writes the encoded
 * bytes and hands each sent TcpRequest to RequestCache to wait for its reply. Requests that cannot
 * be sent go to TcpSender for saving. The static state moves through Created, Starting, Running
 * and Runned, and a None or Runned state makes getOrCreate build a fresh thread.
 */
package com.dh.gamedatasdk.net.tcp.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dh.gamedatasdk.net.tcp.client.TcpClient;
import com.dh.gamedatasdk.net.tcp.codec.ContextInitializer;
import com.dh.gamedatasdk.net.tcp.message.TcpMessage;
import com.dh.gamedatasdk.net.tcp.request.RequestCache;
import com.dh.gamedatasdk.net.tcp.request.TcpRequest;
import com.dh.gamedatasdk.net.tcp.sender.TcpSender;
import com.dh.logsdk.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 所有消息都在同一个线程里按顺序发送
 *
 */
public final class SendThread extends Thread {

    /**
     * The thread last built by getOrCreate; it is replaced once its run has finished.
     */
    private static SendThread instance;

    /**
     * Static loop flag shared by every instance; startThread sets it, while the shutdown sentinel,
     * a lost network and drainPending clear it.
     */
    private static boolean running = false;

    /**
     * Starts at None, so the first getOrCreate always builds a thread.
     */
    private static ConnectionState state = ConnectionState.None;

    private Context appContext;

    /**
     * 要发送的消息队列
     */
    private LinkedBlockingQueue<TcpMessage> queue = new LinkedBlockingQueue<TcpMessage>();

    private SendThread(String name, Context appContext) {

        // Keeps the application context rather than the caller's, since the thread can outlive the
        // caller.
        this.appContext = appContext.getApplicationContext();

        state = ConnectionState.Creating;

        this.setName(name);

        instance = this;

        state = ConnectionState.Created;

    }

    public static SendThread getOrCreate(Context appContext) {

        if (appContext == null) {
            Log.e("SendMessage context is null");
            return null;
        }

        ContextInitializer.init(appContext);


        // A thread in any other state, including one Created but not yet started, is reused; only
        // a missing or finished one is replaced, because a Java thread cannot be started twice.
        if (instance == null ||
                state == ConnectionState.None ||
                state == ConnectionState.Runned) {

            Log.d("发送消息线程 建立");
            instance = new SendThread("sendMessageThread", appContext);
        }

        return instance;
    }

    public static ConnectionState getConnectionState() {
        return state;
    }


    /**
     * 开启线程
     */
    public final void startThread() {
        // Set before the state check, because a finished run leaves the shared flag false and a
        // new instance needs it true again.
        running = true;

        synchronized (state) {
            // Only a Created thread is started, so repeated calls do nothing once it is Starting
            // or later.
            if (ConnectionState.Created == state) {
                this.start();
                state = ConnectionState.Starting;
            }
        }

    }

    /**
     * 放入消息
     */
    public final void enqueue(TcpMessage msg) {

        if (msg != null) {
            try {
                // The queue is unbounded, so put does not wait for space; null messages are
                // ignored.
                queue.put(msg);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Send Msg err: " + e.getMessage());
            }
        }
    }

    /**
     * 关闭本线程
     */
    public final void shutdown() {
        try {
            // Queued behind existing messages, so everything enqueued before shutdown is still
            // sent first.
            this.queue.put(new ShutdownMessage());
        } catch (InterruptedException e) {
            Log.d("shutdown() interrupted! err:" + e.getMessage());
        }
    }

    @Override
    public final void run() {

        state = ConnectionState.Running;

        try {

            while (running) {

                TcpMessage m = queue.take();
                if (m instanceof ShutdownMessage) {
                    running = false;
                    break;
                }

                //判断手机当前网络
                ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                boolean isNetAvailable = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();

                // With no network the message and the requests queued behind it are saved and
                // the thread ends. state becomes Runned, so the next getOrCreate builds a new
                // thread.
                if (!isNetAvailable) {
                    //没网络就不发了
                    saveFailed(m);
                    TcpSender.getInstance().saveAll(appContext, drainPending());
                    running = false;
                    break;
                }

                TcpClient client = TcpManager.getInstance().connect(appContext);
                // drainPending is public and clears running from any thread; the message in hand
                // is then saved and the loop ends at its next check. After a failed connect the
                // loop moves on, so each later message tries to connect again.
                if (!running || client == null || !client.isConnected()) {
                    //连接失败 则保存消息
                    saveFailed(m);

                    continue;
                }

                client.send(m.encode());
                //已发送的请求加入缓存，等待应答
                if (m instanceof TcpRequest) {

                    // Only requests wait for a reply; other message kinds are written once and not
                    // tracked.
                    RequestCache.getInstance(appContext).add((TcpRequest) m);
                }
            }

        } catch (Exception e) {
            Log.e("run error " + e.toString());
            Log.e(this.getName(), e.toString());
        } finally {
            Log.d("发送消息线程结束");
            state = ConnectionState.Runned;
        }
    }

    /**
     * Only TcpRequest messages are kept by TcpSender, under their message id; any other kind is
     * dropped.
     */
    private void saveFailed(TcpMessage m) {

        if (m instanceof TcpRequest) {

            //发送失败的消息交给TcpSender保存
            TcpRequest request = (TcpRequest) m;

            TcpSender.saveMessage(appContext, request.getMsgId(), request.encode());
        }
    }

    public final List<TcpRequest> drainPending() {

        // Clearing the flag makes run stop after the message it is handling.
        running = false;

        List<TcpRequest> list = new ArrayList<TcpRequest>();

        try {
            if (queue.size() > 0) {
                List<TcpMessage> drained = new ArrayList<TcpMessage>();

                queue.drainTo(drained);

                // Keeps only requests, so a queued ShutdownMessage or any other kind of message is
                // discarded.
                for (TcpMessage msg : drained) {
                    if (msg instanceof TcpRequest) {
                        TcpRequest request = (TcpRequest) msg;
                        list.add(request);
                    }
                }
            }

        } catch (Exception e) {
            Log.e(e.getMessage());
        }

        return list;
    }


    /**
     * 放入队列后使发送线程结束的消息
     */
    private final class ShutdownMessage implements TcpMessage {

        /**
         * Never encoded in practice, because run checks for this type before it sends anything.
         */
        @Override
        public final byte[] encode() {
            return null;
        }
    }
}
