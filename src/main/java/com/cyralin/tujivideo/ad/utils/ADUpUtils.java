/*
 * Turns an ad event into an AdDotModel record and hands it to BuriedPointUtils.upData, taking page
 * context from the AdDotBean and ad details from the other arguments.
 */
package com.cyralin.tujivideo.ad.utils;

import com.cyralin.tujivideo.ad.model.AdDotModel;
import com.cyralin.tujivideo.bean.AdDotBean;
import com.cyralin.tujivideo.utils.BuriedPointUtils;
import com.cyralin.tujivideo.utils.StringUtils;

public class ADUpUtils {
    public static void adUp(String advid, String adTitle, String adImgUrl, String adPlatform, String isAdvid, String adType,String actionType, AdDotBean adDotBean) {
        // A null adDotBean makes the whole call do nothing, so the event is dropped rather than
        // sent without context.
        if (adDotBean != null) {
            AdDotModel bean = new AdDotModel();
            bean.setBlock(adDotBean.getBlock());
            bean.setPgtype(adDotBean.getPgtype());
            bean.setNewstype(adDotBean.getNewstype());
            // A page number that StringUtils.isEmpty reports as empty is sent as "0"; every other
            // field is copied unchanged.
            if(StringUtils.isEmpty(adDotBean.getPgnum())){
                bean.setPgnum("0");
            }else {
                bean.setPgnum(adDotBean.getPgnum());
            }
            bean.setAdposition(adDotBean.getAdposition());
            bean.setAdvid(advid);
            bean.setIsadvid(isAdvid);
            bean.setAdtype(adType);
            bean.setAdplatform(adPlatform);
            bean.setActiontype(actionType);

            bean.setAd_title(adTitle);
            bean.setAdimg_url(adImgUrl);

            BuriedPointUtils.upData(bean);

        }
    }
}
