package com.cyralin.tujivideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.event.NeedCallUdata;
import com.cyralin.tujivideo.event.VideoEvent;
import com.cyralin.tujivideo.fragment.FinanceFragment;
import com.cyralin.tujivideo.fragment.StepFragment;
import com.cyralin.tujivideo.fragment.VideoFragment;
import com.cyralin.tujivideo.fragment.WebViewFragment;
import com.cyralin.tujivideo.manager.AppConfig;
import com.cyralin.tujivideo.utils.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：底部四个tab —— 0 走路（步数）、1 视频（新闻）、2 赚赚（任务中心网页）、3 我的。
 * 打开时可带字符串参数 "tab" 指定显示哪个tab。
 */
@Route(path = "/main/mainactivity")
public class MainActivity extends BaseActivity {
    public static final int TAB_STEP = 0;
    public static final int TAB_VIDEO = 1;
    public static final int TAB_TASK = 2;
    public static final int TAB_FINANCE = 3;
    /**
     * 任务中心网页
     */
    private static final String TASK_URL = "https://www.app-host.example/zbb/m/task.html?hidestatusbar=1";
    private static final String[] TAGS = {"tab_step", "tab_video", "tab_task", "tab_finance"};

    ImageView ivStep;
    TextView tvStep;
    ImageView ivVideo;
    TextView tvVideo;
    ImageView ivTask;
    TextView tvTask;
    ImageView ivFinance;
    TextView tvFinance;
    LinearLayout layout_video;
    LinearLayout ll_task;

    private final Fragment[] fragments = new Fragment[4];
    private int currentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        selectTab(getTabExtra(getIntent(), TAB_STEP));
        AppConfig.getInstance().loadMultiData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int tab = getTabExtra(intent, -1);
        if (tab >= 0) {
            selectTab(tab);
        }
    }

    private int getTabExtra(Intent intent, int defaultTab) {
        String tab = intent == null ? null : intent.getStringExtra("tab");
        if (!TextUtils.isEmpty(tab)) {
            try {
                int index = Integer.parseInt(tab);
                if (index >= TAB_STEP && index <= TAB_FINANCE) {
                    return index;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultTab;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_step:
                selectTab(TAB_STEP);
                break;
            case R.id.layout_video:
                if (currentTab == TAB_VIDEO) {
                    // 再次点击视频tab刷新当前新闻
                    EventBus.getDefault().post(new VideoEvent());
                } else {
                    selectTab(TAB_VIDEO);
                }
                break;
            case R.id.ll_task:
                selectTab(TAB_TASK);
                break;
            case R.id.layout_finance:
                selectTab(TAB_FINANCE);
                break;
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_VIDEO:
                return new VideoFragment();
            case TAB_TASK:
                WebViewFragment webViewFragment = new WebViewFragment();
                Bundle args = new Bundle();
                args.putString("url", TASK_URL);
                args.putString("title", getString(R.string.main_tab_task));
                webViewFragment.setArguments(args);
                return webViewFragment;
            case TAB_FINANCE:
                return new FinanceFragment();
            default:
                return new StepFragment();
        }
    }

    private void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != tab && fragments[i] != null && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
            transaction.add(R.id.fl_main_content, fragments[tab], TAGS[tab]);
        } else {
            transaction.show(fragments[tab]);
        }
        // 步数页显示或隐藏时告诉它（在视图建好之后）
        if (fragments[TAB_STEP] instanceof StepFragment && (tab == TAB_STEP || currentTab == TAB_STEP)) {
            StepFragment stepFragment = (StepFragment) fragments[TAB_STEP];
            transaction.runOnCommit(() -> stepFragment.setUserVisible(tab == TAB_STEP));
        }
        transaction.commitAllowingStateLoss();
        currentTab = tab;

        ivStep.setSelected(tab == TAB_STEP);
        tvStep.setSelected(tab == TAB_STEP);
        ivVideo.setSelected(tab == TAB_VIDEO);
        tvVideo.setSelected(tab == TAB_VIDEO);
        ivTask.setSelected(tab == TAB_TASK);
        tvTask.setSelected(tab == TAB_TASK);
        ivFinance.setSelected(tab == TAB_FINANCE);
        tvFinance.setSelected(tab == TAB_FINANCE);

        switch (tab) {
            case TAB_STEP:
                Constant.setBlock(Constant.Block.ZOUZOU);
                break;
            case TAB_TASK:
                Constant.setBlock(Constant.Block.ZHUANZHUAN);
                break;
            case TAB_FINANCE:
                Constant.setBlock(Constant.Block.MY);
                break;
        }
    }

    /**
     * 步数页请求重新拉取多数据配置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NeedCallUdata event) {
        AppConfig.getInstance().loadMultiData();
    }
}
