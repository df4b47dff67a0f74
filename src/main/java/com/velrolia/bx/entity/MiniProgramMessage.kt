/*
 * Describes a mini program message: an optional webpage address, the app id, path, share flag and
 * type, plus nested media details.
 */
package com.velrolia.bx.entity

data class MiniProgramMessage(

    /**
     * 小程序网页地址
     */
    var webpageUrl: String?,

    /**
     * 小程序appId
     */
    var appId: String,

    /**
     * 小程序路径
     */
    var path: String,

    /**
     * 是否带分享机会
     */
    var withShareTicket: Boolean,

    /**
     * 小程序类型
     */
    var miniprogramType: Int,

    /**
     * 媒体消息信息
     */
    var media: MediaMessage


)
