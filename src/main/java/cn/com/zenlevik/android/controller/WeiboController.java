/*
 * Passes binding and posting requests for external posting services to PocEngine and turns the
 * engine's bind and send results into WeiboListener callbacks. When a bind is confirmed, it also
 * marks the current user as bound to that service. Services are identified by the category numbers
 * 1, 2 and 3 throughout. encodeUrl separately serializes WeiboParameters into a URL-encoded query
 * string.
 */
package cn.com.zenlevik.android.controller;

import cn.com.zenlevik.android.engine.PocEngine;
import cn.com.zenlevik.android.engine.StructWeiboBind;
import cn.com.zenlevik.android.engine.StructWeiboSent;
import cn.com.zenlevik.android.entity.Contact;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.WeiboListener;
import cn.com.zenlevik.android.weibo.WeiboParameters;

import java.net.URLEncoder;

/**
 * WeiboController.java
 */
public class WeiboController
{
    public static final String TENCENT_GET_REQUEST_TOKEN_URL = "http://open.t.qq.com/cgi-bin/request_token"; 
    public static final String TENCENT_GET_ACCESS_TOKEN_URL = "http://open.t.qq.com/cgi-bin/access_token"; 
    public static final String TENCENT_AUTHORIZE_URL = "http://open.t.qq.com/cgi-bin/authorize"; 
    public static final String URL_DEFAULT = "no_url";
    
    
    // Sina Oauth 2.0
    public static final String SINA_URL_OAUTH2_ACCESS_AUTHORIZE = "https://api.weibo.com/oauth2/authorize";
    public static final String SINA_REDIRECTURL                 = "http://www.app.example";
    
    /**
     * A mutable public static, unlike the constants around it, so any class can change it.
     */
    public static String SINA_TOKENSECRET = "";
    
    /**
     * A prepared query fragment that begins with &, meant to be appended to an existing query.
     */
    public static final String SINA_FORCELOGIN = "&forcelogin=true";
    
    /**
     * Per-service results as passed to WeiboSent; ERROR is also the default when nothing was
     * reported.
     */
    public static final int WEIBO_SENT_RESULT_OK        = 0;
    public static final int WEIBO_SENT_RESULT_ERROR     = 1;
    public static final int WEIBO_SENT_RESULT_NEEDBIND  = 2;
    
    public static final int WEIBO_BIND_CATEGORY_SINA    = 1;
    public static final int WEIBO_BIND_CATEGORY_TENCENT = 2;
    public static final int WEIBO_BIND_CATEGORY_RENREN  = 3;
    
    private static DataSet dataSet = DataSet.getInstance();
    
    
    private static WeiboListener weiboListener = null;
    
    public  static void SetWeiboListener(WeiboListener listener) {
        weiboListener = listener;
    }
    
    
    /**
     * Only sends the request; the result arrives through WeiboBindInfoEvent.
     */
    public  static void WeiboBindInfo(int category)
    {
        // category：微博类型 1:新浪 2:腾讯 3:人人
        PocEngine.serviceWeiboBindInfo(category);
    }
    
    public  static void WeiboBindConfirm(int category, String codeToken, String codeSecret)
    {
        // category：微博类型 1:新浪 2:腾讯 3:人人
        PocEngine.serviceWeiboBindConfirm(category, codeToken, codeSecret);
    }
    
    /**
     * categorys may hold several service numbers, so one call posts to all of them.
     */
    public  static void WeiboSend(int[] categorys, String content, int resType, String resId, byte[] dataBuf)
    {
        // categorys：微博类型 1:新浪 2:腾讯 3:人人 支持多选
        PocEngine.serviceWeiboSend(categorys, content, resType, resId, dataBuf);
    }
    
    
    public  static void WeiboBindInfoEvent(boolean isOk, StructWeiboBind bind)
    {
        if (weiboListener != null) {
            weiboListener.WeiboBindInfo(isOk, bind.category, bind.code_token, bind.code_secret);
        }
    }
    
    public  static void WeiboBindConfirmEvent(boolean isOk, StructWeiboBind bind)
    {
        /*
        category|微博类型  1:新浪 2:腾讯 3:人人|Int|
        */
        int    category      = 0;
        String code_token    = "";
        String code_secret   = "";
        // On failure the listener gets category 0 and empty token strings, not the engine's
        // values.
        if (isOk == true && bind != null) {
            Contact userInfo = dataSet.getUserInfo();
            category      = bind.category;
            code_token    = bind.code_token;
            code_secret   = bind.code_secret;
            // Each category sets its own bind flag on the current user; an unmatched category sets
            // none but is still reported.
            switch (bind.category) {
            case 1:
                userInfo.setWeiboSinaBind(true);
                break;
            case 2:
                userInfo.setWeiboTencentBind(true);
                break;
            case 3:
                userInfo.setWeiboRenrenBind(true);
                break;
            }
        }
        if (weiboListener != null) {
            weiboListener.WeiboBindConfirm(isOk, category, code_token, code_secret);
        }
    }
    
    public  static void WeiboSendEvent(boolean isOk, StructWeiboSent sentResult)
    {
        // per-service result: 0 发送成功 1 发送失败 2 未绑定
        int sentSina    = WEIBO_SENT_RESULT_ERROR;
        int sentTencent = WEIBO_SENT_RESULT_ERROR;
        int sentRenren  = WEIBO_SENT_RESULT_ERROR;
        // With no result object or a failed send, every service is reported as an error.
        if (sentResult != null) {
            // On success each service keeps its own code, e.g. 0, 2, 1 when the first service
            // posted, the second was not bound and the third failed.
            sentSina    = isOk ? sentResult.sentSina    : WEIBO_SENT_RESULT_ERROR;
            sentTencent = isOk ? sentResult.sentTencent : WEIBO_SENT_RESULT_ERROR;
            sentRenren  = isOk ? sentResult.sentRenren  : WEIBO_SENT_RESULT_ERROR;
        }
        if (weiboListener != null) {
            weiboListener.WeiboSent(isOk, sentSina, sentTencent, sentRenren);
        }
    }
    
    
    /** 
     * 对提交的参数进行序列化,urlencode
     */
    public static String encodeUrl(WeiboParameters parameters) {
        // A null parameter set gives an empty string, as does one with no entries.
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (int loc = 0; loc < parameters.size(); loc++) {
            // The flag puts & only between pairs, never before the first one.
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            // Key and value are encoded with the one-argument URLEncoder.encode, which uses the
            // platform default charset and turns a space into +; e.g. pairs (q, "a b") and (n,
            // "1") give q=a+b&n=1.
            sb.append(URLEncoder.encode(parameters.getKey(loc)) + "="
                + URLEncoder.encode(parameters.getValue(loc)));
        }
        return sb.toString();
    }
    
}
