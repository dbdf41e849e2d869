/*
 * Performs one signed, synchronous POST of a JSON string and parses the reply with Gson into a
 * given class. Replies for URLs listed in CacheDataConfig are stored under a key from URL and
 * request JSON, which HttpCommand.readCache reads.
 */
package com.sm.kid.mybaby.common.network;

import android.text.TextUtils;

import com.alf.app.jnit.util.AuthUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.mybaby.constant.CacheDataConfig;
import com.sm.kid.mybaby.factory.CacheDBSington;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public final class HttpExcutor {
    private static final String TAG = HttpExcutor.class.getSimpleName();
    public enum ContentType {
        JSON, XML;

    }

    public enum MethodType implements Serializable {
        GET, POST;

    }

    /**
     * 获取返回值数据
     */
    public <T> T postData(String url, String rqtJson, Class<T> rspClz, ContentType contentType, MethodType methodType) throws Exception {
        T rspObj = null;
        if (TextUtils.isEmpty(url)) {
            return rspObj;
        }
        try {
            Map<String, String> header = new HashMap<String, String>();
            header.put("signature", AuthUtil.getSignCode("app", rqtJson));
            // execute() blocks the calling thread until the reply arrives.
            Response response = OkHttpUtils.postString().headers(header).url(serverUrl(url)).content(rqtJson).build().execute();
            if (response != null && response.code() == 200 && response.body() != null) {
                String jObj = response.body().string();
                rspObj = GsonUtil.getGsonInstance().fromJson(jObj, rspClz);

                // The raw body string is cached, so readCache can parse it into any class.
                if (CacheDataConfig.isContainsAPI(url)) {
                    String rqtKey = CacheDataConfig.keyConstruct(url, rqtJson);
                    CacheDBSington.getInstance().saveData(rqtKey, jObj);
                }
            } else {
                // Any status other than 200 closes the body and throws with the code.
                if (response != null) {
                    if (response.body() != null) {
                        response.body().close();
                    }
                    throw new Exception("httpStatus == " + response.code());
                } else {
                    throw new Exception("Response is null");
                }

            }
        } catch (Exception e) {
            throw e;
        }
        return rspObj;
    }

    /** System property kid.server (e.g. http://127.0.0.1:18080) replaces scheme and host of the url; unset, the url stays. */
    public static String serverUrl(String url) {
        String server = System.getProperty("kid.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        URI uri = URI.create(url);
        // Trailing slashes on the property are dropped and the fragment is lost; for property S/,
        // path /p and query q=1 the result is S/p?q=1.
        return server.replaceAll("/+$", "") + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
    }
}
