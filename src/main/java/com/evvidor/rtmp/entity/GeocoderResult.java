/*
 * Data holder for a reverse-geocoding reply, filled by Gson from the JSON. formatted_address is
 * mapped through SerializedName; every other key must match its field name exactly. A nested
 * object that is missing from the reply leaves its field null.
 */
package com.evvidor.rtmp.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the map service's reverse geocoding (LocationApi.geocoder): status 0 is success, and
 * result.addressComponent names the city of the location that was sent.
 */
public class GeocoderResult {

    /**
     * Also 0 when the key is absent, since the int field keeps its default value.
     */
    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        @SerializedName("formatted_address")
        private String formattedAddress;
        /**
         * The JSON key must be exactly addressComponent; the field is null when the result carries
         * no address parts.
         */
        private AddressComponentBean addressComponent;

        public String getFormattedAddress() {
            return formattedAddress;
        }

        public void setFormattedAddress(String formattedAddress) {
            this.formattedAddress = formattedAddress;
        }

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }

        public void setAddressComponent(AddressComponentBean addressComponent) {
            this.addressComponent = addressComponent;
        }
    }

    public static class AddressComponentBean {
        private String country;
        private String province;
        private String city;
        private String district;
        private String street;

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        /**
         * The only setter of this class; the other parts are only read after parsing.
         */
        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public String getStreet() {
            return street;
        }
    }
}
