package ru.cyvatix.core.search.object;

/**
 * An airport of the search answer.
 */
public class AirportData {

    /**
     * Gson fills it from the answer; null when the field is absent.
     */
    private String city;

    public String getCity() {
        return city;
    }
}
