package com.jaltavo.perpetualcalendar.network;

/**
 * Envelope of every server reply, e.g.
 * {"Status":200,"Result":{...},"ServerTime":1700000000,"ErrorMsg":""}.
 * Status 200 means success; on any other status ErrorMsg tells why and Result may be null.
 */
public class Response<T> {

    public int Status;

    public T Result;

    /** The server's clock, in seconds. */
    public long ServerTime;

    public String ErrorMsg;

    @Override
    public String toString() {
        return "Response{Status=" + Status + ", Result=" + Result
                + ", ServerTime=" + ServerTime + ", ErrorMsg=" + ErrorMsg + "}";
    }
}
