/*
 * Declares an empty package-private class with no members.
 */
package com.tordetix.net;

class Placeholder {

}
