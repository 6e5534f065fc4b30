// Stand-in for the Geetest captcha SDK (com.geetest.sdk, not served here): the callbacks the captcha flow reports to.
package com.geetest.sdk;

public abstract class GT3Listener {
    /** The captcha button was pressed: the app now asks its server for the api1 parameters. */
    public abstract void onButtonClick();

    public void onDialogReady(String message) {
    }

    /** The user passed the captcha: a JSON with geetest_challenge, geetest_validate, geetest_seccode. */
    public void onDialogResult(String result) {
    }

    public abstract void onStatistics(String result);

    public abstract void onClosed(int statusCode);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public abstract void onReceiveCaptchaCode(int code);
}
