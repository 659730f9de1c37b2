/*
 * Component implementation with no members.
 */
package com.quadafen.android.platformservices.core.f;

import com.quadafen.android.platformservices.core.d.Component;

public class NullComponent implements Component {
}
