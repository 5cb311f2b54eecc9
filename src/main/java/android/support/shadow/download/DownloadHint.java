/*
 * Fixed labels that DownloadStatus.autoComplete chooses from to show a download's state; INSTALL
 * holds the same text as OPEN.
 */
package android.support.shadow.download;

/**
 * 下载状态显示提示文案
 */

public class DownloadHint {

    public static final String INSTANT = "立即下载";

    public static final String ING = "下载中";

    public static final String OPEN = "打开应用";

    public static final String INSTALL = "打开应用";

    public static final String FAILED = "下载失败";

    public static final String CONTINUE = "继续下载";
}
