/*
 * Shows one category of news as a refreshable list, picking the category by an index from its
 * arguments. The refresh layout drives requestNews: a pull-down prepends new items, a pull-up
 * appends older ones, and each response has ad placeholder items inserted before it reaches the
 * adapter. Loading starts only once the activity exists and the page is visible, and
 * mDataInitiated records that the first load has succeeded so later refreshes switch to a smaller,
 * reversed request. Event bus messages can also trigger refreshes, and clicks on real items open a
 * detail page and send a tracking record.
 */
package com.cyralin.tujivideo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.activity.NewsDetailActivity;
import com.cyralin.tujivideo.adapter.NewsAdapter;
import com.cyralin.tujivideo.bean.LogEventModel;
import com.cyralin.tujivideo.bean.NewsRes;
import com.cyralin.tujivideo.manager.AppConfig;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.event.FullRefreshEvent;
import com.cyralin.tujivideo.event.NeedRefreshNews;
import com.cyralin.tujivideo.event.VideoEvent;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.BuriedPointUtils;
import com.cyralin.tujivideo.utils.Constant;
import com.cyralin.tujivideo.utils.MD5Utils;
import com.cyralin.tujivideo.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻普通页面的实现
 * 目前包括六个页面： 推荐、娱乐、社会、时尚、健康、星座
 */
public class NewsFragment extends BaseFragment {



    /**
     * 六种新闻的类型
     */
    private final String[] mTypes = {"toutiao", "yule", "shehui", "shishang", "jiankang", "xingzuo"};
    /**
     * Indexed by the same type as mTypes; the title is used as the adapter's scene id and passed
     * to the detail page.
     */
    private final String[] mTitles = {"推荐", "娱乐", "社会", "时尚", "健康", "星座"};
    /**
     * Argument key for the category index, valid only from 0 to 5 since it indexes both arrays.
     */
    private static final String TYPE = "type";

    @BindView(R.id.srl)
    SmartRefreshLayout mSrl;
    @BindView(R.id.rv_news)
    RecyclerView mRvNews;

    /**
     * 新闻类型
     */
    private int mType;
    private NewsAdapter mAdapter;
    /**
     * Paging token from the last non-null response, as JSON text. It is sent back as "passback" on
     * the next request only when it is non-empty.
     */
    private String mPassback;
    /**
     * Reassigned on every request and fed into both the signature and the parameters.
     */
    private String mQid;
    private String mKey;

    /**
     * 其中是否初始化过数据
     */
    protected boolean mDataInitiated;

    /**
     * Fragment对用户是否可见
     */
    protected boolean mVisibleToUser;

    /**
     * Activity 是否已创建
     */
    protected boolean mActivityCreated;
    /**
     * 记录页码
     */
    private int mPageNum;
    /**
     * Page number given to ads inserted by pull-down refreshes after the first load; it starts at
     * 0 and is decremented before each use, so those batches get -1, -2 and so on.
     */
    private int mPreviousPage;

    /**
     * 创建fragment
     */
    public static NewsFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach so the base class already sees the flag turned off during its
        // attach.
        injectEnabled = false;
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivityCreated = true;
        autoRefreshIfReady();
    }

    /**
     * 自动刷新数据
     * 当在该界面可见时，才会自动刷新，且只进行一次
     */
    private void autoRefreshIfReady() {
        // Needs all three, so whichever of activity creation or visibility comes last triggers the
        // first load; this also keeps mSrl from being used before the view exists.
        if (mVisibleToUser && mActivityCreated && !mDataInitiated) {
            mSrl.autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before onActivityCreated, in which case only the flag is stored and the
        // load waits for activity creation.
        mVisibleToUser = isVisibleToUser;
        Log.d("isVisibleToUser", isVisibleToUser+"**************"+mType);
        autoRefreshIfReady();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initData() {
        // The index must be 0 to 5 or the mTitles lookup below fails; the adapter starts with no
        // data.
        mType = getArguments().getInt(TYPE);
        Log.e("bundle", mType + "");
        mAdapter = new NewsAdapter(null);
        mAdapter.setSceneId(mTitles[mType]);
        mRvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvNews.setAdapter(mAdapter);
        initListeners();
    }

    /**
     * direction and newsNum go straight into the request; isPullUp picks whether the result is
     * appended or prepended and which refresh-layout animation is finished.
     */
    private void requestNews(String direction, String newsNum, final boolean isPullUp) {
        Log.e("getNews", mType + "");

        long ts = System.currentTimeMillis();
        String ime = AppConfig.getInstance().imei;
        mQid = "YOUR_QID";
        mKey = "YOUR_KEY";
        // The signature input joins the first eight characters of the millisecond timestamp, the
        // device id, qid and key with colons, then hashes it with MD5Utils.getMD5_16.
        String codetxt = String.valueOf(ts).substring(0, 8) + ":" + ime + ":" + mQid + ":" + mKey;
        String code = MD5Utils.getMD5_16(codetxt);
        String type = mTypes[mType];

        Map<String, String> params = new HashMap<>();
        params.put("ts", String.valueOf(ts));
        params.put("key", mKey);
        params.put("code", code);
        params.put("os", "android");
        params.put("appver", "1.2.1");
        params.put("direction", direction);
        params.put("type", type);
        params.put("qid", mQid);
        params.put("ime",ime);
        params.put("newsnum", newsNum);
        // Left out on the first request, while no token has been stored yet.
        if (!StringUtils.isEmpty(mPassback)) {
            params.put("passback", mPassback);
        }

        // The call is made on a computation thread and both callbacks run on the main thread, so
        // the views may be touched in them.
        ApplicationComponentHelper
                .getApplicationComponent()
                .newsApi()
                .getNews(params)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsRes>() {

                    @Override
                    public void accept(NewsRes newsRes) throws Exception {

                        // mSrl is null once the view is unbound, so a response that arrives after
                        // that is ignored.
                        if (mSrl != null) {
                            List<NewsRes.DataBean> data = newsRes.getData();
                            // A null data list counts as a failure, while an empty list counts as
                            // success and simply adds nothing.
                            if (data != null) {
                                mPassback = JSON.toJSONString(newsRes.getPassback());
                                if (isPullUp) {
                                    if (data != null && data.size() > 0) {
                                        data = addAdData(data);
                                    }
                                    // Pull-up appends at the end; the ads use the next page number
                                    // from addAdData.
                                    mAdapter.addData((Collection) data);
                                    mSrl.finishLoadMore();

                                } else {
                                    // Only the first load gets the full ad layout of addAdData;
                                    // later pull-downs use the sparser addPreviousAdData.
                                    if (!mDataInitiated && data != null && data.size() > 0) {
                                        data = addAdData(data);
                                    }
                                    if (mDataInitiated && data != null) {
                                        data = addPreviousAdData(data);
                                    }
                                    // New items go before the current list, so the newest news
                                    // stays on top after the adapter is reset with the combined
                                    // list.
                                    data.addAll(mAdapter.getData());
                                    mAdapter.getAdTypes().clear();
                                    mAdapter.setNewData(data);
                                    mSrl.finishRefresh();
                                    mRvNews.scrollToPosition(0);
                                    // Set only after a successful pull-down, so later refreshes
                                    // use the smaller reversed request and page counters advance.
                                    mDataInitiated = true;
                                }
                            } else {
                                // Either animation is stopped with a failed state so the layout
                                // can be pulled again.
                                if (isPullUp) {
                                    mSrl.finishLoadMore(false);
                                } else {
                                    mSrl.finishRefresh(false);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // a failure that arrives after the view is gone is dropped, as a response is
                        if (mSrl == null) return;
                        if (isPullUp) {
                            mSrl.finishLoadMore(false);
                        } else {
                            mSrl.finishRefresh(false);
                        }

                    }
                });
    }

    /**
     * 根据新闻数量添加广告数据
     */
    private List<NewsRes.DataBean> addAdData(List<NewsRes.DataBean> data) {
        // 首先初始化pageNum
        if (!mDataInitiated) {
            // The first batch is page 0 and each later pull-up batch adds one.
            mPageNum = 0;
        } else {
            mPageNum++;
        }
        // Ads go at fixed indexes chosen by batch size; with the usual 16 items the final branch
        // inserts at 1, 4, 11 and 16, each insert shifting later items, giving 20 entries with ads
        // at those indexes. Sizes that equal a cut-off (1, 3, 9, 13) append the last ad instead,
        // since its index would be past the end.
        if (data.size() == 1) {
            data.add(createAdBean(mPageNum, 1));
        } else if (data.size() > 1 && data.size() < 3) {
            data.add(1, createAdBean(mPageNum, 1));
        } else if (data.size() == 3) {
            data.add(1, createAdBean(mPageNum, 1));
            data.add(createAdBean(mPageNum, 2));
        } else if (data.size() > 3 && data.size() < 9) {
            data.add(1, createAdBean(mPageNum, 1));
            data.add(4, createAdBean(mPageNum, 2));
        } else if (data.size() == 9) {
            data.add(1, createAdBean(mPageNum, 1));
            data.add(4, createAdBean(mPageNum, 2));
            data.add(createAdBean(mPageNum, 3));
        } else if (data.size() > 9 && data.size() < 13) {
            data.add(1, createAdBean(mPageNum, 1));
            data.add(4, createAdBean(mPageNum, 2));
            data.add(11, createAdBean(mPageNum, 3));
        } else if (data.size() == 13) {
            data.add(1, createAdBean(mPageNum, 1));
            data.add(4, createAdBean(mPageNum, 2));
            data.add(createAdBean(mPageNum, 3));
        } else {
            data.add(1, createAdBean(mPageNum, 1));
            data.add(4, createAdBean(mPageNum, 2));
            data.add(11, createAdBean(mPageNum, 3));
            data.add(16, createAdBean(mPageNum, 4));
        }
        return data;
    }

    /**
     * 创建广告数据
     */
    private NewsRes.DataBean createAdBean(int pgnum, int adposition) {
        // Only the marker fields are set; the item click handler relies on the zero image size to
        // skip these entries.
        NewsRes.DataBean bean = new NewsRes.DataBean();
        // 0 代表为广告bean，1，2，3，4 分别代表广告bean的位置
        bean.setMiniimg_size(0);
        bean.setPgnum(pgnum);
        bean.setAdposition(adposition);
        return bean;
    }

    /**
     * 将广告添加到前面的数据中
     */
    private List<NewsRes.DataBean> addPreviousAdData(List<NewsRes.DataBean> data) {
        // Decremented first, so each pull-down batch after the first load gets its own negative
        // page.
        mPreviousPage--;
        // With the usual 10 items ads go at 3 and then 9, leaving 12 entries; fewer than 3 items
        // get no ad, exactly 3 or 8 append the last one.
        if (data.size() == 3) {
            data.add(createAdBean(mPreviousPage, 1));
        } else if (data.size() > 3 && data.size() < 8) {
            data.add(3, createAdBean(mPreviousPage, 1));
        } else if (data.size() == 8) {
            data.add(3, createAdBean(mPreviousPage, 1));
            data.add(createAdBean(mPreviousPage, 2));
        } else if (data.size() > 8) {
            data.add(3, createAdBean(mPreviousPage, 1));
            data.add(9, createAdBean(mPreviousPage, 2));
        }
        return data;
    }

    private void initListeners() {
        mSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新

                Log.e("isDataInitiated",mDataInitiated+"");
                // The first pull-down asks forward for 16 items; once data exists it asks in the
                // reverse direction for 10.
                if (!mDataInitiated) {
                    requestNews("1", "16", false);
                } else {
                    requestNews("-1", "10", false);
                }

            }
        });

        // Load-more always asks forward for 16 items and appends them.
        mSrl.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 上拉加载更多
                requestNews("1", "16", true);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 条目点击
                NewsRes.DataBean bean = (NewsRes.DataBean) adapter.getData().get(position);
                // Ad placeholders have image size 0, so clicking them does nothing.
                if (bean.getMiniimg_size() != 0) { // 去掉广告item
                    // Once the shared progress value reaches 100 and the user is logged in, it is
                    // reset to 0 on the next news click.
                    if (Constant.PROGRESS >= 100.0f && UserManager.isLogin()) {
                        Constant.PROGRESS = 0.0f;
                    }
                    // 点击之后移动到详情页
                    reportNewsClick();
                    Intent intent = new Intent();
                    intent.putExtra("url", bean.getHttpsurl());
                    intent.putExtra("newstype", mTitles[mType]);
                    intent.putExtra("type", mType);
                    intent.setClass(getActivity(), NewsDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 新闻列表点击上报
     * */
    private void reportNewsClick(){

        LogEventModel logEventModel=new LogEventModel();
        logEventModel.block = "kankan";
        logEventModel.zone = "news_list";
        logEventModel.action = "click";
        logEventModel.extra = null;
        // Each category index maps to its own carrier and verify pair; index 5 and any other value
        // fall to the last branch.
        if (mType==0){
            logEventModel.carrier = "re_news_click";
            logEventModel.verify = "kankan_03";
        }else if (mType==1){
            logEventModel.carrier = "en_news_click";
            logEventModel.verify = "kankan_05";
        }else if (mType==2){
            logEventModel.carrier = "so_news_click";
            logEventModel.verify = "kankan_07";
        }else if (mType==3){
            logEventModel.carrier = "fa_news_click";
            logEventModel.verify = "kankan_09";
        }else if (mType==4){
            logEventModel.carrier = "he_news_click";
            logEventModel.verify = "kankan_11";
        }else {
            logEventModel.carrier = "co_news_click";
            logEventModel.verify = "kankan_13";
        }

        BuriedPointUtils.upData(logEventModel);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so a recreated view counts as not loaded and runs the first-load request and ad
        // layout again.
        mDataInitiated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEvent event) {
        // Refreshes whenever the page is visible, even if it has already loaded.
        if (mVisibleToUser) {
            mSrl.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NeedRefreshNews event) {
        autoRefreshIfReady();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FullRefreshEvent event) {
        // Refreshes only a page that has loaded before, whether or not it is visible.
        if (mDataInitiated) {
            mSrl.autoRefresh();
        }
    }
}
