/*
 * Three-valued enum of network kinds: Wifi, Cellular and None.
 */
package com.quadafen.net;

public enum NetworkType
{
    Wifi, Cellular, None
}
