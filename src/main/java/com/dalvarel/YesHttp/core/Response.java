/*
 * Holds a response stream field and declares three request callbacks: success, which gets the
 * stream, the server-reported length and the request; progress, which gets a fraction; and
 * failure, which gets a YesHttpError.
 */
package com.dalvarel.YesHttp.core;

import java.io.InputStream;

public class Response {

    /**
     * Public field that nothing in this class assigns.
     */
    public InputStream result;

    /**
     * 请注意信息都在这个回调中
     */
    public interface Listener {

        /**
         * 当请求返回正常时候 这个方法会被调用
         *
         * @param respInputStream
         * @param length 这个值取决于服务器，可能是0，也可能话是真实值
         *
         */
        public void onResponse(InputStream respInputStream, long length, Request request);
    }

    /**
     * 如果需要执行下载或者上传带进度的方法，需要实现这个接口
     *
     */
    public interface DownLoadUpLoadListener {

        /**
         * 成功率以小数形式表示,例如0.5表示50%
         *
         * @param rate
         */
        public void onProgressing(float rate);
    }

    /**
     * 里面含有code、message用来给出错误提示
     *
     */
    public interface ErrorListener {

        /**
         * 当网络请求出错时候会调用这个方法
         *
         * @param error
         */
        public void onErrorResponse(YesHttpError error);
    }
}
