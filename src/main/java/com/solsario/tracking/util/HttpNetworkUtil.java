/*
 * Sends tracking requests by wrapping them in PostRunnable or GetRunnable and posting them to the
 * WorkHandler singleton. Paths are resolved through UrlConfig.getUrl. post silently returns,
 * without calling the listener here, when the context is null, the network is unavailable, or the
 * base fields cannot be added.
 */
package com.solsario.tracking.util;

import android.content.Context;

import com.solsario.tracking.config.UrlConfig;
import com.solsario.tracking.listener.IHttpListener;
import com.solsario.tracking.sdk.WorkHandler;
import com.solsario.tracking.thread.GetRunnable;
import com.solsario.tracking.thread.PostRunnable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  网络请求工具类
 */
public class HttpNetworkUtil {
    public static final int CONNECT_TIMEOUT=5000;	//请求超时时间
    public static final int READ_TIMEOUT=5000;		//读取超时时间

    /**
     * 以POST方式实现向服务器接口发送JSON格式数据
     */
    public static void post(final Context context, String url, final JSONObject jsonData, final IHttpListener listener){
        if (context == null) return;
        //判断网络是否可以
        if (!CommonUtil.isNetworkAvailable(context)){
            return;
        }
        //添加基础信息
        JSONObject data;
        try {
            // The base fields are written into the caller's jsonData object itself.
            data = DataContextUtil.addBaseJson(jsonData,context);
        } catch (JSONException e) {
            LogUtil.e("PSOT CreateData error!!!");
            return;
        }
        // 实例化  PostRunnable,并使用WorkHandler将其执行
        Runnable post = new PostRunnable(UrlConfig.getUrl(url), data.toString(), listener);
        WorkHandler.getInstance().postRunnableSafely(post);
    }

    /**
     * 以GET方式请求服务器接口
     */
    public static void get(String url,final IHttpListener listener){
        // Unlike post, this skips the network check and the base fields.
        Runnable get = new GetRunnable(UrlConfig.getUrl(url), listener);
        WorkHandler.getInstance().postRunnableSafely(get);
    }
}
