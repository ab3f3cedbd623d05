/*
 * Converts app and SDK objects to and from JSON strings through one Gson instance held by an
 * eagerly created singleton. Most methods come in pairs, so a string written by one method is read
 * back by its partner. Generic collections are read with a TypeToken so that Gson rebuilds the
 * declared element types rather than generic maps.
 */
package com.welrora.welrora.UtilsAeroSell;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons.AirportsJson;
import com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons.CoordinatesBean;
import com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons.NewPlaceData;
import com.welrora.welrora.UtilsAeroSell.P01and02.ArrayListUnique;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.cyvatix.core.search.object.AirlineData;
import ru.cyvatix.core.search.object.AirportData;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.params.Segment;
import ru.cyvatix.core.search_airports.object.PlaceData;

public class JsonParsers {
    /**
     * The instance is created when the class loads, so getInstance never returns null.
     */
    private static JsonParsers instance = new JsonParsers();
    private Gson gson;

    public static JsonParsers getInstance() {
        return instance;
    }

    private JsonParsers(){
        gson = new Gson();
    }


    public String getJsonFromPlaceData(PlaceData placeData){
        return gson.toJson(placeData);
    }

    public PlaceData getPlaceDataFromJson(String data){
        return gson.fromJson(data, PlaceData.class);
    }

    /**
     * The object takes a round trip through JSON, so only NewPlaceData fields whose JSON names
     * match PlaceData fields are carried over; Gson ignores the rest.
     */
    public PlaceData getPlaceDataFromNewPlaceData(NewPlaceData newPlaceData){
        String json = gson.toJson(newPlaceData);
        return gson.fromJson(json, PlaceData.class);
    }

    public String getRouteFromSegments(List<Segment> segments){
        // The copy hands Gson an ArrayList of Segment, the same type that
        // getSegmentsFromRouteString reads back.
        ArrayList<Segment> segmentsArrayList = new ArrayList<>(segments);

        return gson.toJson(segmentsArrayList);
    }

    public ArrayList<Segment> getSegmentsFromRouteString(String route){
        return gson.fromJson(route, new TypeToken<ArrayList<Segment>>(){}.getType());
    }

    public String getAirportCoordinatesString(AirportsJson airport){
        return gson.toJson(airport.getCoordinates());
    }

    public String getJsonFromCoordinates(CoordinatesBean coordinates){
        return gson.toJson(coordinates);
    }

    public List<String> getCoordinatesFromJson(String jsonCoordinates){
        CoordinatesBean coordinatesBean = gson.fromJson(jsonCoordinates, CoordinatesBean.class);
        // Gson gives null for null or empty input, and that null is returned as it is instead of a
        // list.
        if(coordinatesBean == null) return null;
        // The list always has two entries, latitude first: a bean with lat 55.7 and lon 37.6 gives
        // ["55.7", "37.6"], the same index order that PlaceDataUtils reads.
        List<String> coordinatesList = new ArrayList<>();
        coordinatesList.add(String.valueOf(coordinatesBean.getLat()));
        coordinatesList.add(String.valueOf(coordinatesBean.getLon()));
        return coordinatesList;
    }

    public String getJsonFromArrayListUnique(ArrayListUnique placeDataUnique){
        return gson.toJson(placeDataUnique);
    }

    public ArrayListUnique getPlaceDataUniqueFromJsonString(String json){
        return gson.fromJson(json, new TypeToken<ArrayListUnique>(){}.getType());
    }

    public String getJsonStringFromLatLng(LatLng latLng){
        return gson.toJson(latLng);
    }

    public LatLng getLatLngFromJson(String jsonLatLng){
        return gson.fromJson(jsonLatLng, LatLng.class);
    }

    public Map<String, AirportData> getAirportsFromString(String respData){
        // The maps are keyed by string as they appear in the JSON object, one entry per property.
        return gson.fromJson(respData, new TypeToken<Map<String, AirportData>>(){}.getType());
    }

    public Map<String, AirlineData> getAirlinesFromString(String respData){
        return gson.fromJson(respData, new TypeToken<Map<String, AirlineData>>(){}.getType());
    }

    public Proposal getProposalFromString(String respData){
        return gson.fromJson(respData, Proposal.class);
    }

    public String getStringFromAirportMap(Map<String, AirportData> map){
        return gson.toJson(map);
    }

    public String getStringFromAirlineMap(Map<String, AirlineData> map){
        return gson.toJson(map);
    }

    public String getStringFromProposal(Proposal proposal){
        return gson.toJson(proposal);
    }
}
