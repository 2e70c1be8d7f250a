package com.core.nautical.tracking;

import com.selvimex.analytics.AnalyticsLogger;

/**
 * This class hides actual implementation of analytics by exposing methods
 * dedicated for particular user actions.
 */
public class UsageTracker
{
	
	/**
	 * Instance of the actual engine used to track user actions.
	 */
	private AnalyticsLogger tracker;
	
	/**
	 * The object used to build keys intended to be sent as leads/searches to {@link #tracker}
	 * 
	 */
	public final static StringBuilder keyBuffer = new StringBuilder();
		
	/**
     * Creates the tracker on top of the given analytics logger
     */
	public UsageTracker(AnalyticsLogger tracker)
	{
		this.tracker=tracker;
	}
	
	/*
	 * USAGE TRACKING EVENTS 
	 */
	
	public void trackAisBoat()
	{
		sendEvent(buildMpKey("ais_boat"));
	}
	
	public void trackAisBoatDetail()
	{
		sendEvent(buildMpKey("ais_boat_detail"));
	}
	
	public void trackGoogleSearch()
	{
		String key = buildKey("ai", "google_search");
		tracker.trackLead(key);
	}
	
	/**
	 * @param isChecked whether the AIS toggle is now enabled
	 * @param fromNavigation true to key the event under "mn", false under "mp"
	 */
	public void trackAisToggle(boolean isChecked, boolean fromNavigation)
	{
		// From navigation with the toggle on, this gives "nn_mn_ais_enable".
		String key = buildKey(fromNavigation ? "mn" : "mp", isChecked ? "ais_enable" : "ais_disable");
		tracker.trackLead(key);
	}
	
	public void trackUserPoisToggle(boolean isChecked)
	{
		String key = buildKey("mn", isChecked ? "user_pois_enable" : "user_pois_disable");
		tracker.trackLead(key);
	}
	
	public void trackGpxImport()
	{
		String key = buildMnKey("gpx_import");
		tracker.trackLead(key);
	}
	
	public void trackGpxExport()
	{
		String key = buildMnKey("gpx_export");
		tracker.trackLead(key);
	}
	
	public void trackAisSearch()
	{
		sendEvent(buildMpKey("ais_search"));
	}
	
	/**
	 * @param add whether the boat has been added to favorites or removed
	 */
	public void trackAisFavorite(boolean add)
	{
		String key = buildKey("ai", add ? "ais_favorite_add" : "ais_favorite_remove");
		tracker.trackLead(key);
	}
	
	public void trackAisFavoriteSwipeRemove()
	{
		String key = buildKey("ai", "ais_favorite_swipe_remove");
		tracker.trackLead(key);
	}
	
	public void trackAisSuggestItem()
	{
		// This is sent as a search event, not a lead, unlike the other "ai" actions.
		sendEvent(buildKey("ai", "ais_suggest_item"));
	}
	
	public void trackOfflineMapReset()
	{
		sendEvent(buildMpKey("offline_map_reset"));
	}
	
	public void trackOfflineMapUpdateAll()
	{
		sendEvent(buildMpKey("offline_map_update_all"));
	}
	
	public void trackOfflineMapResetFromMenu()
	{
		sendEvent(buildMnKey("offline_map_reset"));
	}
	
	public void trackOfflineMapUpdateAllFromMenu()
	{
		sendEvent(buildMnKey("offline_map_update_all"));
	}
	
	public void trackOfflineMapUpdateSingle()
	{
		sendEvent(buildMnKey("offline_map_update_single"));
	}
	
	/**
	 * @param isChecked whether the keep awake option is now enabled
	 */
	public void trackKeepAwake(boolean isChecked)
	{
		String key = buildKey("mn", isChecked ? "keep_awake_enable" : "keep_awake_disable");
		tracker.trackLead(key);
	}
	
	public void trackFeedbackRequestDisplayed()
	{
		String key = buildKey("mp", "feedback_request_displayed");
		tracker.trackLead(key);
	}
	
	public void trackFeedbackPositive()
	{
		String key = buildKey("mp", "feedback_positive");
		tracker.trackLead(key);
	}
	
	public void trackFeedbackNegative()
	{
		String key = buildKey("mp", "feedback_negative");
		tracker.trackLead(key);
	}
	
	public void trackFeedbackMakeReview()
	{
		String key = buildKey("mp", "feedback_make_review");
		tracker.trackLead(key);
	}
	
	public void trackFeedbackSendMail()
	{
		String key = buildKey("mp", "feedback_send_mail");
		tracker.trackLead(key);
	}
	
	
	public void trackSearch()
	{
		String key = buildMnKey("search");
		tracker.trackLead(key);
	}
	public void trackRoutes()
	{
		String key = buildMnKey("routes");
		tracker.trackLead(key);
	}
	public void trackWeather()
	{
		sendEvent(buildMnKey("weather"));
	}
	public void trackOfflineMaps()
	{
		String key = buildMnKey("offline_maps");
		tracker.trackLead(key);
	}
	
	public void trackSplitScreen(boolean split)
	{
		String key = buildMnKey(split ? "split_screen_enable" : "split_screen_disable");
		tracker.trackLead(key);
	}
	
	/**
	 * 
	 * @param layerId the layer type, see {@link #layerName(int)}
	 */
	public void trackLayerSelected(int layerId)
	{
		String key = buildMnKey(layerName(layerId));
		tracker.trackLead(key);
	}
	
	
	/*
	 * KEY BUILDERS 
	 */
	private static final String DEFAULT_MARKET = "nn";
	/**
	 * Keys join the market, section and action with underscores. For example, buildKey("ai",
	 * "google_search") gives "nn_ai_google_search".
	 */
	private String buildKey(String section, String action)
	{
		return joinKey(DEFAULT_MARKET, section, action);
	}
	private String buildMpKey(String action)
	{
		return joinKey(DEFAULT_MARKET, "mp", action);
	}
	private String buildMnKey(String action)
	{
		return joinKey(DEFAULT_MARKET, "mn", action);
	}
	
	/**
	 * Join the key elements in a string and separates them with underline
	 * @param parts
	 * @return joined string held in the shared buffer, or null if fewer than two parts are given
	 */
	private synchronized String joinKey(String... parts)
	{
		// No key can be built from fewer than a root and one node.
		if(parts.length < 2)
		{
			return null;
		}
		resetKey(parts[0]);
		for(int i = 1; i < parts.length; i++)
		{
			appendKey(parts[i]);
		}
		// toString copies the buffer, so the returned key does not change when the buffer is
		// reused for the next key.
		return keyBuffer.toString();
	}
	
	/**
	 * Prepares the internal buffer to write the new key in it
	 */
	private synchronized void resetKey(String rootNode)
	{
		// Clears whatever key the previous call left in the buffer before the new root is written.
		keyBuffer.setLength(0);
		keyBuffer.append(rootNode);
	}
	
	/**
	 * Appends the given node to the key already in the internal buffer 
	 */
	private synchronized void appendKey(String node)
	{
		keyBuffer.append("_").append(node);
	}
	
	/**
	 * Wraps tracking events
	 */
	private void sendEvent(String eventId)
	{
		// Events go through trackSearch, while the direct calls elsewhere in this class use
		// trackLead. The two land in different analytics streams.
		tracker.trackSearch(eventId);
	}
	
	/**
	 * Sends a custom event with the given category
	 */
	public void logEvent(String category, String eventId)
	{
		tracker.trackSection(category, eventId);
	}

	/**
	 * Go from a layer type (0 normal, 1 aerial, 2 nautical, 3 hybrid) to a string used as tracking key;
	 * other values map to the nautical key
	 */
	public String layerName(int layer)
	{
		switch(layer)
		{
			case 0:
				return "layer_selected_normal";
			case 1:
				return "layer_selected_aerial";
			case 2:
				return "layer_selected_nautical";
			case 3:
				return "layer_selected_hybrid";
			default:
				return "layer_selected_nautical";
		}
	}

}
