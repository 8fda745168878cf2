/*
 * Wraps each app-level server call in a static method that builds a parameter map, sends it
 * through HttpUtil and passes the parsed ResponseDataBean payload, or an error code and message,
 * to a caller-supplied CallBack. Most methods take an Activity or Fragment as a plain Object and
 * use convertTag and convertContext to get the request tag and the Context given to
 * LoadingJsonCallback. The two area methods use a bare JsonCallback with no tag. Login state is
 * read from SessionBean, and the status and user-info results are also stored in shared holders
 * (SysInfoBean, UserInfoBean) before the caller hears of them.
 */
package com.solmerel.http;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.solmerel.beans.AdBean;
import com.solmerel.beans.AreaVersionBean;
import com.solmerel.beans.DocBean;
import com.solmerel.beans.FileBean;
import com.solmerel.beans.MsgCountBean;
import com.solmerel.beans.PicCodeBean;
import com.solmerel.beans.SmsBean;
import com.solmerel.beans.TaoBaoLinkBean;
import com.solmerel.helper.SessionBean;
import com.solmerel.helper.SysInfoBean;
import com.solmerel.helper.UserInfoBean;
import com.galvero.baseproject.beans.ProvinceModelBean;
import com.galvero.baseproject.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SysInterfaceUtils {
    /**
     * Each of these strings suits the smsKeyWord argument of requestSmsCode, which sends it
     * unchanged as the sms_key parameter.
     */
    public static final String sms_key_register = "register";//注册
    public static final String sms_key_forget = "forget";//忘记密码
    public static final String sms_key_updateaccountpwd = "updatepwd";//更新支付密码
    public static final String sms_key_withdraw = "withdraw";//提现验证
    public static final String sms_key_updatephone = "updatephone";//更换手机号码
    public static final String sms_key_bind_login = "bindlogin";
    public static final String sms_key_login = "login";

    /**
     * A position_key value for requestADs.
     */
    public static final String ad_position_key_index_banner = "index_banner";
    /**
     * Error code requestUserInfo passes to CallBack.error when SessionBean has no current user and
     * no request is sent.
     */
    public static final int NO_SESSION = -2018;
    //--------------callback回调--------------------
    public interface CallBack<T> {
        void error(int code, String message);

        void success(T resultData);
    }

    /**
     * A Fragment or Activity becomes its own tag. Any other value, null included, gets a new
     * Object, so that request shares its tag with no other request.
     */
    private static Object convertTag(Object context) {
        if (context instanceof Fragment) {
            return context;
        } else if (context instanceof Activity) {
            return context;
        } else {
            return new Object();
        }
    }

    /**
     * A Fragment yields its host Activity, which Android returns as null while the fragment is
     * detached. An Activity is returned as is, and every other value, including a non-Activity
     * Context, yields null.
     */
    private static Context convertContext(Object context) {
        if (context instanceof Fragment) {
            return ((Fragment) context).getActivity();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    //----------------附加接口---------------------
    /**
     * 系统状态信息
     */
    public static void requestStatus(Object activity, final CallBack<SysInfoBean> callBack) {
        // Sends user_id only for a logged-in session with a non-zero id, so anonymous callers post
        // an empty map.
        HashMap<String, String> params = new HashMap<>();
        SessionBean user = SessionBean.getCurrentUser();
        if (user != null && user.user_id != 0) {
            params.put("user_id", user.user_id + "");
        }
        HttpUtil.doRequest("/api/app/info", params).tag(convertTag(activity)).execute(new LoadingJsonCallback<ResponseDataBean<SysInfoBean>>(convertContext(activity)) {
            @Override
            public void onError(int code, String message) {
                callBack.error(code, message);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<SysInfoBean> data) {
                // The shared SysInfoBean is updated before the caller is notified, so code run
                // inside success already sees the new status.
                SysInfoBean.setSysBean(data.data);
                callBack.success(data.data);
            }
        });
    }

    /**
     * 获取短信验证码
     */
    public static void requestSmsCode(Object activity, String phone, String smsKeyWord, String smsToken, String captchaKey, String captchaValue, final CallBack<SmsBean> callBack) {
        // All five arguments are put as given. HashMap accepts null values, so a null captcha
        // argument still takes up its key.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("sms_key", smsKeyWord);
        params.put("sms_token", smsToken);
        params.put("captcha_key", captchaKey);
        params.put("captcha_value", captchaValue);
        HttpUtil.doRequest("/api/app/sendsms", params).tag(convertTag(activity)).execute(new LoadingJsonCallback<ResponseDataBean<SmsBean>>(convertContext(activity)) {
            @Override
            public void onError(int code, String message) {
                callBack.error(code, message);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<SmsBean> data) {
                callBack.success(data.data);
            }
        });
    }


    /**
     * 查询行政区地址版本号
     */
    public static void requestAddressVersion(final CallBack<AreaVersionBean> callBack) {
        // No tag and no Context are attached, so this request is not tied to any screen and uses
        // the plain JsonCallback.
        HashMap<String, String> params = new HashMap<>();
        // The version query and requestAddressList share the same endpoint and parent_id "0" and
        // differ only in type, "version" against "data".
        params.put("parent_id", "0");
        params.put("type", "version");
        HttpUtil.doRequest("/api/app/area", params).execute(new JsonCallback<ResponseDataBean<AreaVersionBean>>() {
            @Override
            public void onError(int code, String message) {
                callBack.error(code, message);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<AreaVersionBean> data) {
                callBack.success(data.data);
            }
        });
    }

    /**
     * 下载行政区地址数据
     */
    public static void requestAddressList(final CallBack<ArrayList<ProvinceModelBean>> callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("parent_id", "0");
        params.put("type", "data");
        HttpUtil.doRequest("/api/app/area", params).execute(new JsonCallback<ResponseDataBean<ArrayList<ProvinceModelBean>>>() {
            @Override
            public void onError(int code, String message) {
                callBack.error(code, message);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<ArrayList<ProvinceModelBean>> data) {
                callBack.success(data.data);
            }
        });
    }

    /**
     * 获取图片验证码
     */
    public static void requestPicCode(Object context, final CallBack<PicCodeBean> callBack) {
        // The captcha request carries no parameters of its own, only an empty map.
        HttpUtil.doRequest("/api/app/captcha", new HashMap<String, String>()).tag(convertTag(context)).execute(new LoadingJsonCallback<ResponseDataBean<PicCodeBean>>(convertContext(context)) {
            @Override
            public void onError(int code, String message) {
                callBack.error(code, message);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<PicCodeBean> dataBean) {
                callBack.success(dataBean.data);
            }
        });
    }

    /**
     * 上传图片
     */
    public static void requestUploadingPic(Object context, File file, final CallBack<String> callBack) {
        // The upload adds the File under the "file" parameter on top of an otherwise empty map.
        HttpUtil.doSafeRequest("/api/app/upfile", new HashMap<String, String>())
                .params("file", file)
                .tag(convertTag(context))
                .execute(new LoadingJsonCallback<ResponseDataBean<FileBean>>(convertContext(context)) {
                    @Override
                    public void onError(int code, String message) {
                        callBack.error(code, message);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<FileBean> fileBeanResponseDataBean) {
                        // A reply the server counts as a success still fails with code -1 when it
                        // has no data or an empty path. Callers therefore only ever get a
                        // non-empty path string.
                        if (fileBeanResponseDataBean.data == null || StringUtil.isEmpty(fileBeanResponseDataBean.data.path)) {
                            callBack.error(-1, "上传失败");
                        } else {
                            callBack.success(fileBeanResponseDataBean.data.path);
                        }
                    }
                });
    }

    /**
     * 查询协议
     */
    public static void requestDoc(Object context, String agreement_key, final CallBack<DocBean> callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("agreement_key", agreement_key);
        HttpUtil.doRequest("/api/app/agreement", params).tag(convertTag(context)).execute(new LoadingJsonCallback<ResponseDataBean<DocBean>>(convertContext(context)) {
            @Override
            public void onError(int code, String message) {
                callBack.error(code, message);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<DocBean> dataBean) {
                callBack.success(dataBean.data);
            }
        });
    }

    /**
     * 查询广告
     */
    public static void requestADs(Object context, String position_key, final CallBack<AdBean> callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("position_key", position_key);
        HttpUtil.doSafeRequest("/api/app/ads", params).tag(convertTag(context)).execute(new LoadingJsonCallback<ResponseDataBean<AdBean>>(convertContext(context)) {
            @Override
            public void onError(int code, String message) {
                callBack.error(code, message);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<AdBean> dataBean) {
                callBack.success(dataBean.data);
            }
        });
    }


    /**
     * 查询用户信息
     */
    public static void requestUserInfo(Object context, final CallBack<UserInfoBean> callBack) {
        // Without a session, the cached user info is cleared, NO_SESSION is reported if a callback
        // exists, and no request is made.
        SessionBean sessionBean = SessionBean.getCurrentUser();
        if (sessionBean == null) {
            UserInfoBean.setCurrentUserInfo(null);
            if (callBack != null) {
                callBack.error(NO_SESSION, "未登录");
            }
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", sessionBean.access_token);
        params.put("user_id", sessionBean.user_id + "");
        // Built once so both request branches below share the same handling. The callback may be
        // null here because every use is guarded.
        LoadingJsonCallback<ResponseDataBean<UserInfoBean>> loadingJsonCallback = new LoadingJsonCallback<ResponseDataBean<UserInfoBean>>(convertContext(context)) {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.error(code, message);
                }
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<UserInfoBean> dataBean) {
                // The fetched info replaces the shared UserInfoBean before the caller's success
                // runs.
                UserInfoBean.setCurrentUserInfo(dataBean.data);
                if (callBack != null) {
                    callBack.success(dataBean.data);
                }
            }
        };
        // A null context sends access_token and user_id through doRequest, tagged by a new Object
        // and with a null Context in the callback. A non-null context goes through doSafeRequest
        // with an empty map, so the params built above are not sent.
        if (context == null) {
            HttpUtil.doRequest("/api/user/info", params).tag(convertTag(context)).execute(loadingJsonCallback);
        } else {
            HttpUtil.doSafeRequest("/api/user/info", new HashMap<String, String>()).tag(convertTag(context)).execute(loadingJsonCallback);
        }
    }

    /**
     * 转链数据
     */
    public static void requestConvertTaoBao(final Activity activity, String goods_no, String goods_img, String goods_name, String goods_link, final CallBack<TaoBaoLinkBean> callBack) {
        SessionBean sessionBean = SessionBean.getCurrentUser();
        HashMap<String, String> params = new HashMap<>();
        // user_id is sent only when a session exists. The goods fields are always put, even when
        // null.
        if (sessionBean != null) {
            params.put("user_id", sessionBean.user_id + "");
        }
        params.put("goods_no", goods_no);
        params.put("goods_img", goods_img);
        params.put("goods_name", goods_name);
        params.put("goods_link", goods_link);
        // The Activity is passed to the callback directly rather than through convertContext, so
        // it may be null.
        LoadingJsonCallback<ResponseDataBean<TaoBaoLinkBean>> loadingJsonCallback = new LoadingJsonCallback<ResponseDataBean<TaoBaoLinkBean>>(activity) {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.error(code, message);
                }
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<TaoBaoLinkBean> responseDataBean) {
                if (callBack != null) {
                    // A success reply without data becomes error -5, so success never receives
                    // null.
                    if (responseDataBean.data != null) {
                        callBack.success(responseDataBean.data);
                    } else {
                        callBack.error(-5, "获取数据失败");
                    }
                }
            }
        };
        // Same tag rule as convertTag: the Activity itself, or a new Object when it is null.
        HttpUtil.doRequest("/api/goods/taobaolink", params).tag(activity == null ? new Object() : activity).execute(loadingJsonCallback);
    }

    /**
     * 退出登录
     */
    public static void requestLoginOut(Object context, final CallBack<String> callBack) {
        // Logout sends an empty map through doNeedSafeRequest. The callback is optional because
        // both branches check it for null.
        HttpUtil.doNeedSafeRequest("/api/user/logout", new HashMap<String, String>()).tag(convertTag(context)).execute(new LoadingJsonCallback<ResponseDataBean<String>>(convertContext(context)) {
            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.error(code, msg);
                }
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<String> responseDataBean) {
                if (callBack != null) {
                    callBack.success(responseDataBean.data);
                }
            }
        });
    }


    /**
     * 查询未读消息
     */
    public static void requestUnreadMsgCount(Activity context, final CallBack<String> callBack) {
        // A caller with no login gets "0" at once and no request is sent.
        if (!SessionBean.isUserLogin()) {
            callBack.success("0");
            return;
        }
        // Tagged with the Activity directly. The plain JsonCallback is given no Context.
        HttpUtil.doNeedSafeRequest("/api/msg/count", new HashMap<String, String>()).tag(context).execute(new JsonCallback<ResponseDataBean<MsgCountBean>>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.error(code, message);
                }
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<MsgCountBean> responseDataBean) {
                if (callBack != null) {
                    // Defaults to "0" when data or its count is missing or empty.
                    String count = "0";
                    if (responseDataBean.data != null && !StringUtil.isEmpty(responseDataBean.data.count)) {
                        count = responseDataBean.data.count;
                    }
                    // Any count of three or more characters is capped for display: "7" and "99"
                    // pass through, while "120" and "1000" both become "99+".
                    if (count.length() >= 3) {
                        count = "99+";
                    }
                    callBack.success(count);
                }
            }
        });
    }


}
