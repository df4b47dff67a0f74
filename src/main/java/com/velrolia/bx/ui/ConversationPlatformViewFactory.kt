/*
 * Creates a fresh ConversationPlatformView for each platform view Flutter requests, passing the
 * shared messenger and the view id; creation args are decoded by StandardMessageCodec but not
 * used.
 */
package com.velrolia.bx.ui

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class ConversationPlatformViewFactory(private val messenger:BinaryMessenger): PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return ConversationPlatformView(context,messenger,viewId)
    }
}
