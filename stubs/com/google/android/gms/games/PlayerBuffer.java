// Stand-in for Google Play Games Services v2 (com.google.android.gms.games), called members only.
package com.google.android.gms.games;

import java.util.ArrayList;

/**
 * The elements are plain strings here, not Player objects as in Play Games.
 */
public class PlayerBuffer extends ArrayList<String> {
}
