package com.cyralin.tuji.duoduo.getui;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务（运行在个推的推送进程里，不需要自己的逻辑）
 */
public class GeTuiPushService extends PushService {
}
