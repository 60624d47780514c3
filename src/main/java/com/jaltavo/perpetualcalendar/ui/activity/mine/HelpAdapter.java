/*
 * The set expanded holds the adapter positions whose answers are open, so several answers can be
 * open at once. Each bind reads the set to show or hide the answer and to choose the up or down
 * arrow. A tap on the title row toggles that row's position in the set and rebinds only that row.
 * Because the set stores positions, it follows a question only while the list keeps its order.
 */
package com.jaltavo.perpetualcalendar.ui.activity.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.mine.ProblemBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The help centre's questions. Tapping a question shows its answer below it; tapping again hides
 * it.
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {

    private final List<ProblemBean.ListBean> list;
    private final Context context;
    private final Set<Integer> expanded = new HashSet<>();

    public HelpAdapter(List<ProblemBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_help, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ProblemBean.ListBean item = list.get(position);
        // For example, after taps on rows 0 and 3 the set is {0, 3}: those two rows show their
        // answer and the up arrow, and all others show the down arrow.
        boolean open = expanded.contains(position);
        holder.titleText.setText(item.getTitle());
        holder.contentText.setText(item.getContent());
        // Visibility and arrow are both set on every bind, because a recycled view may still show
        // another row's open state.
        holder.contentText.setVisibility(open ? View.VISIBLE : View.GONE);
        holder.arrow.setImageResource(open ? R.mipmap.icon_up : R.mipmap.icon_down);
        holder.titleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // remove returns false when the row was closed. One call therefore closes an open
                // row, or tells that it was closed so it can be added as open.
                if (!expanded.remove(pos)) {
                    expanded.add(pos);
                }
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View titleRow;
        final TextView titleText;
        final TextView contentText;
        final ImageView arrow;

        ViewHolder(View itemView) {
            super(itemView);
            titleRow = itemView.findViewById(R.id.rl_item);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            arrow = itemView.findViewById(R.id.iv);
        }
    }
}
