// Stand-in for the support library's RecyclerView: binds one holder per item into a scrolling row, column or grid.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.view = this;
        }
        rebuild();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    /**
     * The animator is ignored; the support library's RecyclerView runs it when items change.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        rebuild();
    }

    @SuppressWarnings("unchecked")
    void dataChanged() {
        if (adapter != null && !holders.isEmpty() && holders.size() == adapter.getItemCount()) {
            for (ViewHolder holder : holders) {
                // Binding happens at once here, while the support library only marks the data
                // stale and rebinds on its next layout.
                adapter.onBindViewHolder(holder, holder.position);
            }
        } else {
            rebuild();
        }
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).orientation == LinearLayoutManager.HORIZONTAL;
        int spans = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanCount : 1;

        FrameLayout scroller = horizontal ? new HorizontalScrollView(context) : new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(list, horizontal
                ? new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout row = null;
        State state = new State();
        // One holder is made for each item and none is recycled, unlike the support library, which
        // reuses holders as items scroll out of view.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            LinearLayout parent = list;
            if (spans > 1) {
                if (i % spans == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setWeightSum(spans);
                    list.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                parent = row;
            }
            // The view type is always 0 here; the support library asks the adapter's
            // getItemViewType.
            ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            holder.position = i;
            holders.add(holder);
            adapter.onBindViewHolder(holder, i);

            ViewGroup.LayoutParams source = holder.itemView.getLayoutParams();
            LinearLayout.LayoutParams lp = source instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) source
                    : source != null ? new LinearLayout.LayoutParams(source)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (spans > 1) {
                lp.width = 0;
                lp.weight = 1;
            }
            for (ItemDecoration decoration : decorations) {
                Rect offsets = new Rect();
                decoration.getItemOffsets(offsets, holder.itemView, this, state);
                lp.setMargins(lp.leftMargin + offsets.left, lp.topMargin + offsets.top,
                        lp.rightMargin + offsets.right, lp.bottomMargin + offsets.bottom);
            }
            parent.addView(holder.itemView, lp);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** Data changed: the view binds the items again. */
        public final void notifyDataSetChanged() {
            if (view != null) {
                view.dataChanged();
            }
        }
    }

    public abstract static class ViewHolder {
        final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position of the item this holder shows. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }
}
