/*
 * Describes the page and ad slot a request comes from. The three constructors differ in how much
 * they derive from the slot name. A Builder feeds the full constructor, and clone copies one scene
 * through that Builder plus a few extra fields.
 */
package android.support.shadow.model;

/**
 * Description: 请求的场景
 */
public class SceneInfo {

    public String slot;
    public String pageType;
    public int index;
    public String newsType;
    public String fromUrl;

    public String slotId;
    public int slotType;
    public int pageNum;

    // 本地广告所在索引
    public int localAdPosition;

    /**
     * Starts true for every scene, including clones, because clone does not copy it.
     */
    public boolean forceTimeout = true;

    public String isretreatad;

    public boolean filterJSSDK;
    public boolean filterBaiduJsV1;
    public String gameType;

    /**
     * Derives the rest from slot: slot "list" gives pageType "list" and slotId "ALIST". newsType
     * and fromUrl become the text "null". A null slot throws at toUpperCase. localAdPosition stays
     * 0 here, unlike the -1 set by the full constructor.
     */
    public SceneInfo(String slot) {
        this.slot = slot;
        this.pageType = slot;
        this.newsType = "null";
        this.fromUrl = "null";
        this.slotId = "A" + slot.toUpperCase();
        this.slotType = 125;
        this.pageNum = 0;
    }

    /**
     * Uses the same derivation from slot as above, but takes the news type, URL and page from the
     * caller.
     */
    public SceneInfo(String slot, String newsType, String fromUrl, int page) {
        this.slot = slot;
        this.pageType = slot;
        this.newsType = newsType;
        this.fromUrl = fromUrl;
        this.slotId = "A" + slot.toUpperCase();
        this.slotType = 125;
        this.pageNum = page;
    }

    public SceneInfo(String slot, String pageType, String newsType, String fromUrl, String slotId, int slotType, int pageNum) {
        this.slot = slot;
        this.pageType = pageType;
        this.newsType = newsType;
        this.fromUrl = fromUrl;
        this.slotId = slotId;
        this.slotType = slotType;
        this.pageNum = pageNum;
        this.localAdPosition = -1;
    }

    /**
     * Copies the seven builder fields plus index, localAdPosition and gameType. isretreatad and
     * the two filter flags come back at their defaults, and forceTimeout is true again. info must
     * be non-null.
     */
    public static SceneInfo clone(SceneInfo info) {
        SceneInfo inf = new Builder()
                .setSlot(info.slot)
                .setPageType(info.pageType)
                .setNewsType(info.newsType)
                .setFromUrl(info.fromUrl)
                .setSlotId(info.slotId)
                .setSlotType(info.slotType)
                .setPageNum(info.pageNum)
                .build();
        inf.index = info.index;
        inf.localAdPosition = info.localAdPosition;
        inf.gameType = info.gameType;
        return inf;
    }

    public static class Builder {
        private String slot;
        private String pageType;
        private String newsType;
        private String fromUrl;
        private String slotId;
        private int slotType;
        private int pageNum;

        public Builder setSlot(String slot) {
            this.slot = slot;
            return this;
        }

        public Builder setPageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder setNewsType(String newsType) {
            this.newsType = newsType;
            return this;
        }

        public Builder setFromUrl(String fromUrl) {
            this.fromUrl = fromUrl;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setSlotType(int slotType) {
            this.slotType = slotType;
            return this;
        }

        public Builder setPageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        /**
         * Uses the full constructor, so localAdPosition is -1 until it is set.
         */
        public SceneInfo build() {
            return new SceneInfo(slot, pageType, newsType, fromUrl, slotId, slotType, pageNum);
        }
    }
}
