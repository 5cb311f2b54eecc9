/*
 * Carries one ad request's settings: app and position ids, ad count, scene and request type.
 * Builder fills the private constructor. Fields it has no setters for, such as batch, pagetype,
 * startTime and priority, are assigned directly on the object.
 */
package android.support.shadow.model;

public class RequestInfo {

    public String appid;

    public String posid;

    public String mode;

    public int count;

    public SceneInfo sceneInfo;

    public String platform;

    public String reqtype;

    public String batch;

    public String pagetype;

    public String type;

    public int version;

    /**
     * Leaves every field null or 0, so callers must assign the public fields themselves.
     */
    public RequestInfo() {

    }

    /**
     * The channel argument is stored in type, and ver is stored in version.
     */
    private RequestInfo(String channel, int ver, String app, String pos,
                        String mode, int count, SceneInfo info, String platform, String reqtype) {
        this.type = channel;
        this.version = ver;
        this.appid = app;
        this.posid = pos;
        this.mode = mode;
        this.count = count;
        this.sceneInfo = info;
        this.platform = platform;
        this.reqtype = reqtype;
    }

    /**
     * Builds readable text for the position. The type field is printed under the label "channel",
     * and count under "adCount".
     */
    public String getAdPosition() {
        return "AdPosition{" +
                "adCount=" + count +
                ", appId='" + appid + '\'' +
                ", channel='" + type + '\'' +
                ", mode='" + mode + '\'' +
                ", positionId='" + posid + '\'' +
                '}';
    }

    /**
     * Each setter returns the builder for chaining. Values never set stay null or 0 in the built
     * RequestInfo, and build() can be called repeatedly to produce separate objects.
     */
    public static class Builder {
        private String type;
        private int version;
        private String appid;
        private String posid;
        private String mode;
        private int count;
        private SceneInfo sceneInfo;
        private String platform;
        private String reqtype;

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setAppid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder setPosid(String posid) {
            this.posid = posid;
            return this;
        }

        public Builder setSceneInfo(SceneInfo sceneInfo) {
            this.sceneInfo = sceneInfo;
            return this;
        }

        public Builder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setReqtype(String reqtype) {
            this.reqtype = reqtype;
            return this;
        }

        public RequestInfo build() {
            return new RequestInfo(type, version, appid, posid, mode, count, sceneInfo, platform, reqtype);
        }
    }

    /**
     * Has no builder setter and starts at 0.
     */
    public long startTime;

    /**
     * The 1-based place of this request in the waterfall; sent as "priority" in the request report.
     */
    public int priority;
}
