/*
 * Base for ad banner layouts. Every constructor chains to the three-argument one, which stores the
 * context in mContext and then calls the subclass's initView.
 */
package com.cyralin.tujivideo.ad.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyralin.tujivideo.bean.AdDotBean;

public abstract class BaseADBannerLayout extends FrameLayout {

    private static final int MSG_INIT_AD = 0;
    private static final int MSG_VIDEO_START = 1;
    protected Context mContext;
    protected String TAG="BaseADBannerLayout";
    public BaseADBannerLayout(@NonNull Context context) {
        this(context,null);
    }

    public BaseADBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseADBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        initView();
    }
    /**
     * Runs during construction, before subclass constructor bodies and field initializers.
     * Implementations may use mContext but no subclass state set anywhere else.
     */
    protected abstract void initView();

    private AdDotBean mAdDotBean;

}
