/*
 * Serves as the base for WebView JavaScript bridges. The page asks for an ad, the bridge picks a
 * JS-type ad position from the strategy of the position's ad manager, turns the position or an ad
 * item into JSON, and calls the page's named JavaScript callback with that JSON. Exposure and
 * click messages from the page are matched by rowkey to cached NewsEntity objects and passed to
 * AdEventFacade. The submit, toJson and bridge_ methods swallow every exception, so failures there
 * leave no trace beyond a missing reply or event.
 */
package android.support.shadow.js;

import android.os.Build;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.manager.AdManagerFactory;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.model.SceneInfo;
import android.support.shadow.report.AdEventFacade;
import android.support.shadow.utils.CashLogUtil;

import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseBridge {
    /**
     * The WebView is held weakly so the bridge does not keep it alive. Once it has been collected,
     * get() returns null, and that null is handed to AdEventFacade.
     */
    protected WeakReference<WebView> refWebView;
    private static final String PIC_SHOW_TYPE_SMALL_IMAGE = "SMALL_IMAGE";
    private static final String PIC_SHOW_TYPE_THREE_IMAGE = "THREE_IMAGE";
    private static final String PIC_SHOW_TYPE_BIG_IMAGE = "BIG_IMAGE";
    /**
     * Matches only a dotted path of JavaScript identifiers made of letters, digits, underscore and
     * $, such as "app.onAd" or "$cb". It rejects "onAd()", "a-b" and "a..b". The name is pasted
     * straight into script text, so this check limits it to a plain property reference.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    
    /**
     * A null callback returns false, which makes either submit method return without running any
     * script.
     */
    private static boolean isCallbackName(final String callback) {
        return callback != null && CALLBACK_NAME.matcher(callback).matches();
    }
    
    public BaseBridge(final WebView webView) {
        this.refWebView = new WeakReference<WebView>(webView);
    }
    
    /**
     * Builds "callback( text )" and runs it in the page. For example, callback "app.onAd" with
     * text "{}" gives "app.onAd( {} )". Text goes in unescaped, so it must already be a valid
     * script expression, such as the output of toJson.
     */
    protected void submit(final WebView webView, final String text, final RequestInfo requestInfo) {
        try {
            if (!isCallbackName(requestInfo.callback)) {
                return;
            }
            final StringBuilder sb = new StringBuilder();
            sb.append(requestInfo.callback).append("( ").append(text).append(" )");
            final String js = sb.toString();
            CashLogUtil.log(requestInfo.position, "index=" + requestInfo.index + "   use adposition=" + text);
            // Below SDK 19 the script runs as a javascript: URL through loadUrl. From 19 on it
            // runs through evaluateJavascript with no result callback.
            if (Build.VERSION.SDK_INT < 19) {
                webView.loadUrl("javascript:" + js);
            }
            else {
                webView.evaluateJavascript("javascript:" + js, null);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Tells the page there is no ad by calling its callback with an empty object, "callback( {}
     * )".
     */
    protected void submit(final WebView webView, final RequestInfo requestInfo) {
        try {
            if (!isCallbackName(requestInfo.callback)) {
                return;
            }
            final StringBuilder sb = new StringBuilder();
            sb.append(requestInfo.callback).append("( ").append("{}").append(" )");
            final String js = sb.toString();
            CashLogUtil.log(requestInfo.position, "index=" + requestInfo.index + " no adv");
            if (Build.VERSION.SDK_INT < 19) {
                webView.loadUrl("javascript:" + js);
            }
            else {
                webView.evaluateJavascript("javascript:" + js, null);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Asks the strategy for candidate positions, filtered by the scene's filterJSSDK and the
     * request's isTTCN flag. Returns the first candidate, in list order, whose mode is "JS" or
     * "JS_SDK". It returns null when the strategy is switched off, the list is null or empty, or
     * no candidate matches. Exceptions here are not caught and reach the caller.
     */
    protected AdPosition rollJsOrJsSdkPosition(final RequestInfo requestInfo, final SceneInfo sceneInfo) {
        final AdStrategy adStrategy = AdManagerFactory.createManager(requestInfo.position).getAdStrategy();
        if (!adStrategy.onoff) {
            return null;
        }
        final List<AdPosition> positions = adStrategy.calc(sceneInfo.filterJSSDK, requestInfo.isTTCN);
        if (positions == null || positions.isEmpty()) {
            return null;
        }
        for (final AdPosition position : positions) {
            if ("JS".equals(position.mode) || "JS_SDK".equals(position.mode)) {
                return position;
            }
        }
        return null;
    }
    
    /**
     * Works the same way as rollJsOrJsSdkPosition but accepts only mode "JS", so a list holding
     * only "JS_SDK" positions returns null.
     */
    protected AdPosition rollJsPosition(final RequestInfo requestInfo, final SceneInfo sceneInfo) {
        final AdStrategy adStrategy = AdManagerFactory.createManager(requestInfo.position).getAdStrategy();
        if (!adStrategy.onoff) {
            return null;
        }
        final List<AdPosition> positions = adStrategy.calc(sceneInfo.filterJSSDK, requestInfo.isTTCN);
        if (positions == null || positions.isEmpty()) {
            return null;
        }
        for (final AdPosition position : positions) {
            if ("JS".equals(position.mode)) {
                return position;
            }
        }
        return null;
    }
    
    /**
     * Passes false, so the output never carries the "replace" flag.
     */
    protected String toJson(final AdPosition adPosition) {
        return this.toJson(adPosition, false);
    }
    
    /**
     * Wraps the position as {"adPosition":{...}}. Channel "ttbaidujs-sdk" is renamed to
     * "BAIDU_JS". picType 1 becomes BIG_IMAGE, 2 becomes SMALL_IMAGE, any other positive value
     * becomes THREE_IMAGE, and zero or a negative value leaves picShowType out. A null appId,
     * positionId or other value drops that key, because JSONObject.put removes the mapping for
     * null. If anything throws, the result is "{}".
     */
    protected String toJson(final AdPosition adPosition, final boolean isWrapTtPosition) {
        String s = "{}";
        try {
            final JSONObject joPosition = new JSONObject();
            joPosition.put("adCount", adPosition.adCount);
            joPosition.put("appId", adPosition.appId);
            joPosition.put("channel", "ttbaidujs-sdk".equals(adPosition.channel) ? "BAIDU_JS" : adPosition.channel);
            joPosition.put("mode", adPosition.mode);
            joPosition.put("positionId", adPosition.positionId);
            joPosition.put("shieldCode", adPosition.shieldCode);
            if (adPosition.picType > 0) {
                if (adPosition.picType == 1) {
                    joPosition.put("picShowType", "BIG_IMAGE");
                }
                else if (adPosition.picType == 2) {
                    joPosition.put("picShowType", "SMALL_IMAGE");
                }
                else {
                    joPosition.put("picShowType", "THREE_IMAGE");
                }
            }
            if (isWrapTtPosition) {
                joPosition.put("replace", "1");
            }
            final JSONObject joBase = new JSONObject();
            joBase.put("adPosition", joPosition);
            s = joBase.toString();
        }
        catch (Exception ex) {}
        return s;
    }
    
    /**
     * Chooses the image layout from what the entity holds. With three or more mini images, the
     * first three sources go into threeImages, so a list of five still sends three. With one or
     * two, the first goes into smallImage. Otherwise the first lbimg is used as smallImage.
     * Returns null when there are no images at all or when building the JSON throws.
     */
    protected String toJson(final NewsEntity newsEntity) {
        String result = null;
        try {
            final JSONObject json = new JSONObject();
            json.put("rowkey", newsEntity.getUuid());
            json.put("title", newsEntity.getTopic());
            json.put("subTitle", newsEntity.getDesc());
            final List<Image> minilist = newsEntity.getMiniimg();
            if (minilist != null && minilist.size() >= 3) {
                json.put("picShowType", "THREE_IMAGE");
                final JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < 3; ++i) {
                    final Image image = minilist.get(i);
                    jsonArray.put(image.getSrc());
                }
                json.put("threeImages", jsonArray);
            }
            else if (minilist != null && minilist.size() > 0) {
                json.put("picShowType", "SMALL_IMAGE");
                final Image image = minilist.get(0);
                json.put("smallImage", image.getSrc());
            }
            else {
                final List<Image> lbimglist = newsEntity.getLbimg();
                if (lbimglist == null || lbimglist.size() <= 0) {
                    return null;
                }
                json.put("picShowType", "SMALL_IMAGE");
                final Image image = lbimglist.get(0);
                json.put("smallImage", image.getSrc());
            }
            result = json.toString();
        }
        catch (Exception ex) {}
        return result;
    }
    
    protected void reportJsSdk(final AdPosition position, final SceneInfo sceneInfo) {
        if ("BAIDU_JSSDK".equals(position.channel)) {}
    }
    
    /**
     * Expects a message like {"params":{"position":"...","rowkey":"..."}}. A missing params object
     * throws and is swallowed. A missing rowkey reads as "", and an unknown rowkey finds no cached
     * entity, so nothing is reported.
     */
    protected void bridge_handleExposure(final JSONObject jsMsg, final Map<String, NewsEntity> mapNewsCache) {
        try {
            final JSONObject params = jsMsg.optJSONObject("params");
            final String position = params.optString("position");
            final String rowkey = params.optString("rowkey");
            this.handleExposure(position, mapNewsCache.get(rowkey));
        }
        catch (Exception ex) {}
    }
    
    /**
     * The count goes up on every call, so repeated exposure messages for one rowkey each count
     * again and each reach AdEventFacade.onShow.
     */
    private void handleExposure(final String position, final NewsEntity newsEntity) {
        if (newsEntity != null) {
            newsEntity.setExposureCount(newsEntity.getExposureCount() + 1);
            AdEventFacade.onShow(newsEntity.getLocalAdPosition(), this.refWebView.get(), newsEntity);
            CashLogUtil.log(position, "handleExpose() newsEntity=" + newsEntity.getTopic());
        }
    }
    
    /**
     * Reads params in the same way as bridge_handleExposure; the click location is supplied by the
     * calling bridge, not by the message.
     */
    protected void bridge_handleClick(final JSONObject jsMsg, final AdLocationInfo clickLocation, final Map<String, NewsEntity> mapNewsCache) {
        try {
            final JSONObject params = jsMsg.optJSONObject("params");
            final String position = params.optString("position");
            final String rowkey = params.optString("rowkey");
            this.handleClick(position, mapNewsCache.get(rowkey), clickLocation);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Hands AdEventFacade AdLocationInfo.copy(clickLocation) rather than the caller's own object,
     * along with the entity's local ad position.
     */
    private void handleClick(final String position, final NewsEntity newsEntity, final AdLocationInfo clickLocation) {
        if (newsEntity != null) {
            final AdLocationInfo adLocationInfo = AdLocationInfo.copy(clickLocation);
            AdEventFacade.onClick(newsEntity.getLocalAdPosition(), this.refWebView.get(), adLocationInfo, newsEntity);
        }
    }
}
