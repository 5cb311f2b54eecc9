/*
 * Shows a BMI value as one of four categories and slides an arrow along a scale of four equal
 * segments, spanning the screen width less 20 dp per side. Each category maps its BMI range
 * linearly onto its own segment. The arrow's left margin is the segment start plus that offset,
 * plus the padding, less half the arrow width. Values of 0 or less, or outside every range, hide
 * the label and the arrow.
 */
package com.cyralin.tujivideo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmtv.lib.util.DensityUtil;
import com.qmtv.lib.util.ScreenUtil;
import com.pelraria.business.log.upload.ActLogUploader;
import com.cyralin.tuji.duoduo.R;

@Route(path = "/body/data/bmi")
public class MyBodyDataBMIActivity extends BaseActivity {
    /**
     * Filled from the "bmi" Intent extra by the generated injector. With no extra it stays 0,
     * which init treats as no data.
     */
    @Autowired(name = "bmi")
    double bmiValue;
    @BindView(R.id.include_toolbar_title)
    TextView ToolBarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bmi_type_tv)
    TextView arrowType;
    @BindView(R.id.bmi_arrow_parent)
    RelativeLayout arrowParent;
    @BindView(R.id.bmi_arrow_img)
    ImageView arrowImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bodydata_bmi;
    }

    @Override
    protected void init() {

        ToolBarTitle.setText("BMI");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The scale is split into four equal segments; the arrow is placed proportionally inside the matching one
        if (bmiValue > 0) {
            arrowImg.setVisibility(View.VISIBLE);
            int parentPadding = DensityUtil.dp2px(20.0F);
            // Integer division drops any leftover pixels, so the four segments may end a few
            // pixels short of the right edge.
            int level = (ScreenUtil.getScreenWidth() - parentPadding - parentPadding) / 4;
            // The range tests below overlap at 18.4–18.5, 23.9–24 and 27.9–28. They are checked in
            // order, so a value such as 18.45 goes to the earlier segment.
            int imgwidth = arrowImg.getWidth();
            //偏瘦
            if (1.5 < bmiValue && bmiValue < 18.5) {
                arrowType.setText("偏瘦");
                arrowType.setTextColor(Color.parseColor("#68C3F3"));
                arrowImg.setBackgroundResource(R.mipmap.body_bmi_thin_arrow);
                RelativeLayout.LayoutParams arrowLayoutParams =
                        (RelativeLayout.LayoutParams) arrowImg.getLayoutParams();
                // Maps 1.5–18.5 onto the first segment. For example, BMI 10 gives (10 - 1.5) / 17
                // * level, exactly half a segment.
                double thinSpace = (bmiValue - 1.5) / 17.0 * (double) level;
                int margin1 = (int) (thinSpace + (double) parentPadding - (double) (imgwidth / 2));
                arrowLayoutParams.setMargins(margin1, 0, 0, 0);
                arrowImg.setLayoutParams(arrowLayoutParams);
            } else if (18.4 < bmiValue && bmiValue < 24) {
                //理想
                arrowType.setText("理想");
                arrowType.setTextColor(Color.parseColor("#00C059"));
                arrowImg.setBackgroundResource(R.mipmap.body_bmi_idea_arrow);
                RelativeLayout.LayoutParams arrowLayoutParams =
                        (RelativeLayout.LayoutParams) arrowImg.getLayoutParams();
                // Example with padding 60 px, a 1080 px screen and a 40 px arrow: level = (1080 -
                // 120) / 4 = 240. BMI 21 gives idealSpace = 2.6 / 5.6 * 240 ≈ 111.4, so margin2 =
                // (int)(240 + 111.4 + 60 - 20) = 391.
                double idealSpace = (bmiValue - 18.4) / 5.600000000000001 * (double) level;
                int margin2 = (int) (level + (idealSpace + (double) parentPadding - (double) (imgwidth / 2)));
                arrowLayoutParams.setMargins(margin2, 0, 0, 0);
                arrowImg.setLayoutParams(arrowLayoutParams);
                //偏胖
            } else if (23.9 < bmiValue && bmiValue < 28) {
                arrowType.setText("偏胖");
                arrowType.setTextColor(Color.parseColor("#FBAF35"));
                arrowImg.setBackgroundResource(R.mipmap.body_bmi_overweight_arrow);
                RelativeLayout.LayoutParams arrowLayoutParams =
                        (RelativeLayout.LayoutParams) arrowImg.getLayoutParams();
                double fatSpace = (bmiValue - 23.9) / 4.100000000000001 * (double) level;
                int margin3 = (int) (level * 2 + (fatSpace + (double) parentPadding - (double) (imgwidth / 2)));
                arrowLayoutParams.setMargins(margin3, 0, 0, 0);
                arrowImg.setLayoutParams(arrowLayoutParams);
                //肥胖
            } else if (27.9 < bmiValue && bmiValue < 2222.3) {
                arrowType.setText("肥胖");
                arrowType.setTextColor(Color.parseColor("#F75B5C"));
                arrowImg.setBackgroundResource(R.mipmap.body_bmi_fat_arrow);
                RelativeLayout.LayoutParams arrowLayoutParams =
                        (RelativeLayout.LayoutParams) arrowImg.getLayoutParams();
                // This segment spans 27.9 to 2222.3, so usual values sit near its left end. BMI 35
                // with level 240 moves the arrow only about 0.78 px into it.
                double fatSpace = (bmiValue - 27.9) / 2194.4 * (double) level;
                int margin3 = (int) (level * 3 + (fatSpace + (double) parentPadding - (double) (imgwidth / 2)));
                arrowLayoutParams.setMargins(margin3, 0, 0, 0);
                arrowImg.setLayoutParams(arrowLayoutParams);
            } else {
                // Reached for positive values at or below 1.5, or at or above 2222.3.
                arrowType.setVisibility(View.INVISIBLE);
                arrowImg.setVisibility(View.INVISIBLE);
            }
        } else {
            // Covers non-positive values, including the 0 left when no extra arrived.
            arrowType.setVisibility(View.INVISIBLE);
            arrowImg.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it throughout its own onCreate.
        isNeedInject = false;
        super.onCreate(savedInstanceState);
        ActLogUploader.report("6000032", "page", "", "", "", "show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
