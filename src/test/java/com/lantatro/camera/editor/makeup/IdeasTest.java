package com.lantatro.camera.editor.makeup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lantatro.camera.editor.makeup.Activity.SplashActivity;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.lantatro.camera.editor.makeup.Idea.IdeaWall;
import com.lantatro.camera.editor.makeup.Idea.ideaGrid;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IdeasTest extends OnDevice {
    /**
     * Base of the grid's picture URLs. Requests sent through a proxy carry absolute URIs, so
     * recorded grid requests start with this string.
     */
    private static final String GRID_URL = "http://images.example/idea/";
    /**
     * The one colour that every served picture has, used to tell a loaded image from an empty
     * view.
     */
    private static final int PICTURE = Color.rgb(30, 160, 90);
    /**
     * TILES are the clickable frames and IMAGES the image views inside them, both in grid order 0
     * to 5.
     */
    private static final int[] TILES = {R.id.frmImage01, R.id.frmImage02, R.id.frmImage03, R.id.frmImage04,
            R.id.frmImage05, R.id.frmImage06};
    private static final int[] IMAGES = {R.id.image01, R.id.image02, R.id.image03, R.id.image04, R.id.image05,
            R.id.image06};
    private HttpServer server;
    private ProxySelector systemProxies;
    private byte[] png;
    /**
     * The server's threads add to this list while the test thread reads and removes entries, so a
     * concurrent copy-on-write list is used.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PICTURE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        png = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 8);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // The content length is the exact PNG size, so clients read one full body.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        // the grid names its picture host itself: this machine's server answers for it as its proxy
        systemProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void stopServer() {
        // Restores the saved selector first, then stops the server with a delay of 0 so it stops
        // at once.
        ProxySelector.setDefault(systemProxies);
        server.stop(0);
    }

    /**
     * Blocks until the server has recorded exactly this URI string.
     */
    private void waitForRequest(String url) {
        waitFor(() -> requests.contains(url));
    }

    /**
     * True only when the view holds a decoded bitmap whose pixel (1,1) has the served colour.
     */
    private static boolean showsPicture(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) == PICTURE;
    }

    /**
     * Clicks the tile at that index and returns the intent the click started.
     */
    private static Intent tile(Activity grid, int tile) {
        grid.findViewById(TILES[tile]).performClick();
        return nextStarted(grid);
    }

    /**
     * A direct URL to this server, so its requests are recorded as paths only; %20 is an encoded
     * space in the picture names.
     */
    private String wallUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/idea/love/1%20(";
    }

    @Test
    public void ideasButtonOpensTheCategoryGridWhichPagesThroughSixPictures() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        splash.findViewById(R.id.img_ideas).performClick();
        idle();
        // Choosing love in the category dialog opens ideaGrid with "love" as url_path.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_love).performClick();
        Intent open = nextStarted(splash);
        assertEquals(ideaGrid.class.getName(), open.getComponent().getClassName());
        assertEquals("love", open.getStringExtra("url_path"));

        ideaGrid grid = start(ideaGrid.class, open);
        // The first page requests pictures 1 to 6 and next requests 7 to 12, twelve in all with
        // none repeated.
        for (int n = 1; n <= 6; n++) {
            waitForRequest(GRID_URL + "love/1%20(" + n + ").jpg");
        }
        ImageView first = grid.findViewById(R.id.image01);
        waitFor(() -> showsPicture(first));
        grid.findViewById(R.id.frm_next).performClick();
        for (int n = 7; n <= 12; n++) {
            waitForRequest(GRID_URL + "love/1%20(" + n + ").jpg");
        }
        assertEquals(12, requests.size());

        // On the second page, tile 0 opens picture 7 and tile 5 opens picture 12, and the base URL
        // is passed as a separate extra.
        Intent wall = tile(grid, 0);
        assertEquals(IdeaWall.class.getName(), wall.getComponent().getClassName());
        assertEquals(7, wall.getIntExtra("imgposition", 0));
        assertEquals(GRID_URL + "love/1%20(", wall.getStringExtra("imgurl_name"));
        assertEquals(12, tile(grid, 5).getIntExtra("imgposition", 0));
    }

    @Test
    public void ideaWallShowsThePictureDownloadsItAndDeletesIt() throws Exception {
        Intent open = new Intent().putExtra("imgposition", 7).putExtra("imgurl_name", wallUrl());
        IdeaWall wall = start(IdeaWall.class, open);
        ImageView photo = wall.findViewById(R.id.imgFullPhoto);
        waitFor(() -> showsPicture(photo));
        // Position 7 becomes "(7).jpg", and because the request goes direct, the server records
        // only its path.
        assertEquals(Collections.singletonList("/idea/love/1%20(7).jpg"), requests);

        wall.findViewById(R.id.frmDownload).performClick();
        View delete = wall.findViewById(R.id.frmdelete);
        waitFor(() -> delete.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wall.findViewById(R.id.frmDownload).getVisibility());
        assertEquals(app.getString(R.string.Downloaded_successfully), ShadowToast.getTextOfLatestToast());
        // The saved name ends in _07, the position padded to two digits, and its bytes must equal
        // the served PNG exactly.
        File[] saved = new File(AppConstants.EXTERNAL_STORAGE_PATH, "superhero_photo")
                .listFiles((dir, name) -> name.startsWith("superhero_photo_") && name.endsWith("_07.jpg"));
        assertEquals(1, saved.length);
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));

        // Deleting removes the file and swaps the buttons back.
        delete.performClick();
        assertFalse(saved[0].exists());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.frmDownload).getVisibility());
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(app.getString(R.string.Deleted_successfully), ShadowToast.getTextOfLatestToast());

        // a download that cannot reach the server says so and leaves nothing to delete
        server.stop(0);
        wall.findViewById(R.id.frmDownload).performClick();
        // Waits until the toast text changes from the delete message, then expects the
        // load-failure message.
        waitFor(() -> !app.getString(R.string.Deleted_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.Fail_to_load_image), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.frmDownload).getVisibility());
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void offlineIdeaWallShowsTheConnectionDialog() {
        // Offline, opening the wall shows the connection dialog at once.
        offline();
        IdeaWall wall = start(IdeaWall.class, new Intent().putExtra("imgposition", 3).putExtra("imgurl_name", wallUrl()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.connection_title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.connection_not_available), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        // A download tap while offline shows the dialog again, sends no request and leaves delete
        // hidden.
        wall.findViewById(R.id.frmDownload).performClick();
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.GONE, wall.findViewById(R.id.frmdelete).getVisibility());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void gridPagingPastEitherEndWrapsAsTheCodeSays() {
        ideaGrid grid = start(ideaGrid.class, new Intent().putExtra("url_path", "Hindi"));
        View next = grid.findViewById(R.id.frm_next);
        // Nine next clicks move first from 7 to 55 in steps of 6.
        waitForPage(grid, 1);
        // Hindi has 60 pictures: the tenth page is 55..60
        for (int first = 7; first <= 55; first += 6) {
            next.performClick();
            waitForPage(grid, first);
        }
        assertEquals(55, tile(grid, 0).getIntExtra("imgposition", 0));

        // past the last page: the first page is loaded and shown
        next.performClick();
        waitForPage(grid, 1);
        // Tile 0 then opens picture 1 again.
        assertEquals(1, tile(grid, 0).getIntExtra("imgposition", 0));

        // back past the first page: the last page is loaded and shown
        grid.findViewById(R.id.frm_previous).performClick();
        waitForPage(grid, 55);
        // Tile 5 of that last page opens picture 60.
        assertEquals(60, tile(grid, 5).getIntExtra("imgposition", 0));
    }

    /** Waits until the grid has requested just the six pictures from first on and shows them. */
    private void waitForPage(ideaGrid grid, int first) {
        String page = GRID_URL + "Hindi/1%20(";
        // Waiting for the sixth picture's request first gives the page time to be requested before
        // each image is checked.
        waitForRequest(page + (first + 5) + ").jpg");
        for (int n = 0; n < 6; n++) {
            ImageView image = grid.findViewById(IMAGES[n]);
            waitFor(() -> showsPicture(image));
            // Removing each URL proves it was requested and leaves the list empty for the next
            // page.
            assertTrue(requests.remove(page + (first + n) + ").jpg"));
            // Clearing the drawable forces the next page's wait to see a fresh load, since every
            // served picture looks the same.
            image.setImageDrawable(null);
        }
        // Any request left over, such as a repeat or a picture from another page, fails here.
        assertEquals(Collections.emptyList(), requests);
    }
}
