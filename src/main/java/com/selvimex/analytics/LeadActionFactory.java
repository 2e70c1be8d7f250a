/*
 * Turns search keywords and click events into LeadActions. It first builds a LeadData named with a
 * "lead." prefix, then hands it to LeadDataMapper, which creates the action and its parameter map.
 */
package com.selvimex.analytics;

public class LeadActionFactory {

    protected LeadDataMapper mapper;

    public LeadActionFactory() {
        this.mapper = new LeadDataMapper();
    }

    /**
     * "shoes" becomes the name "lead.shoes_click". A null keyword becomes "lead.null_click"
     * through string concatenation.
     */
    public LeadAction buildSearchAction(String keyword) {
        LeadData leadData = createSearchBuilder(keyword).build();
        return mapper.createAction(leadData);
    }

    public LeadAction buildLeadAction(String clickEvent) {
        String leadKey = prefixLeadKey(clickEvent);
        LeadData leadData = new LeadData.LeadDataBuilder().setName(leadKey).build();
        return mapper.createAction(leadData);
    }

    /**
     * Returns the builder before build(), which buildSearchAction calls.
     */
    protected LeadData.LeadDataBuilder createSearchBuilder(String keyword) {
        String leadKey = prefixLeadKey(appendClickSuffix(keyword));
        return new LeadData.LeadDataBuilder()
                .setName(leadKey);
    }

    private String appendClickSuffix(String keyword){
        return keyword + "_click";
    }

    protected String prefixLeadKey(String keyAction) {
        return "lead." + keyAction;
    }


}
