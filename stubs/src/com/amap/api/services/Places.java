// Part of the AMap stand-in (search and location SDKs, which need the vendor's web service and a device): the
// places they answer from, read from places.csv beside this file (id, name, type, address, business area,
// province, city, city code, district, ad code, lat, lng).
package com.amap.api.services;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    public static final class Place {
        public final String id, name, type, address, area, province, city, cityCode, district, adCode;
        public final double lat, lng;

        Place(String[] f) {
            id = f[0];
            name = f[1];
            type = f[2];
            address = f[3];
            area = f[4];
            province = f[5];
            city = f[6];
            cityCode = f[7];
            district = f[8];
            adCode = f[9];
            lat = Double.parseDouble(f[10]);
            lng = Double.parseDouble(f[11]);
        }

        /** Province, city and district, the city left out where it is the province (Beijing, Shanghai). */
        public String region() {
            return province + (city.equals(province) ? "" : city) + district;
        }

        /** Metres from this place to a point. */
        public double distanceTo(double lat, double lng) {
            float[] result = new float[1];
            android.location.Location.distanceBetween(this.lat, this.lng, lat, lng, result);
            return result[0];
        }

        /** A city given by name ("杭州" or "杭州市"), city code or ad code. */
        public boolean inCity(String c) {
            return c != null && !c.isEmpty() && (city.startsWith(c) || c.equals(cityCode) || c.equals(adCode)
                    || c.length() == 6 && c.endsWith("00") && adCode.startsWith(c.substring(0, 4)));
        }

        /** Whether any of the "|"-separated words is part of the type or the name. */
        public boolean ofType(String types) {
            for (String t : types.split("\\|")) {
                if (!t.isEmpty() && (type.contains(t) || name.contains(t))) {
                    return true;
                }
            }
            return false;
        }
    }

    private static List<Place> all;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (all == null) {
            List<Place> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
                in.readLine();
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) {
                        list.add(new Place(line.split(",", -1)));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.csv", e);
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** Whether the places know the city (name, city code or ad code). */
    public static boolean knownCity(String city) {
        for (Place p : all()) {
            if (p.inCity(city)) {
                return true;
            }
        }
        return false;
    }

    public static Place nearest(double lat, double lng) {
        Place best = null;
        for (Place p : all()) {
            if (best == null || p.distanceTo(lat, lng) < best.distanceTo(lat, lng)) {
                best = p;
            }
        }
        return best;
    }
}
