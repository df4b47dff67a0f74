/*
 * Carries the path of an image to be sent as a message.
 */
package com.velrolia.bx.entity

data class ImageMessage(

    /**
     * 图片地址
     */
    var imagePath: String

)
