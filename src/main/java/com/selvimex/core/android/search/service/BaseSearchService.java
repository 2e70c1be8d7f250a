/*
 * Base for search services that share their state through SharedObjectService and report lookup
 * outcomes by ordered broadcast. Subclasses queue work with scheduleRequest, which runs it once
 * both the communication-manager connection and the settings document are available. When a lookup
 * completes, the subclass stores its results through onLookupResult, then deliverResult writes
 * error flags into the bound intent and broadcasts. After a finished request a 5-second timeout
 * stops the service unless a new start command cancels it first. The intent kept from the first
 * bind carries the search parameters, result state and error flags, and is also the intent that
 * gets broadcast.
 */
package com.selvimex.core.android.search.service;

import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;

import com.selvimex.core.android.helpers.errors.NetworkException;

import com.core.resources.R;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.searchapi.APILookupCallbackInterface;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectService;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

public abstract class BaseSearchService<T> extends SharedObjectService<T> implements APILookupCallbackInterface {
	
	public enum State {
		IDLE, 
		REQUESTING
	}
	
	protected BaseAPILookup lookup;
	/**
	 * finishRequest and abortRequest set it back to IDLE; isRequesting reads it.
	 */
	protected State state = State.IDLE;
	
	protected EmmaConnection emmaHelper;
	protected SharedObjectServiceConnection<CommunicationManagerService> commManager;
	
	/**
	 * releaseLocks detaches this countdown and replaces it, so scheduleRequest sees a fresh
	 * countdown with nothing remaining.
	 */
	private CountdownRunnable scheduler = new CountdownRunnable();
	protected Handler handler;
	
	protected String appCode;
	
	/**
	 * From onServiceStarted; stopSelfOnTimeout passes it to stopSelfResult.
	 */
	private int serviceId;
	/**
	 * Kept from the first bind only; it supplies the search parameters and is also the intent
	 * broadcastState sends.
	 */
	protected Intent intent;
	
	protected Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			stopSelfOnTimeout();
		}
	};
	
	protected void onServiceStarted(int startId) {
		DebugLog.logDebug("CORE_BASE_SEARCH_SERVICE", "started. id: " + startId);
		serviceId = startId;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// Each start cancels a pending self-stop and drops a waiting request. START_NOT_STICKY
		// means the system does not recreate the service after killing it.
		appCode = getString(R.string.appCode);
		cancelTimeout();
		releaseLocks();
		return START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Later binds keep this first intent, so their extras are ignored.
		if(this.intent == null){
			this.intent = intent;
		}
		return super.onBind(intent);
	}
	
	public String getSearchTerm() {
		return readSearchTerm(intent);
	}
	
	protected Location getLocation() {
		return SearchParameters.getLocation(intent);
	}

	protected String getGeoArea() {
		return SearchParameters.getGeoArea(intent);
	}
	
	protected static String readSearchTerm(Intent intent){
		return SearchParameters.getSearchPhrase(intent);
	}
	

	public Intent getIntent(){
		return intent;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		commManager = new SharedObjectServiceConnection<CommunicationManagerService>(this, new Intent(this, CommunicationManagerService.class));
		emmaHelper = new EmmaConnection(this);
		// Created in onCreate, so the timeout posts run on the thread that created the service.
		handler = new Handler();
		markReady();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		commManager.unbind();
		// Cancelling the timeout and detaching the countdown keep either from running after
		// destruction.
		cancelTimeout();
		commManager.removeCallback(scheduler);
		emmaHelper.cancelRunWhenAvailable(scheduler);
		emmaHelper.unbindService();
		commManager.unbind();
	}
	
	public abstract void clearResults();
	
	/*
	 * A finished lookup (result 1) stores its error flags in the intent and
	 * finishes the request; any other result is only broadcast.
	 */
	protected void deliverResult(final BaseAPILookup<? extends SearchResultModel> lookup, int result){
		// A lookup with a null exception gets all three flags false. One whose exception is a
		// NetworkException gets only the network flag.
		final int searchResult = result;
		if (searchResult == 1) {
			SearchStateExtras.setNetworkError(intent, isNetworkError(lookup));
			SearchStateExtras.setNoHitsError(intent, isNoHits(lookup));
			// The network flag takes the NetworkException test. isError excludes both no-hits and
			// network exceptions, so at most one of the three flags is true.
			SearchStateExtras.setServerError(intent, isError(lookup));
			finishRequest(searchResult);
		} else {
			broadcastState(searchResult);
		}
	}

	private void scheduleTimeout(){
		// The service stops itself 5000 ms after a finished request unless onStartCommand cancels
		// the stop first.
		handler.postDelayed(timeoutRunnable, 5000L);
	}
	
	private void cancelTimeout() {
		handler.removeCallbacks(timeoutRunnable);
	}
	
	protected boolean isRequesting() {
		return state.equals(State.REQUESTING);
	}
	
	/*
	 * Broadcasts the result, schedules the self-stop timeout and returns to idle.
	 */
	protected void finishRequest(int result) {
		// The result is broadcast first, then the self-stop is armed and the service goes back to
		// idle.
		broadcastState(result);
		scheduleTimeout();
		state = State.IDLE;
	}
	
	protected void broadcastState(int result){
		DebugLog.logDebug("CORE_BASE_SEARCH_SERVICE", "Sending broadcast: "+ getActionName()+ ", state was: "+ result);
		intent.setAction(getActionName());
		// Clearing the component lets the broadcast reach receivers for the action instead of only
		// the explicit component the intent was built for.
		intent.setComponent(null);
		SearchStateExtras.setSearchState(intent, result);
		// Lets subclasses add extras to the intent before it is sent.
		onPrepare(intent);
		sendOrderedBroadcast(intent, null);
	}
	
	protected void onPrepare(Intent intent){}
	
	
	/*
	 * Runs the request once both the communication manager and the settings
	 * document are available, unless a request is already waiting.
	 */
	protected void scheduleRequest(final Runnable request){
		// A remaining count above zero means a request is still waiting, so a second call is
		// ignored and its Runnable never runs.
		if(scheduler.getRemaining() == 0){
			commManager.addCallback(scheduler);
			emmaHelper.runWhenDocumentAvailable(scheduler);
			scheduler.setup(request, 2);
		}
	}
	
	protected void releaseLocks() {
		commManager.removeCallback(scheduler);
		emmaHelper.cancelRunWhenAvailable(scheduler);
		scheduler = new CountdownRunnable();
	}
	
	protected CommunicationManager getNetworkManager(){
		return commManager.getService().getCommunicationManager();
	}
	
	protected Settings getSettings(){
		return emmaHelper.getSettings();
	}
	
	protected abstract void onLookupResult(BaseAPILookup<? extends SearchResultModel> lookup);
	
	@Override
	public void lookupComplete(BaseAPILookup<? extends SearchResultModel> lookup) {
		onLookupResult(lookup);
		processLookup(lookup);
	}
	
	private void handleResult(BaseAPILookup<? extends SearchResultModel> lookup){
		deliverResult(lookup, 1);
	}
	
	/**
	 * Default handling reports every completed lookup as finished (result 1); subclasses can
	 * override it.
	 */
	protected void processLookup(BaseAPILookup<? extends SearchResultModel> lookup){
		handleResult(lookup);
	}
	
	protected void stopSelfOnTimeout() {
		// stopSelfResult returns false when a newer start command arrived after serviceId, and the
		// service then keeps running.
		if(stopSelfResult(serviceId)){
			DebugLog.logDebug("CORE_BASE_SEARCH_SERVICE", "service self destructed after timeout. killing service with id %s", serviceId);
		}else{
			DebugLog.logDebug("CORE_BASE_SEARCH_SERVICE", "Could not kill service with id %s ", serviceId);
		}
	}
	
	public boolean hasCachedResult() {
		// Reads the success state kept in the stored intent from the last broadcast.
		return SearchStateExtras.isSuccess(intent);
	}
	
	public boolean hasError(){
		// Only the no-hits flag counts here; network and server errors are not reflected.
		return SearchStateExtras.hasNoHitsError(intent);
	}
	
	protected abstract String getActionName();
	
	private boolean isNoHits(final BaseAPILookup<? extends SearchResultModel> lookup) {
		// A null lookup counts as no no-hits error.
		return lookup != null ? lookup.getException() instanceof APINoHitsException : false;
	}

	private boolean isError(final BaseAPILookup<? extends SearchResultModel> lookup) {
		return lookup != null
				&& (lookup.getException() != null && !isNoHits(lookup) && !isNetworkError(lookup));
	}

	private boolean isNetworkError(final BaseAPILookup<? extends SearchResultModel> lookup) {
		boolean networkError = false;
		if(lookup != null){
			Exception e = lookup.getException();
			if(e != null){
				networkError = e instanceof NetworkException;
			}
		}
		return networkError;
	}
	
	/*
	 * Aborts a request in progress and broadcasts the cancelled state (2).
	 */
	protected void cancelExistingRequest(){
		// Nothing happens while idle. Unlike handleCancel, this broadcasts 2 without arming the
		// self-stop timeout.
		if(isRequesting()){
			DebugLog.logDebug("CORE_BASE_SEARCH_SERVICE", "Existing request in progress. Cancelling it. Service: " + getActionName());
			abortRequest();
			broadcastState(2);
		}
	}
	
	/*
	 * @return true if the intent is a cancel action
	 */
	protected boolean handleCancel(Intent i) {
		boolean isCancelAction = isCancelAction(i);
		if (isCancelAction) {
			DebugLog.logDebug("CORE_BASE_SEARCH_SERVICE", "received cancel action in service " + getActionName());
			abortRequest();
			finishRequest(2);
		}
		return isCancelAction;
	}

	protected boolean isCancelAction(Intent i) {
		return "com.selvimex.core.android.search.service.CancelRequest".equals(i.getAction());
	}
	
	/*
	 * Releases the locks, aborts the current lookup and returns to idle.
	 */
	protected void abortRequest() {
		// Releasing the locks first keeps a waiting request from starting after the abort.
		releaseLocks();
		if (lookup != null) {
			lookup.abortLookup();
		}
		state = State.IDLE;
		lookup = null;
	}
}
