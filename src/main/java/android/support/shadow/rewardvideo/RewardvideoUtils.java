/*
 * Starts a reward video ad load: wraps the scene id in a SceneInfo and passes it, the activity and
 * the listener to the manager made for that id.
 */
package android.support.shadow.rewardvideo;

import android.app.Activity;
import android.support.shadow.model.SceneInfo;
import android.support.shadow.rewardvideo.listener.RewardVideoAdListener;
import android.support.shadow.rewardvideo.manager.RewardManagerFactory;

public class RewardvideoUtils {

    public static void loadAd(Activity activity, String scenesId, RewardVideoAdListener listener) {
        SceneInfo adSceneInfo = new SceneInfo(scenesId);
        RewardManagerFactory.createManager(scenesId).loadAd(adSceneInfo, activity, listener);
    }
}
