/*
 * Holds one page ad request. The callback must be a dotted identifier, or BaseBridge.submit sends
 * nothing back.
 */
package android.support.shadow.js;

class RequestInfo {
    public String callback;
    public String position;
    public int index;
    public boolean isTTCN;
    public String gameType;
}
