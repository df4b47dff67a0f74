/*
 * Pairs a share message type with its payload as a fastjson JSONObject.
 */
package com.velrolia.bx.entity

import com.alibaba.fastjson.JSONObject

data class ShareInfo(
    var type: ShareMessageType,
    var data:JSONObject
)
