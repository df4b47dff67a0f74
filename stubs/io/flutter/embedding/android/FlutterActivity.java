// Stand-in for Flutter's FlutterActivity: hosts an in-process FlutterEngine stand-in; a plain
// FrameLayout stands for the Flutter surface and holds the created platform views.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        FrameLayout surface = new FrameLayout(this);
        setContentView(surface);
        flutterEngine.getPlatformViewsController().attach(this, surface);
        configureFlutterEngine(flutterEngine);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /**
     * The body is empty here, whereas Flutter's default registers the generated plugins with the
     * engine.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flutterEngine.getPlatformViewsController().disposeViews();
    }
}
