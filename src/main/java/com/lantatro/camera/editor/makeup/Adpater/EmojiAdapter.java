package com.lantatro.camera.editor.makeup.Adpater;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantatro.camera.editor.makeup.R;
import com.lantatro.camera.editor.makeup.model.EmojiItem;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends android.support.v7.widget.RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener listener;
    private Context context;
    private List<EmojiItem> emojis = new ArrayList();


    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public EmojiAdapter(Activity context, ArrayList<EmojiItem> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindEmoji((EmojiViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        return this.emojis.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Glide clears any request still pending on the recycled ImageView before starting this one,
     * so a late result for an earlier position does not land in this row.
     */
    public void bindEmoji(EmojiViewHolder holder, int position) {
        EmojiItem emoji = this.emojis.get(position);
        System.out.println("emoji_path......................" + emoji.assetPath);
        // The asset path is appended to the android_asset prefix, so it is read relative to the
        // app's assets folder.
        Glide.with(this.context)
                .load(Uri.parse("file:///android_asset/" + emoji.assetPath))
                .into(holder.imageView);
    }

    public EmojiViewHolder createHolder(ViewGroup parent, int viewType) {
        return new EmojiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emojie, parent, false));
    }

    public class EmojiViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements View.OnClickListener {
        private final int itemSize;
        public ImageView imageView;

        public EmojiViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageview);
            // Screen width less three paddings, split in two, so two squares fit across with
            // padding on both sides and between them. With a 1080 px screen and 16 px padding this
            // is (1080 - 48) / 2 = 516 px.
            this.itemSize = (EmojiAdapter.this.context.getResources().getDisplayMetrics().widthPixels - (EmojiAdapter.this.context.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 3)) / 2;
            // The layout's own width and height for the image are overwritten with the square size
            // computed above.
            ViewGroup.LayoutParams iconLayoutParams = this.imageView.getLayoutParams();
            iconLayoutParams.height = this.itemSize;
            iconLayoutParams.width = this.itemSize;
            this.imageView.setLayoutParams(iconLayoutParams);
            view.setTag(view);
            view.setOnClickListener(this);
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap during a pending update reports NO_POSITION (-1), and it is passed on without
            // a check.
            if (EmojiAdapter.this.listener != null) {
                EmojiAdapter.this.listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }
}
