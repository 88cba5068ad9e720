/*
 * An empty class with no fields or methods.
 */
package com.tordetix.net.manager;

public class NetworkManager {
}
