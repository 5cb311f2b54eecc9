/*
 * Fills UserFeetRecordActivity.sid from the "sid" string extra of the intent that started the
 * activity; the field is null when the extra is absent.
 */
package com.cyralin.tujivideo.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserFeetRecordActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object object) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        UserFeetRecordActivity substitute = (UserFeetRecordActivity) object;
        substitute.sid = substitute.getIntent().getStringExtra("sid");
        
    }
}
