/*
 * Sends each network request as a task handed to MyConveyor and reports the outcome through the
 * request's INetResponse callback. getInstance lazily creates one shared provider with
 * double-checked locking, and addRequest wraps each request in a MyTaskRunner. The runner's run
 * builds a POST, sets timeouts by request type, picks an HttpClient, applies a proxy, executes the
 * request and dispatches the reply. A 200 reply goes through processHTTP200, which may gunzip it
 * and then delivers raw text, image bytes or JSON parsed by deserialize; other status codes and
 * caught exceptions produce error objects. The static myHttpClient carries one client from an AKA
 * first call to the following second call.
 */
package com.att.halox.plugin.rm;

import com.att.halox.plugin.rm.json.JsonObject;
import com.att.halox.plugin.rm.json.JsonParser;
import com.att.halox.plugin.rm.json.JsonUtil;
import com.att.halox.plugin.rm.json.JsonValue;
import com.att.halox.plugin.utils.LogUtil;
import com.dalvarel.MyConveyor.core.AbsTask;
import com.dalvarel.MyConveyor.core.MyConveyor;
import com.dalvarel.MyConveyor.core.Tasker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * HTTP网络请求处理流程类
 * 流程：
 * 1、先到线程池去获取线程（有排队机制）；
 * 2、开始执行线程任务；
 * 3、访问代理设置；
 * 3*、发送网络请求；
 */
@Deprecated
public class SDKHttpReuseConnection extends BaseHttpProcessor {

    /**
     * Set by an AKA first call, read by the next AKA second call, and shut down and cleared when
     * that second call finishes; it is static, so every task sees the same value.
     */
    private static HttpClient myHttpClient;
    /**
     * volatile so the unlocked read in getInstance sees a fully built instance; exitme resets it
     * so the next getInstance builds a new one.
     */
    private static volatile INetProvider provider;

    private SDKHttpReuseConnection() {
        super();
    }

    /**
     * 单例
     */
    public static INetProvider getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (provider == null) {
            synchronized (SDKHttpReuseConnection.class) {
                if (provider == null) {
                    provider = new SDKHttpReuseConnection();
                }
            }
        }
        return provider;
    }//getInstance()

    /**
     * 网络访问请求接口，请求交给MyConveyor异步执行，方法立即返回；
     */
    @Override
    public void addRequest(final INetRequest req){
          // Returns at once; the request runs later inside the task MyConveyor executes, so
          // callers get results only through the request's INetResponse.
          MyConveyor.getInstance().execute(new AbsTask() {
            @Override
            public Tasker getTask() {
                return new Tasker() {
                    @Override
                    public void onTask() {
                        new MyTaskRunner(req).run();
                    }
                };
            }
        });
    }//addRequest()

    @Override
    public void exitme() {
        // Only drops the singleton reference; myHttpClient and tasks already queued are left as
        // they are.
        provider = null;
    }//exitme()


    /**
     * 内部异步线程执行网络请求
     * 1、设置网络参数
     * 2、发送网络请求
     */
    static class MyTaskRunner {
        INetRequest currentRequest;

        public MyTaskRunner(INetRequest req) {
            currentRequest = req;
        }

        public void run(){
            if (currentRequest == null) {
                LogUtil.LogMe("the currentRequest is null...");
                return;
            }
            //init the connection
            INetResponse response = currentRequest.getResponse();
            HttpParams params;
            HttpClient httpClient;
            HttpRequestBase requestBase;
            // Stays empty unless an exception is caught; the finally block sends an error callback
            // only when it is not empty.
            String errorMsg = "";
            String url = currentRequest.getUrl();

            // Type 111 gets a JSON body from serializeByJson in UTF-8, the headers from
            // processHeader and optional gzip; every other type takes the form-encoded branch, and
            // both branches build a POST.
            if (111 == currentRequest.getType()) {
                requestBase = new HttpPost(url);
                processHeader(currentRequest, requestBase);

                ByteArrayEntity entity = null;
                byte[] bodyByteArr = currentRequest.serializeByJson("UTF-8");
                // A null body leaves the POST without an entity.
                if (bodyByteArr != null) {
                    if (currentRequest.useGzip()) {
                        LogUtil.LogMe("ok,let`s use gzip...");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        try {
                            GZIPOutputStream gzipOut = new GZIPOutputStream(baos);
                            gzipOut.write(bodyByteArr);
                            // close writes the gzip trailer, so baos holds a complete gzip stream
                            // only after this call; reading baos before close would cut off the
                            // end of the data.
                            gzipOut.close();
                            entity = new ByteArrayEntity(baos.toByteArray());
                        } catch (IOException e) {
                            LogUtil.LogMe(e.getMessage());
                            // If compression fails, the entity is null and the request goes out
                            // with no body.
                            entity = null;
                        }
                    } else {
                        entity = new ByteArrayEntity(bodyByteArr);
                    }

                    ((HttpPost) requestBase).setEntity(entity);
                }//if

            } else {
                requestBase = new HttpPost(url);
                requestBase.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // serialize supplies the form body; a null result sends the POST with no entity.
                byte[] arrayOfByte = currentRequest.serialize();
                if (arrayOfByte != null) {
                    ByteArrayEntity localByteArrayEntity = new ByteArrayEntity(arrayOfByte);
                    ((HttpPost) requestBase).setEntity(localByteArrayEntity);
                }
            }//else

            params = new BasicHttpParams();

            // Type 2 is a long poll with 90000 ms for both the socket read and the connect, and a
            // 32 * 1024 = 32768 byte buffer; every other type gets 45000 ms and 8192 bytes.
            if (2 == currentRequest.getType()) {
                //client longpoll
                params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 90000);
                params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                        90000);
                params.setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE,
                        32 * 1024);
            } else {
                //normal client
                params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 45000);//socket timeout
                params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                        45000);//connect timeout
                params.setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE,
                        8 * 1024);//inner buffer size: 8kb
            }

            //身份认证适配
            if (currentRequest.getUrl().startsWith("https")) {
                // An AKA first call keeps its client in myHttpClient so the second call reuses the
                // same connection and its state; the second call gets null if no first call ran,
                // and the request then ends below with an error.
                if (currentRequest.IsAkaFirstCall()) {
                    // The finally block skips shutdown when IsAkaFirstCall is true, so this
                    // client's connection stays open for the second call.
                    httpClient = new DefaultHttpClient(params);
                    myHttpClient = httpClient;
                } else {
                    if (currentRequest.IsAkaSecondCall()) {
                        // Reuses the client stored by the last first call, which carries that
                        // call's params rather than the ones built above.
                        httpClient = myHttpClient;
                    } else {
                        httpClient = new DefaultHttpClient(params);
                    }
                }
                LogUtil.LogMe("https connect to : " + currentRequest.getUrl());
            } else {
                // Plain http never reads or updates myHttpClient.
                httpClient = new DefaultHttpClient(params);
                LogUtil.LogMe("http connect to : " + currentRequest.getUrl());
            }

            // A null client ends the request and reports an error through the response callback.
            if (httpClient == null) {
                LogUtil.LogMe("httpClient is null ,stop the request!");
                if (response != null) {
                    JsonObject result = new JsonObject();
                    result.put("errorcode", "httpClient is null ,stop the request!");
                    response.response(currentRequest, result);
                }
                return;
            }

            //设置代理--------------------------------------------
            HttpHost httpHost = HttpProxy.getProxyHttpHost(currentRequest.getContext());
            // The proxy HttpProxy returns for the request's context is set on the client's own
            // params; with no proxy the client connects directly.
            if (httpHost != null) {
                httpClient.getParams().setParameter(
                        ConnRoutePNames.DEFAULT_PROXY, httpHost);
            }
            //设置代理--------------------------------------------

            requestBase.removeHeaders("Expect");

            try {
                //处理网络返回-------------------------------------------
                HttpResponse httpResponse = httpClient.execute(requestBase);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                LogUtil.LogMe("http response status code:" + statusCode);
                // Only status 200 counts as success; any other code, including other 2xx codes, is
                // logged with its body and reported as http_statuscode plus msg.
                if (statusCode == 200) {
                    processHTTP200(currentRequest, response, httpResponse);
                } else {
                    // The error body is read as UTF-8 text for the log without gunzipping, and
                    // then the stream is closed.
                    if (httpResponse.getEntity() != null) {
                        InputStream inputStream = httpResponse.getEntity().getContent();
                        currentRequest.useGzip();
                        LogUtil.LogMe("the http response status code is " + statusCode +",and the response content is:" + inputStream2String(inputStream));
                        inputStream.close();
                    }

                    if (response != null) {
                        JsonObject result = new JsonObject();
                        result.put("http_statuscode", statusCode);
                        result.put("msg", "got the unnormal http response status code from server.");
                        response.response(currentRequest, result);
                    }
                }
                //处理网络返回-------------------------------------------

            } catch (IOException e) {
                // Both catch branches only record the message for the finally block; a null
                // message from getMessage also fails the "".equals check, so an error object is
                // still sent.
                errorMsg = e.getMessage();
                LogUtil.LogMe(errorMsg);
            } catch (Exception ex) {
                errorMsg = ex.getMessage();
                LogUtil.LogMe(errorMsg);
            } finally {
                // After a second AKA call the stored client is shut down and cleared, so a later
                // second call with no new first call finds null and stops with the error above.
                if (currentRequest.IsAkaSecondCall()) {
                    if (myHttpClient != null) {
                        myHttpClient.getConnectionManager().shutdown();
                        myHttpClient = null;
                    }
                }

                // Every client except the one kept by a first call is shut down here; for a second
                // call this is the same object as myHttpClient.
                if (!currentRequest.IsAkaFirstCall()) {
                    if (httpClient != null) {
                        httpClient.getConnectionManager().shutdown();
                    }
                }

                //如果发生了异常，这里统一返回网络错误对象
                if (!"".equals(errorMsg) && (response != null)) {
                    // Failures from execute, from reading the error body or from processHTTP200
                    // all reach the callback here as an errorcode object.
                    JsonObject result = new JsonObject();
                    result.put("errorcode", errorMsg);
                    response.response(currentRequest, result);
                }
            }
        }//MyTaskRunner.run()

        /**
         * 输入流转字符串
         */
        private String inputStream2String(InputStream ins) throws IOException {
            int len;
            // Reads in 4096-byte chunks until read returns -1.
            byte[] buffer = new byte[4096];
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            while ((len = ins.read(buffer)) != -1) {
                // All bytes are collected first and decoded once as UTF-8.
                result.write(buffer, 0, len);
            }
            // Decoding once at the end keeps multibyte UTF-8 characters that span a chunk boundary
            // intact.
            return result.toString("UTF-8");
        }//inputStream2String()

        /**
         * 设置请求的Header
         */
        private void processHeader(INetRequest basehttpreq, HttpRequestBase paramHttpRequestBase) {
            if (paramHttpRequestBase != null) {
                paramHttpRequestBase.addHeader("Accept", "*/*");
                if (basehttpreq.getMyHeader() != null) {
                    basehttpreq.getMyHeader().processHeader(paramHttpRequestBase);
                }
            }
        }

        /**
         * 如果http响应码是200，这里进行返回数据的处理；
         * 由于有gzip的需求，在这里进行了响应的处理；
         */
        private void processHTTP200(INetRequest basehttpreq, INetResponse httpNetResponse, HttpResponse httpResponse) throws Exception {
            // A null entity throws here, and run's catch turns that into an errorcode callback.
            InputStream in = httpResponse.getEntity().getContent();
            // Gzip decoding follows the request's useGzip flag rather than any response header, so
            // a plain reply to a gzip request makes GZIPInputStream throw an IOException.
            if (basehttpreq.useGzip()) {
                in = new GZIPInputStream(in);
            }
            // This reads the stream to its end; the raw-data branch below uses these bytes.
            byte[] byteArr = JsonUtil.toByteArray(in);
            JsonValue resultObj;

            // Raw mode takes precedence over type: the whole body goes back as one UTF-8 string
            // under HttpRawBodyName, with no JSON parsing.
            if (basehttpreq.isHttpRawDataNeed()) {
                String responseStr = new String(byteArr, "UTF-8");
                JsonObject resultObj2Da = new JsonObject();
                resultObj2Da.put("HttpRawBodyName", responseStr);

                if (httpNetResponse != null) {
                    httpNetResponse.response(basehttpreq, resultObj2Da);
                }
                return;
            } else {
                // Types 1 and 3 get the raw bytes under img; all other types are parsed as JSON.
                if (1 == basehttpreq.getType()
                        ||
                        3 == basehttpreq.getType()) {
                    resultObj = new JsonObject();
                    ((JsonObject) resultObj).put("img", byteArr);
                } else {
                    resultObj = deserialize(byteArr, basehttpreq);
                }

                // A null result becomes an error object with error_code 400, so the callback never
                // receives null from this path.
                if (resultObj == null) {
                    resultObj = new JsonObject();
                    ((JsonObject) resultObj).put("error_code", "400");
                    ((JsonObject) resultObj).put("error_msg_name", "server response error,unknown response !");
                    LogUtil.LogMe("server response error,not a correct data format:" + new String(byteArr, "UTF-8"));
                }

                if (httpNetResponse != null) {
                    httpNetResponse.response(basehttpreq, resultObj);
                }
            }
        }//processHTTP200()
    }//MyTaskRunner class

    /**
     * Decodes the bytes as UTF-8, removes every two-character backslash-r sequence (the escaped
     * text, not real carriage returns), trims, logs and parses with JsonParser; it returns null
     * for null data, and obj must not be null because getType is called on it.
     */
    public static JsonValue deserialize(byte[] data, INetRequest obj) {
        if (data == null) {
            return null;
        }

        String body = null;
        try {
            body = new String(data, "UTF-8");
            body = body.replace("\\r", "");
            if (body != null) {
                body = body.trim();
            }
            LogUtil.LogMe("server response come back ---->" + body);
            obj.getType();
            JsonValue jsonValue = null;
            // Only UnsupportedEncodingException is caught here, so any exception JsonParser throws
            // passes up to run's catch and becomes an errorcode callback.
            jsonValue = JsonParser.parse(body);
            return jsonValue;
        } catch (UnsupportedEncodingException ex) {
            LogUtil.LogMe(ex.getMessage());
        }

        return null;
    }//deserialize()
}
