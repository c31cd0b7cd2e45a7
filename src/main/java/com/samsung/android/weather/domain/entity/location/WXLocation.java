/*
 * A location entity that can be changed after it is made. Builder fills one Param, and build()
 * hands that same Param to the private constructor, so every getter and setter reads and writes
 * the shared Param. Calling a Builder setter after build() therefore still changes the built
 * location. setCurrentLocation renames the key while saving the previous one, and getOldKey and
 * isKeyChanged then report that rename.
 */
package com.samsung.android.weather.domain.entity.location;

/**
 * Where a forecast is for: the location key, its names, position and list order. The current
 * location is the one whose key is "cityId:current".
 */
public class WXLocation {
    public static final String CURRENT_LOCATION_KEY = "cityId:current";

    /**
     * Holds every value of the location. It is the Param object that the Builder filled, not a
     * copy of it.
     */
    Param param;

    /**
     * Private, so a location can only be made through Builder.build().
     */
    private WXLocation(Param param) {
        this.param = param;
    }

    public String getKey() {
        return param.key;
    }

    public String getId() {
        return param.id;
    }

    public String getCityName() {
        return param.cityName;
    }

    public void setCityName(String cityName) {
        param.cityName = cityName;
    }

    public String getStateName() {
        return param.stateName;
    }

    public void setStateName(String stateName) {
        param.stateName = stateName;
    }

    public String getCountryName() {
        return param.countryName;
    }

    public void setCountryName(String countryName) {
        param.countryName = countryName;
    }

    public String getLatitude() {
        return param.latitude;
    }

    public void setLatitude(String latitude) {
        param.latitude = latitude;
    }

    public String getLongitude() {
        return param.longitude;
    }

    public void setLongitude(String longitude) {
        param.longitude = longitude;
    }

    public int getPriority() {
        return param.priority;
    }

    public void setPriority(int priority) {
        param.priority = priority;
    }

    public boolean isCurrentLocation() {
        // Calls equals on the constant, so a null key gives false rather than an exception.
        return CURRENT_LOCATION_KEY.equals(param.key);
    }

    /**
     * Makes this the current location: its key becomes "cityId:current" and the key it had is
     * kept as the old key.
     */
    public void setCurrentLocation() {
        // The guard keeps oldKey from being overwritten on a second call. For example, key
        // "cityId:abc" becomes oldKey "cityId:abc" and key "cityId:current", and calling again
        // leaves both as they are.
        if (!CURRENT_LOCATION_KEY.equals(param.key)) {
            param.oldKey = param.key;
            param.key = CURRENT_LOCATION_KEY;
        }
    }

    public String getOldKey() {
        return param.oldKey;
    }

    public boolean isKeyChanged() {
        // Builder never sets oldKey, so this is false until setCurrentLocation has actually
        // renamed a key. After that rename the two keys always differ.
        return param.oldKey != null && !param.oldKey.equals(param.key);
    }

    @Override
    public String toString() {
        return "WXLocation{" + (param != null ? param.toString() : "") + '\'' + '}';
    }

    static class Param {
        String key;
        String oldKey;
        String id;
        String cityName;
        String stateName;
        String countryName;
        String latitude;
        String longitude;
        /**
         * Stays 0 when the Builder never sets a priority.
         */
        int priority;

        Param() {}

        @Override
        public String toString() {
            return "key='" + key + "', id='" + id + "', cityName='" + cityName + "', stateName='" + stateName
                    + "', countryName='" + countryName + "', latitude='" + latitude + "', longitude='" + longitude
                    + "', priority=" + priority;
        }
    }

    public static class Builder {
        Param param;

        public Builder() {
            // Each Builder starts with a fresh Param, and its build() passes that same object on.
            param = new Param();
        }

        public Builder setKey(String key) {
            param.key = key;
            return this;
        }

        public Builder setId(String id) {
            param.id = id;
            return this;
        }

        public Builder setCityName(String cityName) {
            param.cityName = cityName;
            return this;
        }

        public Builder setStateName(String stateName) {
            param.stateName = stateName;
            return this;
        }

        public Builder setCountryName(String countryName) {
            param.countryName = countryName;
            return this;
        }

        public Builder setLatitude(String latitude) {
            param.latitude = latitude;
            return this;
        }

        public Builder setLongitude(String longitude) {
            param.longitude = longitude;
            return this;
        }

        public Builder setPriority(int priority) {
            param.priority = priority;
            return this;
        }

        public WXLocation build() {
            return new WXLocation(param);
        }
    }
}
