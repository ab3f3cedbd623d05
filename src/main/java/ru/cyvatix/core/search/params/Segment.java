package ru.cyvatix.core.search.params;

/**
 * One leg of a route: origin and destination IATA codes and the date "yyyy-MM-dd". Plain data
 * only, since its JSON form is also the app's key for a saved route.
 */
public class Segment {

    /**
     * The field names are the JSON keys. Renaming or adding a field changes both the request body
     * and the saved-route keys.
     */
    private String origin;
    private String destination;
    private String date;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
