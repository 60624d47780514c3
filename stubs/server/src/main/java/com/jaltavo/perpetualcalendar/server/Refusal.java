package com.jaltavo.perpetualcalendar.server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's backend, written for this project: a refused request. The envelope then
 * carries this status (not 200), the message as ErrorMsg, and {"errorMsg": message} as Result
 * (the app shows Result.errorMsg for some calls and ErrorMsg for others).
 */
final class Refusal extends Exception {

    private static final long serialVersionUID = 1L;

    final int status;
    final transient JsonObject result;

    Refusal(int status, String message) {
        super(message);
        this.status = status;
        this.result = new JsonObject();
        this.result.addProperty("errorMsg", message);
    }

    /** A refusal whose Result carries more than the message (e.g. "not yet": seconds to wait). */
    Refusal(int status, String message, JsonObject result) {
        super(message);
        this.status = status;
        this.result = result;
        if (!result.has("errorMsg")) {
            result.addProperty("errorMsg", message);
        }
    }
}
