/*
 * Holds a download's numeric state, percent progress and a label derived from them. Callers set
 * status and progress, then call autoComplete to refresh hint.
 */
package android.support.shadow.download;

/**
 * 单个下载事物状态封装体
 */

public class DownloadStatus {

    //打开应用，安装应用
    public static final int INSTALLED = 6;

    //继续下载
    public static final int PAUSE = 5;

    //下载中，可暂停
    public static final int RUNNING = 4;

    //等待开始下载
    public static final int PENDING = 3;

    //下载完成
    public static final int FINISH = 2;

    //中断
    public static final int INTERRUPT = 1;

    public int status;

    public int progress;

    public String hint;

    //先用默认值，一般会被 autoComplete 覆盖
    public DownloadStatus() {
        hint = DownloadHint.INSTANT;
    }

    public void autoComplete() {
        // RUNNING with progress 42 gives the label "42%". FINISH and INSTALLED both show the
        // open-app text. A status of 0, which is the field's default, or any unlisted value takes
        // the default branch.
        switch (status) {
            case RUNNING: {
                hint = progress + "%";
                break;
            }
            case PENDING: {
                hint = DownloadHint.INSTANT;
                break;
            }
            case PAUSE: {
                hint = DownloadHint.CONTINUE;
                break;
            }
            case FINISH: {
                hint = DownloadHint.OPEN;
                break;
            }
            case INTERRUPT: {
                hint = DownloadHint.FAILED;
                break;
            }
            case INSTALLED: {
                hint = DownloadHint.OPEN;
                break;
            }
            default: {
                hint = "了解详情";
            }
        }
    }

}
