/*
 * Flat, mutable record of one analytics event: public string fields that callers fill in, a few
 * preset defaults, a shallow clone for copying one event into another, and a toString that prints
 * every field on one line.
 */
package tv.fennevel.analytics;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 数据模型
 */
@Keep
public class LogEventModel implements Serializable, Cloneable {
    /**
     * Only the appId constructor sets this field; the no-arg constructor leaves it null.
     */
    public String a;
    /**
     * Several fields start with preset strings ("1", "2", "-1") instead of null, so a new instance
     * already carries them and toString prints them rather than null.
     */
    public String p = "1";
    public String c;
    public String prepage;//用户上一页的数据
    public String url;
    public String href;
    public String uid = "-1";
    public String rid = "-1";
    public String no = "-1";
    public String rcat = "-1";
    public String screen = "2";
    public String net;//网络
    public String refer = "-1";
    public String sw;
    public String sh;
    public String version;//版本号
    public String rec_id;
    public String ch; //渠道 ID
    public String device;
    public String deviceandroid;
    public String viewid;
    public String timestamp; // 事件发生时间
    public String evtvalue; // 事件值
    public String evtname; // 事件名称
    public String listindex;
    public String env; // 运行模式
    public String model; //手机型号
    public String os; //系统版本
    public String mnf; // 制造商
    public String lon; // GPS 坐标-经度
    public String lat; // GPS 坐标-纬度
    public String imei; // IMEI
    public String videoId;
    public String imgid; // 图片 ID
    public String url_add;
    public String mdid;
    public String imsi;
    public String mac;
    public String v1;
    public String v2;
    public String v3;
    public String v4;
    public String v5;
    public String v6;
    public String v7;
    public String v8;
    public String v9;
    public String sCome;
    public String fuid;
    public String sType;
    public String device_id; // 设备id
    /**
     * The three int fields (new_flag, evid, rctgid) default to 0, and toString prints them without
     * quotes.
     */
    public int new_flag;
    public String block;
    public String preblock;
    public String zone;
    public String carrier;
    public String action;
    public String extra;
    public String verify;
    public String type;
    public int evid;
    public String evname;
    public int rctgid;

    /**
     * Leaves a null and every other field at its declared default.
     */
    public LogEventModel() {
    }

    /**
     * Sets only the app id; every other field keeps its declared default.
     */
    public LogEventModel(String appId) {
        this.a = appId;
    }

    /**
     * Object.clone copies each field, and since all of them are immutable Strings or ints, the
     * copy shares nothing that a later change to either instance could affect. The class
     * implements Cloneable, so super.clone does not throw here, although the signature still
     * declares the checked exception for callers.
     */
    @Override
    public LogEventModel clone() throws CloneNotSupportedException {
        return (LogEventModel) super.clone();
    }

    /**
     * Prints every field as name='value'. Strings are quoted, so a null shows as 'null', and int
     * fields are not quoted. The order follows the declarations except that p comes before c and
     * a.
     */
    @Override
    public String toString() {
        return "LogEventModel{" +
                "p='" + p + '\'' +
                ", c='" + c + '\'' +
                ", a='" + a + '\'' +
                ", prepage='" + prepage + '\'' +
                ", url='" + url + '\'' +
                ", href='" + href + '\'' +
                ", uid='" + uid + '\'' +
                ", rid='" + rid + '\'' +
                ", no='" + no + '\'' +
                ", rcat='" + rcat + '\'' +
                ", screen='" + screen + '\'' +
                ", net='" + net + '\'' +
                ", refer='" + refer + '\'' +
                ", sw='" + sw + '\'' +
                ", sh='" + sh + '\'' +
                ", version='" + version + '\'' +
                ", rec_id='" + rec_id + '\'' +
                ", ch='" + ch + '\'' +
                ", device='" + device + '\'' +
                ", deviceandroid='" + deviceandroid + '\'' +
                ", viewid='" + viewid + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", evtvalue='" + evtvalue + '\'' +
                ", evtname='" + evtname + '\'' +
                ", listindex='" + listindex + '\'' +
                ", env='" + env + '\'' +
                ", model='" + model + '\'' +
                ", os='" + os + '\'' +
                ", mnf='" + mnf + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", imei='" + imei + '\'' +
                ", videoId='" + videoId + '\'' +
                ", imgid='" + imgid + '\'' +
                ", url_add='" + url_add + '\'' +
                ", mdid='" + mdid + '\'' +
                ", imsi='" + imsi + '\'' +
                ", mac='" + mac + '\'' +
                ", v1='" + v1 + '\'' +
                ", v2='" + v2 + '\'' +
                ", v3='" + v3 + '\'' +
                ", v4='" + v4 + '\'' +
                ", v5='" + v5 + '\'' +
                ", v6='" + v6 + '\'' +
                ", v7='" + v7 + '\'' +
                ", v8='" + v8 + '\'' +
                ", v9='" + v9 + '\'' +
                ", sCome='" + sCome + '\'' +
                ", fuid='" + fuid + '\'' +
                ", sType='" + sType + '\'' +
                ", device_id='" + device_id + '\'' +
                ", new_flag=" + new_flag +
                ", block='" + block + '\'' +
                ", preblock='" + preblock + '\'' +
                ", zone='" + zone + '\'' +
                ", carrier='" + carrier + '\'' +
                ", action='" + action + '\'' +
                ", extra='" + extra + '\'' +
                ", verify='" + verify + '\'' +
                ", type='" + type + '\'' +
                ", evid=" + evid +
                ", evname='" + evname + '\'' +
                ", rctgid=" + rctgid +
                '}';
    }
}
