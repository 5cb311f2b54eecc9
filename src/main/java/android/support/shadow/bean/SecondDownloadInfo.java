/*
 * Read-only holder of a redirect download answer: the ret code and a nested Data with the real
 * download address and click id. No setter or constructor sets these fields.
 */
package android.support.shadow.bean;

/**
 * Answer of a redirect download address: {"ret":0,"data":{"dstlink":"...","clickid":"..."}}.
 */
public class SecondDownloadInfo {

    private int ret;
    private Data data;

    public int getRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String dstlink;
        private String clickid;

        public String getDstlink() {
            return dstlink;
        }

        public String getClickid() {
            return clickid;
        }
    }
}
