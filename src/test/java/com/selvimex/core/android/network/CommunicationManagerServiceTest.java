/*
 * Robolectric tests of the HTTP path behind CommunicationManagerService. The test talks to a local
 * ReplacementServer that answers /echo, obtains the manager from the bound service, and waits on
 * each request until it is done. They check gzip handling, reuse of a cached answer within its max
 * age, refetching after it, failure on an error status or an unreachable host, and that aborting
 * an unknown id is ignored. The size of server.received() shows how many requests actually went
 * over the network.
 */
package com.selvimex.core.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import server.ApiHandler;
import server.ApiRequest;
import server.ApiResponse;
import server.ReplacementServer;

/** The HTTP service the app binds: CommunicationManagerService → CommunicationManagerImpl → ApacheHttpTransport. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationManagerServiceTest {

    /** Echoes the request back: upper-cased text of the "q" parameter, gzipped when the client accepts it. */
    private static final ApiHandler ECHO = new ApiHandler() {
        @Override
        public boolean handles(ApiRequest request) {
            // Only /echo is handled; the error test asks for /nothing-here.
            return request.path().equals("/echo");
        }

        @Override
        public ApiResponse answer(ApiRequest request) {
            // For q=sea, the body bytes are "SEA" in UTF-8.
            byte[] text = request.query("q").toUpperCase().getBytes(StandardCharsets.UTF_8);
            // Only an exact "gzip" header gets a zipped body; any other value gets plain text.
            if (!"gzip".equals(request.header("Accept-Encoding"))) {
                return ApiResponse.bytes("text/plain", text);
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Closing the gzip stream before toByteArray writes its trailer, so the body is
                // complete.
                try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                    gzip.write(text);
                }
                return ApiResponse.bytes("text/plain", out.toByteArray()).header("Content-Encoding", "gzip");
            } catch (java.io.IOException e) {
                // Writing to an in-memory stream is not expected to throw, so a failure here fails
                // the test.
                throw new AssertionError(e);
            }
        }
    };

    private ReplacementServer server;
    private BoundServices services;
    private CommunicationManager manager;

    @Before
    public void setUp() throws Exception {
        // start() takes no port here; every URL is built with server.url.
        server = new ReplacementServer(ECHO).start();
        services = BoundServices.install(CommunicationManagerService.class);
        // The manager comes from the service bound in the line above, so the install must happen
        // first.
        manager = services.get(CommunicationManagerService.class).getCommunicationManager();
    }

    @After
    public void tearDown() {
        services.destroy();
        server.shutdown();
    }

    private Request fetch(String url, long maxAge) {
        // maxAge is in milliseconds.
        final Request request = manager.getRequest(url, maxAge);
        // The request finishes on another thread; await polls until it is done.
        BoundServices.await(() -> request.isDone());
        return request;
    }

    @Test
    public void aRequestIsFetchedUnzippedAndThenServedFromTheCache() {
        Request first = fetch(server.url("/echo?q=sea"), 60 * 1000L);

        assertTrue(first.isSuccessful());
        assertEquals(200, first.getResponse().getStatusCode());
        assertEquals("SEA", new String(first.getResponse().getBody(), StandardCharsets.UTF_8));
        // The client asked for gzip, so the server zipped the body, and reading "SEA" above shows
        // the manager unzipped it.
        assertEquals("gzip", server.received().get(0).header("Accept-Encoding"));

        Request second = fetch(server.url("/echo?q=sea"), 60 * 1000L);

        assertTrue(second.isSuccessful());
        assertEquals("SEA", new String(second.getResponse().getBody(), StandardCharsets.UTF_8));
        // Only one request reached the server, so the second answer came from the cache.
        assertEquals(1, server.received().size());
    }

    @Test
    public void aCachedAnswerOlderThanTheAskedMaxAgeIsFetchedAgain() throws Exception {
        fetch(server.url("/echo?q=tide"), 60 * 1000L);
        // Sleeping 20 ms makes the cached answer older than the 10 ms max age used next.
        Thread.sleep(20);

        Request again = fetch(server.url("/echo?q=tide"), 10);

        assertEquals("TIDE", new String(again.getResponse().getBody(), StandardCharsets.UTF_8));
        // A second request reaching the server shows the stale entry was not used.
        assertEquals(2, server.received().size());
    }

    @Test
    public void anHttpErrorStatusFailsTheRequest() {
        // A max age of 0 means no cached answer is acceptable for this request.
        Request request = fetch(server.url("/nothing-here"), 0);

        assertFalse(request.isSuccessful());
        assertTrue(request.hasError());
    }

    @Test
    public void abortingARequestTheManagerNoLongerHoldsIsIgnored() {
        Request request = fetch(server.url("/echo?q=buoy"), 0);

        // id + 1 names no request the manager holds. The finished request must stay successful.
        manager.abort(request.getId() + 1);

        assertTrue(request.isSuccessful());
    }

    @Test
    public void anUnreachableHostFailsTheRequest() {
        String url = server.url("/echo?q=x");
        // The URL is taken first and the server then stopped, so nothing listens at that address.
        server.shutdown();

        Request request = fetch(url, 0);

        assertFalse(request.isSuccessful());
        assertTrue(request.hasError());
    }
}
