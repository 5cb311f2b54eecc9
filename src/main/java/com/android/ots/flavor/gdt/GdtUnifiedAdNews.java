/*
 * Converts a NativeUnifiedADData into a NewsEntity so the ad can sit in a list of news entities.
 * fromNativeAd fills in small and large images, title and description, the logo, and the flags
 * that mark the entity as a third-party "gdtsdk" ad. It also keeps the SDK object in
 * localThirdPartyAdEntity, which GdtNativeAdBinder and GdtAdHelper later read back.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.support.shadow.bean.ADLogoImg;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.utils.AdUtil;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

public class GdtUnifiedAdNews extends NewsEntity {
    public GdtUnifiedAdNews(NativeUnifiedADData nativeUnifiedADData) {
        fromNativeAd(nativeUnifiedADData);
    }

    private void fromNativeAd(NativeUnifiedADData nativeAd) {
        int type = nativeAd.getAdPatternType();

        List<Image> imageArrayList = new ArrayList<>();
        // Pattern type 3 takes up to three images from getImgList. With five images, the first
        // three are used. With one or two, only the first is used. When the list is null or empty,
        // getImgUrl is used instead.
        if (type == 3) {
            // 如果是三图
            List<String> imgList = nativeAd.getImgList();
            if (imgList != null && imgList.size() >= 3) {
                for (int i = 0; i < imgList.size() && i < 3; i++) {
                    imageArrayList.add(new Image(360, 240, imgList.get(i)));
                }
            } else if (imgList != null && imgList.size() > 0) { // 有可能没有三图返回
                imageArrayList.add(new Image(360, 240, imgList.get(0)));
            } else {
                imageArrayList.add(new Image(360, 240, nativeAd.getImgUrl()));
            }
        } else {
            imageArrayList.add(new Image(360, 240, nativeAd.getImgUrl()));
        }

        this.setMiniimg(imageArrayList);


        List<Image> imageArrayList2 = new ArrayList<>();
        String imgUrl = nativeAd.getImgUrl();
        // The large image always comes from getImgUrl, even for three-image ads.
        imageArrayList2.add(new Image(1280, 720, imgUrl));
        this.setLbimg(imageArrayList2);

        this.setAdtype(0);

        String[] titleAndDesc = AdUtil.sortByLengthAsc(nativeAd.getTitle(), nativeAd.getDesc());

        // 标题用较长的一项，描述用较短的一项
        this.setTitle(titleAndDesc[1]);
        this.setTopic(titleAndDesc[1]);
        this.setDesc(titleAndDesc[0]);
        this.setTitledisplay("01000000");
        this.setIsshowadvlabel("1");

        this.setAdIcon(nativeAd.getIconUrl());

        ADLogoImg logoImg = new ADLogoImg();
        logoImg.setImgheight(14);
        logoImg.setImgwidth(17);
        // src is set to the literal text "R.drawable.gdt", not to a resource id.
        logoImg.setSrc("R.drawable.gdt");
        this.setLogoimg(logoImg);

        this.setSource(CashLogicBridge.getString(R.string.gdt));
        this.setLocalThirdPartyAdEntity(nativeAd);
        this.setLocalAdType(3);
        this.setIsadv("1");
        this.setAdsource("gdtsdk");
        this.setLocalAdSource(2);
        // Pattern type 2 gives datatype 1; every other pattern type gives 2.
        this.setDatatype(type == 2 ? 1 : 2);
        this.setIsThirdAd(true);
        // isdownload is set only for app ads. Other ads keep whatever value NewsEntity starts
        // with.
        if (nativeAd.isAppAd()) {
            this.setIsdownload("1");
        }
    }
}
