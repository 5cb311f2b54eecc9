/*
 * Copies the "bmi" double extra of the launching Intent into a MyBodyDataBMIActivity's bmiValue.
 * The field's current value is the fallback, so a missing extra leaves it unchanged.
 */
package com.cyralin.tujivideo.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyBodyDataBMIActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyBodyDataBMIActivity substitute = (MyBodyDataBMIActivity)target;
    substitute.bmiValue = substitute.getIntent().getDoubleExtra("bmi", substitute.bmiValue);
  }
}
