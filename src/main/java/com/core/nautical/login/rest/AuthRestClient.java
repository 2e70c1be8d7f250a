/*
 * Retrofit client for the login service that reads the client credentials and URLs from string
 * resources, choosing the test resources when the inherited offlineMode flag is set. The
 * constructor runs init, which sets clientId, clientSecret, the inherited baseUrl and loginUrl.
 * addHeaders then sends the credentials as a Basic Authorization header. The getters read under
 * the inherited read lock, and setReady sets stale under the write lock.
 */
package com.core.nautical.login.rest;

import android.content.Context;
import android.util.Base64;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.R;
import com.core.nautical.network.RetrofitService;
import com.core.nautical.network.headers.HeaderInterceptor;
import com.selvimex.core.android.util.log.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AuthRestClient extends RetrofitService<ILoginService>
{
	public static final String TAG = "com.core.nautical.login.rest.a";

	private String clientId;
	private String clientSecret;
	private String loginUrl;

	public AuthRestClient() {
		super(ILoginService.class);
		init();
	}

	@Override
	protected void addHeaders(HeaderInterceptor.HeaderBuilder builder)
	{
		super.addHeaders(builder);
		builder.addHeader("Authorization", basicAuth(clientId, clientSecret));
		builder.addHeader("Accept", "application/json");
	}

	@Override
	protected void init()
	{
		Context context = NauticalCoreApplication.getAppContext();
		int clientIdResId;
		int clientSecretResId;
		int authUrlResId;

		if(offlineMode)
		{
			clientIdResId = R.string.client_id_test;
			clientSecretResId = R.string.client_secret_test;
			authUrlResId = R.string.auth_url_test;
		}
		else
		{
			clientIdResId = R.string.client_id;
			clientSecretResId = R.string.client_secret;
			authUrlResId = R.string.auth_url;
		}

		clientId = context.getString(clientIdResId);
		clientSecret = context.getString(clientSecretResId);

		try
		{
			// The auth URL resource is a format string filled with the URL-encoded client id and
			// secret. If encoding fails, the error is logged, baseUrl keeps its earlier value and
			// the login URL is still built.
			baseUrl = context.getString(authUrlResId,
				URLEncoder.encode(clientId, "UTF-8"),
				URLEncoder.encode(clientSecret, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			DebugLog.logError(TAG, "Exception during parsing clientId", e);
		}

		initLoginUrl();
	}

	private void initLoginUrl()
	{
		int loginUrlResId;

		if(offlineMode)
		{
			loginUrlResId = R.string.login_url_test;
		}
		else
		{
			loginUrlResId = R.string.login_url;
		}

		Context context = NauticalCoreApplication.getAppContext();
		loginUrl = context.getString(loginUrlResId, context.getString(R.string.appCode), context.getString(R.string.languageReviews));
	}

	public String refreshService()
	{
		readLock.lock();
		try
		{
			return clientId;
		}
		finally
		{
			readLock.unlock();
		}
	}

	public String getLoginUrl()
	{
		readLock.lock();
		try
		{
			return loginUrl;
		}
		finally
		{
			readLock.unlock();
		}
	}

	public void setReady()
	{
		writeLock.lock();
		try
		{
			stale = true;
		}
		finally
		{
			writeLock.unlock();
		}
	}

	private static String basicAuth(String username, String password)
	{
		String userInfo = username + ":" + password;
		// getBytes uses the platform default charset, and NO_WRAP keeps the result on one line so
		// it fits in a header value. For id and pw the header is Basic aWQ6cHc=.
		String base = Base64.encodeToString(userInfo.getBytes(), Base64.NO_WRAP);
		return "Basic " + base;
	}
}
