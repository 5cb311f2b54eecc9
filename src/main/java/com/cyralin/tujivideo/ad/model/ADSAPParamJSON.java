/*
 * Holds one flat set of request values for device, app, network, location and ad slot, each behind
 * a matching getter and setter. No method validates, converts or derives anything, so the object
 * is only as complete as the setters a caller invokes. Most fields are Strings and stay null until
 * set; the six size, orientation and slot-type fields are ints and start at 0.
 */
package com.cyralin.tujivideo.ad.model;

/**
 * Field names are lower-case run-together words, and the accessor names follow them exactly, as in
 * getDeviceheight and getSlotid.
 */
public class ADSAPParamJSON {
    private String apiver;
    private String appver;
    private String coordtime;
    private String currentcache;
    private String density;
    /**
     * deviceheight and devicewidth are ints defaulting to 0, so an unset size can't be told apart
     * from a size set to zero.
     */
    private int deviceheight;
    /**
     * deviceid, imei and mac are separate String fields; setting one leaves the others untouched.
     */
    private String deviceid;
    private String devicetype;
    private int devicewidth;
    private String dip;
    private String imei;
    private String ip;
    /**
     * Kept under the bare name is, with accessors getIs and setIs; it holds whatever text the
     * caller stores.
     */
    private String is;
    private String issupdeeplink;
    /**
     * lat and lng are text, not numbers; the caller fixes their format, and nothing here checks
     * that they parse.
     */
    private String lat;
    private String lng;
    private String mac;
    private String model;
    private String network;
    private String operatortype;
    /**
     * An int defaulting to 0; no set of allowed values is enforced here.
     */
    private int orientation;
    private String os;
    private String osver;
    private String position;
    private String qid;
    /**
     * slotheight, slottype and slotwidth are ints, while slotid beside them is a String, so a
     * slot's id and its size are set through separate calls.
     */
    private int slotheight;
    private String slotid;
    private int slottype;
    private int slotwidth;
    private String softname;
    private String softtype;
    private String srcurl;
    private String ttaccid;
    private String typeid;
    private String useragent;
    private String vendor;

    public String getApiver() {
        return apiver;
    }

    public void setApiver(String apiver) {
        this.apiver = apiver;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getCoordtime() {
        return coordtime;
    }

    public void setCoordtime(String coordtime) {
        this.coordtime = coordtime;
    }

    public String getCurrentcache() {
        return currentcache;
    }

    public void setCurrentcache(String currentcache) {
        this.currentcache = currentcache;
    }

    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    /**
     * Returns 0 if the height was never set.
     */
    public int getDeviceheight() {
        return deviceheight;
    }

    public void setDeviceheight(int deviceheight) {
        this.deviceheight = deviceheight;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public int getDevicewidth() {
        return devicewidth;
    }

    public void setDevicewidth(int devicewidth) {
        this.devicewidth = devicewidth;
    }

    public String getDip() {
        return dip;
    }

    public void setDip(String dip) {
        this.dip = dip;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIs() {
        return is;
    }

    public void setIs(String is) {
        this.is = is;
    }

    public String getIssupdeeplink() {
        return issupdeeplink;
    }

    public void setIssupdeeplink(String issupdeeplink) {
        this.issupdeeplink = issupdeeplink;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getOperatortype() {
        return operatortype;
    }

    public void setOperatortype(String operatortype) {
        this.operatortype = operatortype;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Stores any int, negatives included; no range is enforced.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsver() {
        return osver;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public int getSlotheight() {
        return slotheight;
    }

    public void setSlotheight(int slotheight) {
        this.slotheight = slotheight;
    }

    public String getSlotid() {
        return slotid;
    }

    public void setSlotid(String slotid) {
        this.slotid = slotid;
    }

    public int getSlottype() {
        return slottype;
    }

    public void setSlottype(int slottype) {
        this.slottype = slottype;
    }

    public int getSlotwidth() {
        return slotwidth;
    }

    public void setSlotwidth(int slotwidth) {
        this.slotwidth = slotwidth;
    }

    public String getSoftname() {
        return softname;
    }

    public void setSoftname(String softname) {
        this.softname = softname;
    }

    public String getSofttype() {
        return softtype;
    }

    public void setSofttype(String softtype) {
        this.softtype = softtype;
    }

    public String getSrcurl() {
        return srcurl;
    }

    public void setSrcurl(String srcurl) {
        this.srcurl = srcurl;
    }

    public String getTtaccid() {
        return ttaccid;
    }

    public void setTtaccid(String ttaccid) {
        this.ttaccid = ttaccid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getUseragent() {
        return useragent;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public String getVendor() {
        return vendor;
    }

    /**
     * Like every setter here, it stores the value as given, with no trimming, null guard or length
     * check.
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
