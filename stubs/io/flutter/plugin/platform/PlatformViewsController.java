// Stand-in for Flutter's PlatformViewsController: creates registered platform views on request
// of the Dart side, puts them in the activity's surface, and disposes them.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlatformViewsController {
    private final PlatformViewRegistry registry = new PlatformViewRegistry();
    private final Map<Integer, PlatformView> views = new LinkedHashMap<>();
    private Context context;
    private ViewGroup surface;

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /**
     * Flutter's attach takes a context, a texture registry and the Dart executor; here it takes a
     * context and the view group that receives the created views.
     */
    public void attach(Context context, ViewGroup surface) {
        this.context = context;
        this.surface = surface;
    }

    public PlatformView createView(String viewType, int id, Object args) {
        PlatformViewFactory factory = registry.getFactory(viewType);
        if (factory == null) {
            throw new IllegalStateException("Unregistered platform view type: " + viewType);
        }
        if (views.containsKey(id)) {
            throw new IllegalStateException("Platform view id already in use: " + id);
        }
        PlatformView view = factory.create(context, id, args);
        views.put(id, view);
        if (surface != null) {
            surface.addView(view.getView());
        }
        return view;
    }

    public void disposeViews() {
        List<PlatformView> list = new ArrayList<>(views.values());
        views.clear();
        for (PlatformView view : list) {
            if (surface != null) {
                surface.removeView(view.getView());
            }
            view.dispose();
        }
    }
}
