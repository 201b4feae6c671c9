// Stand-in for Google Play services' ConnectionResult (not served by the registries here):
// handed to OnConnectionFailedListener when a GoogleApiClient could not connect.
package com.google.android.gms.common;

public final class ConnectionResult {
}
