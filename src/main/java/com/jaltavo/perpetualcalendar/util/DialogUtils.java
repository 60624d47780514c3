/*
 * Builds the app's dialogs on two layouts: dialog_util_message for the text dialogs and
 * dialog_util_image for the image popups. messageDialog is the shared builder for the text
 * dialogs: it fills in the title, the content and an optional picture, and wires a confirm button
 * that only dismisses. createHowToPlayDialog, createSpiritDialog and showTipDialog all go through
 * it, and the spirit dialog then adds a cancel button and replaces the confirm listener.
 * RewardDialog inflates the same message layout itself and leaves its confirm button to the
 * caller. The create methods return dialogs that are not yet shown, while showTipDialog and both
 * image popups show theirs at once.
 */
package com.jaltavo.perpetualcalendar.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.WebSchemeRedirect;
import com.jaltavo.perpetualcalendar.advert.AdBannerCallback;
import com.jaltavo.perpetualcalendar.advert.sdk.AdLoader;

/**
 * The app's small dialogs: the pinyin quiz's rules, spirit and reward dialogs, a tip, and the
 * image popups (newcomer red packet, ad) that open their link when tapped.
 */
public class DialogUtils {

    /**
     * The single shared object behind the instance methods showAdDialog and showTipDialog; the
     * private constructor keeps any other from being made.
     */
    public static final DialogUtils instance = new DialogUtils();

    private DialogUtils() {
    }

    /**
     * The reward dialog of a passed question; the caller hooks its confirm button.
     */
    public static class RewardDialog extends Dialog {

        /**
         * No click listener is set on this button here, so a tap does nothing until the caller
         * attaches one through confirmButton.
         */
        private final View confirm;

        RewardDialog(Activity activity, String coinText, boolean cancelable) {
            super(activity, R.style.DialogCommonStyle);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_util_message, null);
            setContentView(view);
            setCancelable(cancelable);
            // The picture and the coin count are switched to visible explicitly, the same way
            // messageDialog shows its picture.
            ImageView picture = view.findViewById(R.id.iv_dialog_center);
            picture.setImageResource(R.mipmap.get_coin_top_icon);
            picture.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.dialog_title)).setText("恭喜过关");
            TextView coin = view.findViewById(R.id.get_coin_num_tv);
            coin.setText(coinText);
            coin.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.dialog_content)).setText("金币已放入你的账户");
            confirm = view.findViewById(R.id.btnConfirm);
            ((TextView) confirm).setText("领取");
        }

        /**
         * The caller hooks this button's click and must dismiss the dialog itself, because no
         * listener here does it.
         */
        public View confirmButton() {
            return confirm;
        }
    }

    public static Dialog createHowToPlayDialog(Activity activity) {
        // The spirit limit in rule 2 is read from AppConfig on each call, so the text follows the
        // current value.
        return messageDialog(activity, R.mipmap.how_play_icon, "玩法说明",
                "1. 每关给出一个词语，从两个拼音中选出正确的读音。\n"
                        + "2. 每答一题消耗 1 点体力，体力低于 " + AppConfig.LogConfig.maxSpirit()
                        + " 点时每 30 分钟恢复 1 点，也可以看视频补充。\n"
                        + "3. 答对即可过关并获得金币，金币可以兑换现金。",
                "我知道了");
    }

    /**
     * Offers reward spirit points for watching the video ad of adId.
     */
    public static Dialog createSpiritDialog(final BaseActivity activity, String title, final String adId, String reward) {
        // Built by messageDialog, so the layout and the confirm text match the other dialogs, and
        // the non-zero power_icon_big makes the picture visible.
        final Dialog dialog = messageDialog(activity, R.mipmap.power_icon_big, title,
                "观看一段视频，即可获得 " + reward + " 点体力", "看视频领体力");
        // The cancel button is made visible and given a listener only here; the other message
        // dialogs leave it untouched.
        View cancel = dialog.findViewById(R.id.btnCancel);
        ((TextView) cancel).setText("取消");
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Replaces messageDialog's dismiss-only listener: it dismisses first, then starts loading
        // the ad adId on this activity.
        dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AdLoader.INSTANCE.loadAd(activity, adId, new AdBannerCallback() {
                });
            }
        });
        return dialog;
    }

    public static RewardDialog createRewardDialog(Activity activity, String questionId, String coinText, boolean cancelable) {
        // Returned without being shown; the caller hooks confirmButton and then shows it.
        return new RewardDialog(activity, coinText, cancelable);
    }

    /**
     * The newcomer red packet: its picture; a tap opens jumpUrl.
     */
    public static void showNewcomerPopup(Activity activity, String imgUrl, String jumpUrl) {
        // No checks are made here: showImagePopup returns without showing anything for a null or
        // finishing activity or an empty imgUrl.
        showImagePopup(activity, imgUrl, jumpUrl);
    }

    /**
     * An ad popup: its picture; a tap opens jumpUrl.
     */
    public void showAdDialog(Activity activity, String imgUrl, String jumpUrl) {
        showImagePopup(activity, imgUrl, jumpUrl);
    }

    public void showTipDialog(Activity activity, String title, String content) {
        // A pictureRes of 0 leaves the picture view as the layout has it, and the dialog is shown
        // immediately.
        messageDialog(activity, 0, title, content, "我知道了").show();
    }

    private static Dialog messageDialog(Activity activity, int pictureRes, String title, String content, String button) {
        final Dialog dialog = new Dialog(activity, R.style.DialogCommonStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_util_message, null);
        dialog.setContentView(view);
        // 0 is never a valid resource id, so it serves as "no picture".
        if (pictureRes != 0) {
            ImageView picture = view.findViewById(R.id.iv_dialog_center);
            picture.setImageResource(pictureRes);
            picture.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_content)).setText(content);
        TextView confirm = view.findViewById(R.id.btnConfirm);
        confirm.setText(button);
        // The default confirm only dismisses, so a caller that replaces this listener must dismiss
        // the dialog itself, as createSpiritDialog does.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private static void showImagePopup(final Activity activity, String imgUrl, final String jumpUrl) {
        // Nothing is shown for a null or finishing activity, or for an empty image URL that would
        // leave a blank popup.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.DialogCommonStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_util_image, null);
        dialog.setContentView(view);
        ImageView image = view.findViewById(R.id.imgView);
        // Glide.with(activity) ties the image load to the activity's lifecycle.
        Glide.with(activity).load(imgUrl).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the link opens, so it is gone whatever the link
                // leads to.
                dialog.dismiss();
                // With an empty jumpUrl, a tap only closes the popup.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    WebSchemeRedirect.Companion.openScheme(activity, jumpUrl, true, R.color.white);
                }
            }
        });
        // The close icon only dismisses; it never opens the link.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
