package android.support.shadow.interfaces;

/**
 * Supplies the shared request values as strings, one getter each: user agent, coordinates and
 * their time, device identifiers (imei, oaid, aaid, deviceId), app identifiers and versions,
 * vendor, network, operator, city, position and refer. Report builders can then fill the
 * AdvApiService form fields from a single source instead of gathering them separately.
 */
public interface ICommonParams {
    public String ua();
    
    public String coordtime();
    
    public String lng();
    
    public String lat();
    
    public String os();
    
    public String oaid();
    
    public String aaid();
    
    public String appInfo();
    
    public String position();
    
    public String qid();
    
    public String appTypeId();
    
    public String imei();
    
    public String ver();
    
    public String ttaccid();
    
    public String deviceId();
    
    public String vendor();
    
    public String network();
    
    public String operatorType();
    
    public String city();
    
    public String appVer();
    
    public String softType();
    
    public String softName();
    
    public String isCustomImei();
    
    public String refer();
}
