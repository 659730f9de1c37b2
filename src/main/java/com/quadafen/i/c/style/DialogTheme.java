/*
 * Collects the seven style sections used to draw a themed dialog and builds each one from its own
 * block of a theme JSON object. Each block is looked up separately, so a missing block, or one
 * that is not an object, gives only that section its defaults while the rest still load. The
 * no-argument constructor uses defaults for every section. The base and header sections also
 * receive the application context, which the header uses to resolve its logo drawable.
 */
package com.quadafen.i.c.style;

import android.content.Context;

import com.quadafen.i.util.SocialLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogTheme {
	
	private BaseStyle baseStyle;
	private HeaderStyle headerStyle;
	private GroupTitleStyle groupTitleStyle;
	private EditTextStyle editTextStyle;
	private ButtonStyle buttonStyle;
	private BlockTextStyle blockTextStyle;
	private SpinnerStyle spinnerStyle;
	
	private static final String TAG = "Theme";
	
	/**
	 * dialogThemeJSON must not be null: calling getJSONObject on null throws NullPointerException,
	 * which these catch blocks do not handle.
	 */
	public DialogTheme(JSONObject dialogThemeJSON, Context appContext) {
		
		SocialLog.debug(TAG, "Loading dialog theme styles from JSON");
		
		
		// Each try covers only one key. For example, {"header":{...},"button":"red"} loads the
		// header from JSON, but "button" is not an object, so getJSONObject throws JSONException
		// and ButtonStyle falls back to its defaults, as does the missing "base".
		try {
			baseStyle = new BaseStyle(dialogThemeJSON.getJSONObject("base"), appContext);
		} catch (JSONException e) {
			baseStyle = new BaseStyle();
		}
		try {
			
			// The header and spinner keys come from constants on their style classes, while the
			// other five sections use string literals here.
			headerStyle = new HeaderStyle(dialogThemeJSON.getJSONObject(HeaderStyle.HEADER_KEY), appContext);
		} catch (JSONException e) {
			headerStyle = new HeaderStyle();
		}
		try {
			editTextStyle = new EditTextStyle(dialogThemeJSON.getJSONObject("edittext"));
		} catch (JSONException e) {
			editTextStyle = new EditTextStyle();
		}
		try {
			buttonStyle = new ButtonStyle(dialogThemeJSON.getJSONObject("button"));
		} catch (JSONException e) {
			buttonStyle = new ButtonStyle();
		}
		try {
			groupTitleStyle = new GroupTitleStyle(dialogThemeJSON.getJSONObject("group-title"));
		} catch (JSONException e) {
			groupTitleStyle = new GroupTitleStyle();
		}
		try {
			blockTextStyle = new BlockTextStyle(dialogThemeJSON.getJSONObject("block-text"));
		} catch (JSONException e) {
			blockTextStyle = new BlockTextStyle();
		}
		try {
			spinnerStyle = new SpinnerStyle(dialogThemeJSON.getJSONObject(SpinnerStyle.SPINNER_KEY));
		} catch (JSONException e) {
			spinnerStyle = new SpinnerStyle();
		}
		
		
		SocialLog.info(TAG, "Loaded dialog theme styles from JSON");
	}	
	
	/**
	 * The default constructor of each section logs its own message, so a default theme logs once
	 * per section and once here.
	 */
	public DialogTheme() {
		baseStyle = new BaseStyle();
		headerStyle = new HeaderStyle();
		groupTitleStyle = new GroupTitleStyle();
		editTextStyle = new EditTextStyle();
		buttonStyle = new ButtonStyle();
		blockTextStyle = new BlockTextStyle();
		spinnerStyle = new SpinnerStyle();
		
		SocialLog.info(TAG, "Using default theme");
	}
	
	/**
	 * Both constructors leave every section non-null. The setters can replace a whole section
	 * after construction.
	 */
	public BaseStyle getBaseStyle() {
		return baseStyle;
	}
	public void setBaseStyle(BaseStyle baseStyle) {
		this.baseStyle = baseStyle;
	}
	public HeaderStyle getHeaderStyle() {
		return headerStyle;
	}
	public void setHeaderStyle(HeaderStyle headerStyle) {
		this.headerStyle = headerStyle;
	}
	public GroupTitleStyle getGroupTitleStyle() {
		return groupTitleStyle;
	}
	public void setGroupTitleStyle(GroupTitleStyle groupTitleStyle) {
		this.groupTitleStyle = groupTitleStyle;
	}
	public EditTextStyle getEditTextStyle() {
		return editTextStyle;
	}
	public void setEditTextStyle(EditTextStyle editTextStyle) {
		this.editTextStyle = editTextStyle;
	}
	public ButtonStyle getButtonStyle() {
		return buttonStyle;
	}
	public void setButtonStyle(ButtonStyle buttonStyle) {
		this.buttonStyle = buttonStyle;
	}
	public BlockTextStyle getBlockTextStyle() {
		return blockTextStyle;
	}
	public void setBlockTextStyle(BlockTextStyle blockTextStyle) {
		this.blockTextStyle = blockTextStyle;
	}
	public SpinnerStyle getSpinnerStyle() {
		return spinnerStyle;
	}
	public void setSpinnerStyle(SpinnerStyle spinnerStyle) {
		this.spinnerStyle = spinnerStyle;
	}
	
	
}
