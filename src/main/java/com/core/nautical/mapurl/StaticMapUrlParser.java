/*
 * Builds static-map image URLs for either a bounding box or a centre point. Each method hands a
 * parameter map to the inherited getURL.
 */
package com.core.nautical.mapurl;

import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StaticMapUrlParser extends StatmapSettingsUrlParser 
{

    public StaticMapUrlParser(String host) 
    {
        super(host);
    }

    public String buildBoundingBoxUrl(DisplayBoundingBox dbb,String itype,int width,int height)
	{
		Map<String,String> map = new HashMap<String, String>();
        // Without a box, only the image type, size and nologo are sent. bbox is
        // "minLon,minLat;maxLon,maxLat". g lists the top-left, top-right, bottom-right and
        // bottom-left corners and then top-left again, closing the ring.
        if( dbb != null )
        {
		    map.put("bbox", dbb.getMinLongitude()+","+dbb.getMinLatitude()+";"+dbb.getMaxLongitude()+","+dbb.getMaxLatitude());
		    map.put("g", dbb.getMinLongitude()+","+dbb.getMaxLatitude()+";"+dbb.getMaxLongitude()+","+dbb.getMaxLatitude()+";"+dbb.getMaxLongitude()+","+dbb.getMinLatitude()+";"+dbb.getMinLongitude()+","+dbb.getMinLatitude()+";"+dbb.getMinLongitude()+","+dbb.getMaxLatitude());
        }
        
		map.put("itype", itype);
		map.put("iwidth", Integer.toString(width));
		map.put("iheight", Integer.toString(height));
		map.put("nologo", "true");
		return getURL(map);
	}
	
	public String buildCenterUrl(String itype, double latitude, double longitude, int width, int height)
	{
		Map<String,String> map = new HashMap<String, String>();
		
		Locale l = Locale.US; // force dot separator
		map.put("itype", itype);

		double lon = longitude;
		double lat = latitude;

		// %f writes six decimals, so longitude 2.5 becomes "2.500000". cc and p carry the same
		// lon,lat pair.
		map.put("cc", String.format(l, "%f,%f", lon, lat));
		map.put("p", String.format(l, "%f,%f", lon, lat));
		return getURL(map);
	}
	
   

    
}
