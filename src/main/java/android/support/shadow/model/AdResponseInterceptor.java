/*
 * Rewrites ad responses in place before they are shown. Each NewsEntity gets a local ad type and,
 * optionally, its topic and summary rearranged so that the longer text becomes the title. It then
 * gets an AdsObject built from its final fields. One process-wide instance, created lazily by get,
 * holds the application context. The list overload skips the text step and sets the ad type from
 * the isdsp flag alone.
 */
package android.support.shadow.model;

import android.content.Context;
import android.support.shadow.bean.GLCacheAdResponce;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.AdsObject;
import android.support.shadow.utils.AdUtil;
import android.text.TextUtils;

import java.util.List;

/**
 * 广告响应拦截
 */

public class AdResponseInterceptor {

    private Context context;
    private static AdResponseInterceptor instance;

    private AdResponseInterceptor(Context context) {
        // Holding the application context rather than the caller's keeps the singleton from
        // retaining an activity.
        this.context = context.getApplicationContext();
    }

    public static AdResponseInterceptor get(Context context) {
        // Double-checked creation: only the first caller's context is used, and later calls ignore
        // theirs.
        if (instance == null) {
            synchronized (AdResponseInterceptor.class) {
                if (instance == null) {
                    instance = new AdResponseInterceptor(context);
                }
            }
        }
        return instance;
    }

    public void intercept(InformationEntity info) {
        if (info == null) {
            return;
        }

        //增加本地广告类型判断
        detectAndSetAdType(info.getData());

        List<NewsEntity> newses = info.getData();
        if (newses != null && !newses.isEmpty()) {
            for (NewsEntity newsEntity : newses) {
                newsEntity.setTopic(provideAdTitleOrDesc(newsEntity.getTopic(), newsEntity.getSummary(), true));
                newsEntity.setSummary(provideAdTitleOrDesc(newsEntity.getTopic(), newsEntity.getSummary(), false));
                // AdsObject is built last so it sees the rewritten topic and summary.
                newsEntity.adsObject = AdsObject.fromNewsEntity(newsEntity);
            }
        }
    }

    public void intercept(GLCacheAdResponce info) {
        // The single-argument form always rewrites titles.
        intercept(info, true);
    }

    public void intercept(GLCacheAdResponce info, boolean isChangeTitle) {
        if (info == null) {
            return;
        }
        //增加本地广告类型判断
        detectAndSetAdType(info.getData());

        List<NewsEntity> newses = info.getData();
        if (newses != null && !newses.isEmpty()) {
            for (NewsEntity newsEntity : newses) {
                // When false, topic and summary stay as received; only the ad type and AdsObject
                // are set.
                if (isChangeTitle) {
                    newsEntity.setTopic(provideAdTitleOrDesc(newsEntity.getTopic(), newsEntity.getSummary(), true));
                    newsEntity.setSummary(provideAdTitleOrDesc(newsEntity.getTopic(), newsEntity.getSummary(), false));
                }
                newsEntity.adsObject = AdsObject.fromNewsEntity(newsEntity);
            }
        }
    }

    /**
     * 增加本地广告类型判断
     */
    private void detectAndSetAdType(List<NewsEntity> newsEntities) {
        if (newsEntities != null) {
            for (NewsEntity newsEntity : newsEntities) {
                if (newsEntity != null) {
                    newsEntity.setLocalAdType(AdUtil.getLocalAdType(newsEntity));
                }
            }
        }
    }

    /**
     * When both texts are present, a title request returns the longer text and a description
     * request the shorter. On equal length the title gets the summary and the description gets the
     * topic. Example: topic "Sale" and summary "Big sale today" give the title "Big sale today"
     * and the description "Sale". An empty topic yields the summary or "", and an empty summary
     * leaves the topic unchanged.
     */
    protected String provideAdTitleOrDesc(String topic, String summary, boolean isTopic) {
        String retTitle = topic;
        if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(summary)) {
            if (isTopic) {
                retTitle = topic.length() > summary.length() ? topic : summary;
            } else {
                retTitle = topic.length() > summary.length() ? summary : topic;
            }

        } else if (TextUtils.isEmpty(topic)) {
            retTitle = !TextUtils.isEmpty(summary) ? summary : "";
        }

        return retTitle;
    }

    /**
     * Elements that are not NewsEntity are passed over untouched.
     */
    public <T> void intercept(List<T> newsEntities) {
        if (newsEntities == null || newsEntities.isEmpty()) {
            return;
        }

        for (T newsEntity : newsEntities) {
            if (newsEntity instanceof NewsEntity) {
                NewsEntity news = (NewsEntity) newsEntity;
                // An isdsp of "1" gives type 1; any other value, including null, gives type 2.
                news.setLocalAdType("1".equals(news.getIsdsp()) ? 1 : 2);
                news.adsObject = AdsObject.fromNewsEntity(news);
            }
        }

    }
}
