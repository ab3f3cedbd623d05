/*
 * Holds one place from a name search and moves it between components in two ways. Gson serialize
 * and create carry every field, while the Parcelable path carries only iata, name and coordinates,
 * so airport, city, country and index strings come back null after a parcel round trip. City and
 * country fall back to splitting the comma-separated name when their own fields are absent.
 */
package ru.cyvatix.core.search_airports.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PlaceData implements Parcelable {
	private String iata;
	private String name;
	private List<String> coordinates;
	/**
	 * Snake-case field names match the JSON keys Gson reads and writes by field name.
	 */
	private String airport_name;
    private List<String> index_strings;
    private String city_name;
    private String country_name;

    public PlaceData() {}

    /**
     * Reads must follow the exact order of writeToParcel: iata, name, then coordinates.
     */
    public PlaceData(Parcel data){
        iata = data.readString();
        name = data.readString();
        // readStringList fills an existing list, so one is created first.
        coordinates = new ArrayList<>();
        data.readStringList(coordinates);
    }

	/**
	 * Inverse of serialize; any JSON with matching keys is accepted.
	 */
	public static PlaceData create(String serializeData){
        Gson gson = new Gson();
        return gson.fromJson(serializeData, PlaceData.class);
    }

	public String getIata() {
		return iata;
	}

	public void setIata(String iata) {
		this.iata = iata;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

//------------------------------------------------------------------------------------------------
// Getters and setters
//------------------------------------------------------------------------------------------------

	public List<String> getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(List<String> coordinates) {
		this.coordinates = coordinates;
	}

	public String getAirportName() {
		return airport_name;
	}

	public void setAirportName(String airport_name) {
		this.airport_name = airport_name;
	}

    public List<String> getIndexStrings(){
        return index_strings;
    }

    public void setIndexStrings(final List<String> indexStrings){
        index_strings = indexStrings;
    }

    public String getCityName() {
        // Needs a non-null name; for "Moscow, Russia" this returns "Moscow".
        if(city_name == null)
            return name.split(",")[0];
        return city_name;
    }

    public String getCountry() {
        if(country_name == null)
            return name.split(",")[1];
        return country_name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iata);
        dest.writeString(name);
        dest.writeStringList(coordinates);
    }

    /**
     * Android builds instances from a parcel through this static field, which Parcelable requires.
     */
    public static final Parcelable.Creator<PlaceData> CREATOR = new Parcelable.Creator<PlaceData>() {
        public PlaceData createFromParcel(Parcel in) {
            return new PlaceData(in);
        }

        public PlaceData[] newArray(int size) {
            return new PlaceData[size];
        }
    };

    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
