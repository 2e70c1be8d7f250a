/*
 * Converts between the vessel detail model, the stored FavoriteSuggestion and the AISSuggestUI
 * row. toFavorite builds the record that is saved, and toSuggestionUi and toSuggestionUiList turn
 * stored records back into rows marked as favorites.
 */
package com.core.nautical.ais.suggest.mapping;

import com.core.nautical.ais.shiptype.CountryFlags;
import com.core.nautical.ais.model.extended.PropertiesExtended;
import com.core.nautical.ais.suggest.model.ui.AISSuggestUI;

import java.util.ArrayList;
import java.util.List;

public class SuggestionMapper {

    SuggestionMapper() {}

    /**
     * Length is the sum of the distances to stern and to bow, computed before conversion to text,
     * with " m" appended.
     */
    public FavoriteSuggestion toFavorite(PropertiesExtended item) {
        FavoriteSuggestion favoriteSuggestion = new FavoriteSuggestion();
        favoriteSuggestion.setCallsign(item.getCallSign());
        favoriteSuggestion.setLength(String.valueOf(item.getDimensionToStern() + item.getDimensionToBow()) + " m");
        favoriteSuggestion.setMmsi(String.valueOf(item.getMmsi()));
        favoriteSuggestion.setName(item.getName());
        favoriteSuggestion.setType(item.getShipType());
        return favoriteSuggestion;
    }

    /**
     * The flag comes from the MMSI parsed as an int; an mmsi that fails to parse leaves the flag
     * unset and the rest is filled normally.
     */
    public AISSuggestUI toSuggestionUi(FavoriteSuggestion item) {
        AISSuggestUI suggestUI = new AISSuggestUI();
        String mmsi = item.getMmsi();

        //update flag resource
        try {
            suggestUI.setFlagIcon(CountryFlags.getFlagResource(Integer.parseInt(mmsi)));
        } catch (NumberFormatException ignore) {}

        suggestUI.setCallsign(item.getCallsign());
        suggestUI.setLength(item.getLength());
        suggestUI.setMMSI(mmsi);
        suggestUI.setName(item.getName());
        suggestUI.setType(item.getType());
        // Always true, because the input comes from the favorites store.
        suggestUI.setFavorite(true);

        return suggestUI;
    }

    /**
     * Keeps the input order, so a name-sorted list from the repository stays name-sorted; an empty
     * input gives an empty list.
     */
    public List<AISSuggestUI> toSuggestionUiList(List<FavoriteSuggestion> dataList) {
        List<AISSuggestUI> uiList = new ArrayList<>(dataList.size());
        for (FavoriteSuggestion item : dataList) {
            uiList.add(toSuggestionUi(item));
        }
        return uiList;
    }
}
