package ru.cyvatix.core.search.object;

/**
 * One flight of a leg. Dates "yyyy-MM-dd", times "HH:mm", duration and delay (the layover
 * before it, 0 for a leg's first flight) in minutes; baggage and handbags "false" (none),
 * "23" (kg) or "1PC23" (pieces and kg).
 */
public class Flight {

    private String departure;
    private String arrival;
    /**
     * Field names match the JSON keys in snake_case, because Gson maps fields by name.
     */
    private String departure_date;
    private String departure_time;
    private String arrival_date;
    private String arrival_time;
    private int duration;
    /**
     * Summing duration and delay over a leg gives its total time, as Utils.getRouteDurationInMin
     * does.
     */
    private int delay;
    private String operating_carrier;
    private int number;
    /**
     * Kept as text because the values mix a word, a weight and a pieces code; callers parse them.
     */
    private String baggage;
    private String handbags;

    public String getDeparture() {
        return departure;
    }

    public String getArrival() {
        return arrival;
    }

    public String getDepartureDate() {
        return departure_date;
    }

    public String getDepartureTime() {
        return departure_time;
    }

    public String getArrivalDate() {
        return arrival_date;
    }

    public String getArrivalTime() {
        return arrival_time;
    }

    public int getDuration() {
        return duration;
    }

    public int getDelay() {
        return delay;
    }

    public String getOperatingCarrier() {
        return operating_carrier;
    }

    public int getNumber() {
        return number;
    }

    public String getBaggage() {
        return baggage;
    }

    public String getHandbags() {
        return handbags;
    }
}
