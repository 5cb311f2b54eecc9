package android.support.shadow.download.bean;

/**
 * Size of the clicked ad view and where it was clicked, for the macros of a download address.
 */
public class ClickInfo {
    public int width;
    public int height;
    public int x;
    public int y;
}
