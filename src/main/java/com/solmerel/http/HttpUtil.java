package com.solmerel.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.solmerel.MainApp;
import com.solmerel.R;
import com.solmerel.helper.SessionBean;

import java.util.Map;

/**
 * Every request is a POST of form fields to the base URL setting (string api_base_url, or api_v2_base_url for
 * the HttpUrlV2 paths) plus the path. Null values are left out. Callers chain tag/params/execute on the result.
 */
public class HttpUtil {

    public static PostRequest<Object> doRequest(String url, Map<String, ?> map) {
        return doRequest(url, map, false);
    }

    /**
     * @param isV2 true for the HttpUrlV2 paths, which are served from the api_v2_base_url setting
     */
    public static PostRequest<Object> doRequest(String url, Map<String, ?> map, boolean isV2) {
        String baseUrl = MainApp.getInstance().getString(isV2 ? R.string.api_v2_base_url : R.string.api_base_url);
        PostRequest<Object> request = OkGo.post(baseUrl + url);
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    request.params(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return request;
    }

    /**
     * For calls that need a login: always sends access_token and user_id, empty when there is no (unexpired)
     * session, so the server answers with its not-logged-in error.
     */
    public static PostRequest<Object> doSafeRequest(String url, Map<String, ?> map) {
        SessionBean user = SessionBean.getCurrentUser();
        return doRequest(url, map)
                .params("access_token", user == null ? "" : user.access_token)
                .params("user_id", user == null ? "" : String.valueOf(user.user_id));
    }

    /**
     * For calls that serve guests too: sends access_token and user_id only when logged in.
     */
    public static PostRequest<Object> doNeedSafeRequest(String url, Map<String, ?> map) {
        SessionBean user = SessionBean.getCurrentUser();
        PostRequest<Object> request = doRequest(url, map);
        if (user != null) {
            request.params("access_token", user.access_token).params("user_id", String.valueOf(user.user_id));
        }
        return request;
    }
}
