/*
 * Shows and edits a user's body profile (gender, age, height, weight, a target number and BMI) on
 * one screen. init wires up the toolbar and pull-to-refresh, builds five wheel pickers, and then
 * fetches the profile by session id. showBodyData turns the response into label text with units.
 * Confirming a picker writes the choice into a label and calls saveBodyData, which reads every
 * label back, strips the unit suffixes and posts the non-empty fields. The labels are the only
 * shared state, so the suffixes that showBodyData and the option lists write must match those that
 * saveBodyData and updateBmi split off; height and weight changes also recompute BMI locally.
 */
package com.cyralin.tujivideo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmtv.lib.util.StringUtils;
import com.qmtv.lib.util.ToastUtils2;
import com.pelraria.business.log.upload.ActLogUploader;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.bean.BodyinfoBean;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.router.Router;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The route is registered under this path, and the companion injector class copies the "sid" extra
 * into sessionId.
 */
@Route(path = "/body/data")
public class MyBodyDataActivity extends BaseActivity {

    /**
     * Tappable rows; clicks on them are dispatched by onViewClicked to the matching picker or to
     * the BMI route.
     */
    @BindView(R.id.body_gender)
    RelativeLayout gender;
    @BindView(R.id.body_age)
    RelativeLayout age;
    @BindView(R.id.body_height)
    RelativeLayout height;
    @BindView(R.id.body_weight)
    RelativeLayout weight;
    @BindView(R.id.body_purpose)
    RelativeLayout purpose;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Value labels that show each field with any unit; these texts are the only copy of the
     * current profile, and saveBodyData rebuilds its request from them.
     */
    @BindView(R.id.body_gender_data)
    TextView gender_data;
    @BindView(R.id.body_age_data)
    TextView age_data;
    @BindView(R.id.body_height_data)
    TextView height_data;
    @BindView(R.id.body_weight_data)
    TextView weight_data;
    @BindView(R.id.body_purpose_data)
    TextView purpose_data;
    @BindView(R.id.body_data_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * bmi_data holds the BMI string as received or as recomputed; onViewClicked parses it back
     * into a double, so it must hold either a number or nothing.
     */
    @BindView(R.id.body_bmi)
    RelativeLayout bmi;
    @BindView(R.id.body_bmi_data)
    TextView bmi_data;
    @BindView(R.id.body_bmi_type)
    TextView bmi_type;

    @BindView(R.id.include_toolbar_title)
    TextView ToolBarTitle;

    /**
     * Session id sent with both the fetch and the save request.
     */
    @Autowired(name = "sid")
    String sessionId;

    /**
     * Picker rows, filled once by the setup methods; a selected index is looked up in the same
     * list, so a list must not change after its picker is built.
     */
    private ArrayList<String> genderOptions = new ArrayList<>();
    private ArrayList<String> ageOptions = new ArrayList<>();
    private ArrayList<String> heightOptions = new ArrayList<>();
    private ArrayList<String> weightOptions = new ArrayList<>();
    private ArrayList<String> purposeOptions = new ArrayList<>();

    /**
     * Built in init and shown from onViewClicked; they stay null until init runs.
     */
    private com.bigkoo.pickerview.view.OptionsPickerView genderPicker;
    private com.bigkoo.pickerview.view.OptionsPickerView agePicker;
    private com.bigkoo.pickerview.view.OptionsPickerView heightPicker;
    private com.bigkoo.pickerview.view.OptionsPickerView weightPicker;
    private com.bigkoo.pickerview.view.OptionsPickerView purposePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any read of this flag during the base onCreate
        // already sees false.
        isNeedInject = false;
        super.onCreate(savedInstanceState);
        ActLogUploader.report("6000031", "page", "", "", "", "show");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bodydata;
    }

    @Override
    protected void init() {
        ToolBarTitle.setText("身体数据");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // A pull schedules a reload 200 ms later on a Handler for the current (main) thread;
        // loadBodyData's callbacks stop the spinner, not this listener.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBodyData();
                    }
                }, 200);

            }
        });

        // The pickers are built before the first load, so each option list exists before any row
        // can be tapped.
        setupGenderPicker();
        setupAgePicker();
        setupHeightPicker();
        setupWeightPicker();
        setupPurposePicker();

        loadBodyData();
    }


    /**
     * Fetches the profile on the IO scheduler and handles the result on the main thread, because
     * both callbacks touch views. The labels change only when code is 0 and data is non-null; a
     * non-zero code leaves the old values with no message, while a thrown error shows a toast.
     */
    private void loadBodyData() {
        ApplicationComponentHelper.getApplicationComponent()
                .getApiService().getBodyInfo(sessionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GeneralResponse<BodyinfoBean>>() {
                    @Override
                    public void accept(GeneralResponse<BodyinfoBean> response) throws Exception {
                        // Stopped before the code check, so the spinner ends even when the
                        // response carries no usable data.
                        refreshLayout.setRefreshing(false);
                        if (response.code == 0 && response.getData() != null) {
                            showBodyData(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.setRefreshing(false);
                        ToastUtils2.show("请求数据失败，请稍后重试");
                    }
                });

    }

    /**
     * Builds the save request from what the labels show, not from stored values. Splitting removes
     * the unit: "170厘米" splits to ["170"], so element 0 is "170"; an empty label splits to [""],
     * which has length 0 and adds no key. Only sid is always sent; each other key is added when
     * its label is non-empty.
     */
    private void saveBodyData() {

        String[] height_split = height_data.getText().toString().split("厘米");
        String[] weight_split = weight_data.getText().toString().split("kg");
        String height = height_split[0];
        String weight = weight_split[0];

        Map m = new HashMap();
        m.put("sid", sessionId);

        // This unbraced if guards the whole if/else below: an empty label sends no gender, "女"
        // sends "0" and any other text sends "1", the reverse of the mapping in showBodyData.
        if (!StringUtils.isEmpty(gender_data.getText().toString()))

            if (gender_data.getText().toString().equals("女")) {
                m.put("gender", 0 + "");
            } else {
                m.put("gender", 1 + "");
            }

        if (age_data.getText().toString().length() > 0) {
            m.put("age", age_data.getText().toString());
        }

        if (height.length() > 0) {
            m.put("height", height);
        }

        if (weight.length() > 0) {
            m.put("weight", weight);
        }

        if (purpose_data.getText().toString().length() > 0) {
            // The purpose label goes out under the target_feet key, the same field showBodyData
            // reads it from.
            m.put("target_feet", purpose_data.getText().toString());
        }
        // The response is used only for a success toast when code is 0 and data is non-null;
        // errors reach the second consumer.
        ApplicationComponentHelper.getApplicationComponent()
                .getApiService().saveBodyInfo(m)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GeneralResponse<BodyinfoBean>>() {
                    @Override
                    public void accept(GeneralResponse<BodyinfoBean> response) throws Exception {
                        if (response.code == 0 && response.getData() != null) {

                            ToastUtils2.show("保存数据成功");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * Maps each server field to label text. Empty strings and values of 0 or below (and "-1" for
     * gender) clear the label, so saveBodyData later omits that key. Age, height, weight and
     * target go through Integer.parseInt, so they must be integer strings.
     */
    private void showBodyData(BodyinfoBean bodyinfo) {

        //性别
        if (StringUtils.isEmpty(bodyinfo.getGender()) || bodyinfo.getGender().equals("-1")) {
            gender_data.setText("");
        } else if (bodyinfo.getGender().equals("0")) {
            gender_data.setText("女");
        } else {
            gender_data.setText("男");
        }
        //年龄
        if (StringUtils.isEmpty(bodyinfo.getAge())) {
            age_data.setText("");
        } else if (Integer.parseInt(bodyinfo.getAge()) <= 0) {
            age_data.setText("");
        } else {
            age_data.setText(bodyinfo.getAge());
        }
        //身高
        if (StringUtils.isEmpty(bodyinfo.getHeight())) {
            height_data.setText("");
        } else if (Integer.parseInt(bodyinfo.getHeight()) <= 0) {
            height_data.setText("");
        } else {
            // The suffix added here is the one saveBodyData and updateBmi split on; changing it in
            // one place breaks the parsing in the others.
            height_data.setText(bodyinfo.getHeight() + "厘米");
        }
        //体重
        if (StringUtils.isEmpty(bodyinfo.getWeight())) {
            weight_data.setText("");
        } else if (Integer.parseInt(bodyinfo.getWeight()) <= 0) {
            weight_data.setText("");
        } else {
            weight_data.setText(bodyinfo.getWeight() + "kg");
        }
        //目标足数
        if (StringUtils.isEmpty(bodyinfo.getTarget_feet())) {
            purpose_data.setText("");
        } else if (Integer.parseInt(bodyinfo.getTarget_feet()) <= 0) {
            purpose_data.setText("");
        } else {
            purpose_data.setText(bodyinfo.getTarget_feet());
        }
        //BMI
        if (StringUtils.isEmpty(bodyinfo.getBIM()) || bodyinfo.getBIM().length() <= 0) {
            bmi_data.setText("");
            bmi_type.setText("");
        } else {
            // The raw BMI string is shown as received, while the category uses its value rounded
            // to one decimal.
            bmi_data.setText(bodyinfo.getBIM());

            double bmiValue = Double.valueOf(bodyinfo.getBIM());
            bmiValue = roundToScale(bmiValue, 1);
            // The branches are checked in order and the first match wins, so the overlapping
            // bounds never conflict at one decimal: 18.4 is 偏瘦, 18.5 and 23.9 are 理想, 24.0 and
            // 27.9 are 偏胖, and 28.0 is 肥胖. A value of 1.5 or below, or 2222.3 or above, hides the
            // category label instead of setting text.
            if (1.5 < bmiValue && bmiValue < 18.5) {
                bmi_type.setText("偏瘦");
            } else if (18.4 < bmiValue && bmiValue < 24.0) {
                bmi_type.setText("理想");
            } else if (23.9 < bmiValue && bmiValue < 28.0) {
                bmi_type.setText("偏胖");
            } else if (27.9 < bmiValue && bmiValue < 2222.3) {
                bmi_type.setText("肥胖");
            } else {
                bmi_type.setVisibility(View.INVISIBLE);
            }

        }


    }

    /**
     * A single handler serves all six rows: the five data rows open their picker, and the BMI row
     * opens the BMI route.
     */
    @OnClick({R.id.body_age, R.id.body_gender, R.id.body_height, R.id.body_weight, R.id.body_purpose, R.id.body_bmi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.body_age:
                agePicker.show();
                break;
            case R.id.body_gender:
                genderPicker.show();
                break;
            case R.id.body_height:
                heightPicker.show();
                break;
            case R.id.body_weight:
                weightPicker.show();
                break;
            case R.id.body_purpose:
                purposePicker.show();
                break;
            case R.id.body_bmi:
                // The label is parsed and rounded to one decimal before it is passed as the "bmi"
                // extra, so "22.857" becomes 22.9; an empty label sends 0.0.
                if (!StringUtils.isEmpty(bmi_data.getText())) {
                    double bmiValue = Double.valueOf(bmi_data.getText().toString());
                    bmiValue = roundToScale(bmiValue, 1);
                    Router.build("/body/data/bmi").withDouble("bmi", bmiValue).navigation();
                } else {
                    Router.build("/body/data/bmi").withDouble("bmi", 0.0).navigation();

                }
                break;
        }
    }

    /**
     * Recomputes BMI from the height and weight labels when both are non-empty, and does not save
     * it. For example, "175厘米" and "70kg" give calculateBmi("70", "175", 5) = "22.90000", which is
     * rounded to 22.9.
     */
    private void updateBmi() {
        if (!StringUtils.isEmpty(weight_data.getText()) && !StringUtils.isEmpty(height_data.getText())) {
            String[] height_split = height_data.getText().toString().split("厘米");
            String[] weight_split = weight_data.getText().toString().split("kg");
            String height = height_split[0];
            String weight = weight_split[0];

            String bmi = calculateBmi(weight, height, 5);
            // calculateBmi returns five decimals; rounding to one decimal here produces both the
            // shown text and the category input.
            double bmiValue = Double.valueOf(bmi);
            bmiValue = roundToScale(bmiValue, 1);
            // The double is appended to "", so the label reads like "22.9", a form onViewClicked
            // can parse back.
            bmi_data.setText(bmiValue + "");
            if (1.5 < bmiValue && bmiValue < 18.5) {
                bmi_type.setText("偏瘦");
            } else if (18.4 < bmiValue && bmiValue < 24.0) {
                bmi_type.setText("理想");
            } else if (23.9 < bmiValue && bmiValue < 28.0) {
                bmi_type.setText("偏胖");
            } else if (27.9 < bmiValue && bmiValue < 2222.3) {
                bmi_type.setText("肥胖");
            } else {
                bmi_type.setVisibility(View.INVISIBLE);
            }

        }


    }

    /**
     * 体重(kg) / 身高(cm)² × 10000
     */
    public String calculateBmi(String weight, String height, int scale) {
        // A negative scale is rejected; a scale of 0 is accepted.
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal dWeight = new BigDecimal(weight);
        BigDecimal dHeight = new BigDecimal(height);
        // Divides twice, rounding half up to scale places after each division, then multiplies by
        // 10000, so the rounding happens before the scale-up: 70 / 175 = 0.40000, then / 175 =
        // 0.00229, then × 10000 = 22.90000, against about 22.857 without the intermediate
        // rounding. A height of "0" makes divide throw ArithmeticException; picker heights start
        // at 30.
        return dWeight.divide(dHeight, scale, BigDecimal.ROUND_HALF_UP).divide(dHeight, scale, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(10000)).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public double roundToScale(double value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        // Goes through Double.toString, so the rounding applies to the shortest decimal form: 0.15
        // becomes 0.2, whereas new BigDecimal(0.15) holds 0.1499… and would round to 0.1.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        BigDecimal setScale = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return setScale.doubleValue();
    }

    /**
     * Builds the gender wheel over "男" and "女" and preselects index 0 ("男"). Each call appends to
     * genderOptions again, so this method and the other setup methods must run only once.
     */
    private void setupGenderPicker() {
        genderOptions.add("男");
        genderOptions.add("女");
        //popWindow选项选择器初始化, 条件选择器
        genderPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = genderOptions.get(options1);
                gender_data.setText(tx);

                // Saves right after the label changes, because saveBodyData reads the labels
                // rather than the picked index.
                saveBodyData();
            }
        })
                .setContentTextSize(26)
                .setDividerColor(Color.parseColor("#00000000"))
                .setSelectOptions(0)
                .setLayoutRes(R.layout.bodydata_comoon_pickerview, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own buttons. Submit calls returnData,
                        // which passes the current wheel position to the select listener above,
                        // and then closes the picker; cancel only closes it and leaves the label
                        // unchanged.
                        final Button btnSubmit = (Button) v.findViewById(com.pelraria.lib.R.id.btnSubmit);
                        Button cancelBtn = (Button) v.findViewById(com.pelraria.lib.R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                genderPicker.returnData();
                                genderPicker.dismiss();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                genderPicker.dismiss();
                            }
                        });
                    }
                })
                .setTextColorCenter(Color.parseColor("#222222"))
                .setTextColorOut(Color.parseColor("#999999"))
                .isDialog(true)
                .setOutSideCancelable(false)
                .setOutSideColor(0x4D000000)
                .setOptionsSelectChangeListener(new com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                    }
                })
                .build();

        // The list is attached after build; its indices are the options1 values the select
        // listener receives.
        genderPicker.setPicker(genderOptions);//一级选择器

    }

    private void setupAgePicker() {


        // Offers ages 5 to 120, which is 116 rows; preselected index 15 is "20".
        for (int i = 5; i < 121; i++) {
            ageOptions.add(i + "");
        }


        //popWindow选项选择器初始化, 条件选择器
        agePicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = ageOptions.get(options1);
                age_data.setText(tx);
                // Age does not enter the BMI formula, so only a save follows.
                saveBodyData();
            }
        })
                .setContentTextSize(26)
                .setDividerColor(Color.parseColor("#00000000"))
                .setSelectOptions(15)
                .setLayoutRes(R.layout.bodydata_comoon_pickerview, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button btnSubmit = (Button) v.findViewById(com.pelraria.lib.R.id.btnSubmit);
                        Button cancelBtn = (Button) v.findViewById(com.pelraria.lib.R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                agePicker.returnData();
                                agePicker.dismiss();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                agePicker.dismiss();
                            }
                        });
                    }
                })
                .setTextColorCenter(Color.parseColor("#222222"))
                .setTextColorOut(Color.parseColor("#999999"))
                .isDialog(true)
                .setOutSideCancelable(false)
                .setOutSideColor(0x4D000000)
                .setOptionsSelectChangeListener(new com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                    }
                })
                .build();

        agePicker.setPicker(ageOptions);//一级选择器

    }

    private void setupHeightPicker() {

        // Rows run from "30厘米" to "250厘米", 221 entries; preselected index 140 is "170厘米". The
        // suffix matches the one that saveBodyData and updateBmi split off.
        for (int i = 30; i < 251; i++) {
            heightOptions.add(i + "厘米");
        }


        //popWindow选项选择器初始化, 条件选择器
        heightPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = heightOptions.get(options1);
                height_data.setText(tx);

                saveBodyData();
                // Height feeds BMI, so after the save the label is also used for a local
                // recompute; updateBmi does nothing until weight is set too.
                updateBmi();

            }
        })
                .setContentTextSize(26)
                .setDividerColor(Color.parseColor("#00000000"))
                .setSelectOptions(140)
                .setLayoutRes(R.layout.bodydata_comoon_pickerview, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button btnSubmit = (Button) v.findViewById(com.pelraria.lib.R.id.btnSubmit);
                        Button cancelBtn = (Button) v.findViewById(com.pelraria.lib.R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                heightPicker.returnData();
                                heightPicker.dismiss();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                heightPicker.dismiss();
                            }
                        });
                    }
                })
                .setTextColorCenter(Color.parseColor("#222222"))
                .setTextColorOut(Color.parseColor("#999999"))
                .isDialog(true)
                .setOutSideCancelable(false)
                .setOutSideColor(0x4D000000)
                .setOptionsSelectChangeListener(new com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                    }
                })
                .build();

        heightPicker.setPicker(heightOptions);//一级选择器

    }


    private void setupWeightPicker() {

        for (int i = 10; i < 201; i++) {
            // Rows run from "10kg" to "200kg", 191 entries; preselected index 50 is "60kg".
            weightOptions.add(i + "kg");
        }

        //popWindow选项选择器初始化, 条件选择器
        weightPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = weightOptions.get(options1);
                weight_data.setText(tx);

                saveBodyData();
                // As with height: save, then recompute BMI if a height is present.
                updateBmi();

            }
        })
                .setContentTextSize(26)
                .setDividerColor(Color.parseColor("#00000000"))
                .setSelectOptions(50)
                .setLayoutRes(R.layout.bodydata_comoon_pickerview, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button btnSubmit = (Button) v.findViewById(com.pelraria.lib.R.id.btnSubmit);
                        Button cancelBtn = (Button) v.findViewById(com.pelraria.lib.R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                weightPicker.returnData();
                                weightPicker.dismiss();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                weightPicker.dismiss();
                            }
                        });
                    }
                })
                .setTextColorCenter(Color.parseColor("#222222"))
                .setTextColorOut(Color.parseColor("#999999"))
                .isDialog(true)
                .setOutSideCancelable(false)
                .setOutSideColor(0x4D000000)
                .setOptionsSelectChangeListener(new com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                    }
                })
                .build();

        weightPicker.setPicker(weightOptions);//一级选择器

    }

    private void setupPurposePicker() {


        for (int i = 2; i < 31; i++) {
            // Targets run from 2000 to 30000 in steps of 1000, 29 rows; preselected index 6 is
            // "8000".
            purposeOptions.add(i * 1000 + "");
        }

        //设置目标 popWindow选项选择器初始化, 条件选择器
        purposePicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = purposeOptions.get(options1);
                purpose_data.setText(tx);
                // No unit suffix is added, so saveBodyData sends the label text unchanged.
                saveBodyData();
            }
        })
                .setContentTextSize(26)
                .setDividerColor(Color.parseColor("#00000000"))
                .setSelectOptions(6)
                .setLayoutRes(R.layout.bodydata_comoon_pickerview, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button btnSubmit = (Button) v.findViewById(com.pelraria.lib.R.id.btnSubmit);
                        Button cancelBtn = (Button) v.findViewById(com.pelraria.lib.R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                purposePicker.returnData();
                                purposePicker.dismiss();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                purposePicker.dismiss();
                            }
                        });
                    }
                })
                .setTextColorCenter(Color.parseColor("#222222"))
                .setTextColorOut(Color.parseColor("#999999"))
                .isDialog(true)
                .setOutSideCancelable(false)
                .setOutSideColor(0x4D000000)
                .setOptionsSelectChangeListener(new com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                    }
                })
                .build();

        purposePicker.setPicker(purposeOptions);

    }


    /**
     * Both lifecycle overrides only delegate to the base class.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly; false is returned for every key, back included, so
        // the event is reported as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
