package android.support.shadow.bean;

/**
 * The logo shown in a corner of an ad. src is an image address, or a marker such as "jinri" for a
 * logo the app draws itself.
 */
public class ADLogoImg {

    private String src;
    private int imgwidth;
    private int imgheight;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(int imgwidth) {
        this.imgwidth = imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }

    public void setImgheight(int imgheight) {
        this.imgheight = imgheight;
    }
}
