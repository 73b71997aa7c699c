/*
 * Backs a list of font samples with FontItem objects through a BaseAdapter. Each row draws the
 * text "Aa" in the typeface read from the item's asset path. setFonts copies the items into the
 * adapter's own list and refreshes. getView reuses each row's FontViewHolder through the view tag
 * and shows the check mark only on items flagged selected. Item ids are positions.
 */
package com.lantatro.camera.editor.makeup.Adpater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.R;
import com.lantatro.camera.editor.makeup.model.FontItem;

import java.util.ArrayList;

public final class FontAdapter extends BaseAdapter {
    private String tag = getClass().getSimpleName();
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<FontItem> fonts = new ArrayList<>();

    public FontAdapter(Activity context) {
        this.activity = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public FontItem getFontItem(int position) {
        return fonts.get(position);
    }

    /**
     * The adapter keeps its own copy, so later changes to the passed list are not seen. A null
     * argument leaves the list cleared, with the error logged and the refresh still sent.
     */
    public void setFonts(ArrayList<FontItem> fonts) {
        try {
            this.fonts.clear();
            this.fonts.addAll(fonts);
        } catch (Exception e) {
            Logger.log(e);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return getFontItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the row's root layout_width and layout_height are
            // dropped and the list's default LayoutParams apply.
            convertView = inflater.inflate(R.layout.row_item_text, null);
            holder = new FontViewHolder();
            holder.fontView = convertView.findViewById(R.id.txt_font_style);
            holder.selectedView = convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (FontViewHolder) convertView.getTag();
        }

        try {
            // The sample text is the same for every row; only the typeface tells the fonts apart.
            holder.fontView.setText("Aa");
            // A new Typeface is read from assets on every bind. A missing or bad font path throws,
            // is logged, and leaves the recycled row's old font in place.
            holder.fontView.setTypeface(Typeface.createFromAsset(activity.getAssets(), fonts.get(position).value));
            if (fonts.get(position).selected) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure here also skips the visibility update, so the check mark keeps the state
            // of the item the row last showed.
            Logger.log(e);
        }

        return convertView;
    }

    public class FontViewHolder {
        TextView fontView;
        ImageView selectedView;

    }
}
