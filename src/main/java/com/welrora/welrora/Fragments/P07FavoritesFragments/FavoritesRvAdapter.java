/*
 * Binds each saved favorite search to a recycled card showing passenger count, trip class, best
 * price in the app currency and a route summary per flight, and opens the matching search screen
 * when the card is tapped. The card body is rebuilt from scratch on every bind: exactly one flight
 * gets one detailed row, while any other count is laid out as rows of up to two flights under a
 * single price. The list is not copied: setData swaps the reference and getData exposes it, so
 * callers edit it directly and must call a notify method themselves.
 */
package com.welrora.welrora.Fragments.P07FavoritesFragments;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.Activities.BaseActivities.MainActivity;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.DataBase.FavoritesSearchParams;
import com.welrora.welrora.UtilsAeroSell.P01and02.P01and02Utils;
import com.welrora.welrora.providers.MultiSearchProvider;
import com.welrora.welrora.utils.CurrencyUtils;
import com.welrora.welrora.utils.DateUtils;
import com.welrora.welrora.utils.StringUtils;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import ru.cyvatix.core.search.object.AirportData;
import ru.cyvatix.core.search.object.Flight;
import ru.cyvatix.core.search.params.Passengers;

public class FavoritesRvAdapter extends RecyclerView.Adapter<FavoritesRvHolder> {

    private ArrayList<FavoritesSearchParams> favoritesData;
    private final static String DATE_FORMAT = "dd.MM";
    private final static String DATE_FORMAT_DETAIL = "EEE, dd MMM.";
    /**
     * Pattern for every displayed date; the source dates are parsed as yyyy-MM-dd.
     */
    private final static String DATE_FORMAT_DETAIL_NEW = "dd MMM.";
    LayoutInflater inflater;
    Context context;

    public FavoritesRvAdapter(Context activity, ArrayList<FavoritesSearchParams> favoritesSearchParams) {
        favoritesData = favoritesSearchParams;
        context = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public FavoritesRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.favorites_holder, parent, false);
        return new FavoritesRvHolder(v);
    }

    @Override
    public void onBindViewHolder(FavoritesRvHolder holder, int position) {
        final FavoritesSearchParams params = favoritesData.get(position);

        Passengers passengers = params.getPassengers();
        String tripClass = params.getTripClass();
        List<Flight> flightList = params.getProposal().getAllFlights();
        // Holders are recycled, so views added for the previous item are cleared first; without
        // this, flight rows from earlier bindings would pile up.
        holder.detailLayout.removeAllViews();
        TextView tvPassengers = holder.numPassengers;
        // Counts above 1 use the plural string, and 1 or 0 falls to the singular one; 3 passengers
        // gives "3 " followed by the plural resource.
        if (passengers.getPassengersCount() > 1)
            tvPassengers.setText(String.valueOf(passengers.getPassengersCount()) + " " + this.context.getResources().getString(R.string.passengers));
        else
            tvPassengers.setText(String.valueOf(passengers.getPassengersCount()) + " " + this.context.getResources().getString(R.string.passanger));
        TextView tvTripClass = holder.tvFlightClass;
        String flightClass = StringUtils.formatTripClassToString(tripClass, this.context);
        tvTripClass.setText(flightClass);
        // Currency.getSymbol depends on the default locale, so the ruble can come back as "RUB" or
        // "руб."; both are replaced with the ₽ sign.
        String code = CurrencyUtils.getAppCurrency(context);
        Currency currency = Currency.getInstance(code);
        String appSymbol = currency.getSymbol();
        if (appSymbol.equalsIgnoreCase("RUB") || appSymbol.equalsIgnoreCase("руб.")) {
            appSymbol = "₽";
        }
        // Exactly one flight gets the single detailed layout; zero or several flights go to the
        // else branch, where zero flights leaves only the price.
        if (flightList.size() == 1) {
            Flight flight = flightList.get(0);
            LinearLayout flightLayout = (LinearLayout) inflater.inflate(R.layout.detailed_result_one_holder, null);
            TextView cost = flightLayout.findViewById(R.id.favorites_holder_price);
            TextView tvDate = flightLayout.findViewById(R.id.date);
            TextView tvCodeTo = flightLayout.findViewById(R.id.codeTo);
            TextView tvCityTo = flightLayout.findViewById(R.id.cityTo);
            TextView tvCodeFrom = flightLayout.findViewById(R.id.codeFrom);
            TextView tvCityFrom = flightLayout.findViewById(R.id.cityFrom);

            // Airports are looked up in the search's own map by the flight's codes; the To views
            // show the departure side and the From views the arrival side.
            AirportData airportToData = params.getAirports().get(flight.getDeparture());
            AirportData airportFromData = params.getAirports().get(flight.getArrival());

            tvCodeTo.setText(flight.getDeparture());
            tvCodeFrom.setText(flight.getArrival());
            tvCityTo.setText(airportToData.getCity());
            tvCityFrom.setText(airportFromData.getCity());

            // The best price of the whole proposal is converted with the stored currency rates
            // into the app currency and followed by the symbol worked out above.
            cost.setText(StringUtils.formatPriceInAppCurrency(params.getProposal().getBestPrice(), getAppCurrency(), CurrencyUtils.getCurrencyRates(context)) + " " + appSymbol);
            // Both dates are reformatted from yyyy-MM-dd to day and short month; when departure
            // and arrival format to the same text, only one date is shown, otherwise "begin -
            // end".
            String dateBegin = DateUtils.convertDateFromTo(flight.getDepartureDate(), "yyyy-MM-dd", DATE_FORMAT_DETAIL_NEW);
            String dateEnd = DateUtils.convertDateFromTo(flight.getArrivalDate(), "yyyy-MM-dd", DATE_FORMAT_DETAIL_NEW);
            if (dateBegin.equals(dateEnd))
                tvDate.setText(dateBegin);
            else
                tvDate.setText(dateBegin + " - " + dateEnd);
            holder.detailLayout.addView(flightLayout);
        } else {
            // With several flights, one price heads a container whose childs layout receives one
            // row per pair of flights.
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.detail_result_item_holder, null);
            TextView cost = layout.findViewById(R.id.favorites_holder_price);
            LinearLayout childs = layout.findViewById(R.id.childs);
            cost.setText(StringUtils.formatPriceInAppCurrency(params.getProposal().getBestPrice(), getAppCurrency(), CurrencyUtils.getCurrencyRates(context)) + " " + appSymbol);
            LinearLayout iLayout = null;


            // Flights are shown in pairs: each row combines the previous flight with the current one
            for (int i = 0; i < flightList.size(); i++) {

                // The row is built at every odd index, covering flights i-1 and i. For example, 4
                // flights give rows (0,1) and (2,3); with 3 flights, the last flight gets a row of
                // its own, (2), with the second half hidden.
                if ((i + 1) % 2 == 0 || i == flightList.size() - 1) {
                    // i - i % 2 rounds i down to an even index: i = 3 gives first = 2, and for the
                    // last of three flights, i = 2 also gives first = 2.
                    int first = i - i % 2;


                    // Inflating against detailLayout with attach set to false gives the row proper
                    // layout params without adding it there; it is added to childs below.
                    iLayout = (LinearLayout) inflater.inflate(R.layout.item_favorite_two, holder.detailLayout, false);

                    TextView tvDateBegin = iLayout.findViewById(R.id.date);
                    TextView tvDateEnd = iLayout.findViewById(R.id.dateOut);
                    TextView tvCodeTo = iLayout.findViewById(R.id.codeTo);
                    TextView tvCodeToOut = iLayout.findViewById(R.id.codeToOut);
                    TextView tvCodeFrom = iLayout.findViewById(R.id.codeFrom);
                    TextView tvCodeFromOut = iLayout.findViewById(R.id.codeFromOut);
                    TextView tvCodeCityTo = iLayout.findViewById(R.id.cityTo);
                    TextView tvCodeCityToOut = iLayout.findViewById(R.id.cityToOut);
                    TextView tvCodeCityFrom = iLayout.findViewById(R.id.cityFrom);
                    TextView tvCodeCityFromOut = iLayout.findViewById(R.id.cityFromOut);


                    // Flight first fills the left half of the row and flight i the right half;
                    // when they are equal, both halves hold the same flight until the right half
                    // is hidden below.
                    AirportData airportTo = params.getAirports().get(flightList.get(first).getDeparture());
                    AirportData airportFrom = params.getAirports().get(flightList.get(first).getArrival());
                    AirportData airportToOut = params.getAirports().get(flightList.get(i).getDeparture());
                    AirportData airportFromOut = params.getAirports().get(flightList.get(i).getArrival());


                    tvDateBegin.setText(DateUtils.convertDateFromTo(flightList.get(first).getDepartureDate(), "yyyy-MM-dd", DATE_FORMAT_DETAIL_NEW));
                    // The second date is the departure date of flight i, not its arrival date.
                    tvDateEnd.setText(DateUtils.convertDateFromTo(flightList.get(i).getDepartureDate(), "yyyy-MM-dd", DATE_FORMAT_DETAIL_NEW));
                    tvCodeTo.setText(flightList.get(first).getDeparture());
                    tvCodeToOut.setText(flightList.get(i).getDeparture());
                    tvCodeFrom.setText(flightList.get(first).getArrival());
                    tvCodeFromOut.setText(flightList.get(i).getArrival());
                    tvCodeCityTo.setText(airportTo.getCity());
                    tvCodeCityToOut.setText(airportToOut.getCity());
                    tvCodeCityFrom.setText(airportFrom.getCity());
                    tvCodeCityFromOut.setText(airportFromOut.getCity());
                    // For a row with only one flight, the second date and the grandparent of the
                    // right-hand code view are hidden, which removes the duplicate half.
                    if (first == i) {
                        tvDateEnd.setVisibility(View.GONE);
                        ((View) tvCodeToOut.getParent().getParent()).setVisibility(View.GONE);
                    }


                    childs.addView(iLayout);
                }

            }

            holder.detailLayout.addView(layout);
        }
        // The listener captures this binding's params and is replaced on every bind, so a recycled
        // holder opens the item it was last bound to.
        holder.btnMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Complex searches are converted into multi-route data before their screen opens.
                // Simple ones are saved to shared preferences: two segments open the round-trip
                // screen, and any other count opens the plain search screen. The context must be a
                // MainActivity, since it is cast for navigation.
                if (params.isComplexSearch()) {
                    MultiSearchProvider.getInstance().setRouteData(P01and02Utils.convertHistoryToMulti(params));
                    ((MainActivity) context).showFragmentAddToBackStack("Сложный поиск", null);
                } else {
                    Log.d("SIZE", params.getSegments().size() + " asdads");
                    if (params.getSegments().size() == 2) {
                        P01and02Utils.saveHistorySimpleToSharedPref(params, context);
                        ((MainActivity) context).showFragmentAddToBackStack("Туда-Обратно", null);
                    } else {
                        P01and02Utils.saveHistorySimpleToSharedPref(params, context);
                        ((MainActivity) context).showFragmentAddToBackStack("Поиск", null);
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return favoritesData.size();
    }

    /**
     * Reads the currency setting on each call, so a change takes effect at the next bind.
     */
    protected String getAppCurrency() {
        return CurrencyUtils.getAppCurrency(context);
    }

    /**
     * Only swaps the reference; the caller must call a notify method to redraw.
     */
    public void setData(ArrayList<FavoritesSearchParams> list) {
        favoritesData = list;
    }

    public ArrayList<FavoritesSearchParams> getData() {
        return favoritesData;
    }
}
