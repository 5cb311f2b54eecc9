/*
 * Fills a MyBodyDataActivity's sessionId from the "sid" string extra of its Intent when the router
 * calls inject; the target must be that activity, or the cast throws.
 */
package com.cyralin.tujivideo.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyBodyDataActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyBodyDataActivity substitute = (MyBodyDataActivity)target;
    substitute.sessionId = substitute.getIntent().getStringExtra("sid");
  }
}
