package com.jaltavo.perpetualcalendar.network;

import com.jaltavo.perpetualcalendar.util.Logger;

import rx.Subscriber;

/**
 * The work of {@link ResponseSubscriber}: shows the view's loading dialog when the request starts
 * (if asked) and dismisses it when the request ends, with or without an error.
 * <p>
 * onNext/onError/onCompleted are declared here, in Java, so that Kotlin callers may override
 * onError with a Throwable or a Throwable? parameter alike.
 */
public abstract class LoadingSubscriber<T> extends Subscriber<Response<T>> {

    private static final String LOADING_MSG = "加载中...";

    private final BaseView view;
    private final boolean showLoading;
    private final boolean cancelable;

    protected LoadingSubscriber(BaseView view, boolean showLoading, boolean cancelable) {
        this.view = view;
        this.showLoading = showLoading;
        this.cancelable = cancelable;
    }

    public BaseView getBaseView() {
        return view;
    }

    @Override
    public void onStart() {
        if (showLoading) {
            view.showDialog(LOADING_MSG, cancelable);
        }
    }

    @Override
    public void onNext(Response<T> response) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("request failed: " + e);
        if (showLoading) {
            view.dismissDialog();
        }
    }

    @Override
    public void onCompleted() {
        if (showLoading) {
            view.dismissDialog();
        }
    }
}
