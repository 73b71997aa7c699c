/*
 * Shows IdeaItem entries as a RecyclerView of titled square thumbnails. Each holder fixes its
 * thumbnail size from the screen width when it is created. Binding sets the title and loads the
 * thumbnail URL, or the item's icon when there is no URL. Taps on the row, title or thumbnail go
 * to the registered listener with the holder's position. The list is held by reference, so changes
 * by the caller need the adapter's notify calls.
 */
package com.lantatro.camera.editor.makeup.Adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantatro.camera.editor.makeup.R;
import com.lantatro.camera.editor.makeup.Idea.IdeaItem;

import java.util.List;

public class MoreAppsGridAdapter extends android.support.v7.widget.RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener listener;
    private Context context;
    private List<IdeaItem> items;

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MoreAppsGridAdapter(Context context, List<IdeaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindItem((GridViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(GridViewHolder holder, int position) {
        IdeaItem item = this.items.get(position);
        // The title is set before the try, so it appears whatever happens to the picture load.
        holder.titleView.setText(item.getTitle());
        String thumbnailUrl = item.getThumbnailUrl();
        try {
            // An empty URL loads the icon instead. A null URL makes equals throw, and the catch
            // prints the exception and loads the icon as well.
            if (thumbnailUrl.equals("")) {
                Glide.with(this.context)
                        .load(item.getIcon())
                        .into(holder.thumbnailView);
            } else {
                Glide.with(this.context)
                        .load(item.getThumbnailUrl())
                        .into(holder.thumbnailView);
            }
        } catch (Exception ex) {
            System.out.println("" + ex.toString());
            // This icon load sits outside any try, so an exception here leaves bindItem.
            Glide.with(this.context)
                    .load(item.getIcon())
                    .into(holder.thumbnailView);
        }
    }

    public GridViewHolder createHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moreapps, parent, false));
    }

    public class GridViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements View.OnClickListener {
        private final int thumbSize;

        public ImageView thumbnailView;
        public TextView titleView;

        public GridViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.title);
            this.thumbnailView = view.findViewById(R.id.thumbnail);
            // Screen width less four paddings, split four ways. On a 1080 px screen with 16 px
            // padding this is (1080 - 64) / 4 = 254 px.
            this.thumbSize = (MoreAppsGridAdapter.this.context.getResources().getDisplayMetrics().widthPixels - (MoreAppsGridAdapter.this.context.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4)) / 4;
            // Width and height are both forced to that size, so the thumbnail is square whatever
            // the row layout declares.
            ViewGroup.LayoutParams iconLayoutParams = this.thumbnailView.getLayoutParams();
            iconLayoutParams.height = this.thumbSize;
            iconLayoutParams.width = this.thumbSize;
            this.thumbnailView.setLayoutParams(iconLayoutParams);
            view.setTag(view);
            view.setOnClickListener(this);
            this.titleView.setOnClickListener(this);
            this.thumbnailView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The View passed is whichever of row, title or thumbnail was tapped. The position is
            // NO_POSITION (-1) if the tap arrives while an update is pending.
            if (MoreAppsGridAdapter.this.listener != null) {
                MoreAppsGridAdapter.this.listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }
}
