package com.adobe.analytics.media;

/**
 * Holds only string constants, each starting with "a.media.ad.".
 */
public class AdMetadataKeys {
	//ADVERTISER-level Metadata(Ad Type Metadata)
	public static final String ADVERTISER = "a.media.ad.advertiser";
	//CAMPAIGN-level Metadata(Ad Type Metadata)
	public static final String CAMPAIGN = "a.media.ad.campaign";
	//CREATIVE-level Metadata(Ad Type Metadata)
	public static final String CREATIVE = "a.media.ad.creative";
	//PLACEMENT-level Metadata(Ad Type Metadata)
	public static final String PLACEMENT = "a.media.ad.placement";
	//SITE-level Metadata(Ad Type Metadata)
	public static final String SITE = "a.media.ad.site";
	//CREATIVE URL - Metadata(Ad Metadata)
	public static final String CREATIVE_URL = "a.media.ad.creativeURL";
	
	/**
	 * The private constructor means this class is never instantiated.
	 */
	private AdMetadataKeys() {
    }

}
