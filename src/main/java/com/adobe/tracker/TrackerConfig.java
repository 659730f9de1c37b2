package com.adobe.tracker;

/**
 * This class is responsible for configuration management of AnalyticsTracker.
 */

public class TrackerConfig {
	
	/// >>>>> Enables or disables logging <<<<< ///
	public boolean enabled = false;

}
