// Stand-in for Flutter's FlutterEngine: no Dart VM; it holds the in-process messenger that a
// script (DartScript) or a test drives in place of the Dart side, and the platform views.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

/**
 * It is built with no Context, unlike Flutter's engine, whose constructors require one.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
