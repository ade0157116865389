/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package com.zenmebex.android.data.configuration;

public abstract class BasicFeature {
}
