// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout) SmartRefreshLayout: wraps one
// content view (from XML). Pulling down while the content is at its top shows a header and, if
// pulled past the header's height, starts a refresh (OnRefreshListener); pulling up while the
// content is at its end does the same with a footer and OnLoadMoreListener. finishRefresh /
// finishLoadMore hide them again, after showing a failure for a moment; autoRefresh starts a
// refresh from code.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private View content;
    private int state = STATE_NONE;
    private float downY;
    /** 0 not dragging, 1 pulling down, -1 pulling up. */
    private int dragDirection;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are always these two built-in text views; the library also lets the
        // app supply its own header and footer, in XML or from code, which this stub cannot.
        header = createIndicator(context, "下拉刷新");
        footer = createIndicator(context, "上拉加载更多");
        addView(header);
        addView(footer);
    }

    private static TextView createIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 40, 0, 40);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child that is not one of the built-in indicators becomes the content, so a
            // header or footer view placed in XML would be taken as content here, unlike the
            // library, which recognises such views as header and footer.
            if (child != header && child != footer) {
                content = child;
                break;
            }
        }
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int anyHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(exactWidth, anyHeight);
        footer.measure(exactWidth, anyHeight);
        if (content != null) {
            content.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    /** The header sits just above the layout and the footer just below; scrolling reveals them. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != STATE_NONE || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY());
            default:
                return false;
        }
    }

    private boolean startDrag(float y) {
        float dy = y - downY;
        if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && loadMoreListener != null && !content.canScrollVertically(1)) {
            dragDirection = -1;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != STATE_NONE || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && !startDrag(ev.getY())) {
                    return true;
                }
                // Half the finger's distance, as a damped pull.
                int offset = (int) ((ev.getY() - downY) / 2);
                scrollTo(0, dragDirection > 0 ? -Math.max(0, offset) : -Math.min(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection > 0 && -getScrollY() >= header.getHeight()) {
                    startRefresh();
                } else if (dragDirection < 0 && getScrollY() >= footer.getHeight()) {
                    startLoadMore();
                } else {
                    // The stub jumps straight back with scrollTo, while the library animates the
                    // rebound.
                    scrollTo(0, 0);
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        header.setText("正在刷新...");
        scrollTo(0, -header.getHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        footer.setText("正在加载...");
        scrollTo(0, footer.getHeight());
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** Starts a refresh as if the user had pulled down; false if one is already running. */
    @Override
    public boolean autoRefresh() {
        if (state != STATE_NONE) {
            return false;
        }
        // The refresh starts on a later pass of the message queue and the header appears at once,
        // without the pull-down animation the library plays.
        post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_NONE) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            settle(header, success ? null : "刷新失败", "下拉刷新");
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            settle(footer, success ? null : "加载失败", "上拉加载更多");
        }
        return this;
    }

    /** Hides the indicator again; a failure shows there for a second first. */
    private void settle(final TextView indicator, String failure, final String idle) {
        if (failure == null) {
            indicator.setText(idle);
            scrollTo(0, 0);
            return;
        }
        indicator.setText(failure);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                indicator.setText(idle);
                if (state == STATE_NONE) {
                    scrollTo(0, 0);
                }
            }
        }, 1000);
    }
}
