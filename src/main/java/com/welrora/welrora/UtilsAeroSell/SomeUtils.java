package com.welrora.welrora.UtilsAeroSell;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHandler;
import com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons.NewPlaceData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;

import ru.cyvatix.core.search_airports.object.PlaceData;

public class SomeUtils {

	/**
	 * In degrees; the saved airport is reused while both latitude and longitude stay within 1.0 of
	 * the saved location.
	 */
	private static final double MAX_LOCATION_DIFFERENCE = 1.0;
	private static final String KEY_SAVED_USERS_LOCATION = "usersLocation";
	private static final String KEY_NEAREST_PLACE_DATA = "nearestPlaceData";

	public static PlaceData getNearestAirport(Context context){
		// Returns null while the database is not yet ready, so callers must handle null.
		if(DataBaseHandler.getInstance() == null){//no database available yet
			return null;
		}

		// The Moscow fallback is taken only when both fine and coarse permission are missing.
		if ((ActivityCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
				&& (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
			//If you do not have permission return Moscow airport
			return DataBaseHandler.getInstance().getPlaceDataListByIataList(new LinkedList<>(Collections.singletonList("MOW"))).get(0);
		}
		// Get the Location Manager object
		LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		// An empty Criteria places no requirement, so any enabled provider may be chosen.
		Criteria criteria = new Criteria();
		// Get location from the best enabled provider; there is none when every provider is off
		String provider = locationManager.getBestProvider(criteria, true);
		Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);
		//Fall back to GPS, then to network
		if(location == null){
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		// With no last known location from any provider, null is returned and nothing is cached.
		if(location == null) {//if location is not found
			return null;
		}

		double latitude = location.getLatitude();
		double longitude = location.getLongitude();

		//reuse the previously calculated airport if the saved location is within +-1 of the current one
		SharedPreferences sharedPreferences = context.getSharedPreferences("locationPref", context.MODE_PRIVATE);
		if(sharedPreferences.contains(KEY_SAVED_USERS_LOCATION)){//if there was saved location
			//get saved location and compare it with current
			LatLng savedLL = JsonParsers.getInstance().getLatLngFromJson(sharedPreferences.getString(KEY_SAVED_USERS_LOCATION, ""));
			// A box check per axis, not a distance: e.g. a 0.9 shift in both latitude and
			// longitude still reuses the cache.
			if(latitude - savedLL.latitude >= -MAX_LOCATION_DIFFERENCE
					&& latitude - savedLL.latitude <= MAX_LOCATION_DIFFERENCE
					&& longitude - savedLL.longitude >= -MAX_LOCATION_DIFFERENCE
					&& longitude - savedLL.longitude <= MAX_LOCATION_DIFFERENCE){

				//get saved nearest place data and return it
				return JsonParsers.getInstance().getPlaceDataFromJson(sharedPreferences.getString(KEY_NEAREST_PLACE_DATA, ""));
			}
		}
		//else calculate the nearest place data (airport)
		PlaceData nearestAirport = null;
		double minDistance = -1;// -1 mean it is not set yet
		double airportLatitude;
		double airportLongitude;
		// Airports without coordinates are skipped.
		for(PlaceData airport : DataBaseHandler.getInstance().getAllAirports()){
			if(airport.getCoordinates() != null){
				airportLatitude = Double.parseDouble(airport.getCoordinates().get(0));
				airportLongitude = Double.parseDouble(airport.getCoordinates().get(1));

				// Flat distance in degrees, good only for ranking; it ignores the narrowing of
				// longitude toward the poles and the wrap at 180 degrees.
				double distance = Math.sqrt(Math.pow(latitude - airportLatitude,2.0) + Math.pow(longitude - airportLongitude, 2.0));
				if(minDistance == -1 || distance < minDistance){//if minDistance is not set or distance is less then minDistance
					minDistance = distance;//set minDistance to distance
					nearestAirport = airport;//remember nearest airport
				}
			}
		}

		//save results of finding nearest airport in shared preferences
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Location and result are saved together so the check above can reuse them; a null airport
		// is saved as the JSON text "null".
		editor.putString(KEY_SAVED_USERS_LOCATION, JsonParsers.getInstance().getJsonStringFromLatLng(new LatLng(latitude, longitude)));
		editor.putString(KEY_NEAREST_PLACE_DATA, JsonParsers.getInstance().getJsonFromPlaceData(nearestAirport));
		editor.apply();

		return nearestAirport;
	}

	/**
	 * Screens narrower than 600dp are locked to portrait, and wider ones are left as they are.
	 */
	public static void setOrientation(Activity activity){
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);


		float density  = activity.getResources().getDisplayMetrics().density;
		float dpWidth  = outMetrics.widthPixels / density;

		if(dpWidth < MIN_WIDTH_LAPTOP) {//set only portrait orientation if screen width is lower than 600dp (MIN_WIDTH_LAPTOP)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	private static final int MIN_WIDTH_LAPTOP = 600;

	/**
	 * If parsing fails the current time is returned, so a bad string cannot be told apart from
	 * now.
	 */
	public static Calendar getCalendarFromText(String date, String format){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(simpleDateFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	/**
	 * Builds the place locally from resources without querying the database.
	 */
	public static PlaceData getMoscowPlaceData(Context context){
		NewPlaceData moscowPlaceData = new NewPlaceData();
		moscowPlaceData.setName(context.getString(R.string.moscow) + ", " + context.getString(R.string.russia));
		moscowPlaceData.setCoordinates(Arrays.asList("55.755786", "37.617633"));
		moscowPlaceData.setIata("MOW");
		return JsonParsers.getInstance().getPlaceDataFromNewPlaceData(moscowPlaceData);
	}


}
