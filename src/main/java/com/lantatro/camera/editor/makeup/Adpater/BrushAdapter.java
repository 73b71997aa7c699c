/*
 * Shows brush images in a RecyclerView, one row per path string, each drawn by the Universal Image
 * Loader instance passed in. onCreateViewHolder inflates a brush row, and onBindViewHolder clears
 * that row and has the loader display the path at its position. A tap on the row or its image goes
 * to the registered listener with the holder's adapter position.
 */
package com.lantatro.camera.editor.makeup.Adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantatro.camera.editor.makeup.Activity.MagicActivity;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.R;

import java.util.ArrayList;
import java.util.List;

public class BrushAdapter extends android.support.v7.widget.RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener listener;
    private Context context;
    private List<String> paths = new ArrayList();
    private ImageLoader imageLoader;

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BrushAdapter(MagicActivity context, ArrayList<String> brusheItems, ImageLoader imageLoader) {
        this.context = context;
        // Keeps a reference to the caller's list rather than a copy, so item count and bound paths
        // follow later changes to it once the caller notifies the adapter.
        this.paths = brusheItems;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindBrush((BrushViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindBrush(BrushViewHolder holder, int position) {
        String emoji_path = this.paths.get(position);
        System.out.println("emoji_path......................" + emoji_path.toString());
        try {
            // Clearing both the resource and the bitmap first keeps a recycled row from showing
            // the previous brush while the loader fetches the new path.
            holder.imageView.setImageResource(0);
            holder.imageView.setImageBitmap(null);
            imageLoader.displayImage(paths.get(position), holder.imageView);

        } catch (Exception e) {
            // Any exception from reading the path or starting the load is logged, and the row
            // stays blank.
            Logger.log(e);
        }
    }

    public BrushViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BrushViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_brush, parent, false));
    }

    public class BrushViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;

        public BrushViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_main_gallery);
            view.setTag(view);
            view.setOnClickListener(this);
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The View passed on is whichever was tapped, the row or its image. getAdapterPosition
            // is NO_POSITION (-1) while an update is pending or the item is being removed, and the
            // listener receives that value unchanged.
            if (BrushAdapter.this.listener != null) {
                BrushAdapter.this.listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }
}
