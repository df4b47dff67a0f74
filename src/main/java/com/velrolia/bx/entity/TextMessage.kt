package com.velrolia.bx.entity

/**
 * The text is required and non-null.
 */
data class TextMessage(

    /**
     * 文本内容
     */
    var text: String

)
