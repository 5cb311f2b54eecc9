/*
 * Adapts a TTDrawFeedAd from the openadsdk into the app's NewsEntity model, so the feed can carry
 * it like its own items. The constructor hands the ad to fromNativeAd once. That method copies
 * images, icon, title and description, the download flag and the source, then stamps fixed type
 * fields that mark the entity as a third-party advertisement.
 */
package android.support.shadow.bean;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.support.shadow.utils.AdUtil;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.ArrayList;
import java.util.List;

public class TTDrawFeedAdNews extends NewsEntity {

    public TTDrawFeedAdNews(TTDrawFeedAd feedAd) {
        fromNativeAd(feedAd);
    }

    void fromNativeAd(TTDrawFeedAd feedAd) {
        List<Image> imgList = new ArrayList<Image>();
        // Image modes 2 and 4 fill the mini image list, and modes 3 and 16 fill the lb image list.
        // Any other mode sets neither list nor adtype, so imgList is left unused.
        if (feedAd.getImageMode() == 4 || feedAd.getImageMode() == 2) {
            List<TTImage> imgs = feedAd.getImageList();
            if (imgs != null && !imgs.isEmpty()) {
                for (int i = 0; i < imgs.size(); i++) {
                    TTImage img = imgs.get(i);
                    Image image = new Image(img.getWidth(), img.getHeight(), img.getImageUrl());
                    imgList.add(image);
                }
            }
            this.setMiniimg(imgList);
            this.setAdtype(0);
        } else if (feedAd.getImageMode() == 3 || feedAd.getImageMode() == 16) {
            List<TTImage> imgs = feedAd.getImageList();
            if (imgs != null && !imgs.isEmpty()) {
                for (int i = 0; i < imgs.size(); i++) {
                    TTImage img = imgs.get(i);
                    Image image = new Image(img.getWidth(), img.getHeight(), img.getImageUrl());
                    imgList.add(image);
                }
            }
            this.setLbimg(imgList);
            this.setAdtype(0);
        }

        //广告展示logo
        ADLogoImg logoimg = new ADLogoImg();
        // The logo is the same for every ad: 65 wide, 50 high, with a constant source string,
        // whatever the SDK ad carries.
        logoimg.setImgheight(50);
        logoimg.setImgwidth(65);
        logoimg.setSrc("jinri");
        this.setLogoimg(logoimg);

        // icon
        if (feedAd.getIcon() != null) {
            this.setAdIcon(feedAd.getIcon().getImageUrl());
        }

        //广告的标题是否显示
        this.setTitledisplay("01000000");

        //是否是下载类型的广告
        if (feedAd.getInteractionType() == 4) {
            // Interaction type 4 gives isdownload "1", which AdsObject.fromNewsEntity later maps
            // to a direct download action; every other type gives "0", which it treats as not a
            // download ad.
            this.setIsdownload("1");
        } else {
            this.setIsdownload("0");
        }
        String topic = feedAd.getDescription();
        // Title and description go through AdUtil.sortByLengthAsc, and element 1 of the result
        // becomes the topic and element 0 the description. Which text shows as topic therefore
        // follows that ordering, not the field it came from.
        String[] desAndTopic = AdUtil.sortByLengthAsc(feedAd.getTitle(), topic);
        this.setTopic(desAndTopic[1]);
        this.setDesc(desAndTopic[0]);
        // Keeps the raw SDK ad on the entity alongside the copied fields.
        this.setLocalThirdPartyAdEntity(feedAd);
        String source = feedAd.getSource();
        // An empty or null SDK source falls back to the app's netunion string resource.
        if (TextUtils.isEmpty(source)) {
            source = CashLogicBridge.getString(R.string.netunion);
        }
        this.setSource(source);
        // Fixed markers follow: local ad type 3, local ad source 9 (the value
        // NativeAdCache.clearAd matches on when purging by source), data type 10 for every draw
        // ad, and the third-party, advertisement and label flags.
        this.setLocalAdType(3);
        this.setLocalAdSource(9);
        this.setDatatype(10);
        this.setIsThirdAd(true);
        this.setIsadv("1");
        this.setIsshowadvlabel("1");
    }

}
