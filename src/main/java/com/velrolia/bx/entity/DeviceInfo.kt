/*
 * Holds a flat set of device and Android build properties as strings. Every field defaults to
 * empty except deviceType, which defaults to "ANDROID".
 */
package com.velrolia.bx.entity

/**
 * All fields are defaulted vars, so an instance can be built with no arguments and then filled
 * field by field.
 */
data class DeviceInfo(

    /**
     * 设备类型
     */
    var deviceType: String = "ANDROID",

    /**
     * 制造商
     */
    var deviceManufacturer: String = "",

    /**
     * 产品名称
     */
    var deviceProduct: String = "",

    /**
     * 品牌
     */
    var deviceBrand: String = "",

    /**
     * 设备型号
     */
    var deviceModel: String = "",

    /**
     * 开发板名字
     */
    var deviceBoard: String = "",

    /**
     * 设备名称
     */
    var deviceName: String = "",

    /**
     * 设备指纹
     */
    var deviceFingerprint: String = "",

    /**
     * 设备序列号
     */
    var deviceSerial: String = "",

    /**
     * Android SDK版本号
     */
    var androidBuildLevel: String = "",

    /**
     * Android 版本
     */
    var androidBuildVersion: String = "",

    /**
     * 唯一标识符
     */
    var uniqueId: String = "",

    /**
     * 虚拟标识符
     */
    var pseudoId: String = "",

)
