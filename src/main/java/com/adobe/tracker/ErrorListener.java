package com.adobe.tracker;

/**
 * The default onError does nothing; subclass and override it to receive errors.
 */
public class ErrorListener {
	
	/**
	 * This callback is invoked whenever an error occurs.
	 * @param errorDetails A StringPair object with the error details.
	 */
	public void onError(StringPair errorDetails) {
		
		// Override this method in order to receive the desired functionality.
		
	}

}
