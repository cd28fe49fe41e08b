// Stand-in for AMap location (com.amap.api.location), whose service is not used here: reports the location
// that Android's LocationManager gives (with the address its Geocoder gives), or a failure code when there
// is none.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Location client. startLocation() reports one fix, or one every interval until stopLocation()
 * unless the option asks for a single fix. The listener is called on the main thread.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            final AMapLocationClientOption current = option.clone();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final AMapLocation location = locate(current);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!started) {
                                return;
                            }
                            if (listener != null) {
                                listener.onLocationChanged(location);
                            }
                            if (current.isOnceLocation()) {
                                started = false;
                            } else {
                                handler.postDelayed(locateTask, current.getInterval());
                            }
                        }
                    });
                }
            }, "AMapLocationClient").start();
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option.clone();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locateTask);
        started = true;
        handler.post(locateTask);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * The newest last-known location of the providers the mode allows, with its address.
     */
    private AMapLocation locate(AMapLocationClientOption opt) {
        // This stub reads only the last location each enabled provider already holds and never
        // requests a new fix, so the answer can be old, or missing until something else has
        // located the device; the AMap SDK instead works out a fresh position through its own
        // positioning service.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    if (!allowed(provider, opt.getLocationMode())) {
                        continue;
                    }
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                }
            }
        } catch (SecurityException e) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
        }
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location available");
        }
        AMapLocation location = new AMapLocation(best);
        if (opt.isNeedAddress() && Geocoder.isPresent()) {
            try {
                // The address comes from Android's Geocoder, which may be absent or may fail,
                // leaving province, city and district null; the AMap SDK fills these from its own
                // reverse geocoding.
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    location.setProvince(address.getAdminArea());
                    location.setCity(address.getLocality());
                    location.setDistrict(address.getSubLocality());
                }
            } catch (IOException | IllegalArgumentException e) {
                // The fix is still reported, without its address.
            }
        }
        return location;
    }

    private static boolean allowed(String provider, AMapLocationClientOption.AMapLocationMode mode) {
        if (mode == AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            return !LocationManager.GPS_PROVIDER.equals(provider);
        }
        if (mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            return LocationManager.GPS_PROVIDER.equals(provider);
        }
        return true;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }
}
