// Stand-in for Flutter's BinaryMessenger: the link between method channels and the in-process
// "Dart side" (DartExecutor); messages pass as Java objects, not encoded bytes.
package io.flutter.plugin.common;

/**
 * Flutter's messenger instead exchanges ByteBuffer messages through send and setMessageHandler.
 */
public interface BinaryMessenger {
    /** A later handler for the same channel replaces the earlier one; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from native code to the Dart side. */
    void invokeMethod(String channel, String method, Object arguments);
}
