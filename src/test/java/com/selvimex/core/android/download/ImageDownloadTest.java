/*
 * Downloads images through DownloadController and BitmapDownloader from a local replacement server
 * that answers a static map API under /statmap, and checks whether a decoded bitmap arrives. Each
 * test starts the server and installs the bound communication service first, and tears both down
 * afterwards. The download helper waits for the asynchronous callback, so each test can read the
 * result as a plain return value.
 */
package com.selvimex.core.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import server.ReplacementServer;
import server.StaticMapApi;

/** Image download as the man-overboard screen runs it: DownloadController + BitmapDownloader over the HTTP service. */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {

    private ReplacementServer server;
    private BoundServices services;

    @Before
    public void setUp() throws Exception {
        // The server is started before the services are installed, so it is already listening when
        // a download first reaches it.
        server = new ReplacementServer(new StaticMapApi("/statmap")).start();
        services = BoundServices.install(CommunicationManagerService.class);
    }

    @After
    public void tearDown() {
        services.destroy();
        server.shutdown();
    }

    /**
     * A new controller is built for each call. The request carries only the URL; its other two
     * arguments are 0 and null. The callback stores the bitmap and then raises the done flag.
     * BoundServices.await polls that flag, and the helper returns whatever bitmap was stored,
     * which may be null.
     */
    private Bitmap download(String url) {
        DownloadController<Object, Bitmap> controller = new DownloadController<>(RuntimeEnvironment.getApplication());
        final AtomicBoolean done = new AtomicBoolean();
        final AtomicReference<Bitmap> result = new AtomicReference<>();
        controller.download(new BitmapDownloader<Object>(), new DownloadRequest<Object>(url, 0, null),
                new Downloader.DownloadCallback<Object, Bitmap>() {
                    @Override
                    public void onDownloaded(DownloadRequest<Object> request, Bitmap bitmap) {
                        result.set(bitmap);
                        // The flag is set after the bitmap is stored, so once the waiting test
                        // sees done as true, the result is already in place.
                        done.set(true);
                    }
                });
        BoundServices.await(done::get);
        return result.get();
    }

    @Test
    public void aStaticMapImageArrivesDecodedAtTheRequestedSize() {
        // The query asks for a PNG with iwidth=120 and iheight=80, and the test expects the
        // decoded bitmap to be exactly 120 by 80 pixels.
        Bitmap bitmap = download(server.url("/statmap?itype=png&iwidth=120&iheight=80"));

        assertNotNull(bitmap);
        assertEquals(120, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
    }

    @Test
    public void aFailedDownloadDeliversNoImage() {
        // For an itype the test treats as failing, the helper must return null. No bitmap may
        // reach the callback.
        assertNull(download(server.url("/statmap?itype=unknown")));
    }
}
