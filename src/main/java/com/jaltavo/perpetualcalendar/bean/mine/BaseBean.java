package com.jaltavo.perpetualcalendar.bean.mine;

/**
 * Plain result with a message.
 */
public class BaseBean {

    private String errorMsg;
    /** The text of the agreement / privacy pages (fetchCurrencyProtocol / fetchCurrencySecret), HTML. */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
