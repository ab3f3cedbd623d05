package ru.cyvatix.core.search.params;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.cyvatix.core.http.api.ApiParams;

/**
 * What a tickets search asks for: the route legs in order, the passengers and the trip class
 * ("Y" economy, "W" premium, "C" business). Its fields are the search request's JSON body.
 */
public class SearchParams extends ApiParams {

    private List<Segment> segments = new ArrayList<>();
    private Passengers passengers;
    /**
     * The field keeps the JSON key's spelling because the default Gson writes field names as they
     * stand. Renaming it changes the request body.
     */
    private String trip_class;

    public void addSegment(Segment segment) {
        segments.add(segment);
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    public Passengers getPassengers() {
        return passengers;
    }

    public void setPassengers(Passengers passengers) {
        this.passengers = passengers;
    }

    public String getTripClass() {
        return trip_class;
    }

    public void setTripClass(String tripClass) {
        this.trip_class = tripClass;
    }

    /**
     * A multi-city route: more than two legs, or two legs that are not there and back.
     */
    public boolean isComplexSearch() {
        // Fewer than two legs is never complex, and more than two always is. Two legs count as a
        // plain return only when the second exactly reverses the first. Dates are not compared.
        if (segments.size() != 2) {
            return segments.size() > 2;
        }
        Segment there = segments.get(0);
        Segment back = segments.get(1);
        return !Objects.equals(there.getOrigin(), back.getDestination())
                || !Objects.equals(there.getDestination(), back.getOrigin());
    }
}
