/*
 * Presents a list of image paths or URLs in a RecyclerView, loading each into a photo item row
 * with Glide and a default app image as placeholder. The list belongs to the adapter, starts empty
 * and changes only through setPhotos, which copies and refreshes. Rows handle no clicks.
 */
package com.lantatro.camera.editor.makeup.Adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantatro.camera.editor.makeup.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoStripAdapter extends android.support.v7.widget.RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> photos = new ArrayList();
    private Context context;

    @Override
    public int getItemCount() {
        return this.photos.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PhotoStripAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }

    public void bindPhoto(PhotoViewHolder holder, int position) {
        // Glide replaces any pending request on the recycled ImageView and shows the placeholder
        // until this position's image is ready.
        Glide.with(this.context)
                .load(this.photos.get(position))
                .placeholder(R.drawable.app_image_default)
                .into(holder.imageView);
    }

    /**
     * The old items are cleared and the new strings copied in, so the caller's list can change
     * afterwards without affecting the adapter; every row is then redrawn.
     */
    public void setPhotos(ArrayList<String> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }


    public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false));
    }

    public class PhotoViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        public ImageView imageView;

        public PhotoViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img);

        }


    }

}
