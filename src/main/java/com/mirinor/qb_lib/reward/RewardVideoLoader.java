/*
 * Loads a rewarded video ad for one ad slot and shows it later on request. load rejects an empty
 * position id, fixes the activity's orientation from the request params and reports the request to
 * stats. It then builds a WindRewardedVideoAd whose listener is a RewardVideoAdListener. That
 * listener receives this loader along with the load list, callbacks, params and start time.
 * playRewardVideo relies on the ad object created by load.
 */
package com.mirinor.qb_lib.reward;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mirinor.mob.QbManager;
import com.mirinor.mob.RewardPosition;
import com.mirinor.mob.bean.QbTag;
import com.mirinor.qb_lib.AdEventCallbacks;
import com.mirinor.qb_lib.ad.AdRequestParams;
import com.mirinor.qb_lib.ad.AdSlotConfig;
import com.mirinor.qb_lib.stats.AdStatsReporter;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import java.util.Date;
import java.util.List;

/**
 * 激励视频加载
 */
public class RewardVideoLoader implements RewardPosition {
    WindRewardedVideoAd rewardedVideoAd;

    boolean[] loadFlags = new boolean[]{false,false,false};
    boolean callbackHandled;
    String loadTimes;
    String loadNames;

    public RewardVideoLoader() {
    }

    final void reportAdEvent(Activity activity, String appId, int eventCode, String positionId, String zoneId, String type, String message, String extra) {
        AdStatsReporter.reportEvent(activity, appId, eventCode, positionId, zoneId, type, message, extra);
    }

    /**
     * Appends the name to loadNames and name_elapsedMs to loadTimes, both comma-separated. For
     * example, "a" after 120 ms and then "b" after 300 ms yield "a,b" and "a_120,b_300".
     */
    final void recordLoadTime(String name, Date startDate) {
        long elapsed = (new Date()).getTime() - startDate.getTime();
        if (TextUtils.isEmpty(loadNames)) {
            loadNames = name;
        } else {
            loadNames = loadNames + "," + name;
        }

        if (TextUtils.isEmpty(loadTimes)) {
            loadTimes = name + "_" + elapsed;
        } else {
            loadTimes = loadTimes + "," + name + "_" + elapsed;
        }

    }

    @Override
    public void load(String windAppId, String windZoneId, String gdtAppId, Activity activity, AdSlotConfig config, AdRequestParams params, AdEventCallbacks.RewardVideoListener callbacks,List<Integer> loadList) {

        // With an empty position id no request is made. The code adds 1 to loadList, fires onFail
        // only if callbacks is non-null, and returns.
        if (config.getPositionId().isEmpty()) {
            Log.d(QbTag.QbManagerHolder_p, "___" + Process.myPid() + "___loadRewardVideo_4_该类型代码位ID没有申请，请联系管理员");
            loadList.add(1);
            if (null != callbacks){
                callbacks.onFail();
            }
            return;
        }
        Date startDate = new Date();
        // Reset for each new load so the flag reflects only this request.
        callbackHandled = false;
        if(params.getOrientation() == QbManager.Orientation.VIDEO_HORIZONTAL){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Milliseconds modulo 9999 plus 1 gives an id from 1 to 9999 as a string; for example, a
        // time ending in 12345 gives 2346 + 1 = "2347".
        final String requestId = System.currentTimeMillis()%9999+1 +"";

        AdStatsReporter.reportRequest(activity, gdtAppId, config.getPositionId(), params.getUserId(), windZoneId, params.getExtra());

        WindRewardAdRequest request = new WindRewardAdRequest(config.getPositionId(), requestId, null);
        rewardedVideoAd = new WindRewardedVideoAd(activity,request);

        // The ad object is replaced on every load, so playRewardVideo always acts on the most
        // recent request.
        rewardedVideoAd.setWindRewardedVideoAdListener(new RewardVideoAdListener(this, loadList, callbacks, params, startDate, activity, gdtAppId, windZoneId, config));
        if (rewardedVideoAd != null) {
            rewardedVideoAd.loadAd();
        }
    }

    @Override
    public void playRewardVideo(Activity activity) {
        try {
            // Nothing is shown if the ad is not ready yet. Any exception, including one raised
            // before any load has run, ends in a short failure toast, which is skipped when the
            // activity is finishing.
            if (rewardedVideoAd.isReady()) {
                rewardedVideoAd.show(activity,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!activity.isFinishing())
            Toast.makeText(activity, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }
}
