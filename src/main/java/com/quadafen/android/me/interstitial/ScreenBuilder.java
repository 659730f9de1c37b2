/*
 * Collects a driver name, an optional route table and optional arguments through chained setters,
 * then build() looks up the driver's class, creates a Blueprint from it by reflection and passes
 * the arguments to it if it accepts them. Arguments from all three argument setters go into one
 * Bundle that is created on first use, so a later call with the same key overwrites an earlier
 * one.
 */
package com.quadafen.android.me.interstitial;

import mortar.Blueprint;

import android.os.Bundle;
import android.os.Parcelable;

import com.quadafen.android.me.choreography.BundleReceiver;
import com.quadafen.android.me.layouts.ScreenRouter;

public class ScreenBuilder {

	private ScreenRouter zoneRegistry;
	private Bundle args;
	private String driver;

	public ScreenBuilder withDriver(String driver) {
		this.driver = driver;
		return this;
	}

	public ScreenBuilder withParcelable(String key, Parcelable parcelable) {
		if (args == null) {
			args = new Bundle();
		}
		args.putParcelable(key, parcelable);
		return this;
	}

	public ScreenBuilder withStringArg(String key, String arg) {
		if (args == null) {
			args = new Bundle();
		}
		args.putString(key, arg);
		return this;
	}

	public ScreenBuilder withArgs(Bundle args) {
		if (this.args == null) {
			this.args = new Bundle();
		}
		this.args.putAll(args);
		return this;
	}

	public ScreenBuilder withRegistry(ScreenRouter registry) {
		this.zoneRegistry = registry;
		return this;
	}

	/**
	 * Falls back to a new ScreenRouter when withRegistry was never called, then throws
	 * RuntimeException for a null or unmapped driver; newInstance needs an accessible no-argument
	 * constructor and reports failure through the checked exceptions declared here.
	 */
	public Blueprint build() throws IllegalAccessException, InstantiationException {

		if (this.zoneRegistry == null) {
			this.zoneRegistry = new ScreenRouter();
		}

		if (this.driver == null) {
			throw new RuntimeException("Missing driver, cannot build");
		}

		Class screenClass = this.zoneRegistry.getRoute(this.driver);
		if (screenClass == null) {
			throw new RuntimeException("Unmapped screen driver '" + this.driver);
		}

		Blueprint screen = (Blueprint) screenClass.newInstance();
		// A screen that is not a BundleReceiver gets no arguments, and no error is raised for
		// that.
		if (this.args != null && screen instanceof BundleReceiver) {
			((BundleReceiver) screen).setArguments(this.args);
		}
		return screen;
	}
}
