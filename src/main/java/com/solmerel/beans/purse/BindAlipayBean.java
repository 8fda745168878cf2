/*
 * Persists one current account-and-name pair through SPHelper as Gson JSON. setCurrentBindAlipay
 * serializes it with toJson and stores the text, getCurrentBindAlipay reads the text back through
 * fromJson, and clear removes it. All three methods share one preference key.
 */
package com.solmerel.beans.purse;

import com.solmerel.helper.SPHelper;
import com.google.gson.Gson;

public class BindAlipayBean {

    public String alipay_account;
    public String alipay_name;

    /**
     * 保存当前绑定的支付宝
     *
     * @return
     */
    public static boolean setCurrentBindAlipay(BindAlipayBean data) {
        String json = toJson(data);
        // The key string, leading space included, must stay identical in all three methods, or
        // reads and clears will miss the stored value.
        SPHelper.getInstance().put(" bind_alipay", json);
        return true;
    }

    public static BindAlipayBean getCurrentBindAlipay() {
        String json = SPHelper.getInstance().getString(" bind_alipay");
        // The result is null whenever fromJson fails, so callers must check it before reading
        // fields.
        BindAlipayBean data = fromJson(json);
        return data;
    }


    /**
     * 清理
     */
    public static void clear() {
        SPHelper.getInstance().remove(" bind_alipay");
    }

    /**
     * 转化为bean
     *
     * @param json
     * @return
     */
    public static BindAlipayBean fromJson(String json) {
        // Any Gson exception is swallowed and the null set here is returned.
        BindAlipayBean demoBean = null;
        try {
            Gson gson = new Gson();
            demoBean = gson.fromJson(json, BindAlipayBean.class);
        } catch (Exception e) {
        }
        return demoBean;
    }

    /**
     * 转化为josn
     *
     * @param demoBean
     * @return
     */
    public static String toJson(BindAlipayBean demoBean) {
        // On a serialization exception the empty string set here is what gets stored.
        String json = "";
        try {
            Gson gson = new Gson();
            json = gson.toJson(demoBean);
        } catch (Exception e) {
        }
        return json;
    }
}
