package com.jaltavo.perpetualcalendar.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.calculate.R;

/**
 * A frame that lays a state panel over its content: "loading", or "failed" with an image, a
 * text and a reload button (an empty list adds a coin button). Used either around a screen's
 * content (the panel starts hidden) or as an empty overlay (it starts in the loading state).
 */
public class LoadingLayout extends FrameLayout {

    public interface OnCoinBtClickListener {
        void onCoinBtClick(View v);
    }

    private View panel;
    private View loadingGroup;
    private View failedGroup;
    private ImageView failedImage;
    private TextView failedText;
    private View reloadButton;
    private View coinButton;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        boolean wrapsContent = getChildCount() > 0;
        ensurePanel();
        if (wrapsContent) {
            panel.setVisibility(GONE);
        } else {
            startLoading();
        }
    }

    private void ensurePanel() {
        if (panel != null) {
            return;
        }
        panel = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_view, this, false);
        addView(panel);
        loadingGroup = panel.findViewById(R.id.loading_l);
        failedGroup = panel.findViewById(R.id.loading_failed);
        failedImage = panel.findViewById(R.id.loadingImageView);
        failedText = panel.findViewById(R.id.network_error_text);
        reloadButton = panel.findViewById(R.id.loading_reload);
        coinButton = panel.findViewById(R.id.tv_get_coin);
    }

    /**
     * Shows the loading state over the content.
     */
    public void startLoading() {
        ensurePanel();
        panel.setVisibility(VISIBLE);
        panel.bringToFront();
        loadingGroup.setVisibility(VISIBLE);
        failedGroup.setVisibility(GONE);
    }

    /**
     * Shows the failed state: the image, the text and the reload button.
     */
    public void failedLoading(int imageRes, String text) {
        showFailed(imageRes, text, false);
    }

    /**
     * Shows an empty result: the image, the text and the coin button instead of reload.
     */
    public void emptyLoading(int imageRes, String text) {
        showFailed(imageRes, text, true);
    }

    /**
     * Hides the state panel, showing the content.
     */
    public void finishLoading() {
        ensurePanel();
        panel.setVisibility(GONE);
    }

    public View getReloadButton() {
        ensurePanel();
        return reloadButton;
    }

    public void setCoinBtClickListener(final OnCoinBtClickListener listener) {
        ensurePanel();
        coinButton.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCoinBtClick(v);
            }
        });
    }

    private void showFailed(int imageRes, String text, boolean empty) {
        ensurePanel();
        panel.setVisibility(VISIBLE);
        panel.bringToFront();
        loadingGroup.setVisibility(GONE);
        failedGroup.setVisibility(VISIBLE);
        failedImage.setImageResource(imageRes);
        failedText.setText(text);
        reloadButton.setVisibility(empty ? GONE : VISIBLE);
        coinButton.setVisibility(empty ? VISIBLE : GONE);
    }
}
