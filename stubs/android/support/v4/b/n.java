// Stand-in for the support library's activity base (android.support.v4.app.FragmentActivity): the platform Activity.
package android.support.v4.b;

import android.app.Activity;

public class n extends Activity {
}
