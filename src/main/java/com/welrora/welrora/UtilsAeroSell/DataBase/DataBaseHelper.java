/*
 * Owns the schema of the history, favorites and airports tables and gives their table and column
 * names to DataBaseHandler. When the database file does not exist yet, the framework calls
 * onCreate. It creates the three tables and fills airports from airports.json, cities.json and
 * countries.json, with names in the device locale. Any version change drops all three tables and
 * runs onCreate again. getInstance creates one helper lazily, and that helper keeps the Context it
 * was first given for reading assets.
 */
package com.welrora.welrora.UtilsAeroSell.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrora.welrora.UtilsAeroSell.JsonParsers;
import com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons.AirportsJson;
import com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons.CitiesJson;
import com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons.CountriesJson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import ru.cyvatix.core.locale.LocaleUtil;

/**
 * Opens cyvatix.db. On first creation it seeds the airports table from the bundled JSON assets.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes existing installs run onUpgrade, which erases saved history and
     * favorites and reseeds the airports.
     */
    private static final int DATABASE_VERSION = 19;
    private static final String DATABASE_NAME = "cyvatix.db";
    /**
     * These package-private names are shared with DataBaseHandler's queries; changing one changes
     * the schema only for databases created or upgraded after a version bump.
     */
    static final String DATABASE_TABLE_HISTORY = "history";
    static final String DATABASE_TABLE_FAVORITES = "favorites";
    static final String DATABASE_TABLE_AIRPORTS_PLACE_DATA = "airports";
    static final String DB_HISTORY_COLUMN_ID = "searchId";
    static final String DB_HISTORY_COLUMN_SEARCH_TIME = "searchTime";
    static final String DB_FAVORITES_COLUMN_ID = "favoriteId";
    static final String DB_COLUMN_TICKET_TYPE = "ticketType";
    static final String DB_COLUMN_ROUTE = "route";
    static final String DB_COLUMN_PASSENGERS_ADULT = "passengerAdult";
    static final String DB_COLUMN_PASSENGERS_CHILDREN = "passengersChildren";
    static final String DB_COLUMN_PASSENGERS_INFANTS = "passengersInfants";
    static final String DB_COLUMN_FAVORITE_AIRPORTS = "favoritesAirports";
    static final String DB_COLUMN_FAVORITES_AIRLINES = "favoritesAirlines";
    static final String DB_COLUMN_FAVORITES_PROPOSAL = "favoritesProposals";
    static final String DB_AIRPORTS_COLUMN_IATA = "airportIata";
    static final String DB_AIRPORTS_COLUMN_COORDINATES = "airportCoordinates";
    static final String DB_AIRPORTS_COLUMN_CITY_NAME = "airportCityName";
    static final String DB_AIRPORTS_COLUMN_AIRPORT_NAME = "airportAirportName";
    static final String DB_AIRPORTS_COLUMN_COUNTRY_NAME = "airportCountryName";
    /**
     * Primary key of the airports table; it has the same text as the history id but lives in a
     * separate table, and DataBaseHandler never reads it.
     */
    private static final String DB_AIRPORTS_COLUMN_ID = "searchId";
    /**
     * fillAirportsData always writes an empty string here, and DataBaseHandler does not read it.
     */
    private static final String DB_AIRPORTS_COLUMN_NAME = "airportNameName";
    private static final String DATABASE_CREATE_SCRIPT_HISTORY =
            "create table " + DATABASE_TABLE_HISTORY + " ("
                    + DB_HISTORY_COLUMN_ID + " integer primary key autoincrement,"
                    + DB_HISTORY_COLUMN_SEARCH_TIME + " text,"
                    + DB_COLUMN_ROUTE + " text,"
                    + DB_COLUMN_TICKET_TYPE + " text,"
                    + DB_COLUMN_PASSENGERS_ADULT + " integer,"
                    + DB_COLUMN_PASSENGERS_CHILDREN + " integer,"
                    + DB_COLUMN_PASSENGERS_INFANTS + " integer"
                    + ");";
    private static final String DATABASE_CREATE_SCRIPT_FAVORITES =
            "create table " + DATABASE_TABLE_FAVORITES + " ("
                    + DB_FAVORITES_COLUMN_ID + " integer primary key autoincrement,"
                    + DB_COLUMN_ROUTE + " text,"
                    + DB_COLUMN_TICKET_TYPE + " text,"
                    + DB_COLUMN_FAVORITE_AIRPORTS + " text,"
                    + DB_COLUMN_FAVORITES_AIRLINES + " text,"
                    + DB_COLUMN_FAVORITES_PROPOSAL + " text,"
                    + DB_COLUMN_PASSENGERS_ADULT + " integer,"
                    + DB_COLUMN_PASSENGERS_CHILDREN + " integer,"
                    + DB_COLUMN_PASSENGERS_INFANTS + " integer"
                    + ");";
    private static final String DATABASE_CREATE_SCRIPT_AIRPORT_DATA =
            "create table " + DATABASE_TABLE_AIRPORTS_PLACE_DATA + " ("
                    + DB_AIRPORTS_COLUMN_ID + " integer primary key autoincrement,"
                    + DB_AIRPORTS_COLUMN_IATA + " text,"
                    + DB_AIRPORTS_COLUMN_NAME + " text,"
                    + DB_AIRPORTS_COLUMN_COORDINATES + " text,"
                    + DB_AIRPORTS_COLUMN_AIRPORT_NAME + " text,"
                    + DB_AIRPORTS_COLUMN_CITY_NAME + " text,"
                    + DB_AIRPORTS_COLUMN_COUNTRY_NAME + " text"
                    + ");";

    private static DataBaseHelper instance;
    /**
     * Used only to open the assets in fillAirportsData; it is the context passed to the first
     * getInstance call.
     */
    Context context;

    /**
     * Created on the first call; later calls ignore their context and return the same helper.
     */
    public static DataBaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new DataBaseHelper(context);
        return instance;
    }

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The tables must exist before fillAirportsData inserts rows into airports.
        sqLiteDatabase.execSQL(DATABASE_CREATE_SCRIPT_HISTORY);
        sqLiteDatabase.execSQL(DATABASE_CREATE_SCRIPT_FAVORITES);
        sqLiteDatabase.execSQL(DATABASE_CREATE_SCRIPT_AIRPORT_DATA);
        fillAirportsData(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops everything whatever oldVersion and newVersion are, so no data is carried across
        // versions.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_HISTORY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_FAVORITES);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_AIRPORTS_PLACE_DATA);
        onCreate(sqLiteDatabase);
    }

    /**
     * Reads the three assets and inserts one row per airport, plus one row per city whose code is
     * not already an airport code.
     */
    private void fillAirportsData(SQLiteDatabase sqLiteDatabase) {
        String localeString = LocaleUtil.getLocale();
        // Only these eight locale codes are used for translation lookups; any other code, such as
        // "pt", falls back to "en".
        switch (localeString) {
            case "de":
            case "en":
            case "ru":
            case "tr":
            case "it":
            case "fr":
            case "es":
            case "th":
                break;
            default:
                localeString = "en";
                break;
        }
        final String locale = localeString;
        Gson gson = new Gson();
        ArrayList<AirportsJson> airportsJsonArrayList = null;
        // Each asset is read in its own try: an IOException is printed, leaves that list null or
        // that name map empty, and seeding carries on with whatever was read.
        try {
            InputStream inputStream = context.getAssets().open("airports.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            Type airportsJsonType = new TypeToken<List<AirportsJson>>() {
            }.getType();
            airportsJsonArrayList = gson.fromJson(inputStreamReader, airportsJsonType);
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<CitiesJson> citiesJsonArrayList = null;
        HashMap<String, String> citiesNames = new HashMap<>();
        try {
            InputStream inputStream = context.getAssets().open("cities.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            Type citiesJsonType = new TypeToken<List<CitiesJson>>() {
            }.getType();
            citiesJsonArrayList = gson.fromJson(inputStreamReader, citiesJsonType);
            inputStreamReader.close();
            if (citiesJsonArrayList != null) {
                for (CitiesJson citiesJson : citiesJsonArrayList) {
                    String tmpCode = citiesJson.getCode();
                    // If a city has no translation for the locale, get returns null and the city
                    // name is stored as null.
                    String tmpCityName = citiesJson.getName_translations().get(locale);
                    citiesNames.put(tmpCode, tmpCityName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        HashMap<String, String> countriesNames = new HashMap<>();
        try {
            InputStream inputStream = context.getAssets().open("countries.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            Type countriesJsonType = new TypeToken<List<CountriesJson>>() {
            }.getType();
            ArrayList<CountriesJson> countriesJsonList = gson.fromJson(inputStreamReader, countriesJsonType);
            inputStreamReader.close();
            if (countriesJsonList != null) {
                for (CountriesJson countriesJson : countriesJsonList) {
                    String tmpCode = countriesJson.getCode();
                    String tmpCountriesName = countriesJson.getName_translations().get(locale);
                    countriesNames.put(tmpCode, tmpCountriesName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without a parsed airports.json nothing is inserted, not even the city rows.
        if (airportsJsonArrayList != null) {
            // Remembers the codes already inserted so the city pass below does not add a second
            // row for them.
            HashSet<String> airportCodes = new HashSet<>();
            for (AirportsJson airportsJson : airportsJsonArrayList) {
                ContentValues cv = new ContentValues();
                cv.put(DB_AIRPORTS_COLUMN_IATA, airportsJson.getCode());
                cv.put(DB_AIRPORTS_COLUMN_NAME, "");
                cv.put(DB_AIRPORTS_COLUMN_COORDINATES, JsonParsers.getInstance().getJsonFromCoordinates(airportsJson.getCoordinates()));
                cv.put(DB_AIRPORTS_COLUMN_AIRPORT_NAME, airportsJson.getName());
                // City and country names are looked up by code; an unknown code stores null.
                cv.put(DB_AIRPORTS_COLUMN_CITY_NAME, citiesNames.get(airportsJson.getCityCode()));
                cv.put(DB_AIRPORTS_COLUMN_COUNTRY_NAME, countriesNames.get(airportsJson.getCountryCode()));
                sqLiteDatabase.insert(DATABASE_TABLE_AIRPORTS_PLACE_DATA, null, cv);
                airportCodes.add(airportsJson.getCode());
            }
            // cities whose code is not an airport code get their own row
            if (citiesJsonArrayList != null) {
                for (CitiesJson citiesJson : citiesJsonArrayList) {
                    if (!airportCodes.contains(citiesJson.getCode())) {
                        ContentValues cv = new ContentValues();
                        cv.put(DB_AIRPORTS_COLUMN_IATA, citiesJson.getCode());
                        cv.put(DB_AIRPORTS_COLUMN_NAME, "");
                        // City rows leave the airport name column unset.
                        cv.put(DB_AIRPORTS_COLUMN_COORDINATES, JsonParsers.getInstance().getJsonFromCoordinates(citiesJson.getCoordinates()));
                        cv.put(DB_AIRPORTS_COLUMN_CITY_NAME, citiesJson.getName_translations().get(locale));
                        cv.put(DB_AIRPORTS_COLUMN_COUNTRY_NAME, countriesNames.get(citiesJson.getCountry_code()));
                        sqLiteDatabase.insert(DATABASE_TABLE_AIRPORTS_PLACE_DATA, null, cv);
                    }
                }
            }
        }
    }
}
