/*
 * Immutable holder for one country's code, name and image string, set once by the constructor and
 * read through getters.
 */
package com.galrabex.uimanager;

class Country {

    private String image;
    private String name;
    private String countryCode;

    /**
     * Note the argument order: code, then name, then image, which differs from the field order.
     */
    public Country(String countryCode, String name, String image) {

        this.image = image;
        this.name = name;
        this.countryCode = countryCode;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

}
