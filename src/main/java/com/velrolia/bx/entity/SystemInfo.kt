package com.velrolia.bx.entity

/**
 * The installed app's version; both fields stay "" until BxApplication.onCreate fills them.
 */
data class SystemInfo(

    /**
     * 版本号
     */
    var versionCode: String = "",

    /**
     * 版本名称
     */
    var versionName: String = ""

)
