/*
 * Holds a webpage link with title, description and an optional thumbData string.
 */
package com.velrolia.bx.entity

data class WebpageMessage(
    var webpageUrl:String,
    var title:String,
    var description:String,
    var thumbData:String?
)
