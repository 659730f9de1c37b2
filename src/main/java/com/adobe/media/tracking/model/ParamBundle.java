package com.adobe.media.tracking.model;

import java.util.HashMap;

/**
 * All params classes inherit from this base one.
 *
 * Params are enclosed into a bundle that enables a fast pairing to the node names.
 */
public class ParamBundle {

    /**
     * Pair of object values: a parameter value and its optional precision.
     */
    public static class ValuePair {
        /**
         * first holds the parameter value; second holds its precision, or null when none applies.
         */
        public final Object first;
        public final Object second;

        public ValuePair(Object f, Object s) {
            first = f;
            second = s;
        }
    }

    /**
     * It defines the enclosing node name where the params will be included.
     */
    private final String name;

    /**
     * The parameters keyed by name.
     */
    private final HashMap<String, ValuePair> params;

    /**
     * Precision applicable to specific parameters.
     */
    public enum Precision {
        SHORT
    }

    /**
     * Package-private, so only classes in this package create bundles; name is the node the params
     * are attached to.
     */
    ParamBundle(final String name) {
        this.name = name;
        params = new HashMap<String, ValuePair>();
    }

    /**
     * Return the node name where bundle parameters will be included.
     *
     * @return the node name
     */
    public String getName() {
        return name;
    }

    /**
     * Return the list of parameters and values.
     *
     * @return parameter map
     */
    public HashMap<String, ValuePair> getParams() {
        // Returns the live map that put writes into, not a copy; the lock covers only handing out
        // the reference.
        synchronized (params) {
            return params;
        }
    }

    /**
     * Push a parameter name and value pair into the list.
     *
     * A parameter value can be any kind of object. If a specific precision is applicable it can be declared.
     *
     * @param key name of the parameter
     * @param value value of the parameter
     * @param precision possible precision to be used to serialize the value
     */
    void put(final String key, final Object value, final Object precision) {
        // A later put with the same key replaces the earlier pair, so each key appears at most
        // once.
        synchronized (params) {
            params.put(key, new ValuePair(value, precision));
        }
    }

}
