/*
 * Keeps sent requests keyed by message id until they are removed or run out of retries. add starts
 * each request's countdown with its own RetryCallback. When a countdown ends, the request is
 * resent through TcpSender while canRetry allows it. Once retries are used up, it is removed and
 * handed to TcpSender for saving. remove cancels a request's timer and drops its entry.
 */
package com.dh.gamedatasdk.net.tcp.request;

import android.content.Context;
import android.util.SparseArray;

import com.dh.gamedatasdk.net.tcp.sender.TcpSender;
import com.dh.gamedatasdk.utils.CountDownHelper;
import com.dh.logsdk.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 应答请求对象缓存
 * action:  这里缓存的key是消息的id，是关键值
 */
public final class RequestCache {

    /**
     * 应答请求缓存列表
     */
    private SparseArray<TcpRequest> requests = new SparseArray<TcpRequest>(8);

    /**
     * 应用上下文
     */
    private Context appContext;

    private static RequestCache instance;


    private RequestCache(Context appContext) {

        this.appContext = appContext.getApplicationContext();
    }

    public static RequestCache getInstance(Context appContext) {
        if (instance == null) {
            // The context from the first call is kept; later calls ignore theirs.
            instance = new RequestCache(appContext);
        }

        return instance;
    }


    /**
     * 添加一个请求对象到缓存，并启动计时器
     */
    public final void add(TcpRequest request) {
        if (request == null) {
            return;
        }

        int requestId = request.getMsgId();

        //如果已经存在 则不再管
        if (requests.get(requestId) != null) {
            return;
        }

        // The reset happens only for a new id; a request being resent is still cached and stops at
        // the duplicate check, so its count keeps growing toward the limit.
        request.resetRetry();

        Log.d("add --> " + request.getMsgId());
        requests.put(request.getMsgId(), request);

        //启动计时器   注册监听
        this.register(request);
    }

    public final void remove(int requestId) {
        Log.d("delete --> " + requestId);
        TcpRequest request = requests.get(requestId);

        if (request != null)
        //取消掉计时器任务
        {
            request.cancel(true);
            requests.remove(requestId);
        }
    }

    /**
     * 获取全部数据
     */
    public final List<TcpRequest> getAll() {

        List<TcpRequest> list = new ArrayList<TcpRequest>();
        if (requests.size() > 0) {
            for (int i = 0; i < requests.size(); i++) {
                TcpRequest request = requests.valueAt(i);
                // Timers are cancelled, but the entries stay in the cache.
                request.cancel(true);
                list.add(request);
            }
        }

        return list;
    }



    /**
     * 注册监听并启动计时
     */
    private void register(TcpRequest request) {

        request.setValid(true);

        // Each round gets a new callback and restarts the countdown.
        request.setListener(new RetryCallback(request));
        request.start();
    }


    /**
     * 每个请求对应自己的callback，监听重发
     */
    final class RetryCallback implements CountDownHelper.Callback {

        private TcpRequest request;

        public RetryCallback(TcpRequest request) {
            this.request = request;
        }

        @Override
        public final void onStart() {

        }

        @Override
        public final void onFinish() {
            //超时，检验是否需要重发
            if (request == null)
                return;

            // With maxRetries 3, timeouts at counts 0, 1 and 2 each resend, and the fourth timeout
            // saves the request instead.
            if (request.canRetry()) {
                request.send(appContext);
                register(request);
                Log.d("重发 --> " + request.getMsgId());
            } else {


                //超过重发次数了  保存消息
                int id = request.getMsgId();


                // Removed first, so its timer is cancelled before the request is saved.
                remove(id);

                TcpSender.saveMessage(appContext, request.getMsgId(), request.encode());
            }
        }
    }
}
