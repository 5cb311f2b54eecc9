/*
 * Builds a ready-made title bar by inflating R.layout.widget_title_bar into this RelativeLayout
 * and caching its child views, which the public setters and show methods then change one by one.
 * Each child given a click handler in initView shares the single internal listener
 * mOnClickListener. That listener maps the clicked view's id to whichever callback the host has
 * registered with the matching set...OnClickListener method. An unset callback makes the tap do
 * nothing, except for the second left button, which then returns to MainActivity through
 * finishAllWithoutMainActivity. Status bar handling is passed to ScreenUtils2 with either the
 * title container or the placeholder view.
 */
package android.support.shadow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.cyralin.tujivideo.activity.MainActivity;
import android.support.shadow.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraria.lib.common.utils.ScreenUtils2;

/**
 * 标题栏，是一个定制好的组件
 *
 */
public class TitleBar extends RelativeLayout {
    /**
     * 自定义状态栏背景
     */
    private FrameLayout mFrlayoutCustomStatusbarBg;

    /**
     * 留出来的占位View，可以决定是否显示状态栏
     */
    private View mViewPlaceholder;

    /**
     * 本标题栏的最上层容器，标题栏的所有组件都在里面
     */
    private RelativeLayout mRelayoutTitle;

    /**
     * 标题栏的背景的View
     */
    private View mTitleBarBgV;

    /**
     * 最左边的图片按钮
     */
    private ImageView mLeftImgBtn;

    private ImageView mLeftSecondBtn;

    /**
     * 标题文字
     */
    private TextView mTitelText;

    /**
     * 右侧容器
     */
    private LinearLayout mTitleRightLl;

    /**
     * 最右边的图片按钮
     */
    private ImageView mRightImgBtn;

    /**
     * 最右边的文字按钮
     */
    private TextView mRightBtnTv;
    /**
     * 提示框
     */
    private TextView mTvDot;
    /**
     * The dot image and the layout holding it. Only mIvDot receives clicks. showRightDot toggles
     * the whole layout, while refreshDot toggles only the count text mTvDot.
     */
    private ImageView mIvDot;
    private RelativeLayout mRlDotLayout;

    /**
     * 底部划线
     */
    private View mBottomDivider;

    /**
     * Context given to the constructor. It is also used to start MainActivity on the fallback
     * click path, where it is cast to Activity.
     */
    private Context mContext;

    //左面按钮点击接口，用于外部监听实现
    private LeftBtnOnClickListener mLeftBtnOnClickListener;
    /**
     * The four callbacks are null until set and may be set back to null. mOnClickListener reads
     * each one at tap time, so they can be set or replaced at any point after construction.
     */
    private LeftSecondBtnOnClickListener mLeftSecondBtnOnClickListener;
    private RightDotOnClickListener mRightDotOnClickListener;
    //右面按钮点击接口，用于外部监听实现
    private RightBtnOnClickListener mRightBtnOnClickListener;

    /**
     * All three constructors run initView right after super, so the child views exist as soon as
     * the bar is built, whether it is created in code or inflated from XML.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化控件
     *
     * @param context 上下文
     */
    public void initView(Context context) {
        mContext = context;
        // attachToRoot is true, so the inflated children are added under this bar and the returned
        // view is the bar itself; the findViewById calls below therefore search this bar's own
        // children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_title_bar, this,
                true);

        mFrlayoutCustomStatusbarBg = view.findViewById(R.id.f_custom_statusBarBg);
        mViewPlaceholder = view.findViewById(R.id.view_placeholder);
        mRelayoutTitle = view.findViewById(R.id.rl_titleBarWidget_titleBar);
        mTitleBarBgV = view.findViewById(R.id.v_titleBarWidget_titleBarBg);
        mLeftImgBtn = view.findViewById(R.id.imgBtn_titleBarWidget_leftImgBtn);
        // mOnClickListener is declared near the end of the class, but as a field initializer it is
        // assigned right after super returns and before this call runs, so it is already non-null
        // here.
        mLeftImgBtn.setOnClickListener(mOnClickListener);
        mLeftSecondBtn = view.findViewById(R.id.iv_titleBarWidget_leftSecondBtn);
        mLeftSecondBtn.setOnClickListener(mOnClickListener);
        mTitelText = view.findViewById(R.id.tv_titleBarWidget_titelText);
        mTitleRightLl = view.findViewById(R.id.ll_widgetTitleBar_right);
        // The right-side callback is bound to the container mTitleRightLl, not to mRightImgBtn or
        // mRightBtnTv, which get no handler of their own here.
        mTitleRightLl.setOnClickListener(mOnClickListener);
        mRightImgBtn = view.findViewById(R.id.imgBtn_titleBarWidget_rightImgBtn);
        mRightBtnTv = view.findViewById(R.id.tv_titleBarWidget_rightBtn);
        mTvDot = view.findViewById(R.id.tv_titleBarWidget_dot_number);
        mIvDot = view.findViewById(R.id.iv_titleBarWidget_dot_img);
        mRlDotLayout = view.findViewById(R.id.rl_titleBarWidget_message);
        // Of the dot views, only the image gets a handler; the count text and its layout do not.
        mIvDot.setOnClickListener(mOnClickListener);
        mBottomDivider = view.findViewById(R.id.v_titleBarWidget_bottomDivider);

        // When ScreenUtils2.getScreenSize reports 480 or less, the title and right text get the
        // values computed by sp2pxNew. For example, with a scaledDensity of 2.0 the title gets 20
        // and the right text gets 18.
        if (ScreenUtils2.getScreenSize(mContext) <= 480) {//小屏幕适配
            mTitelText.setTextSize(sp2pxNew(10));
            mRightBtnTv.setTextSize(sp2pxNew(9));
        }
    }

    /**
     * Exposes the right text button itself, so callers can change properties that the setters here
     * do not cover.
     */
    public TextView getmRightBtnTv() {
        return mRightBtnTv;
    }

    /**
     * 设置右边字体大小
     *
     * @param r
     */
    public void setRightTextSize(int r) {
        mRightBtnTv.setTextSize(r);
    }

    /**
     * 设置右边图标排列方向
     *
     * @param orientation
     */
    public void setRightLlOrientation(int orientation) {
        // Takes LinearLayout.HORIZONTAL or LinearLayout.VERTICAL and changes how the children of
        // mTitleRightLl are laid out.
        mTitleRightLl.setOrientation(orientation);
        mTitleRightLl.invalidate();
    }

    public void setRightImgBtnVisibility(int visibility) {
        mRightImgBtn.setVisibility(visibility);
    }

    public void setTitleVisibility(int state) {
        mTitelText.setVisibility(state);
    }

    public void setRightBtnTvVisibility(int visibility) {
        mRightBtnTv.setVisibility(visibility);
    }

    /**
     * Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so if an instance is already in the task,
     * every activity above it is finished. The context must be an Activity, because it is cast to
     * set the slide transition; any other context throws ClassCastException after the activity has
     * already been started.
     */
    public static void finishAllWithoutMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 显示状态栏
     */
    public void showStatusBar() {
        ScreenUtils2.showStatusBar(mContext, mRelayoutTitle);
    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar() {
        ScreenUtils2.hideStatusBar(mContext, mRelayoutTitle);
    }

    /**
     * 只显示状态栏，隐藏标题栏内容
     */
    public void justShowStatusBar() {
        // Unlike showStatusBar, passes the placeholder view to ScreenUtils2, then hides the title
        // container with GONE so it takes no space.
        ScreenUtils2.showStatusBar(mContext, mViewPlaceholder);
        mRelayoutTitle.setVisibility(View.GONE);
    }

    /**
     * 标题栏背景透明，状态栏和标题栏一起使用时使用
     */
    public void setTitleTran() {
        // Hides the title background, the bottom divider and the custom status bar background
        // together. setBackgroundColor and setBackgroundResource still write to mTitleBarBgV
        // afterwards, so they show no effect until that view is made visible again, for example
        // through getTitleBarBackgroundView.
        mTitleBarBgV.setVisibility(View.GONE);
        mBottomDivider.setVisibility(GONE);
        mFrlayoutCustomStatusbarBg.setVisibility(View.GONE);
    }

    /**
     * 设置自定义状态栏背景为某个颜色
     *
     * @param color 要设置的颜色
     */
    public void setCustomStatusBarColor(int color) {
        // This null check, and those in the setters below, only matter before initView has
        // assigned the field. After that, each field holds whatever findViewById returned.
        if (mFrlayoutCustomStatusbarBg != null) {
            mFrlayoutCustomStatusbarBg.setBackgroundColor(color);
        }
    }

    /**
     * 从资源文件设置自定义状态栏背景
     *
     * @param resourceId 资源id
     */
    public void setCustomStatusBarResource(int resourceId) {
        if (mFrlayoutCustomStatusbarBg != null) {
            mFrlayoutCustomStatusbarBg.setBackgroundResource(resourceId);
        }
    }

    /**
     * 从资源id设置背景
     *
     * @param resId 资源id
     */
    @Override
    public void setBackgroundResource(int resId) {
        // Before initView has assigned mTitleBarBgV, the call falls back to the bar's own
        // background. Afterwards the resource goes to the title background view instead of the bar
        // itself.
        if (mTitleBarBgV == null) {
            super.setBackgroundResource(resId);
        } else {
            mTitleBarBgV.setBackgroundResource(resId);
        }
    }

    /**
     * 设置整个标题栏的背景颜色
     *
     * @param color 要设置的颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Uses the same routing as setBackgroundResource: once initialised, the color lands on
        // mTitleBarBgV. mFrlayoutCustomStatusbarBg keeps its own background, which is set through
        // setCustomStatusBarColor.
        if (mTitleBarBgV == null) {
            super.setBackgroundColor(color);
        } else {
            mTitleBarBgV.setBackgroundColor(color);
        }
    }

    /**
     * 获取标题栏背景View
     *
     * @return 标题栏背景view
     */
    public View getTitleBarBackgroundView() {
        return mTitleBarBgV;
    }

    /**
     * 获取自定义状态栏背景View
     *
     * @return 自定义状态栏背景view
     */
    public View getStatusBarBackgroundView() {
        return mFrlayoutCustomStatusbarBg;
    }

    /**
     * 设置最左边的图依按钮的图片
     *
     * @param resId 图片资源id
     */
    public void setLeftImgBtnImg(int resId) {
        if (mLeftImgBtn != null) {
            mLeftImgBtn.setImageResource(resId);
        }
    }

    /**
     * 设置最右边的小点的图片
     *
     * @param resId 图片资源id
     */
    public void setRightDotImg(int resId) {
        if (mIvDot != null) {
            mIvDot.setImageResource(resId);
        }
    }

    /**
     * 设置标题字号
     *
     * @param sizePx 文字大小
     */
    public void setTitleTextSize(float sizePx) {
        if (mTitelText != null) {
            mTitelText.setTextSize(sizePx);
        }
    }

    /**
     * 设置标题栏文字
     *
     * @param titelStringResId 标题文字
     */
    public void setTitelText(String titelStringResId) {
        if (mTitelText != null) {
            mTitelText.setText(titelStringResId);
        }
    }

    /**
     * 设置title文字的颜色
     *
     * @param color 文字颜色
     */
    public void setTitelTextColor(int color) {
        if (mTitelText != null) {
            mTitelText.setTextColor(color);
        }
    }

    /**
     * Takes a color resource id and resolves it with getResources().getColor, whereas
     * setTitelTextColor takes an already resolved color value. An id with no matching resource
     * throws Resources.NotFoundException.
     */
    public void setContentTitleTextColor(int color) {
        if (mTitelText != null) {
            mTitelText.setTextColor(this.getResources().getColor(color));
        }
    }

    public View getTitleText() {
        return mTitelText;
    }

    public View getRightDotImg() {
        return mIvDot;
    }

    public View getRightDotNumber() {
        return mTvDot;
    }

    /**
     * 设置最右边的图依按钮的图片
     *
     * @param resId 图片资源id
     */
    public void setRightImgBtn(int resId) {
        if (mRightImgBtn != null) {
            mRightImgBtn.setImageResource(resId);
        }
    }

    /**
     * 设置最右边文字按钮的文字
     *
     * @param rightBtnStringResId 最右边文字按钮的文字
     */
    public void setRightBtnText(String rightBtnStringResId) {
        if (mRightBtnTv != null) {
            mRightBtnTv.setText(rightBtnStringResId);
        }
    }

    /**
     * 设置最右边文字按钮的文字颜色
     *
     * @param color 最右边文字按钮的文字的颜色
     */
    public void setRightBtnTextColor(int color) {
        if (mRightBtnTv != null) {
            mRightBtnTv.setTextColor(color);
        }
    }

    /**
     * Makes the same distinction as setContentTitleTextColor: colorId is a resource id, while
     * setRightBtnTextColor expects a resolved color.
     */
    public void setRightTextColor(int colorId) {
        if (mRightBtnTv != null) {
            mRightBtnTv.setTextColor(this.getResources().getColor(colorId));
        }
    }


    /**
     * 设置最右边文字按钮的背景
     *
     * @param resId 背景图片资源id
     */
    public void setRightBtnBackgroundResource(int resId) {
        if (mRightBtnTv != null) {
            mRightBtnTv.setBackgroundResource(resId);
        }
    }


    public void setRightBtnPadding(int pLeft, int pTop, int pRight, int pBottom) {
        if (mRightBtnTv != null) {
            mRightBtnTv.setPadding(pLeft, pTop, pRight, pBottom);
        }
    }

    /**
     * 是否显示最左边按钮
     *
     * @param isShow 显示则传true,隐藏则是false
     */
    public void showLeftImgBtn(boolean isShow) {
        if (mLeftImgBtn != null) {
            if (isShow) {
                mLeftImgBtn.setVisibility(View.VISIBLE);
            } else {
                mLeftImgBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否显示第二个左侧按钮
     *
     * @param isShow
     */
    public void showLeftSecondBtn(boolean isShow) {
        if (mLeftSecondBtn != null) {
            if (isShow) {
                mLeftSecondBtn.setVisibility(View.VISIBLE);
            } else {
                mLeftSecondBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置第二个左侧按钮图片
     *
     * @param resId
     */
    public void setLeftSecondBtnImg(int resId) {
        if (mLeftSecondBtn != null) {
            mLeftSecondBtn.setImageResource(resId);
        }
    }

    /**
     * 是否显示标题文字
     *
     * @param isShow
     */
    public void showTitelText(boolean isShow) {
        if (mTitelText != null) {
            if (isShow) {
                mTitelText.setVisibility(View.VISIBLE);
            } else {
                mTitelText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否显示最右边按钮
     *
     * @param isShow
     */
    public void showRightImgBtn(boolean isShow) {
        // Showing the image button also hides the text button, so only one of the pair is visible.
        // Hiding the image button leaves the text button as it was.
        if (mRightImgBtn != null) {
            if (isShow) {
                mRightImgBtn.setVisibility(View.VISIBLE);
                mRightBtnTv.setVisibility(View.GONE);
            } else {
                mRightImgBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否显示最右边文字按钮
     *
     * @param isShow 显示则传true,隐藏则是false
     */
    public void showRightBtn(boolean isShow) {
        // Mirrors showRightImgBtn: showing the text button hides the image button, and hiding the
        // text button does not bring the image back.
        if (mRightBtnTv != null) {
            if (isShow) {
                mRightBtnTv.setVisibility(View.VISIBLE);
                mRightImgBtn.setVisibility(View.GONE);
            } else {
                mRightBtnTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示或隐藏底部分割线
     *
     * @param isShow
     */
    public void showBottomDivider(boolean isShow) {
        if (mBottomDivider != null) {
            if (isShow) {
                mBottomDivider.setVisibility(View.VISIBLE);
            } else {
                mBottomDivider.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 右侧红点是否显示
     *
     * @param isShow true 显示,false 隐藏
     */
    public void showRightDot(boolean isShow) {
        if (mRlDotLayout != null) {
            if (isShow) {
                mRlDotLayout.setVisibility(View.VISIBLE);
            } else {
                mRlDotLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新右侧红点数字
     *
     * @param count 红点数量
     */
    public void refreshDot(int count) {
        if (mTvDot != null) {
            // Zero or negative counts hide the number. Counts from 1 to 99 show as digits, so 7
            // shows "7". Anything larger, such as 150, shows the fixed three-dot string. Only
            // mTvDot is toggled, so the dot layout must also be made visible with showRightDot.
            if (count <= 0) {
                mTvDot.setVisibility(View.GONE);
            } else {
                mTvDot.setVisibility(View.VISIBLE);
                if (count > 99) {
                    mTvDot.setText("···");
                } else {
                    mTvDot.setText(String.valueOf(count));
                }
            }
        }
    }

    /**
     * 设置左侧按钮点击接口
     *
     * @param mLeftBtnOnClickListener 按钮点击接口
     */
    public void setLeftBtnOnClickListener(LeftBtnOnClickListener mLeftBtnOnClickListener) {
        this.mLeftBtnOnClickListener = mLeftBtnOnClickListener;
    }

    /**
     * 设置左侧第二个按钮点击接口
     *
     * @param mLeftSecondBtnOnClickListener 按钮点击接口
     */
    public void setLeftSecondBtnOnClickListener(LeftSecondBtnOnClickListener mLeftSecondBtnOnClickListener) {
        this.mLeftSecondBtnOnClickListener = mLeftSecondBtnOnClickListener;
    }

    /**
     * 设置右侧按钮点击接口
     *
     * @param mRightBtnOnClickListener 按钮点击接口
     */
    public void setRightBtnOnClickListener(RightBtnOnClickListener mRightBtnOnClickListener) {
        this.mRightBtnOnClickListener = mRightBtnOnClickListener;
    }

    /**
     * 设置右侧红点点接口
     *
     * @param mRightDotOnClickListener 按钮点击接口
     */
    public void setRightDotOnClickListener(RightDotOnClickListener mRightDotOnClickListener) {
        this.mRightDotOnClickListener = mRightDotOnClickListener;
    }

    /**
     * 左侧按钮点击接口
     *
     */
    public interface LeftBtnOnClickListener {
        void onClick();
    }

    public interface LeftSecondBtnOnClickListener {
        void onClick();
    }

    /**
     * 右侧按钮点击接口
     *
     */
    public interface RightBtnOnClickListener {
        void onClick();
    }

    /**
     * 右侧红点按钮点击接口
     *
     */
    public interface RightDotOnClickListener {
        void onClick();
    }

    //默认的内部点击事件
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // All four handled children share this listener and are told apart by view id. A
            // registered callback takes the tap; an unset one makes the tap a no-op in every
            // branch except the second left button.
            int i = v.getId();
            if (i == R.id.imgBtn_titleBarWidget_leftImgBtn) {
                if (mLeftBtnOnClickListener != null) {
                    mLeftBtnOnClickListener.onClick();
                }

            } else if (i == R.id.iv_titleBarWidget_leftSecondBtn) {
                if (mLeftSecondBtnOnClickListener != null) {
                    mLeftSecondBtnOnClickListener.onClick();
                } else {
                    // With no callback set, the second left button falls back to returning to
                    // MainActivity, which needs mContext to be an Activity.
                    finishAllWithoutMainActivity(mContext);
                }

            } else if (i == R.id.ll_widgetTitleBar_right) {
                if (mRightBtnOnClickListener != null) {
                    mRightBtnOnClickListener.onClick();
                }

            } else if (i == R.id.iv_titleBarWidget_dot_img) {
                if (mRightDotOnClickListener != null) {
                    mRightDotOnClickListener.onClick();
                }

            }

        }
    };
    /**
     * Converts sp to whole pixels by multiplying by the display's scaledDensity and adding 0.5
     * before the int cast, which rounds to the nearest integer. For example, 9 with a
     * scaledDensity of 2.75 gives 24.75, then 25.25, then 25.
     */
    private int sp2pxNew(float value) {
        float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (value * fontScale + 0.5f);
    }
}
