/*
 * Robolectric shadow for `Geocoder`, installed by `HomeTest`'s `@Config`. It reports a geocoder as
 * present and answers every reverse lookup with one `Address` at the given coordinates with
 * locality 深圳市, ignoring `maxResults`.
 */
package com.velravex.smartsitegov.home;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The platform's geocoder for tests: every place lies in 深圳市. */
@Implements(Geocoder.class)
public class ShadowCityGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.CHINA);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setLocality("深圳市");
        return Collections.singletonList(address);
    }
}
