// Stand-in for the Tencent X5 (TBS) web SDK (com.tencent.smtt.sdk), written for this project: no
// registry serves that SDK. Receives one value, e.g. the result of WebView.evaluateJavascript.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
