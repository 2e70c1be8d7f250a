/*
 * Produces the JSON command that draws a country's coverage-hole overlay on map layer 15. It
 * reuses the command cached in overlay.json when the cache's coverages match the country.
 * observeOverlay builds local helpers that load the cache, work out the allowed coverages and
 * compare the two. It then either wraps the cached command or rebuilds it from the holes resource
 * and rewrites the cache. All command strings share the executeOnLayer wrapper made by
 * buildExecuteMap, including the style and remove commands.
 */
package com.core.nautical.map.overlay;

import android.content.Context;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.NauticalCountry;
import com.core.nautical.map.myvr.model.Color;
import com.core.nautical.map.myvr.model.SetDefaultStyle;
import com.core.nautical.map.myvr.model.SetDefaultStyleCmd;
import com.core.nautical.map.overlay.model.AddOverlay;
import com.core.nautical.map.overlay.model.AddOverlayCmd;
import com.core.nautical.map.overlay.model.AddOverlayFromCachedCmd;
import com.core.nautical.map.overlay.model.AddOverlayToCachedCmd;
import com.core.nautical.map.overlay.model.DefaultAppOverlay;
import com.core.nautical.map.overlay.model.Point;
import com.core.nautical.map.overlay.model.RemoveOverlay;
import com.core.nautical.map.overlay.model.RemoveOverlayCmd;
import com.core.nautical.util.FileWriters;
import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public final class OverlayStore {
	private final Gson gson;
	private final OverlayConverter overlayComposer;

	public OverlayStore(Gson gson, OverlayConverter overlayComposer) {
		Intrinsics.checkParameterIsNotNull(gson, "gson");
		Intrinsics.checkParameterIsNotNull(overlayComposer, "overlayComposer");
		this.gson = gson;
		this.overlayComposer = overlayComposer;
	}

	/**
	 * Static bridge to the private buildQueryJson, called by the local helper classes inside
	 * observeOverlay.
	 */
	public static final String queryJson(OverlayStore store, Object data) {
		return store.buildQueryJson(data);
	}

	public final Gson getGson() {
		return this.gson;
	}

	public final OverlayConverter getOverlayComposer() {
		return this.overlayComposer;
	}

	public final Observable<String> observeOverlay(final NauticalCountry proPackage) {
		Intrinsics.checkParameterIsNotNull(proPackage, "proPackage");
		final class OverlayWriter extends Lambda implements Function1 {
			@Override
			public Object invoke(Object overlay) {
				this.write((DefaultAppOverlay)overlay);
				return Unit.INSTANCE;
			}

			/**
			 * Stores the coverages together with the command, so that a later subscription can
			 * check them with CoverageMatcher before reusing the command.
			 */
			public final void write(final DefaultAppOverlay freshOverlay) {
				Intrinsics.checkParameterIsNotNull(freshOverlay, "freshOverlay");
				final AddOverlayCmd cmd = new AddOverlayCmd(new AddOverlay(freshOverlay.getHoles(), null, null, false, null, 30, null));
				String cachedOverlay = OverlayStore.this.getGson().toJson(new AddOverlayToCachedCmd(freshOverlay.getCoverages(), cmd), (Type)AddOverlayToCachedCmd.class);
				Context context = NauticalCoreApplication.getAppContext();
				Intrinsics.checkExpressionValueIsNotNull(context, "getAppContext()");
				Closeable writer;
				try {
					writer = FileWriters.openWriter(context, "overlay.json");
				} catch (java.io.FileNotFoundException error) {
					// sneakyThrow rethrows the checked exception unchanged, so callers get
					// FileNotFoundException itself even though no throws clause declares it.
					throw OverlayStore.<RuntimeException>sneakyThrow(error);
				}
				// A write failure is recorded as closeCause, so closeFinally adds any close error
				// to it as suppressed instead of hiding it.
				Throwable closeCause = (Throwable)null;

				try {
					((Writer)writer).write(cachedOverlay);
					Unit result = Unit.INSTANCE;
				} catch (Throwable error) {
					closeCause = error;
					throw OverlayStore.<RuntimeException>sneakyThrow(error);
				} finally {
					CloseableKt.closeFinally(writer, closeCause);
				}

			}

			OverlayWriter() {
				super(1);
			}
		}

		final OverlayWriter overlayWriter = new OverlayWriter();
		final CoverageMatcher matches = CoverageMatcher.INSTANCE;
		final class CachedCmdLoader extends Lambda {
			/**
			 * Returns null when overlay.json in the app files directory cannot be opened, for
			 * example before the first write. It also returns null when parsing throws an
			 * Exception, so the caller treats both cases as a cache miss.
			 */
			public final AddOverlayFromCachedCmd loadCachedCmd() {
				AddOverlayFromCachedCmd result = null;
				Closeable stream;
				try {
					Context context = NauticalCoreApplication.getAppContext();
					Intrinsics.checkExpressionValueIsNotNull(context, "NauticalCoreApplication.getAppContext()");
					File filesDir = context.getFilesDir();
					File file = new File(filesDir, "overlay.json");
					stream = (Closeable)(new FileInputStream(file));
				} catch (Exception openError) {
					return result;
				}

				Throwable closeCause = (Throwable)null;

				try {
					try {
						FileInputStream input = (FileInputStream)stream;
						Gson gson = OverlayStore.this.getGson();
						InputStreamReader reader = new InputStreamReader((InputStream)input);
						result = gson.fromJson((Reader)(new BufferedReader((Reader)reader)), AddOverlayFromCachedCmd.class);
					} catch (Throwable error) {
						closeCause = error;
						// The rethrow comes after closeCause is set, so the stream is closed
						// before the outer catch absorbs the error. Errors that are not Exceptions
						// still propagate.
						throw error;
					} finally {
						CloseableKt.closeFinally(stream, closeCause);
					}
				} catch (Exception readError) {
					// an unreadable cache is treated like a missing one
				}

				return result;
			}

			CachedCmdLoader() {
				super(0);
			}
		}

		final CachedCmdLoader cachedCmd = new CachedCmdLoader();
		final CountryCoverages coverages = new CountryCoverages(proPackage);
		// Wraps the holes in the same kind of add-overlay command that OverlayWriter caches, then
		// serializes it inside the layer wrapper.
		final class HolesToJson extends Lambda<String> implements Function1<Point[][], String> {
			@Override
			public final String invoke(Point[][] holes) {
				Intrinsics.checkParameterIsNotNull(holes, "holes");
				AddOverlayCmd cmd = new AddOverlayCmd(new AddOverlay(holes, null, null, false, null, 30, null));
				return OverlayStore.queryJson(OverlayStore.this, cmd);
			}

			HolesToJson() {
				super(1);
			}
		}

		final HolesToJson holesToJson = new HolesToJson();
		final class QueryWrapper extends Lambda<String> implements Function1<String, String> {
			@Override
			public final String invoke(String addObject) {
				// Serializes the wrapper with an empty string query, then replaces the literal
				// "query":"" pair with the cached command text. The text goes in unquoted, as raw
				// JSON and not as a string value.
				Intrinsics.checkParameterIsNotNull(addObject, "addObject");
				// puts the cached command json in place of the empty query
				return StringsKt.replace(OverlayStore.queryJson(OverlayStore.this, ""), "\"query\":\"\"", "\"query\": " + addObject, false);
			}

			QueryWrapper() {
				super(1);
			}
		}

		final QueryWrapper queryWrapper = new QueryWrapper();
		// The work runs again for every subscription: each subscriber triggers a new cache read
		// and possibly a rebuild and file write, on the thread that subscribes.
		return (new Lambda(0) {
			public final Observable<String> createObservable() {
				Observable observable = Observable.create(new Observable.OnSubscribe() {
					@Override
					public void call(Object o1) {
						onSubscribe((Subscriber) o1);
					}

					public final void onSubscribe(Subscriber<? super String> subscriber) {
						AddOverlayFromCachedCmd cachedJson = cachedCmd.loadCachedCmd();
						List<CountryCoverage> allowedCoverages = coverages.coverages();
						boolean cacheMatches = CoverageMatcher.INSTANCE.matches(cachedJson, allowedCoverages);
						// On a mismatch, including a missing cache, the overlay is rebuilt and
						// emitted before it is written. A failed write therefore throws out of
						// onSubscribe after the value has already gone out.
						if(!cacheMatches) {
							DefaultAppOverlay overlay = OverlayStore.this.getOverlayComposer().toOverlay(proPackage);
							subscriber.onNext(holesToJson.invoke(overlay.getHoles()));
							overlayWriter.write(overlay);
						} else if(cacheMatches) {
							QueryWrapper wrapper = queryWrapper;
							// A match implies a non-null cache, since matches returns false for
							// null, so this check never throws.
							if(cachedJson == null) {
								Intrinsics.throwNpe();
							}

							// The cached command's toString output is what QueryWrapper splices in
							// as the query.
							String cachedQuery = cachedJson.getCmd().toString();
							Intrinsics.checkExpressionValueIsNotNull(cachedQuery, "cachedJson!!.cmd.toString()");
							subscriber.onNext(wrapper.invoke(cachedQuery));
						}

						// Both branches emit exactly one value before completing.
						subscriber.onCompleted();
					}
				});
				Intrinsics.checkExpressionValueIsNotNull(observable, "observable");
				return observable;
			}
		}).createObservable();
	}

	/**
	 * Fill and stroke are both white with the given alpha, for example 0.5 for half transparent.
	 * The result uses the same layer wrapper, serialized by Gson.
	 */
	public final String buildDefaultStyleJson(double alpha) {
		Color color = new Color(1.0D, 1.0D, 1.0D, alpha);
		SetDefaultStyleCmd cmd = new SetDefaultStyleCmd(new SetDefaultStyle(color, color));
		String json = this.gson.toJson(this.buildExecuteMap((Object)cmd));
		Intrinsics.checkExpressionValueIsNotNull(json, "gson.toJson(getExecuteKey(addObjectHolder))");
		return json;
	}

	private final String buildQueryJson(Object query) {
		String json = this.gson.toJson(this.buildExecuteMap(query));
		Intrinsics.checkExpressionValueIsNotNull(json, "MyvrUtilities.mapObjectH\u2026son(getExecuteKey(query))");
		return json;
	}

	/**
	 * Builds {"executeOnLayer": {"id": 15, "query": query}}. A String query serializes as a quoted
	 * string, which is what lets QueryWrapper find the empty "query":"" pair.
	 */
	private final Map<String, Object> buildExecuteMap(Object query) {
		Map execute = (Map)(new HashMap());
		HashMap layerId = new HashMap();
		execute.put("executeOnLayer", layerId);
		layerId.put("id", 15);
		layerId.put("query", query);
		return execute;
	}

	public final String buildRemoveOverlayJson() {
		return this.buildQueryJson(new RemoveOverlayCmd(new RemoveOverlay(null, 1, null)));
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of erasure the cast to T checks nothing, so any Throwable is thrown as is. The
		// declared RuntimeException return only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
