package ru.cyvatix.core.search.object;

/**
 * An airline of the search answer.
 */
public class AirlineData {

    /**
     * Gson fills it from the answer; null when the field is absent.
     */
    private String name;

    public String getName() {
        return name;
    }
}
