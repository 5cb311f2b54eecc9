/*
 * A WebView that sorts each scroll change into bottom, top or middle and reports it to a single
 * ScrollListener. The bottom check compares scaled content height with the view height plus the
 * scroll offset.
 */
package com.cyralin.tujivideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Description: 有滚动监听接口的WebView
 */

public class ScrollWebView extends WebView {

    /* WebView 滚动监听 */
    private ScrollListener scrollListener;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Content height is in CSS pixels, so it is multiplied by the scale before comparison. A
        // difference under one pixel counts as the bottom. Bottom is tested before top, so a page
        // no taller than the view reports bottom even at scroll 0.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            // A listener must be set before the first scroll, because the call is made without a
            // null check.
            scrollListener.onScrollBottom(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            scrollListener.onScrollTop(l, t, oldl, oldt);
        } else {
            scrollListener.onScrollMiddle(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 滚动监听接口
     */
    public interface ScrollListener {
        void onScrollBottom(int l, int t, int oldl, int oldt);

        void onScrollTop(int l, int t, int oldl, int oldt);

        void onScrollMiddle(int l, int t, int oldl, int oldt);
    }
}
