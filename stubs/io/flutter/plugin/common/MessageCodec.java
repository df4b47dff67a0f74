// Stand-in for Flutter's MessageCodec: only a type here, since messages pass as Java objects.
package io.flutter.plugin.common;

/**
 * Flutter's codec declares encodeMessage and decodeMessage; this one declares none.
 */
public interface MessageCodec<T> {
}
