/*
 * Clips the image this view draws to a rounded rectangle the size of the view. The rectangle is
 * rebuilt in onSizeChanged, using a corner radius read from the corners attribute (20 px by
 * default).
 */
package android.support.shadow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.shadow.R;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView1 extends ImageView {
    Path path;
    float cornerSize;

    public RoundCornerImageView1(Context context) {
        this(context, null);
    }

    public RoundCornerImageView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable
                .RoundCornerRelativeLayout, defStyleAttr, 0);

        cornerSize = ta.getDimension(R.styleable.RoundCornerRelativeLayout_corners, 20.0f);

        ta.recycle();

        path = new Path();
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Only onDraw is clipped, so the background, which View.draw paints before onDraw, keeps
        // square corners; restoreToCount pops exactly the save made here.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        RectF rectF = new RectF(0, 0, w, h);
        path.addRoundRect(rectF, cornerSize, cornerSize, Path.Direction.CCW);
    }
}
