// Stand-in for the support library's compat activity base (AppCompatActivity).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
