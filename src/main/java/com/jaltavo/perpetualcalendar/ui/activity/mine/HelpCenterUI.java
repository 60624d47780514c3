/*
 * Lists help questions fetched from the server. onCreate sets up the title bar and calls
 * loadProblems. Its reply callback finds the RecyclerView and gives it a vertical
 * LinearLayoutManager and a HelpAdapter over the returned problems.
 */
package com.jaltavo.perpetualcalendar.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.bean.mine.ProblemBean;
import com.jaltavo.perpetualcalendar.network.RequestHelper;
import com.jaltavo.perpetualcalendar.network.Response;
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;

import java.util.List;

public class HelpCenterUI extends BaseActivity implements View.OnClickListener {

    private RecyclerView rcHelp;
    private HelpAdapter helpAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Holds the list from the latest 200 reply. It stays null when the request fails or returns
     * another status.
     */
    private List<ProblemBean.ListBean> problems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center_ui);
        //状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.f9f9f9));
        //字体颜色
        StatusBarUtil.setLightMode(this);
        setTitleBarColor(R.color.f9f9f9);
        //标题文字
        setTitle("帮助中心");

        loadProblems();
        initView();
    }

    private void loadProblems() {
        RequestHelper.INSTANCE.request(App.xtmService.fetchProblem(), new ResponseSubscriber<ProblemBean>(HelpCenterUI.this,false,true,false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<ProblemBean> problemBeanResponse) {
                super.onNext(problemBeanResponse);
                // On a non-200 status the RecyclerView gets no adapter or layout manager, so no
                // list is shown and no message appears on this screen.
                if (problemBeanResponse.Status != 200)
                    return;
                problems=problemBeanResponse.Result.getList();
                // The RecyclerView is looked up inside the callback, after setContentView has run.
                // A new adapter and layout manager are created each time a 200 reply arrives.
                rcHelp=findViewById(R.id.rc_help);
                helpAdapter=new HelpAdapter(problems,HelpCenterUI.this);
                layoutManager = new LinearLayoutManager(HelpCenterUI.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rcHelp.setLayoutManager(layoutManager);//为RecyclerView设置布局管理器
                rcHelp.setAdapter(helpAdapter);//为RecyclerView设置适配器
            }
        },0);
    }

    /**
     * Opens the screen with no extras, passing a null bundle.
     */
    public static void start(Context context) {
         ActivityLauncher.startActivity(context, HelpCenterUI.class, false, null);
    }

    private void initView() {



    }

    @Override
    public void onClick(View v) {
    }
}
