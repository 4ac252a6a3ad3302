package com.velravex.smartsitegov.websocket;

import android.os.Handler;
import android.os.Looper;

import com.velravex.smartsitegov.Const;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * STOMP 1.2 client over one OkHttp WebSocket to Const.WEB_SOCKET. Holds one subscription at a time:
 * registering another topic replaces it; message bodies reach the callback on the main thread.
 */
public class StompClientUtil {

    private static StompClientUtil instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private OnWebSocketData onWebSocketData;
    private int subscriptionId;

    public interface OnWebSocketData {
        void onWebSocketData(String data);
    }

    public static synchronized StompClientUtil getInstance() {
        if (instance == null) {
            instance = new StompClientUtil();
        }
        return instance;
    }

    public synchronized void registerStomp(String topic, OnWebSocketData callback) {
        onWebSocketData = callback;
        if (webSocket == null) {
            webSocket = client.newWebSocket(new Request.Builder().url(Const.WEB_SOCKET).build(), new StompListener());
            webSocket.send(frame("CONNECT", "accept-version:1.2\nhost:" + host() + "\nheart-beat:0,0\n"));
        } else {
            webSocket.send(frame("UNSUBSCRIBE", "id:sub-" + subscriptionId + "\n"));
            subscriptionId++;
        }
        webSocket.send(frame("SUBSCRIBE", "id:sub-" + subscriptionId + "\ndestination:" + topic + "\nack:auto\n"));
    }

    public synchronized void disconnectStomp() {
        if (webSocket != null) {
            webSocket.send(frame("DISCONNECT", ""));
            webSocket.close(1000, null);
            webSocket = null;
        }
        onWebSocketData = null;
    }

    private static String host() {
        return okhttp3.HttpUrl.get(Const.WEB_SOCKET).host();
    }

    private static String frame(String command, String headers) {
        return command + "\n" + headers + "\n\u0000";
    }

    private class StompListener extends WebSocketListener {

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (!text.startsWith("MESSAGE")) {
                return;
            }
            String frame = text.replace("\r\n", "\n");
            int start = frame.indexOf("\n\n");
            int end = frame.lastIndexOf('\u0000');
            final String body = frame.substring(start + 2, end > start ? end : frame.length());
            // 只交付当前订阅的消息：换订阅之前已发出的旧设备读数丢弃
            final String head = frame.substring(0, start + 1);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (StompClientUtil.this) {
                        if (webSocket == socket && onWebSocketData != null
                                && head.contains("\nsubscription:sub-" + subscriptionId + "\n")) {
                            onWebSocketData.onWebSocketData(body);
                        }
                    }
                }
            });
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            forget(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            forget(socket);
        }

        // 连接已断：下次注册时重新连接
        private void forget(WebSocket socket) {
            synchronized (StompClientUtil.this) {
                if (webSocket == socket) {
                    webSocket = null;
                }
            }
        }
    }
}
