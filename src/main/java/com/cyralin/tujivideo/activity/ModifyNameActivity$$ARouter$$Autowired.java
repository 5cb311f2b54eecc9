/*
 * Fills ModifyNameActivity's fields from its launching Intent when ARouter injects it. nickname
 * comes from the "nickname" extra, and maxLength comes from "length", falling back to the field's
 * current value when that extra is absent.
 */
package com.cyralin.tujivideo.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ModifyNameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ModifyNameActivity substitute = (ModifyNameActivity)target;
    substitute.nickname = substitute.getIntent().getStringExtra("nickname");
    substitute.maxLength = substitute.getIntent().getIntExtra("length", substitute.maxLength);
  }
}
