package com.jaltavo.perpetualcalendar.customview.refreshLayout;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.customview.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list: pull down to refresh (page 1 again), scroll to the end to load the next page.
 * The screen asks for page getPageIndex() in onRefresh / onLoadMore and hands each reply to
 * setResultData or setError. Until the first page arrives a loading panel covers the list; an
 * error or an empty first page replaces it with a message.
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnPtrListener {
        void onRefresh();

        void onLoadMore();
    }

    static final int FIRST_PAGE = 1;

    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final TextView footerText;
    private final LoadingLayout stateLayout;

    private BaseQuickAdapter adapter;
    private OnPtrListener ptrListener;
    private int pageIndex = FIRST_PAGE;
    private boolean hasMore = true;
    private boolean loadingMore;
    private boolean loadMoreEndViewGone;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pull_to_refresh_view, this, true);
        swipeLayout = findViewById(R.id.swipe_container);
        recyclerView = findViewById(R.id.rcyList);
        footerText = findViewById(R.id.loading_end_text);
        stateLayout = findViewById(R.id.loading_custom);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.D70A23));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && isAtEnd()) {
                    loadMore();
                }
            }
        });
        stateLayout.getReloadButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ptrListener != null) {
                    stateLayout.startLoading();
                    refresh();
                }
            }
        });
        stateLayout.startLoading();
    }

    public void setAdapter(Activity activity, BaseQuickAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * true: no "no more" line is shown once the last page is loaded.
     */
    public void setLoadMoreEndViewGone(boolean gone) {
        loadMoreEndViewGone = gone;
        if (!hasMore && gone) {
            footerText.setVisibility(GONE);
        }
    }

    public void setPtrListener(OnPtrListener listener) {
        ptrListener = listener;
    }

    /**
     * false turns both pull-to-refresh and load-more off.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        swipeLayout.setEnabled(enabled);
    }

    /**
     * The button of the error panel (reload: asks for page 1 again).
     */
    public View getReloadButton() {
        return stateLayout.getReloadButton();
    }

    /**
     * The button the empty panel shows ("去赚金币").
     */
    public void setCoinBtClickListener(LoadingLayout.OnCoinBtClickListener listener) {
        stateLayout.setCoinBtClickListener(listener);
    }

    /**
     * The page to ask for: 1 after a refresh, then one more for every page that brought items.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * A request failed. On page 1 the message replaces the list (code 404: no network);
     * on a later page loading more stops, and scrolling to the end again retries.
     */
    public void setError(String msg, int code) {
        swipeLayout.setRefreshing(false);
        loadingMore = false;
        footerText.setVisibility(GONE);
        if (pageIndex == FIRST_PAGE) {
            stateLayout.failedLoading(code == 404 ? R.mipmap.no_data_bg : R.mipmap.data_empty, msg);
        }
    }

    /**
     * A page arrived. Page 1 replaces the list, later pages are appended. Loading more ends when
     * a page is empty or the list holds maxCount items.
     */
    @SuppressWarnings("unchecked")
    public void setResultData(Activity activity, List data, int maxCount) {
        swipeLayout.setRefreshing(false);
        loadingMore = false;
        boolean empty = data == null || data.isEmpty();
        if (pageIndex == FIRST_PAGE) {
            // A copy: later pages are appended to it, whatever list the screen handed in.
            adapter.setNewData(empty ? new ArrayList() : new ArrayList(data));
            if (empty) {
                stateLayout.emptyLoading(R.mipmap.data_empty, "暂无数据");
            } else {
                stateLayout.finishLoading();
            }
        } else if (!empty) {
            adapter.addData(data);
        }
        if (!empty) {
            pageIndex++;
        }
        hasMore = !empty && adapter.getData().size() < maxCount;
        if (hasMore || loadMoreEndViewGone || adapter.getData().isEmpty()) {
            footerText.setVisibility(GONE);
        } else {
            footerText.setText("没有更多了");
            footerText.setVisibility(VISIBLE);
        }
    }

    private void refresh() {
        if (ptrListener == null) {
            swipeLayout.setRefreshing(false);
            return;
        }
        pageIndex = FIRST_PAGE;
        hasMore = true;
        loadingMore = false;
        ptrListener.onRefresh();
    }

    private void loadMore() {
        if (ptrListener == null || !isEnabled() || !hasMore || loadingMore || swipeLayout.isRefreshing()) {
            return;
        }
        loadingMore = true;
        footerText.setText("正在加载...");
        footerText.setVisibility(VISIBLE);
        ptrListener.onLoadMore();
    }

    private boolean isAtEnd() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || adapter == null) {
            return false;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        return last >= adapter.getItemCount() - 1;
    }
}
