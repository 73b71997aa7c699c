/*
 * Lists IdeaItem entries in a RecyclerView, each row showing the item's title and a picture loaded
 * by Glide. Binding uses the thumbnail URL when there is one and the item's icon otherwise. A tap
 * on the row, title or picture reaches the registered listener with the holder's position. The
 * list is held by reference, so the caller owns its changes and the notify calls that must follow
 * them.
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

public class MoreAppAdapter extends android.support.v7.widget.RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener listener;
    private Context context;
    private List<IdeaItem> items;

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MoreAppAdapter(Context context, List<IdeaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindItem((MoreAppViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(MoreAppViewHolder holder, int position) {
        IdeaItem item = this.items.get(position);
        // The title is set outside the try, so it is shown even when the picture load fails.
        holder.titleView.setText(item.getTitle());
        String thumbnailUrl = item.getThumbnailUrl();
        // An empty thumbnail URL falls back to the item's icon. A null URL throws on equals and
        // lands in the catch, which loads the icon too.
        try {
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
            // The exception is only printed, and the icon load that follows still fills the row.
            // If that icon load throws as well, the exception leaves bindItem.
            System.out.println("" + ex.toString());
            Glide.with(this.context)
                    .load(item.getIcon())
                    .into(holder.thumbnailView);
        }
    }

    public MoreAppViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MoreAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fmoreapp, parent, false));
    }

    /**
     * The row, title and picture share one click handler, so the View passed to the listener is
     * whichever of the three was tapped.
     */
    public class MoreAppViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnailView;
        public TextView titleView;

        public MoreAppViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.title);
            this.thumbnailView = view.findViewById(R.id.thumbnail);
            view.setTag(view);
            view.setOnClickListener(this);
            this.titleView.setOnClickListener(this);
            this.thumbnailView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is NO_POSITION (-1) while an update is pending, and it reaches
            // the listener unchanged.
            if (MoreAppAdapter.this.listener != null) {
                MoreAppAdapter.this.listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }
}
