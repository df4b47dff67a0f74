// Stand-in for the app's Dart code: plays the Dart side of the method channels from a script
// file, one call a line, printing each reply and each call native code makes to Dart.
package io.flutter.embedding.engine.dart;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformView;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class DartScript {
    private static final long TIMEOUT_MS = 15000;
    // Decimals arrive as Double, as they would from Dart.
    private static final int PARSE_FEATURES = JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask;

    private DartScript() {
    }

    /**
     * Lines: "createView <viewType> <id>" or "<channel> <method> [JSON arguments]"; blank lines and
     * lines starting with # are skipped. idle runs pending main-looper work while a reply is awaited.
     */
    public static void play(FlutterEngine engine, String file, PrintStream out, Runnable idle)
            throws IOException, InterruptedException {
        DartExecutor dart = engine.getDartExecutor();
        dart.setNativeCallListener(c ->
                out.println("<< " + c.channel + "." + c.method + " " + JSON.toJSONString(c.arguments)));
        try {
            for (String raw : Files.readAllLines(Paths.get(file))) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+", 3);
                if (parts[0].equals("createView") && parts.length == 3) {
                    PlatformView view = engine.getPlatformViewsController()
                            .createView(parts[1], Integer.parseInt(parts[2].trim()), null);
                    out.println("createView " + parts[1] + " " + parts[2].trim() + " -> "
                            + view.getClass().getName() + " (" + view.getView().getClass().getName() + ")");
                    idle.run();
                    continue;
                }
                String name = parts[0] + "." + (parts.length > 1 ? parts[1] : "");
                Object args = parts.length > 2 ? JSON.parse(parts[2], PARSE_FEATURES) : null;
                DartExecutor.Reply reply = dart.call(parts[0], parts.length > 1 ? parts[1] : "", args);
                long end = System.currentTimeMillis() + TIMEOUT_MS;
                idle.run();
                while (!reply.replied && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                    idle.run();
                }
                if (!reply.replied) {
                    out.println(name + " -> (no reply)");
                } else if (reply.notImplemented) {
                    out.println(name + " -> not implemented");
                } else if (reply.failed) {
                    out.println(name + " !! " + reply.errorCode + " " + reply.errorMessage);
                } else {
                    out.println(name + " -> " + JSON.toJSONString(reply.value));
                }
            }
        } finally {
            dart.setNativeCallListener(null);
        }
    }
}
