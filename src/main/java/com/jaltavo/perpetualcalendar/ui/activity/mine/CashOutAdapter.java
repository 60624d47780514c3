/*
 * Backs a RecyclerView of withdraw amounts. The field selected holds the one chosen adapter
 * position, and every bind marks a row selected only when its position equals it. A tap moves
 * selected to the tapped row and rebinds both the old and the new row, so only one row looks
 * selected. It then passes that row's keyPrice to the listener, if one is set.
 */
package com.jaltavo.perpetualcalendar.ui.activity.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.mine.DicInfoByKeyBean;

import java.util.List;

/**
 * The withdraw amounts of CashOutUI ("<keyPrice>元"). A tap selects that amount (one at a time)
 * and reports its keyPrice.
 */
public class CashOutAdapter extends RecyclerView.Adapter<CashOutAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String keyPrice);
    }

    private final List<DicInfoByKeyBean.ListBean> list;
    private final Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no amount has been chosen yet, so no row matches it when bound.
     */
    private int selected = -1;

    public CashOutAdapter(List<DicInfoByKeyBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cash_out, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DicInfoByKeyBean.ListBean item = list.get(position);
        holder.cashText.setText(item.getKeyPrice() + "元");
        // Set on every bind because row views are recycled, and a reused view would otherwise keep
        // the selected state of the row it showed before.
        holder.cashText.setSelected(position == selected);
        holder.cashText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int previous = selected;
                // Read at tap time rather than captured at bind time, since the bound position can
                // be stale once items have moved.
                selected = holder.getAdapterPosition();
                // Rebinding the previous row clears its highlight. Tapping the already selected
                // row rebinds it twice and it stays selected.
                notifyItemChanged(previous);
                notifyItemChanged(selected);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item.getKeyPrice());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView cashText;

        ViewHolder(View itemView) {
            super(itemView);
            cashText = itemView.findViewById(R.id.tv_cash);
        }
    }
}
