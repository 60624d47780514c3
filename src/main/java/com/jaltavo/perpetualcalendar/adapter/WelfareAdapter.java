/*
 * Shows today's welfare tasks with a live countdown. The constructor turns each task's seconds
 * into a fixed readyAt time on the elapsedRealtime clock; binding derives the row's state from
 * that time and the task's status, and tick, posted on a main-thread handler between start() and
 * stop(), rebinds the changing rows once a second. A tap acts only on a task that is neither done
 * nor counting down: weather tasks call the listener, others open their jumpUrl through
 * WebSchemeRedirect.
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.WebSchemeRedirect;
import com.jaltavo.perpetualcalendar.bean.WelfareInfoRet;
import com.jaltavo.perpetualcalendar.util.DateUtil;

import java.util.List;

/**
 * Today's welfare tasks: state icon, title, reward, description and a button. A task that is
 * waiting shows its countdown on the button (ticking between start() and stop()); a task done for
 * today shows "已完成". The button of a weather task goes to ClickListener.onWeatherClick, the
 * others open their jumpUrl.
 */
public class WelfareAdapter extends RecyclerView.Adapter<WelfareAdapter.ViewHolder> {

    public interface ClickListener {
        void onWeatherClick();
    }

    /** The app route of the weather page; its tasks go to ClickListener.onWeatherClick. */
    static final String WEATHER_ROUTE = "app/weatherInfo";
    /**
     * A task with this status is done for today; any other status is not.
     */
    static final int STATUS_DONE = 2;

    private final Context context;
    private final List<WelfareInfoRet.ListBean> list;
    private final ClickListener clickListener;
    private final Fragment fragment;
    /** elapsedRealtime at which each task can be done again. */
    private final long[] readyAt;
    /**
     * Main looper, so tick's notifyItemChanged calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            boolean waiting = false;
            long now = SystemClock.elapsedRealtime();
            for (int i = 0; i < readyAt.length; i++) {
                // Rows still waiting, or ready less than a second ago, are rebound, so a countdown
                // that just ended gets one more bind that turns its button to 去完成.
                if (readyAt[i] > now - 1000) {
                    notifyItemChanged(i);
                    waiting |= readyAt[i] > now;
                }
            }
            // Reposts only while some task still counts down, so the loop ends by itself once all
            // are ready.
            if (waiting) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public WelfareAdapter(Context context, List<WelfareInfoRet.ListBean> list, ClickListener clickListener, Fragment fragment) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
        this.fragment = fragment;
        long now = SystemClock.elapsedRealtime();
        readyAt = new long[list == null ? 0 : list.size()];
        for (int i = 0; i < readyAt.length; i++) {
            // 1000L keeps the millisecond product in long; a task with 0 seconds is ready at once.
            readyAt[i] = now + list.get(i).getSeconds() * 1000L;
        }
    }

    /** Starts the countdowns. */
    public void start() {
        // Removing first keeps repeated start() calls from running two tick chains.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** Stops the countdowns (call when the page goes away). */
    public void stop() {
        handler.removeCallbacks(tick);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_welfare, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WelfareInfoRet.ListBean item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.coin.setText(TextUtils.isEmpty(item.getCoin()) ? "" : "+" + item.getCoin() + "金币");
        holder.desc.setText(item.getDesc());

        long left = readyAt[position] - SystemClock.elapsedRealtime();
        // A done task shows as done even while its countdown still runs.
        final boolean done = item.getStatus() == STATUS_DONE;
        final boolean waiting = !done && left > 0;
        if (done) {
            holder.icon.setImageResource(R.mipmap.welfare_status_3);
            holder.button.setText("已完成");
        } else if (waiting) {
            holder.icon.setImageResource(R.mipmap.welfare_status_2);
            // Rounds up to whole seconds: 1500 ms left shows 2 s, 1 ms shows 1 s, so a waiting
            // task never shows 0.
            holder.button.setText(DateUtil.formatSeconds((int) ((left + 999) / 1000)));
        } else {
            holder.icon.setImageResource(R.mipmap.welfare_status_1);
            holder.button.setText("去完成");
        }
        holder.button.setAlpha(done || waiting ? 0.5f : 1f);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the clock again at tap time, since the label can be up to a second old;
                // readyAt is looked up by the item's index in list.
                if (done || readyAt[list.indexOf(item)] > SystemClock.elapsedRealtime()) {
                    return;
                }
                String url = item.getJumpUrl();
                if (url != null && url.contains(WEATHER_ROUTE)) {
                    if (clickListener != null) {
                        clickListener.onWeatherClick();
                    }
                    return;
                }
                Activity activity = fragment.getActivity();
                // getActivity is null once the fragment is detached; then, or with no url, the tap
                // does nothing.
                if (activity != null && !TextUtils.isEmpty(url)) {
                    WebSchemeRedirect.Companion.openScheme(activity, url, true, R.color.white);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView coin;
        final TextView desc;
        final TextView button;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_welfare);
            title = itemView.findViewById(R.id.tv_welfare_title);
            coin = itemView.findViewById(R.id.tv_welfare_coin);
            desc = itemView.findViewById(R.id.tv_welfare_desc);
            button = itemView.findViewById(R.id.tv_welfare_bt);
        }
    }
}
