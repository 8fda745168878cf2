package com.solmerel.http;

import android.text.TextUtils;

import com.galvero.baseproject.beans.JdAreaModelBean;
import com.galvero.baseproject.beans.ProvinceModelBean;
import com.solmerel.MainApp;
import com.solmerel.beans.AreaVersionBean;
import com.solmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Area data for the address pickers. The province/city/district tree comes from /api/app/area and is kept in
 * the object cache under "MallAreaData" together with its version; the JD-style picker loads one level at a
 * time from /api/app/jdarea.
 */
public class AreaAddressUtil {
    private static final String KEY_AREA_DATA = "MallAreaData";
    private static final String KEY_AREA_VERSION = "MallAreaVersion";

    public interface AreaCallback {
        void onSuccess(ArrayList<ProvinceModelBean> areaList);

        /** Called last, after onSuccess or after a failure. */
        void onfinish();
    }

    public interface JDAreaCallback {
        void onSuccess(ArrayList<JdAreaModelBean> areaList);

        /** Called last, after onSuccess or after a failure. */
        void onfinish();
    }

    /**
     * Asks the server for the area data version and downloads the data again when it differs from the cached
     * one (or nothing is cached). The callback, which may be null, gets the current data; a failure is then
     * shown as a toast.
     */
    public static void getAreaVersion(final AreaCallback callback) {
        SysInterfaceUtils.requestAddressVersion(new SysInterfaceUtils.CallBack<AreaVersionBean>() {
            @Override
            public void error(int code, String message) {
                if (callback != null) {
                    ToastUtil.show(message);
                    callback.onfinish();
                }
            }

            @Override
            public void success(AreaVersionBean resultData) {
                String version = resultData == null ? null : resultData.version;
                ArrayList<ProvinceModelBean> cached = getCachedAreaData();
                if (cached != null && TextUtils.equals(version, (String) MainApp.mAcache.getAsObject(KEY_AREA_VERSION))) {
                    if (callback != null) {
                        callback.onSuccess(cached);
                        callback.onfinish();
                    }
                } else {
                    downloadAreaData(version, callback);
                }
            }
        });
    }

    /**
     * The cached area data, or, when there is none yet, the data downloaded by way of getAreaVersion.
     */
    public static void getAreaData(AreaCallback callback) {
        ArrayList<ProvinceModelBean> cached = getCachedAreaData();
        if (cached != null) {
            callback.onSuccess(cached);
            callback.onfinish();
        } else {
            getAreaVersion(callback);
        }
    }

    /**
     * The areas whose parent is parentId ("0" for the provinces). A failure is shown as a toast and only
     * onfinish is called.
     */
    public static void getJDAreaData(String parentId, final JDAreaCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("parent_id", parentId);
        HttpUtil.doRequest("/api/app/jdarea", params).execute(new JsonCallback<ResponseDataBean<ArrayList<JdAreaModelBean>>>() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg);
                callback.onfinish();
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<ArrayList<JdAreaModelBean>> dataBean) {
                callback.onSuccess(dataBean.data);
                callback.onfinish();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<ProvinceModelBean> getCachedAreaData() {
        ArrayList<ProvinceModelBean> list = (ArrayList<ProvinceModelBean>) MainApp.mAcache.getAsObject(KEY_AREA_DATA);
        return list == null || list.isEmpty() ? null : list;
    }

    private static void downloadAreaData(final String version, final AreaCallback callback) {
        SysInterfaceUtils.requestAddressList(new SysInterfaceUtils.CallBack<ArrayList<ProvinceModelBean>>() {
            @Override
            public void error(int code, String message) {
                if (callback != null) {
                    ToastUtil.show(message);
                    callback.onfinish();
                }
            }

            @Override
            public void success(ArrayList<ProvinceModelBean> resultData) {
                if (resultData != null) {
                    MainApp.mAcache.put(KEY_AREA_DATA, resultData);
                    MainApp.mAcache.put(KEY_AREA_VERSION, version);
                }
                if (callback != null) {
                    if (resultData != null) {
                        callback.onSuccess(resultData);
                    }
                    callback.onfinish();
                }
            }
        });
    }
}
