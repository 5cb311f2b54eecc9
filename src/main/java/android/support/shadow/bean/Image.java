package android.support.shadow.bean;

/**
 * One ad picture as the ad servers send it: its address and size in pixels.
 */
public class Image {

    private String src;
    private int imgwidth;
    private int imgheight;

    public Image() {
    }

    public Image(int imgwidth, int imgheight, String src) {
        this.imgwidth = imgwidth;
        this.imgheight = imgheight;
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    public int getImgwidth() {
        return imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }
}
