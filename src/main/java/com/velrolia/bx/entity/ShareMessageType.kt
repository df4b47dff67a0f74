/*
 * Enumerates the five share message kinds that ShareInfo's type field holds.
 */
package com.velrolia.bx.entity

enum class ShareMessageType{
    media,
    text,
    image,
    webpage,
    product
}
