/*
 * Flattens a LeadData into the context-data map sent with an action, keyed by analytics variable
 * names. The lead name serves both as the action name and as the "Lead Name" entry.
 */
package com.selvimex.analytics;

import java.util.HashMap;

public class LeadDataMapper {

    public LeadAction createAction(LeadData leadData) {
        // Returning null here leads AnalyticsLogger.trackAction to drop the action, or to throw
        // when debug is on.
        if (leadData == null) {
            return null;
        }

        String action = leadData.getName();
        HashMap<String, Object> data = buildParams(leadData);
        return new LeadAction(action, data);
    }

    private HashMap<String, Object> buildParams(LeadData leadData) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The product string comes from AdobeEventData.formatEvent, for example
        // ";P;;;event30=E;evar5=|evar6=|evar7=".
        params.put("&&products", leadData.getEventData().formatEvent());
        params.put("Lead Name", leadData.getName());

        // All six lead.* keys are always put, whatever their values.
        params.put("lead.keyword", leadData.getKeyword());
        params.put("lead.geo", leadData.getGeo());
        params.put("lead.locationid", leadData.getLocationId());
        params.put("lead.searchcategory", leadData.getSearchCategory());
        params.put("lead.numofhits", leadData.getNumOfHits());
        params.put("lead.typeofsearch", leadData.getTypeOfSearch());
        return params;
    }
}
