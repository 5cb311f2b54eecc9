/*
 * Converts a TTNativeAd from the openadsdk into a NewsEntity, mapping fields the same way as the
 * draw-feed variant. The one difference is that the data type depends on the image mode. The
 * constructor runs fromNativeAd once, which copies images, icon, text and source and then sets the
 * fixed third-party markers.
 */
package android.support.shadow.bean;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.support.shadow.utils.AdUtil;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

public class TTFeedAdNews extends NewsEntity {

    public TTFeedAdNews(TTNativeAd nativeAd) {
        fromNativeAd(nativeAd);
    }

    private void fromNativeAd(TTNativeAd ad) {
        List<Image> imgList = new ArrayList<Image>();
        // Modes 2 and 4 go to the mini image list and modes 3 and 16 to the lb image list, each
        // with adtype 0. Other modes leave both lists and adtype unset.
        if (ad.getImageMode() == 4 || ad.getImageMode() == 2) {
            List<TTImage> imgs = ad.getImageList();
            if (imgs != null && !imgs.isEmpty()) {
                for (int i = 0; i < imgs.size(); i++) {
                    TTImage img = imgs.get(i);
                    Image image = new Image(img.getWidth(), img.getHeight(), img.getImageUrl());
                    imgList.add(image);
                }
            }
            this.setMiniimg(imgList);
            this.setAdtype(0);
        } else if (ad.getImageMode() == 3 || ad.getImageMode() == 16) {
            List<TTImage> imgs = ad.getImageList();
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
        // Constant 65 by 50 logo with a fixed source string, not taken from the ad.
        logoimg.setImgheight(50);
        logoimg.setImgwidth(65);
        logoimg.setSrc("jinri");
        this.setLogoimg(logoimg);

        // icon
        if (ad.getIcon() != null) {
            this.setAdIcon(ad.getIcon().getImageUrl());
        }

        //广告的标题是否显示
        this.setTitledisplay("01000000");

        //是否是下载类型的广告
        if (ad.getInteractionType() == 4) {
            // Interaction type 4 becomes isdownload "1", the value AdsObject.fromNewsEntity reads
            // as a direct download; anything else becomes "0".
            this.setIsdownload("1");
        } else {
            this.setIsdownload("0");
        }
        String topic = ad.getDescription();
        // The element at index 1 of the sorted pair becomes the topic and index 0 the description,
        // regardless of whether it came from the title or the description.
        String[] desAndTopic = AdUtil.sortByLengthAsc(ad.getTitle(), topic);
        this.setTopic(desAndTopic[1]);
        this.setDesc(desAndTopic[0]);
        this.setLocalThirdPartyAdEntity(ad);
        String source = ad.getSource();
        // Falls back to the netunion string resource when the SDK reports no source.
        if (TextUtils.isEmpty(source)) {
            source = CashLogicBridge.getString(R.string.netunion);
        }
        this.setSource(source);
        this.setLocalAdType(3);
        this.setLocalAdSource(9);
        // Image mode 5 yields data type 8 and every other mode 9. Mode 5 matches neither image
        // branch above, so such an entity also has no image list set.
        this.setDatatype(ad.getImageMode() == 5 ? 8 : 9);

        this.setIsThirdAd(true);
        this.setIsadv("1");
        this.setIsshowadvlabel("1");
    }

}
