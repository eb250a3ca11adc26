// Stand-in for AndroidX's ActivityCompat: the permission request, on the framework.
package androidx.core.app;

import android.app.Activity;

public final class ActivityCompat {
    private ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23; AndroidX also handles older levels.
        activity.requestPermissions(permissions, requestCode);
    }
}
