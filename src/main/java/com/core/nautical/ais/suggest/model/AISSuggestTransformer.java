package com.core.nautical.ais.suggest.model;

import com.core.nautical.ais.shiptype.CountryFlags;
import com.core.nautical.ais.suggest.model.rest.Features;
import com.core.nautical.ais.suggest.model.rest.Properties;
import com.core.nautical.ais.suggest.model.ui.AISSuggestUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class is used to transform the AIS Suggests response from REST format to UI
 */
public class AISSuggestTransformer
{
    public static final String DEFAULT_CHAR = "—";
    public static final String LENGTH_METER_SUFFIX = "M";

    public List<AISSuggestUI> transform(final List<Features> items, final String search)
    {
        if (items == null)
        {
            return new ArrayList<>();
        }
        final List<AISSuggestUI> out = new ArrayList<>(items.size());
        for (final Features features : items)
        {
            final AISSuggestUI suggest = transformSingleItem(features);
            if (suggest != null)
            {
                out.add(suggest);
            }
        }

        return sort(out, search);
    }

    /**
     * Places entries whose name starts with {@code search} first, keeping their order, followed by the
     * remaining entries sorted by name
     */
    private List<AISSuggestUI> sort(final List<AISSuggestUI> list, final String search)
    {
        if (list == null || list.isEmpty() || StringUtils.isEmpty(search))
        {
            return list;
        }

        final List<AISSuggestUI> results = new ArrayList<>(list.size());

        // find entries starting with the search string. These get put on front of a list
        final Iterator<AISSuggestUI> itr = list.iterator();
        while (itr.hasNext())
        {
            final AISSuggestUI suggest = itr.next();
            if (suggest.getName().startsWith(search))
            {
                results.add(suggest);
                itr.remove();
            }
        }

        // sort the remaining list
        Collections.sort(list, new SuggestNameComparator());

        // combine the sorted list after the existing list
        results.addAll(list);

        return results;
    }

    public AISSuggestUI transformSingleItem(final Features feature)
    {
        if (feature == null)
        {
            return null;
        }

        final AISSuggestUI out = new AISSuggestUI();
        final Properties props = feature.getProperties();
        out.setName(StringUtils.defaultIfEmpty(props.getName(), DEFAULT_CHAR));
        out.setCallsign(StringUtils.defaultIfEmpty(props.getCallSign(), DEFAULT_CHAR));
        out.setLength(getLengthText(props));
        out.setMMSI(String.valueOf(props.getMmsi()));
        out.setType(StringUtils.defaultIfEmpty(props.getShipType(), DEFAULT_CHAR));

        if (!setupFlagIcon(out, props.getMmsi()))
        {
            return null; // return null and do not display entry on the list if no flag can be found
        }

        if (props.getLat() == 0.0 && props.getLon() == 0.0)
        {
            return null; // this location is not valid
        }
        out.setLat(props.getLat());
        out.setLon(props.getLon());

        return out;
    }

    private boolean setupFlagIcon(final AISSuggestUI out, final int mmsi)
    {
        final int flag = CountryFlags.getFlagResource(mmsi);
        if (flag == 0)
        {
            return false;
        }

        out.setFlagIcon(flag);
        return true;
    }

    private String getLengthText(final Properties props)
    {
        final int length = props.getDimensionToStern() + props.getDimensionToBow();
        if (length > 0)
        {
            return length + LENGTH_METER_SUFFIX;
        }
        return DEFAULT_CHAR;
    }

    private class SuggestNameComparator implements Comparator<AISSuggestUI>
    {
        @Override
        public int compare(final AISSuggestUI lhs, final AISSuggestUI rhs)
        {
            if (lhs == rhs)
            {
                return 0;
            }

            if (lhs == null)
            {
                return -1;
            }

            if (rhs == null)
            {
                return 1;
            }

            if (lhs.getName() == null)
            {
                if (rhs.getName() == null)
                {
                    return 0;
                }
                return -1;
            }

            return lhs.getName().compareTo(rhs.getName());

        }

    }
}
