/*
 * Fills the static ServerConfig fields that the network layer reads, and fetches the app's base
 * config from the server. applyConfig sets the base URL, app id, API version and client id, then
 * copies versionNum from the base config cached on disk. requestConfig is what writes that cache,
 * so a config fetched in one run only reaches ServerConfig.versionNum on a later applyConfig call.
 */
package com.iflytek.uvoice.helper;

import android.content.Context;

import com.iflytek.domain.config.ServerConfig;
import com.iflytek.net.http.BaseResponse;
import com.iflytek.net.http.ResponseListener;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.http.request.AppBaseConfigRequest;
import com.iflytek.uvoice.preferences.SharedPrefsHelper;
import com.iflytek.uvoice.http.result.config.AppBaseConfigResult;
import com.uvoice.peiyinmofangxiu.R;

public class AppConfigHelper {

    public static void applyConfig(Context context) {
        Boolean changeNet = (Boolean) SharedPrefsHelper.getValue(context, "CHANGENET", false);
        ServerConfig.baseUrl = "https://m.service.example/api-mobile/";
        ServerConfig.appId = UVoiceApplication.getInstance().getString(R.string.app_id);
        ServerConfig.apiVersion = "1.0";
        ServerConfig.clientId = "10340004";
        AppBaseConfigResult result = HomepageCache.getAppBaseConfig();
        // If no config has been cached yet, versionNum keeps whatever value it already held.
        if (result != null) {
            ServerConfig.versionNum = result.version_num;
        }
    }

    /**
     * Fetches the app's base config; a successful answer is cached for the next start's
     * applyConfig and set on UVoiceApplication.appConfig.
     */
    public static void requestConfig(Context context) {
        new AppBaseConfigRequest(new ResponseListener() {
            @Override
            public void onResponse(BaseResponse response, int flag) {
                AppBaseConfigResult result = (AppBaseConfigResult) response;
                // The flag test comes first, so requestSuccess is only asked for when flag is 0;
                // on any failure nothing is cached and appConfig keeps its earlier value.
                if (flag == 0 && result.requestSuccess()) {
                    HomepageCache.save(result);
                    UVoiceApplication.getInstance().appConfig = result;
                }
            }
        }).start(context);
    }

}
