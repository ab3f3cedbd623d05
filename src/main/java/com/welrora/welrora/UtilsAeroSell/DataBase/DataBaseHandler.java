/*
 * Singleton wrapper over the SQLite database opened by DataBaseHelper. initialization(Context)
 * must run first; until then getInstance returns null. Saving a search to favorites or history
 * turns it into ContentValues: the segments become a route string, and favorites also store
 * airports, airlines and the proposal as JSON. Reading goes the other way through JsonParsers.
 * Airport lookups read the table that DataBaseHelper seeds and turn each row into a PlaceData by
 * way of NewPlaceData. Each query method closes its cursor before it returns normally.
 */
package com.welrora.welrora.UtilsAeroSell.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrora.welrora.UtilsAeroSell.Constants;
import com.welrora.welrora.UtilsAeroSell.JsonParsers;
import com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons.NewPlaceData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.params.Passengers;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.params.Segment;
import ru.cyvatix.core.search_airports.object.PlaceData;

public class DataBaseHandler {
    /**
     * Set only by initialization and null until then, which is what isDBInitialized reports.
     */
    private static DataBaseHandler instance;
    /**
     * Opened once in the constructor and shared by every method; nothing here closes it.
     */
    private SQLiteDatabase database;
    private DataBaseHelper dataBaseHelper;

    private DataBaseHandler(Context context) {
        dataBaseHelper = DataBaseHelper.getInstance(context);
        database = dataBaseHelper.getWritableDatabase();
    }

    /**
     * Each call builds a new handler, but DataBaseHelper.getInstance returns the existing helper
     * if there is one, so the same database helper is reused.
     */
    public static void initialization(Context context) {
        instance = new DataBaseHandler(context);
    }

    public static DataBaseHandler getInstance() {
        return instance;
    }

    public static boolean isDBInitialized() {
        return instance != null;
    }

    /**
     * Looks for a stored favorite that matches this search and proposal. SQL first narrows the
     * rows by route string, trip class and the three passenger counts. The proposal JSON of each
     * remaining row is then parsed and compared with Proposal.equals. Returns that row's
     * favoriteId, or Constants.NO_SUCH_PARAMS_ID when no row passes the filter or no proposal is
     * equal.
     */
    public long getSearchParamsIdInFavorites(SearchParams searchParams, Proposal proposal) {
        // Passenger counts are joined in as integer literals, while route and class use the two ?
        // placeholders in selectionArgs order; for example, 2 adults, 1 child and 0 infants gives
        // "passengerAdult=2 and passengersChildren=1 and passengersInfants=0".
        String selectionWithoutCoreSegments = DataBaseHelper.DB_COLUMN_ROUTE + "=?" +
                " and " + DataBaseHelper.DB_COLUMN_TICKET_TYPE + "=?" +
                " and " + DataBaseHelper.DB_COLUMN_PASSENGERS_ADULT + "=" + searchParams.getPassengers().getAdults() +
                " and " + DataBaseHelper.DB_COLUMN_PASSENGERS_CHILDREN + "=" + searchParams.getPassengers().getChildren() +
                " and " + DataBaseHelper.DB_COLUMN_PASSENGERS_INFANTS + "=" + searchParams.getPassengers().getInfants();
        String selectionRaw = "select * from " + DataBaseHelper.DATABASE_TABLE_FAVORITES +
                " where " + selectionWithoutCoreSegments;
        // The route must come from the same getRouteFromSegments used when saving, or the equality
        // filter never matches a stored row.
        String[] selectionArgs = new String[]{
                String.valueOf(JsonParsers.getInstance().getRouteFromSegments(searchParams.getSegments())),
                String.valueOf(searchParams.getTripClass())
        };
        Cursor cursor = database.rawQuery(selectionRaw, selectionArgs);
        long tmpSearchId;
        Proposal tmpProposal;
        // Keyed by favoriteId, which is the primary key, so no entry is overwritten.
        HashMap<Long, Proposal> map = new HashMap<>();
        // A false moveToFirst means there are no candidate rows, so the cursor is closed before
        // the early return.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return Constants.NO_SUCH_PARAMS_ID;
        } else {
            tmpSearchId = cursor.getLong(cursor.getColumnIndex(DataBaseHelper.DB_FAVORITES_COLUMN_ID));
            tmpProposal = JsonParsers.getInstance().getProposalFromString(
                    cursor.getString(cursor.getColumnIndex(DataBaseHelper.DB_COLUMN_FAVORITES_PROPOSAL)));
            map.put(tmpSearchId, tmpProposal);
        }
        // Continues from the first row already read to the remaining ones.
        while (cursor.moveToNext()) {
            tmpSearchId = cursor.getLong(cursor.getColumnIndex(DataBaseHelper.DB_FAVORITES_COLUMN_ID));
            tmpProposal = JsonParsers.getInstance().getProposalFromString(
                    cursor.getString(cursor.getColumnIndex(DataBaseHelper.DB_COLUMN_FAVORITES_PROPOSAL)));
            map.put(tmpSearchId, tmpProposal);
        }
        cursor.close();

        // If several rows hold an equal proposal, the id returned is the first one HashMap
        // iteration reaches, not necessarily the lowest.
        if (map.containsValue(proposal)) {
            Iterator<Map.Entry<Long, Proposal>> mapEntryIterator = map.entrySet().iterator();
            while (mapEntryIterator.hasNext()) {
                Map.Entry<Long, Proposal> entry = mapEntryIterator.next();
                if (proposal.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return Constants.NO_SUCH_PARAMS_ID;
    }

    /**
     * Because the argument's static type is FavoritesSearchParams, the overload that also writes
     * the airports, airlines and proposal JSON is used. favoriteId is not written, so SQLite
     * assigns it, and insert returns that new row id or -1 on failure.
     */
    public long addSearchToFavorites(FavoritesSearchParams searchParams) {
        ContentValues cv = getContentValuesFromSearchParams(searchParams);
        return database.insert(DataBaseHelper.DATABASE_TABLE_FAVORITES, null, cv);
    }

    /**
     * Deletes by primary key; an id with no row deletes nothing and raises no error.
     */
    public void deleteSearchFromFavorites(long id) {
        database.delete(DataBaseHelper.DATABASE_TABLE_FAVORITES, DataBaseHelper.DB_FAVORITES_COLUMN_ID + "= ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * A null where clause removes every row; with AUTOINCREMENT, new ids keep counting past the
     * highest one ever used.
     */
    public void clearAllFavorites() {
        database.delete(DataBaseHelper.DATABASE_TABLE_FAVORITES, null, null);
    }

    /**
     * Rebuilds each favorite from its row. No ORDER BY is given, so the order is whatever SQLite
     * returns. The route string is expanded back into segments, and the JSON columns are parsed by
     * JsonParsers.
     */
    public ArrayList<FavoritesSearchParams> getAllFavorites() {
        ArrayList<FavoritesSearchParams> list = new ArrayList<>();
        Cursor cursor = database.query(DataBaseHelper.DATABASE_TABLE_FAVORITES,
                new String[]{
                        DataBaseHelper.DB_FAVORITES_COLUMN_ID,
                        DataBaseHelper.DB_COLUMN_ROUTE,
                        DataBaseHelper.DB_COLUMN_TICKET_TYPE,
                        DataBaseHelper.DB_COLUMN_FAVORITE_AIRPORTS,
                        DataBaseHelper.DB_COLUMN_FAVORITES_AIRLINES,
                        DataBaseHelper.DB_COLUMN_FAVORITES_PROPOSAL,
                        DataBaseHelper.DB_COLUMN_PASSENGERS_ADULT,
                        DataBaseHelper.DB_COLUMN_PASSENGERS_CHILDREN,
                        DataBaseHelper.DB_COLUMN_PASSENGERS_INFANTS
                }, null, null, null, null, null);

        // moveToNext starts from the before-first position, so every row is visited and an empty
        // table gives an empty list.
        while (cursor.moveToNext()) {
            FavoritesSearchParams searchParams = new FavoritesSearchParams();
            searchParams.setSearchId(cursor.getLong(
                    cursor.getColumnIndex(DataBaseHelper.DB_FAVORITES_COLUMN_ID)));
            String route = cursor.getString(cursor.getColumnIndex(
                    DataBaseHelper.DB_COLUMN_ROUTE));
            searchParams.setAirports(JsonParsers.getInstance().getAirportsFromString(
                    cursor.getString(cursor.getColumnIndex(
                            DataBaseHelper.DB_COLUMN_FAVORITE_AIRPORTS))));
            searchParams.setAirlines(JsonParsers.getInstance().getAirlinesFromString(
                    cursor.getString(cursor.getColumnIndex(
                            DataBaseHelper.DB_COLUMN_FAVORITES_AIRLINES))));
            searchParams.setProposal(JsonParsers.getInstance().getProposalFromString(
                    cursor.getString(cursor.getColumnIndex(
                            DataBaseHelper.DB_COLUMN_FAVORITES_PROPOSAL))));

            for (Segment segment : JsonParsers.getInstance().getSegmentsFromRouteString(route)) {
                searchParams.addSegment(segment);
            }
            searchParams.setTripClass(cursor.getString(
                    cursor.getColumnIndex(DataBaseHelper.DB_COLUMN_TICKET_TYPE)));
            int adults = cursor.getInt(
                    cursor.getColumnIndex(DataBaseHelper.DB_COLUMN_PASSENGERS_ADULT));
            int children = cursor.getInt(
                    cursor.getColumnIndex(DataBaseHelper.DB_COLUMN_PASSENGERS_CHILDREN));
            int infants = cursor.getInt(
                    cursor.getColumnIndex(DataBaseHelper.DB_COLUMN_PASSENGERS_INFANTS));
            // Passenger counts are read as ints; a NULL column reads as 0.
            searchParams.setPassengers(new Passengers(adults, children, infants));

            list.add(searchParams);
        }
        cursor.close();
        return list;
    }

    /**
     * Takes the base SearchParams overload even when a FavoritesSearchParams is passed, so only
     * route, class, passengers and the current time are stored.
     */
    public long addSearchToHistory(SearchParams searchParams) {
        ContentValues cv = getContentValuesFromSearchParams(searchParams);
        Calendar calendar = Calendar.getInstance();
        // The time is stored as decimal epoch milliseconds in a text column; getAllHistory parses
        // it back through HistorySearchParams.setSearchTime(String), so it must stay a plain
        // number.
        cv.put(DataBaseHelper.DB_HISTORY_COLUMN_SEARCH_TIME,
                String.valueOf(calendar.getTimeInMillis()));
        return database.insert(DataBaseHelper.DATABASE_TABLE_HISTORY, null, cv);
    }

    public void deleteSearchFromHistory(long id) {
        database.delete(DataBaseHelper.DATABASE_TABLE_HISTORY, DataBaseHelper.DB_HISTORY_COLUMN_ID + "= ?",
                new String[]{String.valueOf(id)});
    }

    public void clearAllHistory() {
        database.delete(DataBaseHelper.DATABASE_TABLE_HISTORY, null, null);
    }

    /**
     * Same rebuild as getAllFavorites without the JSON columns. Rows come in table order, so a
     * caller that wants newest first has to sort by getSearchTime.
     */
    public ArrayList<HistorySearchParams> getAllHistory() {
        ArrayList<HistorySearchParams> list = new ArrayList<>();
        Cursor cursor = database.query(DataBaseHelper.DATABASE_TABLE_HISTORY,
                new String[]{
                        DataBaseHelper.DB_HISTORY_COLUMN_ID,
                        DataBaseHelper.DB_HISTORY_COLUMN_SEARCH_TIME,
                        DataBaseHelper.DB_COLUMN_ROUTE,
                        DataBaseHelper.DB_COLUMN_TICKET_TYPE,
                        DataBaseHelper.DB_COLUMN_PASSENGERS_ADULT,
                        DataBaseHelper.DB_COLUMN_PASSENGERS_CHILDREN,
                        DataBaseHelper.DB_COLUMN_PASSENGERS_INFANTS
                }, null, null, null, null, null);

        while (cursor.moveToNext()) {
            HistorySearchParams searchParams = new HistorySearchParams();
            searchParams.setSearchId(cursor.getLong(
                    cursor.getColumnIndex(DataBaseHelper.DB_HISTORY_COLUMN_ID)));
            searchParams.setSearchTime(cursor.getString(
                    cursor.getColumnIndex(DataBaseHelper.DB_HISTORY_COLUMN_SEARCH_TIME)));

            String route = cursor.getString(cursor.getColumnIndex(
                    DataBaseHelper.DB_COLUMN_ROUTE));
            for (Segment segment : JsonParsers.getInstance().getSegmentsFromRouteString(route)) {
                searchParams.addSegment(segment);
            }
            searchParams.setTripClass(cursor.getString(
                    cursor.getColumnIndex(DataBaseHelper.DB_COLUMN_TICKET_TYPE)));

            int adults = cursor.getInt(
                    cursor.getColumnIndex(DataBaseHelper.DB_COLUMN_PASSENGERS_ADULT));
            int children = cursor.getInt(
                    cursor.getColumnIndex(DataBaseHelper.DB_COLUMN_PASSENGERS_CHILDREN));
            int infants = cursor.getInt(
                    cursor.getColumnIndex(DataBaseHelper.DB_COLUMN_PASSENGERS_INFANTS));
            searchParams.setPassengers(new Passengers(adults, children, infants));

            list.add(searchParams);
        }
        cursor.close();
        return list;
    }

    /**
     * Loads every row of the airports table, airports and city-only rows alike, into memory.
     */
    public LinkedList<PlaceData> getAllAirports() {
        LinkedList<PlaceData> airportsList = new LinkedList<>();
        Cursor cursor = database.rawQuery("select * from " + DataBaseHelper.DATABASE_TABLE_AIRPORTS_PLACE_DATA, null);

        // Column indexes are resolved once before the loop, since every row has the same layout.
        int indexIata = cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_IATA);
        int indexCoordinates = cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_COORDINATES);
        int indexName = cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_AIRPORT_NAME);
        int indexCityName = cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_CITY_NAME);
        int indexCountryName = cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_COUNTRY_NAME);

        while (cursor.moveToNext()) {
            NewPlaceData newPlaceData = new NewPlaceData();
            newPlaceData.setIata(cursor.getString(indexIata));
            newPlaceData.setCoordinates(JsonParsers.getInstance().getCoordinatesFromJson(cursor.getString(indexCoordinates)));
            newPlaceData.setAirportName(cursor.getString(indexName));
            newPlaceData.setCity_name(cursor.getString(indexCityName));
            newPlaceData.setCountry_name(cursor.getString(indexCountryName));
            airportsList.add(JsonParsers.getInstance().getPlaceDataFromNewPlaceData(newPlaceData));
        }
        cursor.close();
        return airportsList;
    }

    /**
     * Uses only the first matching row. If nothing matches, the empty NewPlaceData is still
     * converted and returned, so the caller gets an object rather than null.
     */
    public PlaceData getPlaceDataByIata(String iata) {
        NewPlaceData newPlaceData = new NewPlaceData();
        String rawSelection = "select * from " + DataBaseHelper.DATABASE_TABLE_AIRPORTS_PLACE_DATA + " where "
                + DataBaseHelper.DB_AIRPORTS_COLUMN_IATA + "=?";
        // String.valueOf on a null String gives the text "null", so a null code searches for that
        // literal.
        Cursor cursor = database.rawQuery(rawSelection, new String[]{String.valueOf(iata)});
        if(cursor.moveToNext()){
            newPlaceData.setIata(cursor.getString(cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_IATA)));
            String jsonCoordinatesString = cursor.getString(cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_COORDINATES));
            newPlaceData.setCoordinates(JsonParsers.getInstance().getCoordinatesFromJson(jsonCoordinatesString));
            newPlaceData.setAirportName(cursor.getString(cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_AIRPORT_NAME)));
            newPlaceData.setCity_name(cursor.getString(cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_CITY_NAME)));
            newPlaceData.setCountry_name(cursor.getString(cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_COUNTRY_NAME)));
        }
        cursor.close();
        return JsonParsers.getInstance().getPlaceDataFromNewPlaceData(newPlaceData);
    }

    /**
     * Looks up many codes in one query. Rows come back in table order, not input order. A code
     * listed twice still yields its row once, and codes with no row are simply missing from the
     * result.
     */
    public LinkedList<PlaceData> getPlaceDataListByIataList(LinkedList<String> list) {
        LinkedList<PlaceData> placeDataLinkedList = new LinkedList<>();
        // No codes, no query: a bare "where" is not valid SQL.
        if (list.isEmpty()) {
            return placeDataLinkedList;
        }
        // For [A, B, C] this builds "airportIata=? or airportIata=? or airportIata=?" with the
        // args in the same order; " or " is skipped after the last term because index has then
        // reached list.size().
        String selection = "";
        String[] selectionArgs = new String[list.size()];
        int index = 0;
        for (String iata : list) {
            selection = selection + DataBaseHelper.DB_AIRPORTS_COLUMN_IATA + "=?";
            selectionArgs[index] = String.valueOf(iata);
            index++;
            if (index != list.size()) {
                selection = selection + " or ";
            }
        }
        String rawSelection = "select * from " + DataBaseHelper.DATABASE_TABLE_AIRPORTS_PLACE_DATA + " where " + selection;
        Cursor cursor = database.rawQuery(rawSelection, selectionArgs);
        while (cursor.moveToNext()) {
            NewPlaceData newPlaceData = new NewPlaceData();
            newPlaceData.setIata(cursor.getString(cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_IATA)));
            String jsonCoordinatesString = cursor.getString(cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_COORDINATES));
            newPlaceData.setCoordinates(JsonParsers.getInstance().getCoordinatesFromJson(jsonCoordinatesString));
            newPlaceData.setAirportName(cursor.getString(cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_AIRPORT_NAME)));
            newPlaceData.setCity_name(cursor.getString(cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_CITY_NAME)));
            newPlaceData.setCountry_name(cursor.getString(cursor.getColumnIndex(DataBaseHelper.DB_AIRPORTS_COLUMN_COUNTRY_NAME)));
            placeDataLinkedList.add(JsonParsers.getInstance().getPlaceDataFromNewPlaceData(newPlaceData));
        }
        cursor.close();
        return placeDataLinkedList;
    }

    /**
     * Fills the five columns that history and favorites have in common.
     */
    private ContentValues getContentValuesFromSearchParams(SearchParams searchParams) {
        ContentValues cv = new ContentValues();
        cv.put(DataBaseHelper.DB_COLUMN_TICKET_TYPE, searchParams.getTripClass());
        cv.put(DataBaseHelper.DB_COLUMN_PASSENGERS_ADULT, searchParams.getPassengers().getAdults());
        cv.put(DataBaseHelper.DB_COLUMN_PASSENGERS_CHILDREN, searchParams.getPassengers().getChildren());
        cv.put(DataBaseHelper.DB_COLUMN_PASSENGERS_INFANTS, searchParams.getPassengers().getInfants());
        String route = JsonParsers.getInstance().getRouteFromSegments(searchParams.getSegments());
        cv.put(DataBaseHelper.DB_COLUMN_ROUTE, route);

        return cv;
    }

    private ContentValues getContentValuesFromSearchParams(FavoritesSearchParams searchParams) {
        // The cast selects the SearchParams overload; without it, overload resolution would pick
        // this method again and it would recurse without end.
        ContentValues cv = getContentValuesFromSearchParams((SearchParams) searchParams);
        String airports = JsonParsers.getInstance().getStringFromAirportMap(searchParams.getAirports());
        cv.put(DataBaseHelper.DB_COLUMN_FAVORITE_AIRPORTS, airports);

        String airlines = JsonParsers.getInstance().getStringFromAirlineMap(searchParams.getAirlines());
        cv.put(DataBaseHelper.DB_COLUMN_FAVORITES_AIRLINES, airlines);

        String proposal = JsonParsers.getInstance().getStringFromProposal(searchParams.getProposal());
        cv.put(DataBaseHelper.DB_COLUMN_FAVORITES_PROPOSAL, proposal);

        return cv;
    }
}
