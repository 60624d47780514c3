/*
 * Lists one question's pinyin choices and takes a single answer: the first tap stores the tapped
 * option in answered, rebinds every row so the colours show, and reports the question id, coin and
 * correctness to the listener. While answered is set, further taps return at once; binding clears
 * it when the caller's options list no longer holds that option, which lets a new question be
 * answered.
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.PinYinResponse;

import java.util.ArrayList;

/**
 * The pinyin choices of a question. The first tap answers: the tapped choice turns green when
 * right or red when wrong (and the right one green), and the answer is reported; later taps are
 * ignored until the options change.
 */
public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> {

    public interface AnswerAdapterListener {
        void onAnswerSelected(String questionId, String coin, boolean trueAnswer);
    }

    private final Context context;
    private final ArrayList<PinYinResponse> options;
    private final AnswerAdapterListener listener;
    /**
     * The option tapped first, or null while the question is open.
     */
    private PinYinResponse answered;

    public AnswerAdapter(Context context, ArrayList<PinYinResponse> options, AnswerAdapterListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_answer_option, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PinYinResponse option = options.get(position);
        // options is the caller's list, not a copy: once its contents are swapped for a new
        // question and the rows rebound, the old answer is gone and the lock lifts.
        if (answered != null && !options.contains(answered)) {
            answered = null;
        }
        holder.pinyinText.setText(option.getName());
        int background = R.mipmap.answer_normal_bg;
        // Example: with A right and B, C wrong, tapping B makes A green, B red and C plain;
        // tapping A makes only A green.
        if (answered != null) {
            if (option.getTrueAnswer()) {
                background = R.mipmap.answer_success_bg;
            } else if (option == answered) {
                background = R.mipmap.answer_error_bg;
            }
        }
        holder.pinyinText.setBackgroundResource(background);
        holder.pinyinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered != null) {
                    return;
                }
                answered = option;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onAnswerSelected(option.getQuestionId(), option.getCoin(), option.getTrueAnswer());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView pinyinText;

        ViewHolder(View itemView) {
            super(itemView);
            pinyinText = itemView.findViewById(R.id.mPinYinTv);
        }
    }
}
