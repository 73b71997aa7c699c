/*
 * Backs a list or grid of color swatches with ColorItem objects through a BaseAdapter. setColors
 * copies the given items into the adapter's own list and refreshes. getView reuses each row's
 * ColorViewHolder through the view tag, paints the swatch from the item's color string and shows
 * the check mark only for items flagged selected. Item ids equal positions, so they shift when the
 * list changes.
 */
package com.lantatro.camera.editor.makeup.Adpater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.R;
import com.lantatro.camera.editor.makeup.model.ColorItem;

import java.util.ArrayList;

public final class ColorAdapter extends BaseAdapter {
    private String tag = getClass().getSimpleName();
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<ColorItem> colors = new ArrayList<>();

    public ColorAdapter(Activity context) {
        this.activity = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ColorItem getColorItem(int position) {
        return colors.get(position);
    }

    public void setColors(ArrayList<ColorItem> colors) {
        // The list is cleared before copying, so a null argument leaves the adapter empty: addAll
        // throws, the error is logged and the refresh below still runs.
        try {
            this.colors.clear();
            this.colors.addAll(colors);
        } catch (Exception e) {
            Logger.log(e);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.colors.size();
    }

    @Override
    public Object getItem(int position) {
        return getColorItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorViewHolder holder = null;
        if (convertView == null) {
            // With no parent passed, the root's layout_width and layout_height are not turned into
            // LayoutParams, and the list supplies its own defaults.
            convertView = inflater.inflate(R.layout.row_item_color, null);
            holder = new ColorViewHolder();
            holder.colorView = convertView.findViewById(R.id.iv_color);
            holder.selectedView = convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }

        try {
            // A string that Color.parseColor rejects throws, and the error is logged. A recycled
            // row then keeps the swatch and check mark of the item it showed before.
            holder.colorView.setBackgroundColor(Color.parseColor(colors.get(position).value));
            if (colors.get(position).selected) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        return convertView;
    }

    public class ColorViewHolder {
        ImageView colorView;
        ImageView selectedView;

    }
}
