/*
 * Maps any Throwable from a request or its parsing to a ResponeThrowable. The message is a short
 * Chinese prompt picked by the exception type, and the original is kept as the cause.
 */
package com.base.util.net.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * 把网络与解析错误转成给用户看的提示
 */
public class ExceptionHandler {

    public static ResponeThrowable parseError(Throwable e) {
        String msg;
        if (e instanceof HttpException) {
            // The message embeds the HTTP status, so a 404 response gives 网络错误(404).
            msg = "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof SocketTimeoutException) {
            msg = "连接超时，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            // A refused connection and an unresolved host get the same text.
            msg = "网络连接失败，请检查网络";
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            msg = "数据解析错误";
        } else if (e instanceof SSLException) {
            msg = "证书验证失败";
        } else {
            // Any unmatched type lands here, and so does a null e, which then yields a null cause.
            msg = "未知错误";
        }
        return new ResponeThrowable(e, msg);
    }

    public static class ResponeThrowable extends Exception {

        private final String message;

        public ResponeThrowable(Throwable cause, String message) {
            super(message, cause);
            this.message = message;
        }

        /**
         * Returns the same prompt that was handed to the super constructor as the exception
         * message.
         */
        public String parseErrorMsg() {
            return message;
        }
    }
}
