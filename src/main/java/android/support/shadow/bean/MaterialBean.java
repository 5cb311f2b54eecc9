package android.support.shadow.bean;

/**
 * The material of a third-party SDK ad (title, pictures, app, landing page) read out of the SDK's
 * ad object, kept for reports.
 */
public class MaterialBean {
    public int imageMode;
    public String title;
    public String desc;
    public String imageUrl;
    public String iconUrl;
    public String landingPageUrl;
    public String ad_id;
    public String downloadUrl;
    public String appName;
    public String packageName;
    public String videoUrl;
    public String endCardUrl;
}
