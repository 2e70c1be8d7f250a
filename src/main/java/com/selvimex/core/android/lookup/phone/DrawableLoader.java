/*
 * Loads a drawable by its resource name from the app's own package and reports a missing resource
 * as PhoneException.
 */
package com.selvimex.core.android.lookup.phone;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Convenience class for loading a drawable resource.
 * 
 */
public class DrawableLoader {
	public static Drawable loadDrawable(String resourceName, Context context) throws PhoneException {
		try {
			String packageName = context.getPackageName();
			// getIdentifier returns 0 for an unknown name, which makes getDrawable throw
			// NotFoundException, turned into PhoneException below.
			int id = context.getResources().getIdentifier(resourceName, "drawable", packageName);
			return context.getResources().getDrawable(id);
		} catch (Resources.NotFoundException e) {
			throw new PhoneException(resourceName + " not found");
		}
	}
}
