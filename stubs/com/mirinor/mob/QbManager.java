// Stand-in for the QB ad SDK's QbManager: a plain local ad service, since the ad network can't be had here.
// It answers through the caller's listeners, posted to the main looper as the real SDK delivers them.
package com.mirinor.mob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mirinor.mob.config.QbInitConfig;
import com.mirinor.mob.config.QbInteractionConfig;
import com.mirinor.mob.config.QbRewardVideoConfig;

import java.util.UUID;

public class QbManager {

    private static final String TAG = "QbManager";

    public enum Orientation {
        VIDEO_VERTICAL,
        VIDEO_HORIZONTAL
    }

    public interface IsInitListener {
        void onSuccess();

        void onFail(String message);
    }

    public abstract static class InteractionLoadListener {
        public abstract void onFail(String message);

        public abstract void onDismiss();

        public abstract void onClicked();

        public abstract void onVideoComplete();

        public abstract void onVideoReady();
    }

    public abstract static class RewardVideoLoadListener {
        public abstract void onRewardVideoCached(RewardPosition rewardVideoAd);

        public abstract void onRewardVerify();

        public abstract void onFail(String message);

        public abstract void onExposure(String orderNo);

        public abstract void onClick();

        public abstract void onClose();
    }

    /** Bumped by destroyInteractionAll; interaction events of an older generation are dropped. */
    private static int interactionGeneration;
    private static String nextFailure;
    private static boolean nextClicked;

    public static void init(Context context, QbInitConfig config, IsInitListener listener) {
        String id = config.getAppId();
        if (id == null || id.isEmpty()) {
            post(() -> listener.onFail("app id is empty"));
            return;
        }
        Log.i(TAG, "initialized for app " + id);
        post(listener::onSuccess);
    }

    public static void loadInteraction(QbInteractionConfig config, Activity activity,
                                       InteractionLoadListener listener) {
        String failure = takeFailure(config.getCodeId());
        if (failure != null) {
            post(() -> listener.onFail(failure));
            return;
        }
        boolean clicked = takeClicked();
        int generation;
        synchronized (QbManager.class) {
            generation = interactionGeneration;
        }
        postInteraction(generation, listener::onVideoReady);
        if (clicked) {
            // The user left for the ad, so it is never dismissed here.
            postInteraction(generation, listener::onClicked);
        } else {
            postInteraction(generation, listener::onDismiss);
        }
    }

    public static void loadRewardVideo(QbRewardVideoConfig config, Activity activity,
                                       RewardVideoLoadListener listener) {
        String failure = takeFailure(config.getCodeId());
        if (failure != null) {
            post(() -> listener.onFail(failure));
            return;
        }
        boolean clicked = takeClicked();
        String orderNo = "QB" + UUID.randomUUID().toString().replace("-", "");
        RewardPosition position = new RewardPosition(config.getCodeId(), orderNo);
        post(() -> listener.onRewardVideoCached(position));
        if (!config.isPlayNow()) {
            // Without playNow the ad stays cached; nothing here shows it later.
            return;
        }
        post(() -> listener.onExposure(orderNo));
        if (clicked) {
            post(listener::onClick);
        }
        post(listener::onRewardVerify);
        post(listener::onClose);
    }

    public static synchronized void destroyInteractionAll() {
        interactionGeneration++;
    }

    /** Test hook: the next ad load (either kind) fails with this message. */
    public static synchronized void failNextAdForTest(String message) {
        nextFailure = message;
    }

    /** Test hook: the next ad served is clicked by the user. */
    public static synchronized void clickNextAdForTest() {
        nextClicked = true;
    }

    private static synchronized String takeFailure(String codeId) {
        if (codeId == null || codeId.isEmpty()) {
            return "code id is empty";
        }
        String failure = nextFailure;
        nextFailure = null;
        return failure;
    }

    private static synchronized boolean takeClicked() {
        boolean clicked = nextClicked;
        nextClicked = false;
        return clicked;
    }

    private static void postInteraction(int generation, Runnable event) {
        post(() -> {
            synchronized (QbManager.class) {
                if (generation != interactionGeneration) {
                    return;
                }
            }
            event.run();
        });
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
