/*
 * Connects the activity's four view fields and two click handlers to the inflated layout, and
 * undoes it in unbind. The constructor looks up each view by id, failing with the given
 * description if it is missing or of the wrong type, and routes clicks on the gold ring and the
 * back button through debouncing listeners into NewsDetailActivity.onClick.
 */
package com.cyralin.tujivideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.widget.CircleProgressView;
import com.cyralin.tujivideo.widget.ScrollWebView;

public class NewsDetailActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private NewsDetailActivity activity;
    private View goldView;
    private View backView;

    @UiThread
    public NewsDetailActivity_ViewBinding(final NewsDetailActivity activity, View viewRoot) {
        this.activity = activity;
        activity.mCpv = Utils.findRequiredViewAsType(viewRoot, R.id.cpv, "field 'mCpv'", CircleProgressView.class);

        // This view is both stored in a field and given the click handler, so it is looked up once
        // and then cast.
        View viewGold = Utils.findRequiredView(viewRoot, R.id.rl_gold, "field 'mRlGold' and method 'onClick'");
        activity.mRlGold = Utils.castView(viewGold, R.id.rl_gold, "field 'mRlGold'", RelativeLayout.class);
        goldView = viewGold;
        viewGold.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        activity.mIvPacket = Utils.findRequiredViewAsType(viewRoot, R.id.iv_packet, "field 'mIvPacket'", ImageView.class);
        activity.mWvNews = Utils.findRequiredViewAsType(viewRoot, R.id.wv_news, "field 'mWvNews'", ScrollWebView.class);
        View viewBack = Utils.findRequiredView(viewRoot, R.id.iv_back, "method 'onClick'");
        backView = viewBack;
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NewsDetailActivity target = activity;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.mCpv = null;
        target.mRlGold = null;
        target.mIvPacket = null;
        target.mWvNews = null;

        // Listeners are removed so the views no longer hold the activity.
        goldView.setOnClickListener(null);
        goldView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
