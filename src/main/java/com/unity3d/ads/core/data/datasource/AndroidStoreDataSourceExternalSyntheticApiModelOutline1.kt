/*
 * Declares a second empty final class; it holds no state and runs nothing.
 */
package com.unity3d.ads.core.data.datasource

public final class `AndroidStoreDataSource$$ExternalSyntheticApiModelOutline1` {
}
