/*
 * Builds the list of sticker folders once in onCreate, turns each folder into a text tab, and
 * refills one shared list of file paths whenever a tab is picked. The grid adapter reads that list
 * directly, so each refill only has to notify the adapter. The finish receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.lantatro.camera.editor.makeup.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdTestDevices;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sticker browser. Each folder passed in "c1".."c20" ("NO/NO/NO" marks an unused slot), or the
 * kids folder for "sticker_type" = "kid", is a tab; the selected folder's images under
 * AdTestDevices.storagePath fill the grid. A tapped image opens StikerEdit, and the list closes
 * when StikerEdit broadcasts ACTION_LIST with FINISHLIST = FINISH.
 */
public class StickerList extends LocalBaseActivity {
    /**
     * Folder paths relative to AdTestDevices.storagePath, in tab order; position i here is tab i
     * in tabLayout.
     */
    private final ArrayList<String> folders = new ArrayList<>();
    /**
     * Absolute paths of the files in the selected folder; selectTab replaces the contents and the
     * adapter and click listener read them by position.
     */
    private final ArrayList<String> stickers = new ArrayList<>();
    private LinearLayout tabLayout;

    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other value of FINISHLIST, or none at all, leaves the list open.
            if ("FINISH".equals(intent.getStringExtra("FINISHLIST"))) {
                finish();
            }
        }
    };

    private final BaseAdapter stickerAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return stickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell from the grid is reused, so only the image changes; a new cell is
            // created only when none is offered.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(StickerList.this);
                // Square cells, three to the screen width.
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().widthPixels / 3));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // Glide loads the file path into the cell and replaces whatever the recycled view
            // showed before.
            Glide.with(StickerList.this).load(stickers.get(position)).into(imageView);
            return imageView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_list);
        // "kid" takes precedence, so any c1..c20 extras are then ignored.
        if ("kid".equals(getIntent().getStringExtra("sticker_type"))) {
            folders.add("sticker/kid/");
        } else {
            // Tabs follow the c-number order; missing slots are skipped, and a folder passed twice
            // becomes two tabs.
            for (int i = 1; i <= 20; i++) {
                String folder = getIntent().getStringExtra("c" + i);
                if (folder != null && !folder.equals("NO/NO/NO")) {
                    folders.add(folder);
                }
            }
        }
        registerReceiver(finishReceiver, new IntentFilter("ACTION_LIST"));

        GridView grid = findViewById(R.id.grid_stickers);
        grid.setAdapter(stickerAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), StikerEdit.class);
                intent.putExtra("sticker_path", stickers.get(position));
                startActivity(intent);
            }
        });

        tabLayout = findViewById(R.id.ll_tabs);
        // 8 dp in pixels; tabs get twice this on the sides.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < folders.size(); i++) {
            // "sticker/men/hair_style/" is shown as "hair style".
            String[] parts = folders.get(i).split("/");
            TextView tab = new TextView(this);
            // split drops the empty string after the trailing slash, so the last part is the
            // folder's own name.
            tab.setText(parts[parts.length - 1].replace('_', ' '));
            tab.setPadding(2 * pad, pad, 2 * pad, pad);
            // A final copy of the loop index, needed so the listener captures this tab's index.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabLayout.addView(tab);
        }
        // With no folders there are no tabs, and the grid stays empty.
        if (!folders.isEmpty()) {
            selectTab(0);
        }
    }

    /** Highlights the tab and lists its folder's files; a missing folder lists nothing. */
    private void selectTab(int index) {
        // Tab i matches folders.get(i) because the tabs were added in folder order.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setBackgroundColor(i == index ? Color.parseColor("#424242") : Color.parseColor("#E0E0E0"));
            tab.setTextColor(i == index ? Color.WHITE : Color.BLACK);
        }
        stickers.clear();
        // listFiles returns null when the folder is missing or cannot be read.
        File[] files = new File(AdTestDevices.storagePath + folders.get(index)).listFiles();
        if (files != null) {
            // Sorted by path so the grid order does not depend on the order listFiles returns.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped; only plain files become stickers.
                if (file.isFile()) {
                    stickers.add(file.getAbsolutePath());
                }
            }
        }
        Logger.log(logTag, "stickers in " + folders.get(index) + ": " + stickers.size());
        stickerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the exception is logged so
        // that teardown still finishes.
        try {
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
