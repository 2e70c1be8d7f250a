package com.selvimex.core.android.network.http.apache;

import android.content.Context;

import b.a.a.b.q;
import b.a.a.e.b_2;
import b.a.a.e.c.d_2;
import b.a.a.e.c.g;
import b.a.a.h.b.i;
import b.a.a.h.c.l;
import b.a.a.k.c_2;
import b.a.a.k.e_2;
import b.a.a.m_2;
import b.a.a.n_2;
import b.a.a.r;
import b.a.a.s;
import b.a.a.v;

import com.selvimex.core.android.network.Request2;
import com.selvimex.core.android.network.Response2;
import com.selvimex.core.android.network.http.HttpTransport;
import com.selvimex.core.android.network.http.NetworkException;
import com.selvimex.core.android.util.log.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * An adapter implementing the HttpTransport interface by using Apache HTTP Components. 
 * 
 * It uses a single HTTP client which is created upon construction. All subsequent requests will be executed using this client.
 */
public class ApacheHttpTransport implements r, HttpTransport {
	
	/**
	 * One client and one connection manager serve every request for this object's lifetime.
	 */
	private i httpClient;
	private b_2 connectionManager;

	/**
	 * Constructor, creates the underlying HTTP client.
	 * @param context the context.
	 */
	public ApacheHttpTransport(Context context) {
		b.a.a.k.b_2 params = new b.a.a.k.b_2();

		e_2.a(params, v.c);
		e_2.a(params, "UTF-8");

		b.a.a.e.a.a_2.a(params, 2);

		c_2.c(params, 30 * 1000);
		c_2.a(params, 30 * 1000);

		// scheme registry
		g schemeRegistry = new g();
		schemeRegistry.a(new d_2("http", 80, b.a.a.e.c.c_2
				.a()));

		schemeRegistry.a(new d_2("https", 443, b.a.a.e.d.e_2
				.a()));

		connectionManager = new l(schemeRegistry, 30, TimeUnit.SECONDS);
		httpClient = new i(connectionManager, params);

		// Add us as the first request interceptor, to ensure that we get to set
		// our authentication details.
		httpClient.a(this, 0);
	}

	@Override
	public b.a.a.c.a.d_2 createRequest(Request2 request) {
		b.a.a.c.a.d_2 httpRequest = new b.a.a.c.a.d_2(request.getUrl());

		// Only a Content-Encoding of gzip, matched case-insensitively, is unwrapped in execute.
		// Any other encoding is stored as the raw bytes.
		httpRequest.a("Accept-Encoding", "gzip");

		// Register the request's credentials for its host before execution.
		setPreemptiveAuth(request);
		return httpRequest;
	}

	@Override
	public void execute(b.a.a.c.a.d_2 request, Response2 response) throws NetworkException {
		InputStream input = null;

		try {

			s httpResponse = httpClient.a(request);

			// The raw stream is kept in input before wrapping so that finally closes it even if
			// the GZIPInputStream constructor throws while reading the gzip header. Once wrapped,
			// closing the wrapper also closes the raw stream.
			input = httpResponse.b().f();

			b.a.a.e_2 contentEncoding = httpResponse.c("Content-Encoding");

			if (contentEncoding != null) {
				if (contentEncoding.d().equalsIgnoreCase("gzip")) {
					input = new GZIPInputStream(input);
				}
			}

			response.setStatusCode(httpResponse.a().b());
			response.setBody(org.apache.a.a.f_2.b(input));

		} catch (Exception e) {
			DebugLog.logDebug("CORE_IO", "got exception: " + e.getMessage() + " " + e);
			throw new NetworkException(e);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					DebugLog.logDebug("CORE_IO", "got exception: " + e.getMessage() + " " + e + " when closing input stream.");
					// If the try block already threw, this exception replaces that one.
					throw new NetworkException(e);
				}
			}
		}
	}

	private void setPreemptiveAuth(Request2 request) {
		String url = null;
		try {
			java.net.URL theUrl = new java.net.URL(request.getUrl());
			url = theUrl.getHost();
		} catch (MalformedURLException exc) {
			// ignored, the host stays null
		}	
		
		if (request.hasConditionalHeaders()) {
			httpClient.E().a(new b.a.a.b.f_2(url, -1),
					new q(request.getEtag(), request.getLastModified()));
		}
	}

	@Override
	public void a(b.a.a.q request, b.a.a.m.e_2 context) throws m_2, IOException {
		// When no auth scheme is set yet, set the auth state from the credentials
		// the credentials provider holds for the target host.
		b.a.a.b.g authState = (b.a.a.b.g) context.a("http.auth.target-scope");
		b.a.a.c.i credentialsProvider = (b.a.a.c.i) context.a("http.auth.credentials-provider");
		n_2 targetHost = (n_2) context
				.a("http.target_host");

		if (authState.c() == null) {
			b.a.a.b.l creds = credentialsProvider
					.a(new b.a.a.b.f_2(targetHost.a(), targetHost.b()));
			if (creds != null) {
				authState.a(new b.a.a.h.a.b_2());
				authState.a(creds);
			}
		}
	}

	@Override
	public void shutdown() {
		connectionManager.b();
	}
}
