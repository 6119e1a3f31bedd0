/*
 * Turns a raw server reply into a plain JSON string. Gson parses the reply into a result object,
 * and when the status is 0 the data field is decrypted and decompressed. Trailing text after the
 * last closing brace is then cut off. A URL builder singleton and a response listener are held
 * alongside.
 */
package com.fenlenex.filemanager.internet;

import com.google.gson.Gson;
import com.fenlenex.filemanager.bean.resp.TclCloudsResult;
import com.fenlenex.filemanager.utils.EncryptCompressUtils;

/**
 * <p>解析云控服务器返回数据的工具类。</br>
 */
public class TclCloudsRequest {
    /** 通过URLBuilder来构造URL. */
    private TclCloudsUrlBuilder mUrlBuilder = null;
    /** 响应的监听器。 */
    private ResponseListener mListener = null;
    private Gson gson;

    /**
     * 构造函数, 获取URL构造器。
     */
    public TclCloudsRequest() {
        mUrlBuilder = TclCloudsUrlBuilder.getInstance();
        gson = new Gson();
    }

    public void setResponseListener(ResponseListener listener) {
        this.mListener = listener;
    }

    /**
     * 格式化服务器返回的数据
     *
     * @param data 原始数据（加密、压缩过的）
     * @return 默认返回加密解压后的数据
     */
    public String formatResultData(String data) {
        TclCloudsResult result = null;
        try {
            result = gson.fromJson(data, TclCloudsResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null; // gson默认会抛异常，不崩，我们都不处理
        }

        // There are three outcomes: null when Gson throws, the trimmed JSON on status 0, and an
        // empty string for a null result, any other status, or an exception while decrypting or
        // trimming.
        if (result != null && result.getStatus() == 0) { // 正常情况
            String str = null;
            try {
                str = EncryptCompressUtils.decryptUncompress(result.getData(), "YOUR_DECRYPT_KEY");
                // 解密过的字符串是乱码(在尾巴，比如 aaa}dddff...(EBF))，这里截取到 最后一个'}'就是正常JSON字符串
                str = str.substring(0, str.lastIndexOf("}") + 1);  // 可能会抛异常哦。
                return str;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * 响应的监听器。
     */
    public interface ResponseListener {
        void onResponse(String responseStr);
    }
}
