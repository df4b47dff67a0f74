/*
 * Defines shared compile-time constants: storage keys for privacy consent, device ID and API
 * token, app and ad unit IDs, and notification request code and channel ID.
 */
package com.velrolia.bx.utils

/**
 * The class has no instance members; callers reference the values as ConstantUtils.NAME.
 */
class ConstantUtils {
    /**
     * Every entry is a const val, so the compiler inlines its value into each call site, and a
     * change takes effect only once the using code is recompiled.
     */
    companion object {
        //是否同意隐私
        const val PRIVACY_AGREE_STATUS = "privacyStatus"

        //设备ID
        const val DEVICE_ID = "deviceId"

        //接口api token
        const val API_TOKEN = "api_token"

        //微信AppId
        const val WEI_XIN_APP_ID = "YOUR_WEIXIN_APP_ID"

        //QB Appid
        const val QB_APP_ID = "YOUR_QB_APP_ID"
        //QB插屏广告ID
        const val QB_INTERACTION_AD_ID = "YOUR_QB_INTERACTION_AD_ID"
        //QB激励广告ID
        const val QB_REWARD_VIDEO_AD_ID = "YOUR_QB_REWARD_VIDEO_AD_ID"
        //ZJ appid
        const val ZJ_APP_ID = "YOUR_ZJ_APP_ID"
        //ZJ开屏广告id
        const val ZJ_SPLASH_AD_ID = "YOUR_ZJ_SPLASH_AD_ID"
        //ZJ激励视频广告ID
        const val ZJ_REWARD_VIDEO_AD_ID = "YOUR_ZJ_REWARD_VIDEO_AD_ID"

        //通知请求code
        const val NOTIFICATION_CLIENT_REQUEST_CODE = 2021

        //订单通知渠道ID
        const val NOTIFICATION_ORDER_CHANNEL_ID = "bx_order_channel"
    }
}
