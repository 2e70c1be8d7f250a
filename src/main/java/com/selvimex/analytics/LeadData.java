package com.selvimex.analytics;

/**
 * One lead (a user action worth reporting) as LeadDataMapper turns it into an analytics action.
 * Only the name is set through the builder; the event data is the empty Adobe event.
 */
public class LeadData {

    private final String name;
    private final AdobeEventData eventData;
    private String keyword;
    private String geo;
    private String locationId;
    private String searchCategory;
    private String numOfHits;
    private String typeOfSearch;

    private LeadData(LeadDataBuilder builder) {
        this.name = builder.name;
        this.eventData = builder.eventData;
    }

    public String getName() {
        return name;
    }

    public AdobeEventData getEventData() {
        return eventData;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getGeo() {
        return geo;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getSearchCategory() {
        return searchCategory;
    }

    public String getNumOfHits() {
        return numOfHits;
    }

    public String getTypeOfSearch() {
        return typeOfSearch;
    }

    public static final class LeadDataBuilder {
        private String name;
        private AdobeEventData eventData = new AdobeEventData.AdobeEventDataBuilder().build();

        public LeadDataBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public LeadData build() {
            return new LeadData(this);
        }
    }
}
