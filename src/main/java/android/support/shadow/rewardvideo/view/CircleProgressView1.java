/*
 * Shows the remaining seconds as plain text in a TextView through the TimeDownListener interface.
 * Only setOverage changes what is shown, writing the value unchanged, so setOverage(12) displays
 * "12".
 */
package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.support.shadow.rewardvideo.listener.TimeDownListener;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示秒数
 */
public class CircleProgressView1 extends TextView implements TimeDownListener {


    public CircleProgressView1(Context context) {
        this(context, null);
    }

    public CircleProgressView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOverage(int i) {
        setText(String.valueOf(i));
    }

    @Override
    public void setMax(int i) {

    }
}
