/*
 * Connects ADDSPWebViewActivity to its layout. The constructor finds the title and WebView in the
 * source view and stores them into the activity's fields. It also attaches debouncing click
 * listeners that call onClick for the back view and onCloseClick for the close view. unbind
 * reverses all of this once, clearing the fields and the listeners.
 */
package com.cyralin.tujivideo.ad.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelraria.lib.R;

public class ADDSPWebViewActivity_ViewBinding implements Unbinder {
    private ADDSPWebViewActivity target;

    private View viewBack;

    private View viewClose;

    @UiThread
    public ADDSPWebViewActivity_ViewBinding(ADDSPWebViewActivity target) {
        // Uses the window's decor view as the root to search, so every view in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ADDSPWebViewActivity_ViewBinding(final ADDSPWebViewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // description string names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mAdDspWeb = Utils.findRequiredViewAsType(source, com.cyralin.tuji.duoduo.R.id.ad_dsp_web,
                "field 'mAdDspWeb'", WebView.class);
        view = Utils.findRequiredView(source, com.cyralin.tuji.duoduo.R.id.iv_back, "method 'onClick'");
        viewBack = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap triggers onClick at
        // most once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        // The close id is taken from the business module's R class, unlike the other ids.
        view = Utils.findRequiredView(source, com.pelraria.business.R.id.iv_close, "method 'onCloseClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ADDSPWebViewActivity target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mAdDspWeb = null;

        // Removing the listeners drops the anonymous classes' references to the activity, along
        // with the stored views.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
