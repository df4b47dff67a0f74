// Stand-in for Flutter's DartExecutor and its messenger: routes calls from the "Dart side" to the
// handler registered for a channel name and records the calls native code makes to Dart.
// Arguments and results pass as plain Java objects, since nothing crosses a process here.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final List<NativeCall> nativeCalls = new CopyOnWriteArrayList<>();
    private volatile Consumer<NativeCall> listener;

    public DartExecutor getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments) {
        NativeCall call = new NativeCall(channel, method, arguments);
        nativeCalls.add(call);
        Consumer<NativeCall> l = listener;
        if (l != null) {
            l.accept(call);
        }
    }

    /** A call from the Dart side; the returned reply fills in when the handler answers. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            // The handler runs on the caller's thread here, whereas Flutter delivers incoming
            // calls on the platform main thread.
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            // Like the engine, an exception thrown by a handler becomes an error reply.
            reply.error("error", e.getMessage(), null);
        }
        return reply;
    }

    /** Every native-to-Dart call so far, in order (live list; may be cleared). */
    public List<NativeCall> getNativeCalls() {
        return nativeCalls;
    }

    public void setNativeCallListener(Consumer<NativeCall> listener) {
        this.listener = listener;
    }

    public static final class NativeCall {
        public final String channel;
        public final String method;
        public final Object arguments;

        NativeCall(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }
    }

    public static final class Reply implements MethodChannel.Result {
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;
        public boolean failed;
        public boolean notImplemented;
        public volatile boolean replied;

        private synchronized void submit() {
            if (replied) {
                throw new IllegalStateException("Reply already submitted");
            }
        }

        @Override
        public void success(Object result) {
            submit();
            value = result;
            replied = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            submit();
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
            failed = true;
            replied = true;
        }

        @Override
        public void notImplemented() {
            submit();
            notImplemented = true;
            replied = true;
        }
    }
}
