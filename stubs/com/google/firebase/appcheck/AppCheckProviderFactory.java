// Stand-in for Firebase App Check's provider factory (com.google.firebase.appcheck), called members only.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
