// Stand-in for the Tencent X5 (TBS) web SDK (com.tencent.smtt.sdk), written for this project: no
// registry serves that SDK. Browser-chrome events of a WebView; the system WebView's chrome client
// hands them on.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
