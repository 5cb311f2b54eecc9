/*
 * Tabbed news screen that builds one NewsFragment per channel and hosts them in a ViewPager paired
 * with a sliding tab strip. It tracks the channel key of the selected tab and reports each tab
 * selection as an analytics event. On view creation, and again on each Connectivity event while
 * the network flag is up, it requests an encryption key and stores it in AppConfig. Only after a
 * reconnect-triggered request succeeds does it post NeedRefreshNews. When shown again after being
 * hidden for 40 minutes or more, it posts FullRefreshEvent.
 */
package com.cyralin.tujivideo.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;

import butterknife.BindView;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.adapter.FragmentListPagerAdapter;
import com.cyralin.tujivideo.bean.EncryptBean;
import com.cyralin.tujivideo.bean.LogEventModel;
import com.cyralin.tujivideo.manager.AppConfig;
import com.cyralin.tujivideo.event.FullRefreshEvent;
import com.cyralin.tujivideo.event.NeedRefreshNews;
import com.cyralin.tujivideo.mvp.presenter.VideoPresenter;
import com.cyralin.tujivideo.utils.AppUtils;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.BuriedPointUtils;
import com.cyralin.tujivideo.utils.StringUtils;
import com.cyralin.tujivideo.utils.Utils;

import io.reactivex.SingleObserver;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import com.pelraria.business.http.ServerUrl;

public class VideoFragment extends BaseFragment {
    @BindView(R.id.tl)
    SlidingTabLayout mTl;
    @BindView(R.id.vp)
    ViewPager mVp;

    /**
     * Rebuilt in initData; index i holds the page for titles[i].
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * titles and channelKeys are parallel arrays: index i gives tab i's label and channel key.
     * They must keep the same length, because page positions index into channelKeys.
     */
    private final String[] titles = new String[]{"推荐", "娱乐", "社会", "时尚", "健康", "星座"};
    private final String[] channelKeys = new String[]{"tuijian_list", "yule_list", "shehui_list",
            "shishang_list", "jiankang_list", "xingzuo_list"};
    private String currentTag;
    /**
     * Zero means the fragment is not hidden; otherwise it holds the wall-clock time it was last
     * hidden.
     */
    private long lastHiddenTime = 0;

    /**
     * 是否重新请求过key，重新请求key成功需要重新加载内容
     */
    private boolean needRefresh = false;

    VideoPresenter presenter;

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach because BaseFragment checks the flag there, so this fragment
        // skips injection.
        injectEnabled = false;
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initData() {
        // The key request runs asynchronously; the pages below are built without waiting for it.
        requestEncryptKey();
        // Cleared because initData runs on every view creation, and the list would otherwise gain
        // another six pages.
        fragments.clear();
        for (int i = 0; i < titles.length; i++) {
            fragments.add(NewsFragment.newInstance(i));
        }
        mVp.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
        // The limit equals the page count, so all six pages stay alive once created instead of
        // being destroyed when swiped away.
        mVp.setOffscreenPageLimit(titles.length);
        mTl.setViewPager(mVp, titles);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                reportTabClick(position);
                // The page position indexes channelKeys directly, so selecting position 2 sets
                // currentTag to "shehui_list".
                currentTag = channelKeys[position];
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Covers the first tab, which is shown before any page is selected.
        currentTag = channelKeys[0];
    }

    /**
     * 获取加密key
     */
    private void requestEncryptKey() {
        // If no IMEI is returned, a fixed marker is sent instead, so the request always carries a
        // value.
        String appidfa = AppUtils.getIMEI(getActivity());
        if (StringUtils.isNull(appidfa)) {
            appidfa = "not get imei";
        }
        // Base64.DEFAULT wraps long output and ends the encoded text with a line break.
        final String appidfaBase64 = Base64.encodeToString(appidfa.getBytes(), Base64.DEFAULT);
        // The request runs on the computation scheduler and the result arrives on the main thread,
        // where AppConfig and EventBus are used.
        ApplicationComponentHelper.getApplicationComponent()
                .getApiService().getEncrypt(ServerUrl.url("http://api.example/appidfa_encryption/appidfa"), "QID_PLACEHOLDER", appidfaBase64)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        onEncryptLoaded((EncryptBean) o);
                    }

                    // The key is always stored globally, but NeedRefreshNews is posted only once
                    // onEvent has set needRefresh after a reconnect, so pages reload with the new
                    // key.
                    private void onEncryptLoaded(EncryptBean encryptBean) {
                        AppConfig.getInstance().setEncrypt(encryptBean.getEncrypt());
                        //重新请求key成功，刷新所有占位内容
                        if (needRefresh) {
                            EventBus.getDefault().post(new NeedRefreshNews());
                        }
                    }

                    // On failure nothing is changed, so AppConfig keeps whatever key it already
                    // had.
                    @Override
                    public void onError(Throwable e) {

                    }
                });



    }

    /**
     * Positions 0 to 4 map to their own carrier and verify codes, and every other position falls
     * to the last branch; for example, position 3 reports "fashion" with "kankan_08".
     */
    private void reportTabClick(int position) {
        LogEventModel logEventInfo = new LogEventModel();
        logEventInfo.block = "kankan";
        logEventInfo.zone = "news_category_column";
        logEventInfo.action = "click";
        logEventInfo.extra = null;
        if (position == 0) {
            logEventInfo.carrier = "recommend";
            logEventInfo.verify = "kankan_02";
        } else if (position == 1) {
            logEventInfo.carrier = "entertainment";
            logEventInfo.verify = "kankan_04";

        } else if (position == 2) {
            logEventInfo.carrier = "sociology";
            logEventInfo.verify = "kankan_06";

        } else if (position == 3) {
            logEventInfo.carrier = "fashion";
            logEventInfo.verify = "kankan_08";

        } else if (position == 4) {
            logEventInfo.carrier = "healthy";
            logEventInfo.verify = "kankan_10";

        } else {
            logEventInfo.carrier = "constellation";
            logEventInfo.verify = "kankan_12";

        }
        BuriedPointUtils.upData(logEventInfo);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //隐藏超过40分钟后重新显示时，发通知全量刷新
    private void refreshIfStale() {
        // 40 * 60 * 1000 = 2,400,000 ms, so being hidden for 39 minutes posts nothing and 40
        // minutes posts FullRefreshEvent; a zero lastHiddenTime means there was no hide to
        // measure.
        if (lastHiddenTime != 0 && (System.currentTimeMillis() - lastHiddenTime) >= 40 * 60 * 1000) {
            EventBus.getDefault().post(new FullRefreshEvent());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // onHiddenChanged fires for hide and show transactions, not when the activity is only
            // paused.
            lastHiddenTime = System.currentTimeMillis();
        } else {
            refreshIfStale();
            // Reset after the check so that a later show without a hide doesn't reuse an old
            // timestamp.
            lastHiddenTime = 0;
        }
    }

    /**
     * Delivered through BaseFragment's EventBus registration. The global Utils.hasNetWork flag is
     * read instead of the event, so an event that arrives while the flag is false does nothing.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Connectivity event) {
        if (Utils.hasNetWork) {
            needRefresh = true;
            requestEncryptKey();
        }
    }
}
