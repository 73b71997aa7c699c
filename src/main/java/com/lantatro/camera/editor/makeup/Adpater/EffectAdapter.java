/*
 * Lists effect thumbnails in a RecyclerView, drawing each from an app drawable whose resource name
 * is the EffectItem's name. A selection mark is shown on items flagged selected. Holders come from
 * the effect row layout, are bound by position, and report taps on the row or its image to the
 * registered listener. The list is the caller's own, so selection changes to its items appear only
 * after the caller notifies the adapter.
 */
package com.lantatro.camera.editor.makeup.Adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantatro.camera.editor.makeup.Activity.MagicActivity;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.R;
import com.lantatro.camera.editor.makeup.model.EffectItem;

import java.util.ArrayList;
import java.util.List;

public class EffectAdapter extends android.support.v7.widget.RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener listener;
    private Context context;
    private List<EffectItem> effects = new ArrayList();


    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public EffectAdapter(MagicActivity context, ArrayList<EffectItem> emojis) {
        this.context = context;
        // Stored by reference, so getItemCount and binding read the caller's list as it currently
        // stands.
        this.effects = emojis;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindEffect((EffectViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        return this.effects.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindEffect(EffectViewHolder holder, int position) {
        EffectItem emoji = this.effects.get(position);
        System.out.println("emoji_path......................" + emoji.toString());
        try {
            // Clearing first keeps a recycled row from showing the previous effect.
            holder.imageView.setImageResource(0);
            holder.imageView.setImageBitmap(null);
            // Resources.getIdentifier returns 0 when no drawable has that name, and
            // setImageResource(0) leaves the image empty, so a wrong name gives a blank tile
            // instead of an error.
            holder.imageView.setImageResource(context.getResources().getIdentifier(effects.get(position).name, "drawable", context.getPackageName()));

            if (effects.get(position).selected) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public EffectViewHolder createHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_effect, parent, false));
    }

    public class EffectViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public ImageView selectedView;

        public EffectViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_main_gallery);
            this.selectedView = view.findViewById(R.id.iv_selected);
            view.setTag(view);
            view.setOnClickListener(this);
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while an update is pending, and the
            // listener receives it unchanged.
            if (EffectAdapter.this.listener != null) {
                EffectAdapter.this.listener.onItemClick(view, getAdapterPosition());
            }
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }
}
