/*
 * Models an ad-control response as a tree of plain data holders. The root carries a message, a
 * polling interval held as text, and an AdvPosition whose fields each stand for one ad slot. Every
 * slot is its own small class wrapping a single List<ADBean> named array, so all slots share one
 * entry shape while remaining distinct types. ADBean holds a text weight, a type, two ids and
 * three int weight fields. No method here parses, validates or derives a value: fields stay null
 * or zero until assigned, and every getter returns the stored reference itself.
 */
package com.cyralin.tujivideo.ad.model;

import java.util.List;

/**
 * Reading a slot takes three null-checked steps: getAdv_position(), then the slot getter, then
 * getArray(). Any of the three can be null when that level was never assigned.
 */
public class ADControlResult {

    /**
     * Null when no position block was set, and then no slot can be reached.
     */
    private AdvPosition adv_position;
    /**
     * Kept as a String, not a number, so whoever schedules by it must parse it and cope with null,
     * blank or non-numeric text.
     */
    private String adv_polling_interval;
    /**
     * Carried only for callers and for toString; nothing in this class reads or checks it.
     */
    private String msg;

    public AdvPosition getAdv_position() {
        return adv_position;
    }

    public void setAdv_position(AdvPosition adv_position) {
        this.adv_position = adv_position;
    }

    public String getAdv_polling_interval() {
        return adv_polling_interval;
    }

    public void setAdv_polling_interval(String adv_polling_interval) {
        this.adv_polling_interval = adv_polling_interval;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Groups every slot as a separate field with its own wrapper type. Because the wrapper types
     * differ, the compiler rejects passing one slot's wrapper where another slot's is expected,
     * even though all of them hold the same List<ADBean>. Adding a slot therefore means adding a
     * new wrapper class, a field here, and a getter/setter pair.
     */
    public static class AdvPosition {
        /**
         * These first five slots are the only ones toString includes. The paired slots below never
         * appear in that output.
         */
        private Open open;
        private Reward reward;
        private FeedList list;
        private Popups popups;
        private Homebanner homebanner;
        /**
         * From here the fields come in popup/reward pairs that share a prefix. Each member is set
         * on its own, so one may be null while its partner is filled.
         */
        private HdDDPopups hd_dd_popups;
        private HdDDReward hd_dd_reward;
        private HdPhbPopups hd_phb_popups;
        private HdPhbReward hd_phb_reward;
        private HdCjdtPopups hd_cjdt_popups;
        private HdCjdtReward hd_cjdt_reward;

        /**
         * These three popup fields, and the accessors built on them, use the spelling pupups
         * rather than popups, so look them up by that exact name.
         */
        private HdBeiYongPopups1 hd_beiyong1_pupups;
        private HdBeiYongReward1 hd_beiyong1_reward;

        private HdBeiYongPopups2 hd_beiyong2_pupups;
        private HdBeiYongReward2 hd_beiyong2_reward;

        private HdBeiYongPopups3 hd_beiyong3_pupups;
        private HdBeiYongReward3 hd_beiyong3_reward;

        private ZhZhOtherPopups zhzh_other_popups;
        private ZhZhOtherReward zhzh_other_reward;

        private ZhZhVideoPopups zhzh_video_popups;
        private ZhZhVideoReward zhzh_video_reward;

        private ZhZhSignPopups zhzh_sign_popups;
        private ZhZhSignReward zhzh_sign_reward;


        private KKCountdownPopups kk_countdown_popups;
        private KKCountdownReward kk_countdown_reward;

        /**
         * Unlike the countdown slots above it, this one has no popup/reward partner.
         */
        private KKListInformation kk_list_information;

        /**
         * The accessor blocks below don't follow field order: they start with these zz slots and
         * end with the hd slots, so search by name rather than by position.
         */
        private ZZLuckyPopups zz_lucky_popups;
        private ZZLuckyReward zz_lucky_reward;
        private ZZStagePopups zz_stage_popups;
        private ZZStageReward zz_stage_reward;

        /**
         * A plain field read. Null means the slot was never set, which is a different case from a
         * set wrapper whose list is empty or null.
         */
        public ZZStagePopups getZz_stage_popups() {
            return zz_stage_popups;
        }

        public void setZz_stage_popups(ZZStagePopups zz_stage_popups) {
            this.zz_stage_popups = zz_stage_popups;
        }

        public ZZStageReward getZz_stage_reward() {
            return zz_stage_reward;
        }

        public void setZz_stage_reward(ZZStageReward zz_stage_reward) {
            this.zz_stage_reward = zz_stage_reward;
        }

        public ZZLuckyPopups getZz_lucky_popups() {
            return zz_lucky_popups;
        }

        public void setZz_lucky_popups(ZZLuckyPopups zz_lucky_popups) {
            this.zz_lucky_popups = zz_lucky_popups;
        }

        public ZZLuckyReward getZz_lucky_reward() {
            return zz_lucky_reward;
        }

        public void setZz_lucky_reward(ZZLuckyReward zz_lucky_reward) {
            this.zz_lucky_reward = zz_lucky_reward;
        }

        public KKListInformation getKk_list_information() {
            return kk_list_information;
        }

        public void setKk_list_information(KKListInformation kk_list_information) {
            this.kk_list_information = kk_list_information;
        }

        public KKCountdownPopups getKk_countdown_popups() {
            return kk_countdown_popups;
        }

        public void setKk_countdown_popups(KKCountdownPopups kk_countdown_popups) {
            this.kk_countdown_popups = kk_countdown_popups;
        }

        public KKCountdownReward getKk_countdown_reward() {
            return kk_countdown_reward;
        }

        public void setKk_countdown_reward(KKCountdownReward kk_countdown_reward) {
            this.kk_countdown_reward = kk_countdown_reward;
        }

        public ZhZhSignPopups getZhzh_sign_popups() {
            return zhzh_sign_popups;
        }

        public void setZhzh_sign_popups(ZhZhSignPopups zhzh_sign_popups) {
            this.zhzh_sign_popups = zhzh_sign_popups;
        }

        public ZhZhSignReward getZhzh_sign_reward() {
            return zhzh_sign_reward;
        }

        public void setZhzh_sign_reward(ZhZhSignReward zhzh_sign_reward) {
            this.zhzh_sign_reward = zhzh_sign_reward;
        }

        public ZhZhVideoPopups getZhzh_video_popups() {
            return zhzh_video_popups;
        }

        public void setZhzh_video_popups(ZhZhVideoPopups zhzh_video_popups) {
            this.zhzh_video_popups = zhzh_video_popups;
        }

        public ZhZhVideoReward getZhzh_video_reward() {
            return zhzh_video_reward;
        }

        public void setZhzh_video_reward(ZhZhVideoReward zhzh_video_reward) {
            this.zhzh_video_reward = zhzh_video_reward;
        }

        public ZhZhOtherPopups getZhzh_other_popups() {
            return zhzh_other_popups;
        }

        public void setZhzh_other_popups(ZhZhOtherPopups zhzh_other_popups) {
            this.zhzh_other_popups = zhzh_other_popups;
        }

        public ZhZhOtherReward getZhzh_other_reward() {
            return zhzh_other_reward;
        }

        public void setZhzh_other_reward(ZhZhOtherReward zhzh_other_reward) {
            this.zhzh_other_reward = zhzh_other_reward;
        }

        public HdBeiYongPopups1 getHd_beiyong1_pupups() {
            return hd_beiyong1_pupups;
        }

        public void setHd_beiyong1_pupups(HdBeiYongPopups1 hd_beiyong1_pupups) {
            this.hd_beiyong1_pupups = hd_beiyong1_pupups;
        }

        public HdBeiYongReward1 getHd_beiyong1_reward() {
            return hd_beiyong1_reward;
        }

        public void setHd_beiyong1_reward(HdBeiYongReward1 hd_beiyong1_reward) {
            this.hd_beiyong1_reward = hd_beiyong1_reward;
        }

        public HdBeiYongPopups2 getHd_beiyong2_pupups() {
            return hd_beiyong2_pupups;
        }

        public void setHd_beiyong2_pupups(HdBeiYongPopups2 hd_beiyong2_pupups) {
            this.hd_beiyong2_pupups = hd_beiyong2_pupups;
        }

        public HdBeiYongReward2 getHd_beiyong2_reward() {
            return hd_beiyong2_reward;
        }

        public void setHd_beiyong2_reward(HdBeiYongReward2 hd_beiyong2_reward) {
            this.hd_beiyong2_reward = hd_beiyong2_reward;
        }

        public HdBeiYongPopups3 getHd_beiyong3_pupups() {
            return hd_beiyong3_pupups;
        }

        public void setHd_beiyong3_pupups(HdBeiYongPopups3 hd_beiyong3_pupups) {
            this.hd_beiyong3_pupups = hd_beiyong3_pupups;
        }

        public HdBeiYongReward3 getHd_beiyong3_reward() {
            return hd_beiyong3_reward;
        }

        public void setHd_beiyong3_reward(HdBeiYongReward3 hd_beiyong3_reward) {
            this.hd_beiyong3_reward = hd_beiyong3_reward;
        }

        /**
         * Returns the wrapper, not the entries; reach them with getOpen().getArray() and
         * null-check both results.
         */
        public Open getOpen() {
            return open;
        }

        public void setOpen(Open open) {
            this.open = open;
        }

        public Reward getReward() {
            return reward;
        }

        public void setReward(Reward reward) {
            this.reward = reward;
        }

        /**
         * The field is named list but holds a FeedList wrapper, not a java.util.List; its entries
         * sit one level down in getArray().
         */
        public FeedList getList() {
            return list;
        }

        public void setList(FeedList list) {
            this.list = list;
        }

        public Popups getPopups() {
            return popups;
        }

        public void setPopups(Popups popups) {
            this.popups = popups;
        }

        public Homebanner getHomebanner() {
            return homebanner;
        }

        public void setHomebanner(Homebanner homebanner) {
            this.homebanner = homebanner;
        }

        public HdDDPopups getHd_dd_popups() {
            return hd_dd_popups;
        }

        public void setHd_dd_popups(HdDDPopups hd_dd_popups) {
            this.hd_dd_popups = hd_dd_popups;
        }

        public HdDDReward getHd_dd_reward() {
            return hd_dd_reward;
        }

        public void setHd_dd_reward(HdDDReward hd_dd_reward) {
            this.hd_dd_reward = hd_dd_reward;
        }

        public HdPhbPopups getHd_phb_popups() {
            return hd_phb_popups;
        }

        public void setHd_phb_popups(HdPhbPopups hd_phb_popups) {
            this.hd_phb_popups = hd_phb_popups;
        }

        public HdPhbReward getHd_phb_reward() {
            return hd_phb_reward;
        }

        public void setHd_phb_reward(HdPhbReward hd_phb_reward) {
            this.hd_phb_reward = hd_phb_reward;
        }

        public HdCjdtPopups getHd_cjdt_popups() {
            return hd_cjdt_popups;
        }

        public void setHd_cjdt_popups(HdCjdtPopups hd_cjdt_popups) {
            this.hd_cjdt_popups = hd_cjdt_popups;
        }

        public HdCjdtReward getHd_cjdt_reward() {
            return hd_cjdt_reward;
        }

        public void setHd_cjdt_reward(HdCjdtReward hd_cjdt_reward) {
            this.hd_cjdt_reward = hd_cjdt_reward;
        }

        /**
         * Prints only open, reward, list, popups and homebanner, each through its own toString.
         * The slot wrappers define no toString, so those five appear in the default
         * class-name-and-hash form rather than as their entries.
         */
        @Override
        public String toString() {
            return "AdvPosition{" +
                    "open=" + open +
                    ", reward=" + reward +
                    ", list=" + list +
                    ", popups=" + popups +
                    ", homebanner=" + homebanner +
                    '}';
        }
    }

    /**
     * Wrapper for the open slot's entries. array stays null until set, and a null list and an
     * empty list are separate states that a caller must handle both of.
     */
    public static class Open {

        private List<ADBean> array;

        /**
         * Returns the stored list itself, not a copy, so a caller that adds or removes entries
         * changes what every later reader of this slot sees.
         */
        public List<ADBean> getArray() {
            return array;
        }

        /**
         * Keeps the caller's reference as given, so later edits the caller makes to that list show
         * through getArray().
         */
        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    /**
     * Same single-list shape as Open, but a distinct type, so the compiler won't let the two slots
     * be swapped.
     */
    public static class Reward {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    /**
     * Backs AdvPosition's list field, which is reached through getList() and setList() there.
     */
    public static class FeedList {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class Popups {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    /**
     * Like every slot wrapper, it defines no toString, so printing it shows only the class name
     * and hash.
     */
    public static class Homebanner {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    /**
     * One candidate entry inside a slot's list. weights comes as text, while startWeight,
     * endWeight and allWeight are ints. Nothing in this class fills the ints from the text or
     * keeps the three consistent with one another, so whatever assigns them owns that rule.
     */
    public static class ADBean {

        /**
         * Text, not a number; turning it into a weight means parsing it and handling null or
         * malformed values at the call site.
         */
        private String weights;
        private String adtype;
        private String appid;
        private String advid;
        /**
         * All three int weights default to 0, so an entry whose ints were never assigned reads the
         * same as one whose ints were set to zero.
         */
        private int startWeight;
        private int endWeight;
        private int allWeight;


        public String getWeights() {
            return weights;
        }

        public void setWeights(String weights) {
            this.weights = weights;
        }

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAdvid() {
            return advid;
        }

        public void setAdvid(String advid) {
            this.advid = advid;
        }

        public int getStartWeight() {
            return startWeight;
        }

        public void setStartWeight(int startWeight) {
            this.startWeight = startWeight;
        }

        public int getEndWeight() {
            return endWeight;
        }

        public void setEndWeight(int endWeight) {
            this.endWeight = endWeight;
        }

        public int getAllWeight() {
            return allWeight;
        }

        public void setAllWeight(int allWeight) {
            this.allWeight = allWeight;
        }

        @Override
        public String toString() {
            // String fields print inside single quotes and ints without them, so an unset string
            // shows as 'null' while an unset int shows as 0.
            return "ADBean{" +
                    "weights='" + weights + '\'' +
                    ", adtype='" + adtype + '\'' +
                    ", appid='" + appid + '\'' +
                    ", advid='" + advid + '\'' +
                    ", startWeight=" + startWeight +
                    ", endWeight=" + endWeight +
                    ", allWeight=" + allWeight +
                    '}';
        }
    }

    /**
     * Starts the hd wrappers. Each has the same shape as Open: one nullable List<ADBean>, returned
     * by reference.
     */
    public static class HdDDPopups {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class HdDDReward {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class HdPhbPopups {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class HdPhbReward {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class HdCjdtPopups {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class HdCjdtReward {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    /**
     * Reached through the hd_beiyong1_pupups field and its
     * getHd_beiyong1_pupups/setHd_beiyong1_pupups accessors, not through a name spelled with
     * popups.
     */
    public static class HdBeiYongPopups1 {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class HdBeiYongReward1 {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class HdBeiYongPopups2 {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class HdBeiYongReward2 {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class HdBeiYongPopups3 {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class HdBeiYongReward3 {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    /**
     * The zhzh wrappers pair up with their reward counterparts only by name; nothing links an
     * instance of one to the other.
     */
    public static class ZhZhOtherPopups {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class ZhZhOtherReward {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class ZhZhVideoPopups {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class ZhZhVideoReward {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class ZhZhSignPopups {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class ZhZhSignReward {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    /**
     * Countdown popup wrapper. An AdvPosition can hold it with or without its reward partner.
     */
    public static class KKCountdownPopups {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class KKCountdownReward {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    /**
     * Wraps the one kk slot that has no partner, in the same single-list shape as the rest.
     */
    public static class KKListInformation {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class ZZLuckyPopups {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class ZZLuckyReward {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    public static class ZZStagePopups {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    /**
     * The last slot wrapper. Like the others it has only array with a getter and setter, and no
     * validation or default list.
     */
    public static class ZZStageReward {
        private List<ADBean> array;

        public List<ADBean> getArray() {
            return array;
        }

        public void setArray(List<ADBean> array) {
            this.array = array;
        }
    }

    /**
     * Delegates to AdvPosition.toString for the slot detail, so the output carries only that
     * method's five slots. A null adv_position prints as the word null.
     */
    @Override
    public String toString() {
        return "ADControlResult{" +
                "adv_position=" + adv_position +
                ", adv_polling_interval='" + adv_polling_interval + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
