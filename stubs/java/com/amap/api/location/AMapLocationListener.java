// Stand-in for AMap location (com.amap.api.location), whose service is not used here: told each fix.
package com.amap.api.location;

/**
 * Told each location, or a failure with its error code.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
