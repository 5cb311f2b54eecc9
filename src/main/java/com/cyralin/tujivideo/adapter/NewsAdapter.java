/*
 * Binds news rows of three kinds, chosen by each item's type: single-image stories, three-image
 * stories and advert slots. An advert slot keeps its state on the data item. Status 0 means no ad
 * is loaded yet, 1 keeps the slot hidden, and 2 means an ad entity is cached and shown. The first
 * ten positions load ads asynchronously and refresh their row when one arrives. Later positions
 * only take an ad the manager can hand over at once.
 */
package com.cyralin.tujivideo.adapter;

import android.support.shadow.bean.AbstractAd;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.manager.AdManager;
import android.support.shadow.manager.AdManagerFactory;
import android.support.shadow.model.SceneInfo;
import android.support.shadow.report.AdEventFacade;
import android.support.shadow.utils.AdUtil;
import android.util.SparseArray;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.ad.model.ADTypeBean;
import com.cyralin.tujivideo.ad.view.ADNewsItemLayout;
import com.cyralin.tujivideo.bean.NewsRes;
import com.cyralin.tujivideo.glide.GlideUtils;

import java.util.List;
import java.util.Random;

public class NewsAdapter extends BaseMultiItemQuickAdapter<NewsRes.DataBean, BaseViewHolder> {

    private SparseArray<ADTypeBean> adTypes = new SparseArray<>();
    private Random random;
    /**
     * Goes into every SceneInfo built for an advert row. If it is not set before ads bind, it goes
     * in as null.
     */
    private String sceneId;

    public NewsAdapter(List<NewsRes.DataBean> data) {
        super(data);
        random = new Random();
        // These keys match the values convert switches on, so each of 0, 1 and 2 gets its own
        // layout.
        addItemType(0, R.layout.item_news_single_pic);
        addItemType(1, R.layout.item_news_three_pic);
        addItemType(2, R.layout.item_news_ad);
    }

    public SparseArray<ADTypeBean> getAdTypes() {
        return adTypes;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsRes.DataBean item) {
        switch (item.getItemType()) {
            case 0:
                helper.setText(com.pelraria.business.R.id.tv_title, item.getTopic());
                helper.setText(R.id.tv_source, item.getSource());
                // A random count from 1000 to 2999 (nextInt(2000) gives 0 to 1999, then 1000 is
                // added). It is drawn again on every bind, so the number changes when the row is
                // rebound.
                helper.setText(R.id.tv_read_count, (random.nextInt(2000) + 1000) + "阅读");
                // Needs at least one entry in getMiniimg(). The same drawable serves as both
                // placeholder and error image.
                GlideUtils.loadImage(mContext, item.getMiniimg().get(0).getSrc(), (ImageView) helper.getView(R.id.iv), R.mipmap.news_place, R.mipmap.news_place);
                break;
            case 1:
                // setGone shows the hot tag only when getHotnews() is 1; any other value removes
                // it from the layout.
                if (item.getHotnews() == 1) {
                    helper.setGone(R.id.tv_hot, true);
                } else {
                    helper.setGone(R.id.tv_hot, false);
                }
                helper.setText(R.id.tv_read_count, (random.nextInt(2000) + 1000) + "阅读");
                helper.setText(com.pelraria.business.R.id.tv_title, item.getTopic());
                helper.setText(R.id.tv_source, item.getSource());
                // This layout needs at least three thumbnails; entries 0 to 2 fill the three image
                // views in order.
                GlideUtils.loadImage(mContext, item.getMiniimg().get(0).getSrc(), (ImageView) helper.getView(R.id.iv_pic1), R.mipmap.news_place, R.mipmap.news_place);
                GlideUtils.loadImage(mContext, item.getMiniimg().get(1).getSrc(), (ImageView) helper.getView(R.id.iv_pic2), R.mipmap.news_place, R.mipmap.news_place);
                GlideUtils.loadImage(mContext, item.getMiniimg().get(2).getSrc(), (ImageView) helper.getView(R.id.iv_pic3), R.mipmap.news_place, R.mipmap.news_place);
                break;
            case 2:
                // Built anew on every bind from the item's page number and sceneId. The same
                // object is used for loading and for the parameters inserted into the entity.
                final SceneInfo sceneInfo = new SceneInfo("kankanlist", sceneId, "null", item.getPgnum());
                final ADNewsItemLayout adLayout = helper.getView(R.id.ad_layout);

                int loadStatus = item.getAdLoadStatus();
                if (loadStatus == 1) {
                    // Status 1 keeps the slot hidden and starts no load.
                    helper.setGone(R.id.ll_ad, false);
                } else if (loadStatus == 0) {
                    // The slot stays hidden until an entity is ready.
                    helper.setGone(R.id.ll_ad, false);
                    // Captured at bind time, so the asynchronous result refreshes this row's
                    // position.
                    final int position = helper.getAdapterPosition();
                    // Positions 0 to 9 fetch asynchronously. From position 10 on, only an ad the
                    // manager already holds is used.
                    if (position < 10) {    //控制异步加载广告的数量
                        //异步的加载广告
                        AdManager.Callback callback = new AdManager.Callback() {
                            @Override
                            public boolean onLoad(AbstractAd ad) {
                                return handleAd((NewsEntity) ad);
                            }

                            public boolean handleAd(final NewsEntity entity) {
                                if (entity != null) {
                                    AdUtil.insertParams(entity, sceneInfo);
                                    AdEventFacade.onInsert(14, entity);
                                    // Caching the entity and setting status 2 on the data item
                                    // lets every later bind show it without loading again.
                                    item.setAdEntity(entity);//缓存数据
                                    item.setAdLoadStatus(2);//切换供用

                                    // The refresh is posted through the view so that
                                    // notifyItemChanged runs on the UI thread. That reruns
                                    // convert, which then takes the status-2 branch below.
                                    adLayout.post(new Runnable() { //runOnUiThread
                                        @Override
                                        public void run() {
                                            notifyItemChanged(position);    //刷新这个position
                                        }
                                    });
                                }
                                return true;
                            }
                        };
                        AdManager manager = AdManagerFactory.createManager("kankanlist");
                        manager.loadAd(1, sceneInfo, callback);
                    } else {
                        AdManager manager = AdManagerFactory.createManager("kankanlist");
                        // A null result leaves the status at 0, so the next bind of this row peeks
                        // again and the slot stays hidden until then.
                        NewsEntity entity = (NewsEntity) manager.peekAd(sceneInfo);
                        if (entity != null) {
                            AdUtil.insertParams(entity, sceneInfo);
                            item.setAdEntity(entity);
                            AdEventFacade.onInsert(-1, entity);
                            item.setAdLoadStatus(2);//切换供用
                        }
                    }
                }

                // A successful peek above also reaches this branch in the same pass, so such a row
                // shows its ad at once.
                if (item.getAdLoadStatus() == 2) {
                    final NewsEntity entity = item.getAdEntity();
                    // The exposure count and show event fire on every bind of a loaded slot,
                    // including rebinds after scrolling back.
                    entity.increaseExposureCount();
                    AdEventFacade.onShow(-1, adLayout, entity);
                    helper.setGone(R.id.ll_ad, true);
                    adLayout.bindAd(entity);
                }
                break;
        }
    }
}
