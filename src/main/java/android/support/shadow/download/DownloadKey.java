/*
 * Identifies a download by its raw URL. Two keys are equal when both hold the same non-empty URL,
 * and AdsObject uses these keys in its weak download map.
 */
package android.support.shadow.download;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 下载和安装的业务封装体
 */

public class DownloadKey implements Serializable {

    private static final long serialVersionUID = 7528063509388645710L;

    public DownloadKey(String url) {
        this.rawurl = url;
    }

    public String rawurl;

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(rawurl) ? 0 : rawurl.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // A key with an empty or null URL equals nothing, not even itself, so it can never be
        // found again in a map.
        if (TextUtils.isEmpty(rawurl) || !(obj instanceof DownloadKey)) {
            return false;
        }
        DownloadKey key = (DownloadKey) obj;
        return rawurl.equals(key.rawurl);
    }
}
