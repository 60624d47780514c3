/*
 * Lists the time periods of one day from the lunar calendar service and scrolls to the one marked
 * as current. launch puts the date into the extras and onCreate reads it. initView then sets up
 * the list and calls loadTimeData, whose response fills the adapter and passes the marked index to
 * scrollToCurrent.
 */
package com.jaltavo.perpetualcalendar.ui.activity.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.bean.LunarCalendarRet;
import com.jaltavo.perpetualcalendar.adapter.LunarTimeAdapter;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class TimeGoodBadUI extends BaseActivity {

    private RecyclerView timeList;
    private LunarTimeAdapter timeAdapter;
    private List<LunarCalendarRet.AlmanacInfoBean.TimeArrBean> timeItems = new ArrayList<>();
    /**
     * Kept as a field because scrollToCurrent reads the visible range from it after the response.
     */
    private LinearLayoutManager layoutManager;

    private String date;
    /**
     * Index of the row whose isnow is 1; it stays 0, or its previous value, when no row is marked.
     */
    private int currentIndex;

    private void initView() {
        timeList = findViewById(R.id.rc_time);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        timeList.setLayoutManager(layoutManager);

        // Starts with no data; setNewData fills it when the response arrives.
        timeAdapter = new LunarTimeAdapter(this, R.layout.time_good_bad_layout, null);
        timeList.setAdapter(timeAdapter);
        loadTimeData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_good_bad_ui);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.D70A23));
        StatusBarUtil.setLightMode(this);
        setTitleBarColor(R.color.D70A23);
        setTitle("时辰吉凶");
        setTitleTextColor(R.color.white);
        setBackSrc(R.mipmap.icon_jiemeng_back);
        // Needs the "date" extra that launch supplies, and must be read before initView, whose
        // loadTimeData sends it.
        date = getIntent().getExtras().getString("date");
        initView();
    }

    public void loadTimeData() {
        RequestHelper.INSTANCE.request(App.xtmLunarWeathService.getLunarCalendar(date), new ResponseSubscriber<LunarCalendarRet>(this, true, true, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<LunarCalendarRet> response) {
                super.onNext(response);
                if (response.Status != 200) {
                    return;
                }
                timeItems = response.Result.getAlmanacInfo().getTimeArr();
                timeAdapter.setNewData(timeItems);
                //遍历找出当前时辰的位置
                for (int i = 0; i < timeItems.size(); i++) {
                    if (timeItems.get(i).getIsnow() == 1) {
                        currentIndex = i;
                    }
                }
                //跳转到当前的时辰
                scrollToCurrent(layoutManager, timeList, currentIndex);
            }
        }, 0L);
    }


    public static void launch(Context context, String date) {
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        ActivityLauncher.startActivity(context, TimeGoodBadUI.class, false, bundle);
    }

    /**
     * Moves the target to the top when it is already on screen, and otherwise jumps to it with
     * scrollToPosition. Example: with first 3, last 8 and position 5, movePosition is 2, and
     * scrolling by that child's top puts row 5 at the top. Positions 2 and 12 take the
     * scrollToPosition branches. If nothing is laid out yet, both bounds are -1, so every position
     * falls to the last branch.
     */
    public static void scrollToCurrent(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position){
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItemPosition ){
            // 跳转位置在firstItem 之前，直接滚动到该位置
            recyclerView.scrollToPosition(position);
        }else if ( position <= lastItemPosition ){
            // 跳转位置在firstItem 与 lastItem 之间（显示在当前屏幕），把该项滑动到顶部
            int movePosition = position - firstItemPosition;
            // getChildAt counts attached children from the first visible item, hence the
            // subtraction from position.
            int top = recyclerView.getChildAt(movePosition).getTop();
            recyclerView.scrollBy(0,top);
        }else{
            // 跳转位置在lastItem 之后，直接滚动到该位置
            recyclerView.scrollToPosition(position);
        }
    }
}
