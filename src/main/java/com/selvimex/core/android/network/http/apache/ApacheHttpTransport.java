/*
 * Executes GET requests through a single Apache HttpClient backed by a pooled connection manager.
 * createRequest turns a Request into an HttpGet that asks for gzip and carries any conditional
 * headers. execute runs it and copies the status code and the decompressed body into the caller's
 * Response. Because the instance registers itself as the client's first request interceptor,
 * process runs on outgoing requests and attaches Basic credentials when the credentials provider
 * holds some for the target host. shutdown closes the connection pool that the client uses.
 */
package com.selvimex.core.android.network.http.apache;

import android.content.Context;

import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;

import com.selvimex.core.android.network.Request;
import com.selvimex.core.android.network.Response;
import com.selvimex.core.android.network.http.HttpTransport;
import com.selvimex.core.android.helpers.errors.NetworkException;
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
public class ApacheHttpTransport implements HttpRequestInterceptor, HttpTransport {
	
	/**
	 * One client serves the whole life of the transport, and it uses connectionManager as its only
	 * pool.
	 */
	private DefaultHttpClient httpClient;
	private ClientConnectionManager connectionManager;

	/**
	 * Constructor, creates the underlying HTTP client.
	 * @param context the context.
	 */
	public ApacheHttpTransport(Context context) {
		org.apache.http.params.BasicHttpParams params = new org.apache.http.params.BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");

		org.apache.http.conn.params.ConnManagerParams.setMaxTotalConnections(params, 2);

		// Both limits are 30,000 ms: one for establishing a connection and one for waiting on data
		// from an open socket.
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);

		// scheme registry
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only http on port 80 and https on port 443 are registered, so URLs with any other scheme
		// have no socket factory.
		schemeRegistry.register(new Scheme("http", 80, org.apache.http.conn.scheme.PlainSocketFactory
				.getSocketFactory()));

		schemeRegistry.register(new Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory
				.getSocketFactory(), 443));

		// Pooled connections are kept for at most 30 seconds.
		connectionManager = new PoolingClientConnectionManager(schemeRegistry, 30, TimeUnit.SECONDS);
		httpClient = new DefaultHttpClient(connectionManager, params);

		// Add us as the first request interceptor, to ensure that we get to set
		// our authentication details.
		httpClient.addRequestInterceptor(this, 0);
	}

	@Override
	public org.apache.http.client.methods.HttpGet createRequest(Request request) {
		org.apache.http.client.methods.HttpGet httpRequest = new org.apache.http.client.methods.HttpGet(request.getUrl());

		// This pairs with execute, which wraps the body in a GZIPInputStream only when the server
		// answers with Content-Encoding gzip.
		httpRequest.addHeader("Accept-Encoding", "gzip");

		// Each conditional header is added only when its value is non-null, so a request may carry
		// either header, both or neither.
		if (request.hasConditionalHeaders()) {
			if (request.getEtag() != null) {
				httpRequest.addHeader("If-None-Match", request.getEtag());
			}
			if (request.getLastModified() != null) {
				httpRequest.addHeader("If-Modified-Since", request.getLastModified());
			}
		}

		// Prepare authentication for the request's host before execution.
		setPreemptiveAuth(request);
		return httpRequest;
	}

	@Override
	public void execute(org.apache.http.client.methods.HttpGet request, Response response) throws NetworkException {
		InputStream input = null;

		try {

			HttpResponse httpResponse = httpClient.execute(request);

			input = httpResponse.getEntity().getContent();

			org.apache.http.Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");

			// A missing header, or any encoding other than gzip, leaves the stream as sent.
			if (contentEncoding != null) {
				if (contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					input = new GZIPInputStream(input);
				}
			}

			// The status code is set before the body is read. If reading fails, the caller's
			// Response already holds the status while a NetworkException is thrown.
			response.setStatusCode(httpResponse.getStatusLine().getStatusCode());
			response.setBody(org.apache.commons.io.IOUtils.toByteArray(input));

		} catch (Exception e) {
			// Every failure, from connecting to decompressing, is logged and rethrown as a
			// NetworkException holding the exception's text.
			DebugLog.logDebug("CORE_IO", "got exception: " + e.getMessage() + " " + e);
			throw new NetworkException(String.valueOf(e));
		} finally {
			// A failure to close the stream is also reported as a NetworkException.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					DebugLog.logDebug("CORE_IO", "got exception: " + e.getMessage() + " " + e + " when closing input stream.");
					throw new NetworkException(String.valueOf(e));
				}
			}
		}
	}

	private void setPreemptiveAuth(Request request) {
		String url = null;
		try {
			java.net.URL theUrl = new java.net.URL(request.getUrl());
			url = theUrl.getHost();
		} catch (MalformedURLException exc) {
			// ignored, the host stays null
		}	
		
	}

	@Override
	public void process(org.apache.http.HttpRequest request, org.apache.http.protocol.HttpContext context) throws HttpException, IOException {
		// When no auth scheme is set yet, set the auth state from the credentials
		// the credentials provider holds for the target host.
		org.apache.http.auth.AuthState authState = (org.apache.http.auth.AuthState) context.getAttribute("http.auth.target-scope");
		// These attribute keys are the standard HttpClient context names for the target auth
		// state, the credentials provider and the target host, which the client sets before
		// running request interceptors.
		org.apache.http.client.CredentialsProvider credentialsProvider = (org.apache.http.client.CredentialsProvider) context.getAttribute("http.auth.credentials-provider");
		HttpHost targetHost = (HttpHost) context
				.getAttribute("http.target_host");

		// Credentials are looked up by host name and port together, so credentials registered for
		// one port do not apply to another. With none found, the request goes out unauthenticated.
		if (authState.getAuthScheme() == null) {
			org.apache.http.auth.Credentials creds = credentialsProvider
					.getCredentials(new org.apache.http.auth.AuthScope(targetHost.getHostName(), targetHost.getPort()));
			if (creds != null) {
				// Choosing BasicScheme up front sends credentials on the first request instead of
				// waiting for a 401 challenge.
				authState.setAuthScheme(new org.apache.http.impl.auth.BasicScheme());
				authState.setCredentials(creds);
			}
		}
	}

	@Override
	public void shutdown() {
		// This closes the pooled connections shared by every request made through httpClient.
		connectionManager.shutdown();
	}
}
