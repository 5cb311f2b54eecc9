/*
 * Holds the request values sent when asking for a union ad: the slot (position, id, size and
 * type), the device (model, vendor, screen size, identifiers and OS), the network and operator, a
 * location with its time, and the app. The methods only store and return fields, with no defaults,
 * checks or derived values. Callers must fill whatever the request needs, and any setter order
 * works. Int fields default to 0 and String fields to null when never set.
 */
package com.cyralin.tujivideo.ad.model;

public class GetUnionADParam {


    private String position;

    /**
     * Slot width and height are ints, so a missing size reads 0 rather than null, and a caller
     * cannot tell unset from an explicit 0.
     */
    private int slotwidth;

    private int slotheight;

    /**
     * density is text, not a number, so any scaling arithmetic needs parsing first.
     */
    private String density;

    private String slotid;

    private String typeid;

    /**
     * slottype is an int too, with the same default of 0.
     */
    private int slottype;

    private String softtype;

    private String model;

    private String network;

    /**
     * deviceid, imei and mac are separate strings; none is filled from another.
     */
    private String deviceid;

    private String dip;

    /**
     * lat, lng and coordtime are Strings with no parsing or range check here, so a malformed or
     * out-of-range coordinate is stored as given.
     */
    private String lat;

    private String lng;

    private String coordtime;

    private String is;

    private String os;

    private String osver;

    private String ttaccid;

    private String imei;

    private String issupdeeplink;

    private String apiver;

    private String qid;

    private String currentcache;

    private String operatortype;

    private String orientation;

    private String useragent;

    private String mac;

    private String vendor;

    private String softname;

    private String appver;



    public String getSofttype() {
        return softtype;
    }

    public void setSofttype(String softtype) {
        this.softtype = softtype;
    }


    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getSlotheight() {
        return slotheight;
    }

    public void setSlotheight(int slotheight) {
        this.slotheight = slotheight;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getApiver() {
        return apiver;
    }

    public void setApiver(String apiver) {
        this.apiver = apiver;
    }

    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public int getSlottype() {
        return slottype;
    }

    public void setSlottype(int slottype) {
        this.slottype = slottype;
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

    public int getSlotwidth() {
        return slotwidth;
    }

    public void setSlotwidth(int slotwidth) {
        this.slotwidth = slotwidth;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getSlotid() {
        return slotid;
    }

    public void setSlotid(String slotid) {
        this.slotid = slotid;
    }

    public String getDip() {
        return dip;
    }

    public void setDip(String dip) {
        this.dip = dip;
    }

    public String getTtaccid() {
        return ttaccid;
    }

    public void setTtaccid(String ttaccid) {
        this.ttaccid = ttaccid;
    }

    public String getIssupdeeplink() {
        return issupdeeplink;
    }

    public void setIssupdeeplink(String issupdeeplink) {
        this.issupdeeplink = issupdeeplink;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }



    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }


    public String getOperatortype() {
        return operatortype;
    }

    public void setOperatortype(String operatortype) {
        this.operatortype = operatortype;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getIs() {
        return is;
    }

    public void setIs(String is) {
        this.is = is;
    }

    public String getUseragent() {
        return useragent;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public String getCurrentcache() {
        return currentcache;
    }

    public void setCurrentcache(String currentcache) {
        this.currentcache = currentcache;
    }


    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getOsver() {
        return osver;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public String getSoftname() {
        return softname;
    }

    public void setSoftname(String softname) {
        this.softname = softname;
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


    /**
     * Declared next to its accessors rather than with the fields above. The placement has no
     * effect on how the value is stored or read.
     */
    private String srcurl;

    public String getSrcurl() {
        return srcurl;
    }

    public void setSrcurl(String srcurl) {
        this.srcurl = srcurl;
    }


    /**
     * Like the slot size, devicewidth and deviceheight are ints that default to 0. They are
     * independent of slotwidth and slotheight, and nothing here keeps the slot inside the screen.
     */
    private int devicewidth ;  //设备屏幕宽度

    public int getDevicewidth() {
        return devicewidth;
    }

    public void setDevicewidth(int devicewidth) {
        this.devicewidth = devicewidth;
    }

    private int deviceheight;  //设备屏幕高度

    public int getDeviceheight() {
        return deviceheight;
    }

    public void setDeviceheight(int deviceheight) {
        this.deviceheight = deviceheight;
    }

    /**
     * devicetype and model are separate fields; setting one does not fill the other.
     */
    private String devicetype ; //设备型号 （如iphone8,sm-g9250等)

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }



}
