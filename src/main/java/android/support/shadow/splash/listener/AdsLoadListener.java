/*
 * Callback reporting either a loaded list of ad entities or a failure.
 */
package android.support.shadow.splash.listener;

import android.support.shadow.bean.NewsEntity;

import java.util.List;

public interface AdsLoadListener {

    void onSuccess(List<NewsEntity> allNewsList);

    void onFail();

}
