/*
 * Binds one game's XW income rows into adapter_xw_info_item: each bind sets every view of the row
 * from one xwDataBean, so a recycled row keeps nothing from its last item. The icon loads through
 * Glide, the stage shows only when it holds a value, and the third line is rendered from HTML.
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.xwDataBean;

import java.util.List;

/**
 * The rows of one game in the XW income list (inside RevenueGameAdapter): game icon and name,
 * first line, stage, button text, money and the HTML third line - the same row as the revenue
 * breakdown screen (adapter_xw_info_item).
 */
public class RevenueDetailAdapter extends RecyclerView.Adapter<RevenueDetailAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held as given, not copied; a null list shows no rows.
     */
    private final List<xwDataBean> list;

    public RevenueDetailAdapter(Context context, List<xwDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_xw_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        xwDataBean item = list.get(position);
        // The stage is hidden when empty or "0".
        boolean noIssue = TextUtils.isEmpty(item.getIssue()) || "0".equals(item.getIssue());
        holder.issueText.setVisibility(noIssue ? View.GONE : View.VISIBLE);
        // Example: issue "3" shows a stage of 3; "" or "0" hides the view.
        holder.issueText.setText(item.getIssue());
        // The same mipmap shows while the icon loads and when loading fails, so no row is left
        // without an icon.
        Glide.with(context).load(item.getImgurl())
                .placeholder(R.mipmap.icon_youxizhongxin_unclick)
                .error(R.mipmap.icon_youxizhongxin_unclick)
                .into(holder.image);
        holder.nameText.setText(item.getAdname());
        holder.introText.setText(item.getFirstinfo());
        holder.buttonText.setText(item.getBtntext());
        holder.moneyText.setText(item.getShowmoney());
        // getThridinfo holds HTML markup shown as styled text; a null value shows an empty line
        // instead of being passed to Html.fromHtml.
        holder.thirdText.setText(item.getThridinfo() == null ? "" : Html.fromHtml(item.getThridinfo()));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each row's views once when the row is inflated; binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView nameText;
        final TextView introText;
        final TextView issueText;
        final TextView buttonText;
        final TextView moneyText;
        final TextView thirdText;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgView);
            nameText = itemView.findViewById(R.id.txtName);
            introText = itemView.findViewById(R.id.txtIntro);
            issueText = itemView.findViewById(R.id.txtIssue);
            buttonText = itemView.findViewById(R.id.txtZq);
            moneyText = itemView.findViewById(R.id.txtMoney);
            thirdText = itemView.findViewById(R.id.txtTria);
        }
    }
}
