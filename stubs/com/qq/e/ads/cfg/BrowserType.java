// Stand-in for the GDT (Tencent Youlianghui / union SDK 4.x) BrowserType: where a landing page
// opens.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Default, Inner, Sys
}
