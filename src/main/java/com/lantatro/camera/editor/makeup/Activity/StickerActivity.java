/*
 * Shows emoji stickers from five asset folders (smiley, places, objects, symbols, nature) in a
 * grid of twelve image slots, twelve per page, and opens the sticker editor on the one tapped. Tab
 * taps and the previous and next arrows all end in changePage. It clears every slot, moves
 * currentPage, fills stickerNames from the active category's listed file names (listing all five
 * folders once on a background task when needed) and hands off to showPage. showPage loads each
 * slot's image asynchronously and stores its file name in the slot's view tag. At the first or
 * last page of a category the arrows move into the neighbouring category of the cycle places,
 * objects, symbols, nature, smiley. The mode flags, assetFolder, currentPage, totalItems and
 * stickerNames are shared state that reloadCategory resets before each category switch.
 */
package com.lantatro.camera.editor.makeup.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lantatro.camera.editor.makeup.R;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.dialog.DialogHelper;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.image.ImageUrlBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Ad, interstitial and loading-indicator calls such as loadAdView, tryShowInterstitial, rotateAd,
 * showLoadingIndicator and hideAdView are inherited helpers; this class only decides when they
 * run.
 */
public class StickerActivity extends LocalBaseActivity {

    /**
     * Log tag taken from the runtime class, so a subclass would log under its own simple name.
     */
    private String tag  = this.getClass().getSimpleName();

    /**
     * Twelve grid slots, filled in order from stickerNames starting at index currentPage *
     * pageSize; each slot's view tag holds the file name it shows, or null while the slot is
     * empty.
     */
    private ImageView stickerImage1;
    private ImageView stickerImage2;
    private ImageView stickerImage3;
    private ImageView stickerImage4;
    private ImageView stickerImage5;
    private ImageView stickerImage6;
    private ImageView stickerImage7;
    private ImageView stickerImage8;
    private ImageView stickerImage9;
    private ImageView stickerImage10;
    private ImageView stickerImage11;
    private ImageView stickerImage12;

    /**
     * Arrow icons; their tint is white, which under MULTIPLY leaves the icon as drawn, except
     * after dimNextArrow or dimPrevArrow darken them.
     */
    private ImageView previousIcon;
    private ImageView nextIcon;

    /**
     * Category tab icons; tintTabIcons paints the active category's icon in the theme colour and
     * leaves the others white.
     */
    private ImageView smileyIcon;
    private ImageView natureIcon;
    private ImageView objectsIcon;
    private ImageView placesIcon;
    private ImageView symbolsIcon;

    /**
     * Clickable frames around the arrows and tabs; the listeners below compare the clicked view to
     * these fields by reference, so the listeners must be attached to these exact frames.
     */
    private FrameLayout previousButton;
    private FrameLayout nextButton;

    private FrameLayout smileyTab;
    private FrameLayout natureTab;
    private FrameLayout objectsTab;
    private FrameLayout placesTab;
    private FrameLayout symbolsTab;


    /**
     * One progress bar per slot, shown through setLoadingN(true) while that slot's image loads and
     * hidden by clearSlots and by every load outcome.
     */
    private ProgressBar stickerLoading1;
    private ProgressBar stickerLoading2;
    private ProgressBar stickerLoading3;
    private ProgressBar stickerLoading4;
    private ProgressBar stickerLoading5;
    private ProgressBar stickerLoading6;
    private ProgressBar stickerLoading7;
    private ProgressBar stickerLoading8;
    private ProgressBar stickerLoading9;
    private ProgressBar stickerLoading10;
    private ProgressBar stickerLoading11;
    private ProgressBar stickerLoading12;


    /**
     * Universal Image Loader singleton, set in initImageLoader before initViews runs, because the
     * first reloadCategory from initViews already calls cancelDisplayTask on it.
     */
    ImageLoader imageLoader;
    private DialogHelper stickerState    = new DialogHelper();


    /**
     * Shared by all twelve slots; the tag that showPage writes and clearSlots nulls is the sticker
     * file name, so the editor only opens for a slot that currently shows a sticker.
     */
    View.OnClickListener stickerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            String filename = (String)v.getTag();//ImageFile

            // A null tag means the slot was cleared and not refilled, for example the trailing
            // slots of a short last page.
            if(filename!=null){

                openStickerEditor(filename);

            }else{
                Logger.i(tag,"No photo");

            }


        }
    };

    /**
     * Every tab tap first tries an interstitial, then switches category with -2, which opens the
     * first page because reloadCategory zeroes currentPage and changePage does not step for -2.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            tryShowInterstitial();

            // Matched by reference against the five tab frames; a view that is none of them only
            // gets the interstitial attempt.
            if(v == smileyTab){

                selectSmileyTab(-2);
            }else if(v == natureTab){

                selectNatureTab(-2);
            }else if(v == objectsTab){

                selectObjectsTab(-2);
            }else if(v == placesTab){

                selectPlacesTab(-2);
            }else if(v == symbolsTab){

                selectSymbolsTab(-2);
            }
        }
    };

    /**
     * Serves both arrows. With a category loaded it steps one page, or moves into the next or
     * previous category at either end; with nothing loaded it restarts loading through
     * changePage(0).
     */
    View.OnClickListener pageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if(totalItems!=0){


                Logger.i(tag, "page number:"+totalItems / pageSize);

                if(v == nextButton){

                    // The last page index is (totalItems - 1) / pageSize with integer division,
                    // e.g. 30 stickers give 29 / 12 = 2, so pages 0, 1 and 2 exist, and 24 give 1.
                    if(currentPage == (totalItems - 1) / pageSize){

                        // Already on the last page: next switches to the following category's
                        // first page instead of stepping past the end.
                        resetNextArrow();
                        nextCategory();
                        tryShowInterstitial();
                        rotateAd();

                    }else{

                        // Mid-category: both arrows are restored to white before stepping one page
                        // forward, so a dimmed arrow left from an earlier state does not stay
                        // dark.
                        resetPrevArrow();
                        resetNextArrow();

                        changePage(1);
                        tryShowInterstitial();
                        rotateAd();
                    }
                }else if(v == previousButton){

                    // On the first page, previous switches to the preceding category, which
                    // previousCategory opens at its last page.
                    if(currentPage == 0){
                        previousCategory();
                        tryShowInterstitial();
                        rotateAd();
                    }else{
                        // Mid-category: arrows restored, then one page back.
                        resetNextArrow();
                        resetPrevArrow();
                        changePage(-1);
                        tryShowInterstitial();
                        rotateAd();
                    }
                }

            }else{

                // Reached while totalItems is still 0, e.g. the background asset listing has not
                // finished or the category lists no files.
                Logger.i(tag, "total page is "+totalItems);

                // changePage(0) sets page 0 and, finding stickerNames empty, goes back into its
                // loading branch for the active category.
                changePage(0);
            }
        }
    };


    //--Pagging------------------------------

    private int pageSize        = 12;
    /**
     * pageSize above must equal the twelve slot views, since showPage fills exactly twelve
     * consecutive indices; currentPage is zero-based; totalItems equals stickerNames.size() once a
     * category is loaded and is 0 while it is not, which pageClickListener and changePage read as
     * "not loaded".
     */
    private int currentPage     = 0;
    private int totalItems      = 0;
    /**
     * File names of the active category in asset listing order; cleared by reloadCategory and
     * refilled in one step by changePage.
     */
    private ArrayList<String> stickerNames  = new ArrayList<String>();

    //---category-------------------------------------------------------------
    private String assetFolder      = "emoji/smiley";
    /**
     * The select*Tab methods leave exactly one flag true; if none is true changePage loads nothing
     * and the category arrows dim instead of switching. assetFolder above is overwritten with a
     * trailing-slash folder path whenever changePage loads a category, and ImageUrlBuilder
     * receives it for display and for the editor path.
     */
    private boolean smileyMode      = false;
    private boolean placesMode      = false;
    private boolean objectsMode     = false;
    private boolean symbolsMode     = false;
    private boolean natureMode     = false;
    //----------------------------------------

    //---assets--------------------------------
    private String[] smileyFiles    = {};
    /**
     * Cached listings of the five emoji asset folders, all filled together by loadEmojiFiles; an
     * empty array is read as "not listed yet" and triggers that listing.
     */
    private String[] symbolsFiles   = {};
    private String[] placesFiles    = {};
    private String[] objectsFiles   = {};
    private String[] natureFiles   = {};

    /**
     * Order matters: the layout must be set before initViews looks up views, and the image loader
     * must exist before initViews, whose reloadCategory already clears slots. Ads and the
     * interstitial are requested only when a network is available; the grid is set up by initViews
     * regardless.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sticker);

        initImageLoader();
        initViews();

        if(CommonUtils.isNetworkAvailable(getActivityContext()) ) {
            loadAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
    }

    /**
     * Binds all views and listeners; the progress bars must be bound before tintArrowsAndProgressBars
     * tints them and before reloadCategory can show them.
     */
    private void initViews(){

        smileyIcon      = findViewById(R.id.img_smiley_emoji);
        smileyTab       = findViewById(R.id.frm_smiley_emoji);

        smileyTab.setOnClickListener(tabClickListener);

        natureIcon      = findViewById(R.id.img_nature_emoji);
        natureTab       = findViewById(R.id.frm_nature_emoji);

        natureTab.setOnClickListener(tabClickListener);

        objectsIcon     = findViewById(R.id.img_objects_emoji);
        objectsTab      = findViewById(R.id.frm_objects_emoji);

        objectsTab.setOnClickListener(tabClickListener);

        placesIcon      = findViewById(R.id.img_places_emoji);
        placesTab       = findViewById(R.id.frm_places_emoji);

        placesTab.setOnClickListener(tabClickListener);

        symbolsIcon     = findViewById(R.id.img_symbols_emoji);
        symbolsTab      = findViewById(R.id.frm_symbols_emoji);

        symbolsTab.setOnClickListener(tabClickListener);

        nextIcon        = findViewById(R.id.img_next);
        nextButton      = findViewById(R.id.frm_next);

        nextButton.setOnClickListener(pageClickListener);

        previousIcon    = findViewById(R.id.img_previous);
        previousButton  = findViewById(R.id.frm_previous);

        previousButton.setOnClickListener(pageClickListener);


        stickerImage1 = findViewById(R.id.image01);
        stickerImage1.setOnClickListener(stickerClickListener);

        stickerImage2 = findViewById(R.id.image02);
        stickerImage2.setOnClickListener(stickerClickListener);

        stickerImage3 = findViewById(R.id.image03);
        stickerImage3.setOnClickListener(stickerClickListener);

        stickerImage4 = findViewById(R.id.image04);
        stickerImage4.setOnClickListener(stickerClickListener);

        stickerImage5 = findViewById(R.id.image05);
        stickerImage5.setOnClickListener(stickerClickListener);

        stickerImage6 = findViewById(R.id.image06);
        stickerImage6.setOnClickListener(stickerClickListener);

        stickerImage7 = findViewById(R.id.image07);
        stickerImage7.setOnClickListener(stickerClickListener);

        stickerImage8 = findViewById(R.id.image08);
        stickerImage8.setOnClickListener(stickerClickListener);

        stickerImage9 = findViewById(R.id.image09);
        stickerImage9.setOnClickListener(stickerClickListener);

        stickerImage10 = findViewById(R.id.image10);
        stickerImage10.setOnClickListener(stickerClickListener);

        stickerImage11 = findViewById(R.id.image11);
        stickerImage11.setOnClickListener(stickerClickListener);

        stickerImage12 = findViewById(R.id.image12);
        stickerImage12.setOnClickListener(stickerClickListener);



        // Progress bars start hidden and only appear while a load started by showPage is running
        // for their slot.
        stickerLoading1 = findViewById(R.id.progressBar01);
        stickerLoading1.setVisibility(View.GONE);

        stickerLoading2 = findViewById(R.id.progressBar02);
        stickerLoading2.setVisibility(View.GONE);

        stickerLoading3 = findViewById(R.id.progressBar03);
        stickerLoading3.setVisibility(View.GONE);

        stickerLoading4 = findViewById(R.id.progressBar04);
        stickerLoading4.setVisibility(View.GONE);

        stickerLoading5 = findViewById(R.id.progressBar05);
        stickerLoading5.setVisibility(View.GONE);

        stickerLoading6 = findViewById(R.id.progressBar06);
        stickerLoading6.setVisibility(View.GONE);

        stickerLoading7 = findViewById(R.id.progressBar07);
        stickerLoading7.setVisibility(View.GONE);

        stickerLoading8 = findViewById(R.id.progressBar08);
        stickerLoading8.setVisibility(View.GONE);

        stickerLoading9 = findViewById(R.id.progressBar09);
        stickerLoading9.setVisibility(View.GONE);

        stickerLoading10 = findViewById(R.id.progressBar10);
        stickerLoading10.setVisibility(View.GONE);

        stickerLoading11 = findViewById(R.id.progressBar11);
        stickerLoading11.setVisibility(View.GONE);

        stickerLoading12 = findViewById(R.id.progressBar12);
        stickerLoading12.setVisibility(View.GONE);

        tintArrowsAndProgressBars();

        // The screen starts on the places category; the flags must be set before reloadCategory
        // because tintTabIcons and changePage read them.
        smileyMode  = false;
        placesMode  = true;
        objectsMode = false;
        symbolsMode = false;
        natureMode  = false;

        // At this point the asset arrays are still empty, so this first load starts the background
        // listing and the grid fills only when that task finishes.
        reloadCategory(-2);
    }


    /**
     * On the last page the next arrow, and on the first page the previous arrow, are reset to
     * white rather than dimmed, because pageClickListener turns those ends into category switches.
     * With 13 names the last page is (13 - 1) / 12 = 1; with 12 names it is 11 / 12 = 0, so page 0
     * is both first and last and both arrows are reset.
     */
    private void updatePageArrows() {

        if(currentPage == (totalItems - 1) / pageSize){
            resetNextArrow();
        }

        if(currentPage == 0){
            resetPrevArrow();
        }
    }

    /**
     * Multiplying by #4D4D4D darkens every channel of the icon; only nextCategory calls this, and
     * only when no category flag is set.
     */
    private void dimNextArrow(){
        int tintColor = Color.parseColor("#4D4D4D");
        nextIcon.setColorFilter(tintColor, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * White under MULTIPLY keeps each pixel's colour, so this restores the icon's own look.
     */
    private void resetNextArrow(){
        int tintColor = Color.parseColor("#FFFFFF");
        nextIcon.setColorFilter(tintColor, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Only previousCategory calls this, in its no-category branch.
     */
    private void dimPrevArrow(){
        int tintColor = Color.parseColor("#4D4D4D");
        previousIcon.setColorFilter(tintColor, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Restores the previous arrow's own colours, as resetNextArrow does for next.
     */
    private void resetPrevArrow(){
        int tintColor = Color.parseColor("#FFFFFF");
        previousIcon.setColorFilter(tintColor, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Empties every slot before a page is shown: transparent placeholder, null tag so a tap only
     * logs, and a cancelled image-loader task so a load still running for the previous page cannot
     * fill the slot afterwards. It then hides all twelve progress bars. One try covers the whole
     * method, so an exception on one slot is logged and leaves the later slots and bars untouched.
     */
    private void clearSlots() {

        try {


            if (stickerImage1 != null) {
                stickerImage1.invalidate();
                stickerImage1.setImageBitmap(null);
                stickerImage1.setImageResource(R.drawable.transperent_full);
                stickerImage1.setTag(null);
                // showPage sets a new tag and issues a new displayImage for this view after this
                // cancel, so the old request cannot overwrite the new page.
                imageLoader.cancelDisplayTask(stickerImage1);
            }

            if(stickerImage2 != null){
                stickerImage2.invalidate();
                stickerImage2.setImageBitmap(null);
                stickerImage2.setImageResource(R.drawable.transperent_full);
                stickerImage2.setTag(null);
                imageLoader.cancelDisplayTask(stickerImage2);
            }

            if(stickerImage3 != null) {
                stickerImage3.invalidate();
                stickerImage3.setImageBitmap(null);
                stickerImage3.setImageResource(R.drawable.transperent_full);
                stickerImage3.setTag(null);
                imageLoader.cancelDisplayTask(stickerImage3);
            }

            if(stickerImage4 != null) {
                stickerImage4.invalidate();
                stickerImage4.setImageBitmap(null);
                stickerImage4.setImageResource(R.drawable.transperent_full);
                stickerImage4.setTag(null);
                imageLoader.cancelDisplayTask(stickerImage4);
            }

            if(stickerImage5 != null) {
                stickerImage5.invalidate();
                stickerImage5.setImageBitmap(null);
                stickerImage5.setImageResource(R.drawable.transperent_full);
                stickerImage5.setTag(null);
                imageLoader.cancelDisplayTask(stickerImage5);
            }

            if(stickerImage6 != null) {
                stickerImage6.invalidate();
                stickerImage6.setImageBitmap(null);
                stickerImage6.setImageResource(R.drawable.transperent_full);
                stickerImage6.setTag(null);
                imageLoader.cancelDisplayTask(stickerImage6);
            }

            if(stickerImage7 != null) {
                stickerImage7.invalidate();
                stickerImage7.setImageBitmap(null);
                stickerImage7.setImageResource(R.drawable.transperent_full);
                stickerImage7.setTag(null);
                imageLoader.cancelDisplayTask(stickerImage7);
            }

            if(stickerImage8 != null) {
                stickerImage8.invalidate();
                stickerImage8.setImageBitmap(null);
                stickerImage8.setImageResource(R.drawable.transperent_full);
                stickerImage8.setTag(null);
                imageLoader.cancelDisplayTask(stickerImage8);
            }

            if(stickerImage9 != null) {
                stickerImage9.invalidate();
                stickerImage9.setImageBitmap(null);
                stickerImage9.setImageResource(R.drawable.transperent_full);
                stickerImage9.setTag(null);
                imageLoader.cancelDisplayTask(stickerImage9);
            }

            if(stickerImage10 != null) {
                stickerImage10.invalidate();
                stickerImage10.setImageBitmap(null);
                stickerImage10.setImageResource(R.drawable.transperent_full);
                stickerImage10.setTag(null);
                imageLoader.cancelDisplayTask(stickerImage10);
            }

            if(stickerImage11 != null) {
                stickerImage11.invalidate();
                stickerImage11.setImageBitmap(null);
                stickerImage11.setImageResource(R.drawable.transperent_full);
                stickerImage11.setTag(null);
                imageLoader.cancelDisplayTask(stickerImage11);
            }

            if(stickerImage12 != null) {
                stickerImage12.invalidate();
                stickerImage12.setImageBitmap(null);
                stickerImage12.setImageResource(R.drawable.transperent_full);
                stickerImage12.setTag(null);
                imageLoader.cancelDisplayTask(stickerImage12);
            }

            // setLoadingN dereferences its bar without a check, hence the null tests here.
            if(stickerLoading1 != null) {
                setLoading1(false);
            }

            if(stickerLoading2 != null) {
                setLoading2(false);
            }

            if(stickerLoading3 != null) {
                setLoading3(false);
            }

            if(stickerLoading4 != null) {
                setLoading4(false);
            }

            if(stickerLoading5 != null) {
                setLoading5(false);
            }

            if(stickerLoading6 != null) {
                setLoading6(false);
            }

            if(stickerLoading7 != null) {
                setLoading7(false);
            }

            if(stickerLoading8 != null) {
                setLoading8(false);
            }

            if(stickerLoading9 != null) {
                setLoading9(false);
            }

            if(stickerLoading10 != null) {
                setLoading10(false);
            }

            if(stickerLoading11 != null) {
                setLoading11(false);
            }

            if(stickerLoading12 != null) {
                setLoading12(false);
            }

        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Passes the asset path built from the current assetFolder and the tapped file name to
     * StikerEdit under the extra "sticker_path", then finishes this activity so it leaves the back
     * stack. assetFolder is read at tap time, so it must still match the category whose names are
     * on screen; any failure is only logged.
     */
    private void openStickerEditor(String filename) {

        try {

            Intent i    = new Intent(getApplicationContext(), StikerEdit.class);

            i.putExtra("sticker_path", ImageUrlBuilder.build(getActivityContext(), assetFolder, filename));

            startActivity(i);
            finish();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Like the other four select*Tab methods, it makes its own flag the only true one and reloads
     * with the given direction: -2 opens the first page, -3 the last.
     */
    private void selectSmileyTab(int direction) {

        smileyMode  = true;
        placesMode  = false;
        objectsMode = false;
        symbolsMode = false;
        natureMode  = false;

        reloadCategory(direction);

    }

    /**
     * Selects nature; direction passes through unchanged to reloadCategory.
     */
    private void selectNatureTab(int direction) {

        smileyMode  = false;
        placesMode  = false;
        objectsMode = false;
        symbolsMode = false;
        natureMode  = true;

        reloadCategory(direction);

    }

    /**
     * Selects objects; direction passes through unchanged to reloadCategory.
     */
    private void selectObjectsTab(int direction) {

        smileyMode  = false;
        placesMode  = false;
        objectsMode = true;
        symbolsMode = false;
        natureMode  = false;

        reloadCategory(direction);

    }

    /**
     * Selects places, the category the screen starts on.
     */
    private void selectPlacesTab(int direction) {

        smileyMode  = false;
        placesMode  = true;
        objectsMode = false;
        symbolsMode = false;
        natureMode  = false;

        reloadCategory(direction);

    }

    /**
     * Selects symbols; direction passes through unchanged to reloadCategory.
     */
    private void selectSymbolsTab(int direction) {

        smileyMode  = false;
        placesMode  = false;
        objectsMode = false;
        symbolsMode = true;
        natureMode  = false;

        reloadCategory(direction);
    }

    /**
     * Resets paging so the following changePage sees no names and totalItems 0, and therefore
     * loads the newly selected category. currentPage is zeroed here, which is why -2 and -3, which
     * changePage does not step, start from page 0; showPage later moves -3 to the last page.
     * Arrows return to white and tab tints are redone before loading.
     */
    private void reloadCategory(int direction) {


        currentPage = 0;
        totalItems  = 0;
        stickerNames.clear();

        resetPrevArrow();
        resetNextArrow();

        tintTabIcons();

        changePage(direction);

    }


    /**
     * Lists all five emoji asset folders on a background thread, then calls changePage again with
     * the same direction on the main thread, where the now filled arrays are copied into
     * stickerNames. Callers in this class reach this only while nothing is loaded, after
     * reloadCategory (-2 or -3) or pageClickListener's changePage(0), so passing the direction
     * again never steps a page twice.
     */
    private void loadEmojiFiles(final int direction){


        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                try {


                    // Each listing replaces its field; if one throws, folders listed before it
                    // keep their new arrays and the rest stay as they were, and the error is only
                    // logged.
                    smileyFiles    = getAssets().list("emoji/smiley");
                    symbolsFiles   = getAssets().list("emoji/symbols");
                    placesFiles    = getAssets().list("emoji/places");
                    objectsFiles   = getAssets().list("emoji/objects");
                    natureFiles    = getAssets().list("emoji/nature");

                } catch (IOException e) {
                    Logger.logException(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                showLoadingIndicator(false);

                changePage(direction);

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadingIndicator(true);

            }
        };

        // The result arrives later, so the changePage call that started this returns with the grid
        // still empty.
        task.execute();

    }


    /**
     * Fills the slots for currentPage from stickerNames after changePage has cleared them; with an
     * empty list it does nothing. Slot k of 1 to 12 shows index currentPage * pageSize + k - 1
     * when that index exists: with 20 names, page 1 fills slots 1 to 8 with indices 12 to 19 and
     * leaves slots 9 to 12 transparent.
     */
    private void showPage(final int direction){

        if (stickerNames.size() > 0) {


            // -3 opens the last page of the category
            if (direction == -3) {

                // With 13 names -3 lands on (13 - 1) / 12 = 1; with 12 names on page 0.
                currentPage = (totalItems - 1) / pageSize;

                Logger.i(tag,"page number:"+currentPage);
            }


            int page_zero_based     = currentPage * pageSize;

            // Called after the -3 jump so the arrow reset sees the final page.
            updatePageArrows();

            if (stickerNames.size() > page_zero_based) {

                // Captured by the listener below, so the retry reads the same index.
                final int base = page_zero_based + 0;

                // The tag is set before loading starts, so the slot opens the editor even while
                // its image is still loading or after a failed load.
                stickerImage1.setTag(stickerNames.get(base));

                // Each outcome of the load toggles this slot's progress bar; every outcome except
                // start hides it.
                imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage1, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading1(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoading1(false);
                    }

                    // A failed load is retried once with a plain displayImage call that has no
                    // listener, so the progress bar stays hidden during the retry and a second
                    // failure is not retried.
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading1(false);
                        imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage1);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading1(false);
                    }

                });

            }

            // Slots 2 to 12 repeat slot 1's pattern with offsets 1 to 11, each with its own
            // progress bar.
            if (stickerNames.size() > page_zero_based + 1) {

                final int base = page_zero_based + 1;

                stickerImage2.setTag(stickerNames.get(base));

                imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage2, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading2(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoading2(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading2(false);
                        imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage2);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading2(false);
                    }
                });

            }

            if (stickerNames.size() > page_zero_based + 2) {

                final int base = page_zero_based + 2;

                stickerImage3.setTag(stickerNames.get(base));

                imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage3, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading3(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoading3(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading3(false);
                        imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage3);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading3(false);
                    }
                });
            }

            if (stickerNames.size() > page_zero_based + 3) {

                final int base = page_zero_based + 3;

                stickerImage4.setTag(stickerNames.get(base));

                imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage4, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading4(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoading4(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading4(false);
                        imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage4);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading4(false);
                    }
                });
            }

            if (stickerNames.size() > page_zero_based + 4) {

                final int base = page_zero_based + 4;

                stickerImage5.setTag(stickerNames.get(base));

                imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage5, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading5(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoading5(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading5(false);
                        imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage5);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading5(false);
                    }
                });
            }

            if (stickerNames.size() > page_zero_based + 5) {

                final int base = page_zero_based + 5;

                stickerImage6.setTag(stickerNames.get(base));

                imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage6, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading6(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoading6(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading6(false);
                        imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage6);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading6(false);
                    }
                });
            }

            if (stickerNames.size() > page_zero_based + 6) {

                final int base = page_zero_based + 6;

                stickerImage7.setTag(stickerNames.get(base));

                imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage7, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading7(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoading7(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading7(false);
                        imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage7);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading7(false);
                    }
                });
            }

            if (stickerNames.size() > page_zero_based + 7) {

                final int base = page_zero_based + 7;

                stickerImage8.setTag(stickerNames.get(base));

                imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage8, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading8(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoading8(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading8(false);
                        imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage8);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading8(false);
                    }
                });
            }

            if (stickerNames.size() > page_zero_based + 8) {

                final int base = page_zero_based + 8;

                stickerImage9.setTag(stickerNames.get(base));

                imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage9, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading9(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoading9(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading9(false);
                        imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage9);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading9(false);
                    }
                });
            }

            if (stickerNames.size() > page_zero_based + 9) {

                final int base = page_zero_based + 9;

                stickerImage10.setTag(stickerNames.get(base));

                imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage10, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading10(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoading10(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading10(false);
                        imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage10);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading10(false);
                    }
                });
            }

            if (stickerNames.size() > page_zero_based + 10) {

                final int base = page_zero_based + 10;

                stickerImage11.setTag(stickerNames.get(base));

                imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage11, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading11(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoading11(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading11(false);
                        imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage11);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading11(false);
                    }
                });
            }

            // The twelfth slot takes offset 11, so one page covers indices currentPage * 12 to
            // currentPage * 12 + 11.
            if (stickerNames.size() > page_zero_based + 11) {

                final int base = page_zero_based + 11;

                stickerImage12.setTag(stickerNames.get(base));

                imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage12, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading12(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setLoading12(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading12(false);
                        imageLoader.displayImage(ImageUrlBuilder.build(getActivityContext(), assetFolder, stickerNames.get(base)), stickerImage12);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading12(false);
                    }
                });
            }
        }
    }

    /**
     * Takes the process-wide ImageLoader singleton; a failure is only logged and leaves
     * imageLoader null, so later calls on it throw and are caught by clearSlots or by changePage
     * around showPage.
     */
    private void initImageLoader() {

        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }


    /**
     * Used by the arrows, tab reloads and the background listing. It always clears the slots,
     * adjusts currentPage, then shows from names already in stickerNames or loads the active
     * category's names. With 20 names, page 0 needs 0 + 12 <= 20 and takes the first branch; page
     * 1 needs 24 > 20, but totalItems is 20 and takes the second. currentPage has no range check
     * here; callers in this class step only when not on the first or last page.
     */
    public void changePage(int direction) {

        // check if we have this page yet

        try {
            clearSlots();

            // 1 next page, -1 previous page, 0 first page; other values keep the current page
            if (direction == 1) {
                currentPage++;
            } else if (direction == -1) {
                currentPage--;
            } else if (direction == 0) {

                currentPage     = 0;
            }

            int page_zero_based = currentPage * pageSize;

            if ((page_zero_based + pageSize) <= stickerNames.size() ) {
                // its already in memory
                showPage(direction);

            } else if (totalItems != 0 && totalItems == stickerNames.size()) {

                showPage(direction);

            } else {

                // Loading branch, reached while nothing is loaded: picks the active category's
                // folder and copies its cached listing into stickerNames, or starts loadEmojiFiles
                // when that listing is still empty and shows nothing for now.
                if (smileyMode){

                    // The trailing-slash form set here is what every later display call and the
                    // editor path receive.
                    assetFolder = "emoji/smiley/";

                    if (smileyFiles != null && smileyFiles.length == 0) {
                        loadEmojiFiles(direction);
                    } else{
                        Collections.addAll(stickerNames, smileyFiles);
                    }
                }else if (placesMode){

                    assetFolder = "emoji/places/";

                    if (placesFiles != null && placesFiles.length == 0) {
                        loadEmojiFiles(direction);
                    } else{
                        Collections.addAll(stickerNames, placesFiles);
                    }
                }else if (objectsMode){

                    assetFolder = "emoji/objects/";

                    if (objectsFiles != null && objectsFiles.length == 0) {
                        loadEmojiFiles(direction);
                    } else{
                        Collections.addAll(stickerNames, objectsFiles);
                    }
                }else if (symbolsMode){

                    assetFolder = "emoji/symbols/";


                    if (symbolsFiles != null && symbolsFiles.length == 0) {
                        loadEmojiFiles(direction);
                    } else{
                        Collections.addAll(stickerNames, symbolsFiles);
                    }
                }else if (natureMode){

                    assetFolder = "emoji/nature/";

                    if (natureFiles != null && natureFiles.length == 0) {
                        loadEmojiFiles(direction);
                    } else{
                        Collections.addAll(stickerNames, natureFiles);
                    }
                }

                // After a background listing was started this is 0, so showPage is skipped and
                // loadEmojiFiles calls changePage again when done; a category whose folder lists
                // no files also stays at 0.
                totalItems = stickerNames.size();

                // Right after the assignment the size comparison always holds, so only the
                // non-zero test decides.
                if (totalItems != 0 && totalItems == stickerNames.size()) {
                    showPage(direction);

                }

            }


        } catch (Exception ex) {
            // Any exception in clearing, loading or showing is logged and leaves whatever state
            // was reached.
            Logger.logException(ex);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden bar takes no layout space; the bar must already be
     * bound.
     */
    public void setLoading1(boolean val) {
        if (val) {
            stickerLoading1.setVisibility(View.VISIBLE);
        } else {
            stickerLoading1.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setLoading1, for slot 2.
     */
    public void setLoading2(boolean val) {
        if (val) {
            stickerLoading2.setVisibility(View.VISIBLE);
        } else {
            stickerLoading2.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setLoading1, for slot 3.
     */
    public void setLoading3(boolean val) {
        if (val) {
            stickerLoading3.setVisibility(View.VISIBLE);
        } else {
            stickerLoading3.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setLoading1, for slot 4.
     */
    public void setLoading4(boolean val) {
        if (val) {
            stickerLoading4.setVisibility(View.VISIBLE);
        } else {
            stickerLoading4.setVisibility(View.GONE);
        }
    }

    /**
     * Resets both arrows to white, then tints the twelve indeterminate spinners with the colour
     * stored under APP_COLOR_THEME, defaulting to #424242. The arrows are set before the parse, so
     * an unparsable stored colour still leaves them white; the logged exception then skips every
     * spinner.
     */
    public void tintArrowsAndProgressBars() {
        try {

            int tintList1 = Color.parseColor("#FFFFFF");
            nextIcon.setColorFilter(tintList1, android.graphics.PorterDuff.Mode.MULTIPLY);
            previousIcon.setColorFilter(tintList1, android.graphics.PorterDuff.Mode.MULTIPLY);

            int themecolor = Color.parseColor(CommonUtils.getStringPref(getActivityContext(), "APP_COLOR_THEME", "#424242"));

            stickerLoading1.getIndeterminateDrawable().setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
            stickerLoading2.getIndeterminateDrawable().setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
            stickerLoading3.getIndeterminateDrawable().setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
            stickerLoading4.getIndeterminateDrawable().setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
            stickerLoading5.getIndeterminateDrawable().setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
            stickerLoading6.getIndeterminateDrawable().setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
            stickerLoading7.getIndeterminateDrawable().setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
            stickerLoading8.getIndeterminateDrawable().setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
            stickerLoading9.getIndeterminateDrawable().setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
            stickerLoading10.getIndeterminateDrawable().setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
            stickerLoading11.getIndeterminateDrawable().setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
            stickerLoading12.getIndeterminateDrawable().setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);


        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Same as setLoading1, for slot 5.
     */
    public void setLoading5(boolean val) {
        if (val) {
            stickerLoading5.setVisibility(View.VISIBLE);
        } else {
            stickerLoading5.setVisibility(View.GONE);
        }
    }
    /**
     * Whites out all five tab icons, then tints only the active category's icon with the theme
     * colour; with no flag set every icon stays white. The checks run in the order smiley, places,
     * objects, symbols, nature, so only the first true flag is highlighted.
     */
    public void tintTabIcons() {

        int tintList1 = Color.parseColor("#FFFFFF");

        smileyIcon.setColorFilter(tintList1, android.graphics.PorterDuff.Mode.MULTIPLY);
        symbolsIcon.setColorFilter(tintList1, android.graphics.PorterDuff.Mode.MULTIPLY);
        objectsIcon.setColorFilter(tintList1, android.graphics.PorterDuff.Mode.MULTIPLY);
        placesIcon.setColorFilter(tintList1, android.graphics.PorterDuff.Mode.MULTIPLY);
        natureIcon.setColorFilter(tintList1, android.graphics.PorterDuff.Mode.MULTIPLY);

        // Unlike tintArrowsAndProgressBars this parse has no try block, so an unparsable stored colour
        // throws out of this method.
        int themecolor = Color.parseColor(CommonUtils.getStringPref(getActivityContext(), "APP_COLOR_THEME", "#424242"));

        if (smileyMode) {
            smileyIcon.setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
        }else if (placesMode) {
            placesIcon.setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
        }else if (objectsMode) {
            objectsIcon.setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
        }else if (symbolsMode) {
            symbolsIcon.setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
        }else if (natureMode) {
            natureIcon.setColorFilter(themecolor, android.graphics.PorterDuff.Mode.MULTIPLY);
        }

    }

    /**
     * Same as setLoading1, for slot 6.
     */
    public void setLoading6(boolean val) {
        if (val) {
            stickerLoading6.setVisibility(View.VISIBLE);
        } else {
            stickerLoading6.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setLoading1, for slot 7.
     */
    public void setLoading7(boolean val) {
        if (val) {
            stickerLoading7.setVisibility(View.VISIBLE);
        } else {
            stickerLoading7.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setLoading1, for slot 8.
     */
    public void setLoading8(boolean val) {
        if (val) {
            stickerLoading8.setVisibility(View.VISIBLE);
        } else {
            stickerLoading8.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setLoading1, for slot 9.
     */
    public void setLoading9(boolean val) {
        if (val) {
            stickerLoading9.setVisibility(View.VISIBLE);
        } else {
            stickerLoading9.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setLoading1, for slot 10.
     */
    public void setLoading10(boolean val) {
        if (val) {
            stickerLoading10.setVisibility(View.VISIBLE);
        } else {
            stickerLoading10.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the inherited loading indicator whenever a started activity returns, whatever the
     * request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        showLoadingIndicator(false);
    }

    /**
     * Same as setLoading1, for slot 11.
     */
    public void setLoading11(boolean val) {
        if (val) {
            stickerLoading11.setVisibility(View.VISIBLE);
        } else {
            stickerLoading11.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setLoading1, for slot 12.
     */
    public void setLoading12(boolean val) {
        if (val) {
            stickerLoading12.setVisibility(View.VISIBLE);
        } else {
            stickerLoading12.setVisibility(View.GONE);
        }
    }

    /**
     * Forward cycle: places, then objects, symbols, nature, smiley and back to places, each opened
     * at its first page with -2. Each log line names the category being left. Only when no flag is
     * set does it dim the next arrow and stay on the current grid.
     */
    public void nextCategory() {

        if(placesMode){

            Logger.i(tag, "places_emojis_loaded:");
            selectObjectsTab(-2);

        }else if(objectsMode){

            Logger.i(tag, "objects_emojis_loaded:");
            selectSymbolsTab(-2);

        }else if(symbolsMode){

            Logger.i(tag, "symbols_emojis_loaded:");
            selectNatureTab(-2);

        }else if(natureMode){

            Logger.i(tag, "nature_emojis_loaded:");
            selectSmileyTab(-2);

        }else if(smileyMode){

            Logger.i(tag, "smiley_emojis_loaded:");
            selectPlacesTab(-2);

        }else{
            dimNextArrow();
        }
    }

    /**
     * Reverse of nextCategory, each target opened at its last page with -3 so stepping back reads
     * continuously: from page 0 of objects, previous lands on the last page of places, and from
     * smiley it wraps to nature. With no flag set it dims the previous arrow instead.
     */
    public void previousCategory() {

        if(placesMode){

            Logger.i(tag, "places_emojis_loaded:");
            selectSmileyTab(-3);

        }else if(objectsMode){

            Logger.i(tag, "objects_emojis_loaded:");
            selectPlacesTab(-3);

        }else if(symbolsMode){

            Logger.i(tag, "symbols_emojis_loaded:");
            selectObjectsTab(-3);

        }else if(natureMode){

            Logger.i(tag, "nature_emojis_loaded:");
            selectSymbolsTab(-3);

        }else if(smileyMode){

            Logger.i(tag, "smiley_emojis_loaded:");
            selectNatureTab(-3);

        }else{
            dimPrevArrow();
        }
    }

    /**
     * Hides the ad, cancels pending image loads through clearSlots and drops the slot images, all
     * before super.onDestroy.
     */
    @Override
    public void onDestroy() {

        hideAdView(true);
        clearSlots();
        releaseImages();

        super.onDestroy();

    }


    /**
     * Three passes over all twelve slots, each in its own try block, so an exception in one pass
     * is logged and the next pass still runs. Unlike clearSlots there are no null checks, so an
     * unbound slot ends the current pass at that slot.
     */
    public void releaseImages() {

        try {

            stickerImage1.setImageBitmap(null);
            stickerImage2.setImageBitmap(null);
            stickerImage3.setImageBitmap(null);
            stickerImage4.setImageBitmap(null);
            stickerImage5.setImageBitmap(null);

            stickerImage6.setImageBitmap(null);
            stickerImage7.setImageBitmap(null);
            stickerImage8.setImageBitmap(null);
            stickerImage9.setImageBitmap(null);
            stickerImage10.setImageBitmap(null);

            stickerImage11.setImageBitmap(null);
            stickerImage12.setImageBitmap(null);

        } catch (Exception ex) {
            Logger.logException(ex);
        }

        try {

            // Second pass, clearing the slots through setImageResource with 0.
            stickerImage1.setImageResource(0);
            stickerImage2.setImageResource(0);
            stickerImage3.setImageResource(0);
            stickerImage4.setImageResource(0);
            stickerImage5.setImageResource(0);

            stickerImage6.setImageResource(0);
            stickerImage7.setImageResource(0);
            stickerImage8.setImageResource(0);
            stickerImage9.setImageResource(0);
            stickerImage10.setImageResource(0);

            stickerImage11.setImageResource(0);
            stickerImage12.setImageResource(0);

        } catch (Exception ex) {
            Logger.logException(ex);
        }

        try {

            // Third pass, setting each slot's drawable to null.
            stickerImage1.setImageDrawable(null);
            stickerImage2.setImageDrawable(null);
            stickerImage3.setImageDrawable(null);
            stickerImage4.setImageDrawable(null);
            stickerImage5.setImageDrawable(null);

            stickerImage6.setImageDrawable(null);
            stickerImage7.setImageDrawable(null);
            stickerImage8.setImageDrawable(null);
            stickerImage9.setImageDrawable(null);
            stickerImage10.setImageDrawable(null);

            stickerImage11.setImageDrawable(null);
            stickerImage12.setImageDrawable(null);

        } catch (Exception ex) {
            Logger.logException(ex);
        }

    }
}
