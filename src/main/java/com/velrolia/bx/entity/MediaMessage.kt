/*
 * Groups a media message's title and description with optional thumbnail data held as a string.
 */
package com.velrolia.bx.entity

data class MediaMessage(

    /**
     * 媒体消息标题
     */
    var title: String,

    /**
     * 媒体消息描述
     */
    var description: String,

    /**
     * 媒体消息缩略图
     */
    var thumbData: String?

)
