/*
 * Stand-in for the Flash-capable web engine's resource loader: the engine read its own resources from the app's
 * package; Android's web view, which this stand-in hands on to, needs none.
 */
package dolphin.webkit;

import android.content.Context;

public class WebKitResources {
    public static void setResources(Context context, String packagePath) {
    }
}
