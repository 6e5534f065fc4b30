// Stand-in for the Geetest captcha SDK (com.geetest.sdk, not served here). No captcha is shown: once the
// app has its api1 parameters (getGeetest), the user counts as having passed, and the listener gets
// the result JSON built from the api1 challenge, as the real dialog would report it.
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GT3GeetestUtils {
    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    /** Starts the flow: the listener is asked to fetch the api1 parameters. */
    public void startCustomFlow() {
        if (config != null && config.getListener() != null) {
            config.getListener().onButtonClick();
        }
    }

    /** The api1 parameters are in the config: reports the passed captcha. */
    public void getGeetest() {
        if (config == null || config.getListener() == null) {
            return;
        }
        JSONObject api1 = config.getApi1Json();
        String challenge = api1 == null ? "" : api1.optString("challenge", "");
        JSONObject result = new JSONObject();
        try {
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", "standin");
            result.put("geetest_seccode", "standin|jordan");
        } catch (JSONException ignored) {
        }
        config.getListener().onDialogReady(null);
        config.getListener().onDialogResult(result.toString());
    }

    public void showSuccessDialog() {
        if (config != null && config.getListener() != null) {
            config.getListener().onSuccess("");
        }
    }

    public void showFailedDialog() {
        if (config != null && config.getListener() != null) {
            config.getListener().onFailed(new GT3ErrorBean("-1", "failed"));
        }
    }

    public void destory() {
        config = null;
    }
}
