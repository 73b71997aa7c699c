// Stand-in for the support library's LinearLayoutManager: tells RecyclerView to show a row or a column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
