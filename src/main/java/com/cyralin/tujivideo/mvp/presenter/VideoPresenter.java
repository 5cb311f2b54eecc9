/*
 * Keeps the fragment it is given; with no @Inject constructor, it is created with new rather than
 * by Dagger.
 */
package com.cyralin.tujivideo.mvp.presenter;

import com.cyralin.tujivideo.fragment.VideoFragment;

/**
 * 视频（新闻）页的 Presenter；页面不做注入（injectEnabled = false），这里只持有页面
 */
public class VideoPresenter {
    private final VideoFragment view;

    public VideoPresenter(VideoFragment view) {
        this.view = view;
    }
}
