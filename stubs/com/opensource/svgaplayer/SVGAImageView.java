// Stand-in for SVGAPlayer (com.opensource.svgaplayer) SVGAImageView: an ImageView that plays an SVGA
// animation. The stand-in has no SVGA player: it shows whatever drawable it holds, and starting or
// stopping the animation changes nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
    }

    public void stopAnimation() {
    }
}
