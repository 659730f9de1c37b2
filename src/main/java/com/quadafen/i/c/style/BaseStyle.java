/*
 * Builds the base theme values, a background color and a typeface, from a JSON object; the
 * no-argument form uses only defaults. Typeface loading records success in a flag, so any parse or
 * load failure leaves DEFAULT_TYPEFACE in place. The one exception is a font file requested
 * without a context, which is rethrown to the caller.
 */
package com.quadafen.i.c.style;

import android.content.Context;
import android.graphics.Typeface;

import com.quadafen.i.util.SocialLog;
import com.quadafen.i.util.ThemeUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStyle {

	public final static String BASE_KEY = "base";
    private static final String TAG = "BaseStyle";
	/**
	 * Marks a background color the theme did not set, and is passed as the fallback to
	 * getColorOrDefault.
	 */
	public final static int UNSET_COLOR = -1;
	public static final Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;
	
    private int backgroundColor;
    private Typeface typeface;

    public BaseStyle(JSONObject base, Context appContext) {
        SocialLog.verbose(TAG, "Loading Base styles");

        backgroundColor = ThemeUtility.getColorOrDefault(base, "background-color", UNSET_COLOR);

        boolean isTypefaceLoaded = false;
        if (base != null) {
            try {
                String typefaceName = base.getString("typeface");
                // A name containing .ttf or .otf anywhere, such as "fonts/Title.ttf", is treated
                // as an asset path; any other name goes to Typeface.create as a family name.
                if (typefaceName.contains(".ttf") ||  typefaceName.contains(".otf")) { // font from file
                    if (appContext == null) {
                        throw new IllegalArgumentException("appContext is required to load external typeface");
                    }
                    // Font from the app's assets
                    typeface = Typeface.createFromAsset(appContext.getAssets(), typefaceName);
                }
                else {
                    typeface = Typeface.create(typefaceName, Typeface.NORMAL);
                }

                // Reached only when a typeface was created without throwing, so any failure above
                // leaves the flag false and the default is applied below.
                isTypefaceLoaded = true;

            } catch (JSONException e) {
                SocialLog.verbose(TAG,"Base style typeface style not found, using default typeface");
            } catch (IllegalArgumentException e) {
                // A missing context is a caller error and is propagated; other
                // IllegalArgumentExceptions from typeface creation are only logged.
                if (e.getMessage().contains("appContext"))
                    throw e;
                else
                    SocialLog.warn(TAG, "Somehow ran into an Illegal Argument Exception while doing typeface loading, please check your typeface");
            } catch (RuntimeException e) {
                // Catches any remaining runtime failure from loading. This catch must follow the
                // IllegalArgumentException catch because Java requires the subclass to be caught
                // first.
                SocialLog.warn(TAG, "Provided Base style typeface couldn't properly load, using default typeface.");
            }

        }

        typeface = isTypefaceLoaded ? typeface : DEFAULT_TYPEFACE;

        SocialLog.info(TAG, "Loaded values for Base styles");
    }

    public BaseStyle() {
        backgroundColor = UNSET_COLOR;
        typeface = DEFAULT_TYPEFACE;

        SocialLog.info(TAG, "Used defaults for Base styles");
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
