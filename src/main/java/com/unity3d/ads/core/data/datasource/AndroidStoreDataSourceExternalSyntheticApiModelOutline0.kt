/*
 * Declares an empty final class with no state, methods or behavior to call.
 */
package com.unity3d.ads.core.data.datasource

public final class `AndroidStoreDataSource$$ExternalSyntheticApiModelOutline0` {
}
