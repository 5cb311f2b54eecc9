/*
 * Callback that receives the finished list of NewsEntity results.
 */
package android.support.shadow.interfaces;

import android.support.shadow.bean.NewsEntity;

import java.util.List;

public interface DspCallback {
    public void onComplete(final List<NewsEntity> results);
}
