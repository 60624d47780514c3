package com.jaltavo.perpetualcalendar.server;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * Stand-in for the app's backend, written for this project: the account server of
 * XtmLoginService — guest sign-in by device id (also with a WeChat code), and the signed-in user's info.
 */
final class LoginApi {

    private final Accounts accounts;

    LoginApi(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Map<String, BackendStandIn.Endpoint> routes) {
        routes.put("POST auth/token", this::getToken);
        routes.put("GET user/info", this::getUserInfo);
        routes.put("POST auth/weixin", this::weixinLogin);
    }

    /** getToken(deviceId, appName) → {access_token}. */
    private JsonElement getToken(Call call) throws Refusal {
        String deviceId = call.param("deviceId");
        String app = call.param("appName");
        if (deviceId.isEmpty()) {
            throw new Refusal(400, "缺少设备号");
        }
        boolean known = false;
        for (JsonElement e : accounts.catalog.root.getAsJsonArray("apps")) {
            known |= e.getAsString().equals(app);
        }
        if (!known) {
            throw new Refusal(400, "未知的应用：" + app);
        }
        return Json.obj("access_token", accounts.signIn(app, deviceId, call.now));
    }

    /**
     * weixinLogin(code, deviceId, appName) → {access_token} of the device's account. The stand-in
     * can't ask WeChat about the code: any non-empty one is taken as given.
     */
    private JsonElement weixinLogin(Call call) throws Refusal {
        if (call.param("code").isEmpty()) {
            throw new Refusal(400, "微信授权失败");
        }
        return getToken(call);
    }

    /** getUserInfo() → {userId, nickName, headUrl} of the token's user. */
    private JsonElement getUserInfo(Call call) throws Refusal {
        User u = call.requireUser();
        return Json.obj("userId", u.id, "nickName", u.nickName, "headUrl", u.avatar(call.base()));
    }
}
