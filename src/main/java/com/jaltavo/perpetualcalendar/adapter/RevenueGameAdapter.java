/*
 * Lists revenue games. Each row shows a name, a description and its own nested vertical list of
 * detail entries, and a tap on the title opens XwRevenueBreakdownActivity for that game. Each bind
 * builds a fresh RevenueDetailAdapter over a copy of the game's entries and gives it to the row's
 * inner RecyclerView. The detailAdapter field only ever holds the adapter made by the latest bind.
 */
package com.jaltavo.perpetualcalendar.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.bean.xWGameListBean;
import com.jaltavo.perpetualcalendar.bean.xwDataBean;
import com.jaltavo.perpetualcalendar.ui.activity.XwRevenueBreakdownActivity;

import java.util.ArrayList;
import java.util.List;

public class RevenueGameAdapter extends RecyclerView.Adapter<RevenueGameAdapter.GameViewHolder> {

  private Context context;
  private List<xWGameListBean.InfoBean> gameList = new ArrayList<>();
  private RevenueDetailAdapter detailAdapter;

  public RevenueGameAdapter(Context context, List<xWGameListBean.InfoBean> gameList) {
    this.context = context;
    this.gameList = gameList;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so no rows are bound.
    return gameList != null ? gameList.size() : 0;
  }

  @Override
  public void onBindViewHolder(GameViewHolder holder, final int position) {
    if (gameList != null) {
      holder.nameView.setText(gameList.get(position).getName());
      holder.descView.setText(gameList.get(position).getDesc());

      // The entries go into a new list, so a null or empty game list gives the inner adapter an
      // empty list rather than null.
      List<xwDataBean> dataList  = new ArrayList<>();
      if(gameList.get(position).getList() != null && gameList.get(position).getList().size() > 0){
        dataList.addAll(gameList.get(position).getList());
      }

      LinearLayoutManager layoutManager = new LinearLayoutManager(context);
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      holder.recyclerView.setLayoutManager(layoutManager);

      detailAdapter = new RevenueDetailAdapter(context,dataList);
      // With nested scrolling off, the inner list does not scroll on its own, and the outer list
      // handles the gesture.
      holder.recyclerView.setNestedScrollingEnabled(false);
      holder.recyclerView.setAdapter(detailAdapter);
      detailAdapter.notifyDataSetChanged();

      holder.titleLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Passes the game's name as "title" plus its adtype and type. These are read from
          // gameList at click time, using the position captured when the row was bound.
          context.startActivity(new Intent(context,XwRevenueBreakdownActivity.class)
              .putExtra("title",gameList.get(position).getName())
              .putExtra("adtype",gameList.get(position).getAdtype())
              .putExtra("type",gameList.get(position).getType())
          );
        }
      });
    }
  }

  @Override
  public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_xw_list_item, parent, false);
    return new GameViewHolder(inflate);
  }

  /**
   * Holds the row's views, which are looked up once when the holder is created.
   */
  class GameViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView descView;
    private RelativeLayout titleLayout;
    private RecyclerView recyclerView;

    public GameViewHolder(View itemView) {
      super(itemView);

      nameView = itemView.findViewById(R.id.txtName);
      descView = itemView.findViewById(R.id.txtDesc);
      titleLayout = itemView.findViewById(R.id.ryTitle);
      recyclerView = itemView.findViewById(R.id.rcyView);
    }
  }
}
