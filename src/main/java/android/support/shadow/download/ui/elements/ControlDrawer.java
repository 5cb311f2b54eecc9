/*
 * Draws small status glyphs into a square of CONTROL_SIZE pixels on a caller's canvas. The glyphs
 * are a down arrow, a red cross, a tick, two pause bars and a filled triangle. draw chooses the
 * glyph from a status code. Each helper sets the paint's style and color, moves the canvas origin
 * to the square's centre, builds a Path around that origin, and then restores the canvas so the
 * caller's transform is untouched. A single Paint is reused by all the glyphs.
 */
package android.support.shadow.download.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.shadow.utils.AdUtil;

/**
 * 自定义控件工具
 */

public class ControlDrawer {

    /**
     * Worked out once, when the class loads. DownloadButton also uses it to place its text beside
     * the glyph.
     */
    public static final float CONTROL_SIZE = AdUtil.dip2px(10);

    private float strokeWidth;
    private int color;
    private Paint paint;

    private int width, height;

    public ControlDrawer(Context context, int color) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The stroke is one density unit wide in pixels, and the same amount is used as an inset
        // so lines end inside the square.
        strokeWidth = context.getResources().getDisplayMetrics().density * 1;
        paint.setStrokeWidth(strokeWidth);

        this.color = color;

        // Cast to int, so the square can be a little smaller than CONTROL_SIZE; for example 27.5
        // px becomes 27.
        width = (int) CONTROL_SIZE;
        height = width;
    }

    // status: 1 fail, 2 finish, 4 pause, 5 start, anything else download
    public void draw(Canvas canvas, int status, float x, float y) {
        switch (status) {
            case 1:
                drawFail(canvas, x, y);
                break;

            case 2:
                drawFinish(canvas, x, y);
                break;

            case 4:
                drawPause(canvas, x, y);
                break;

            case 5:
                drawStart(canvas, x, y);
                break;

            default:
                drawDownload(canvas, x, y);
                break;
        }
    }

    private void drawDownload(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        // h is the gap between the end of the shaft and the base line; with integer division a
        // height of 30 gives h = 5.
        int h = height / 6;
        canvas.save();
        // Uses integer halves, so with an odd size such as 27 the centre lands at 13 rather than
        // 13.5.
        canvas.translate(width / 2 + x, height / 2 + y);
        Path path = new Path();
        path.moveTo(0, -height / 2f);
        // The shaft runs from the top edge down to h above the base. The base is then drawn across
        // the full width, and the two wings rise from the shaft's lower end toward the sides to
        // make a downward arrow.
        path.lineTo(0, height / 2f - strokeWidth - h);
        path.rMoveTo(-width / 2f, h);
        path.rLineTo(width, 0);
        path.rMoveTo(-width / 2f, -h);
        path.rLineTo(width / 2f - strokeWidth, -height / 2f + strokeWidth);
        path.moveTo(0, height / 2f - strokeWidth - h);
        path.rLineTo(-width / 2f + strokeWidth, -height / 2f + strokeWidth);
        canvas.drawPath(path, paint);
        canvas.restore();

    }

    private void drawFail(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        // The fail glyph ignores the constructor color and is always opaque red.
        paint.setColor(0xFFFF0000);

        canvas.save();
        canvas.translate(width / 2f + x, height / 2f + y);
        Path path = new Path();
        // Two diagonals, each spanning half the square, cross at the centre.
        path.moveTo(width / 4f, -height / 4f);
        path.lineTo(-width / 4f, height / 4f);
        path.rMoveTo(0, -height / 2f);
        path.rLineTo(width / 2f, height / 2f);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private void drawFinish(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        canvas.save();
        canvas.translate(width / 2f + x, height / 2f + y);
        Path path = new Path();
        // The tick runs from the middle of the left edge down to the bottom centre, then up to the
        // top-right corner.
        path.moveTo(-width / 2f, 0);
        path.lineTo(0, height / 2f);
        path.lineTo(width / 2f, -height / 2f);
        canvas.drawPath(path, paint);
        canvas.restore();

    }

    private void drawPause(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        canvas.save();
        canvas.translate(width / 2f + x, height / 2f + y);
        Path path = new Path();
        // On an empty Path, rMoveTo is relative to (0,0), so the bars sit at x = -w/4 and x =
        // +w/4.
        path.rMoveTo(-width / 4f, height / 4f);
        path.rLineTo(0, -height / 2f);
        path.rMoveTo(width / 2f, 0);
        path.rLineTo(0, height / 2f);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private void drawStart(Canvas canvas, float x, float y) {
        // This is the only glyph drawn with FILL. Every other helper sets STROKE again first, so
        // the shared paint's style does not carry over.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        canvas.save();
        canvas.translate(width / 2f + x, height / 2f + y);
        Path path = new Path();
        // The triangle points right, with its tip a quarter of the width from the centre.
        path.moveTo(width / 4f, 0);
        path.lineTo(-width / 4f, -height / 4f);
        path.lineTo(-width / 4f, height / 4f);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
