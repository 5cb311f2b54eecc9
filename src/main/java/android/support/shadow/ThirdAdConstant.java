/*
 * Holds platform identifiers and logo sizes for two third-party ad SDKs in nested classes; the
 * private constructor prevents instantiating the outer class.
 */
package android.support.shadow;

public class ThirdAdConstant {
    private ThirdAdConstant() {}

    public static class GDT {
        public static final String PLATFORM = "gdtsdk";
        public static final int GDT_LOGO_WIDTH = 17;
        public static final int GDT_LOGO_HEIGHT = 14;
    }

    public static class Jinri {
        public static final String PLATFORM = "toutiaosdk";
        public static final String PLATFORM_DRAW_VIDEO = "toutiaosdkdraw";
        public static final String JINRI_LOGO_SRC = "jinri";
        public static final int JINRI_LOGO_WIDTH = 65;
        public static final int JINRI_LOGO_HEIGHT = 50;
    }
}
