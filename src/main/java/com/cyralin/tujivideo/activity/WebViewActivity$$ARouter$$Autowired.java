/*
 * Fills WebViewActivity's @Autowired fields from its launch Intent extras "web_url", "nav_title"
 * and "nav_title_gone". The two strings become null when their extra is missing. The boolean keeps
 * its current field value when the extra is missing, because that value is passed as the default.
 */
package com.cyralin.tujivideo.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.webUrl = substitute.getIntent().getStringExtra("web_url");
    substitute.navTitle = substitute.getIntent().getStringExtra("nav_title");
    substitute.navTitleGone = substitute.getIntent().getBooleanExtra("nav_title_gone", substitute.navTitleGone);
  }
}
