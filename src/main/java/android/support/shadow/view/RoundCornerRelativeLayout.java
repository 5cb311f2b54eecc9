/*
 * Clips every child drawn by this layout to a rounded rectangle covering the whole view, with the
 * radius taken from the corners attribute and the path rebuilt on each size change.
 */
package android.support.shadow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.shadow.R;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundCornerRelativeLayout extends RelativeLayout {
    Path path;
    float cornerSize;

    public RoundCornerRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable
                .RoundCornerRelativeLayout, defStyleAttr, 0);

        // With the default radius of 0, the clip is a plain rectangle equal to the view bounds.
        cornerSize = ta.getDimension(R.styleable.RoundCornerRelativeLayout_corners, 0.0f);

        ta.recycle();

        path = new Path();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        RectF rectF = new RectF(0, 0, w, h);
        path.addRoundRect(rectF, cornerSize, cornerSize, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip wraps only dispatchDraw, so the children get rounded corners but the layout's
        // own background, drawn earlier by View.draw, does not.
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
