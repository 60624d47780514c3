package com.jaltavo.perpetualcalendar.server;

import com.sun.net.httpserver.Headers;

import java.util.Map;

/**
 * Stand-in for the app's backend, written for this project: one request as an endpoint sees it —
 * its parameters (query and form fields), the signed-in user (from "Authorization: Bearer
 * &lt;token&gt;") and the address images are served from.
 */
final class Call {

    final String method;
    final String path;
    private final Map<String, String> params;
    private final Headers headers;
    private final Accounts accounts;
    /** Seconds since the epoch when the request came in, moved by -Dstandin.clock.shift seconds. */
    final long now = System.currentTimeMillis() / 1000L + Long.getLong("standin.clock.shift", 0L);

    Call(String method, String path, Map<String, String> params, Headers headers, Accounts accounts) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.accounts = accounts;
    }

    /** The parameter's value, or "" when the request has none. */
    String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    int intParam(String name, int fallback) {
        String v = param(name);
        try {
            return v.isEmpty() ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v.trim();
    }

    /** The user whose token the request carries, or null. */
    User user() {
        String auth = header("Authorization");
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return accounts.byToken(auth.substring(7).trim());
        }
        return null;
    }

    /** The user whose token the request carries; refused with status 401 without a valid one. */
    User requireUser() throws Refusal {
        User u = user();
        if (u == null) {
            throw new Refusal(BackendStandIn.STATUS_NO_LOGIN, "登录已失效，请重新登录");
        }
        return u;
    }

    /** "http://127.0.0.1:port/" as the client reached this server. */
    String base() {
        String host = header("Host");
        return "http://" + (host.isEmpty() ? "127.0.0.1" : host) + "/";
    }
}
