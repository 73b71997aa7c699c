// Stand-in for the support library's ActivityCompat: permission rationale and request, on the platform Activity.
package android.support.v4.b;

import android.app.Activity;

public class a {
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
