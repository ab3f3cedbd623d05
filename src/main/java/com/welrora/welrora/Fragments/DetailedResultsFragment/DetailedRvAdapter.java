/*
 * Binds a single proposal into a RecyclerView list with one row per segment of the proposal. For
 * each flight in a segment, the adapter inflates a flight view and fills it with airport labels,
 * times, dates, the airline name and logo. Outside complex search it also fills in baggage
 * allowances. A stopover view is inserted between consecutive flights. The airport and airline
 * maps of the shared SearchData turn codes into names. Outside complex search a row header is
 * shown: on every row with the summed travel time when the search has two segments, otherwise only
 * on the first row, with the proposal's total duration and final destination.
 */
package com.welrora.welrora.Fragments.DetailedResultsFragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.R;
import com.welrora.welrora.utils.DateUtils;
import com.welrora.welrora.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import ru.cyvatix.core.search.object.AirlineData;
import ru.cyvatix.core.search.object.AirportData;
import ru.cyvatix.core.search.object.Flight;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.ProposalSegment;
import ru.cyvatix.core.search.object.SearchData;

public class DetailedRvAdapter extends RecyclerView.Adapter<DetailedRVHolder> {

    /**
     * Target pattern for flight dates: day and abbreviated month on one line, full weekday name on
     * the next, split by the embedded newline.
     */
    private static final String DATE_FORMAT = "dd MMM\nEEEE";

    Context context;
    LayoutInflater inflater;
    /**
     * Cached from the proposal once in the constructor; its size is the item count and the bind
     * position indexes into it.
     */
    List<ProposalSegment> proposalSegments;
    SearchData searchData;
    Proposal proposal;
    /**
     * The false default is always overwritten by the constructor with the search's flag; when
     * true, per-flight baggage and the row header stay hidden.
     */
    Boolean complexSearch = false;

    /**
     * Both proposal and searchData are dereferenced here, so neither may be null.
     */
    public DetailedRvAdapter(Context context, Proposal proposal, SearchData searchData) {
        this.context = context;
        this.searchData = searchData;
        this.proposal = proposal;
        this.inflater = LayoutInflater.from(context);
        proposalSegments = proposal.getSegments();
        complexSearch = searchData.isComplexSearch();
    }



    @Override
    public DetailedRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching to the parent, because RecyclerView attaches item views
        // itself.
        View view = inflater.inflate(R.layout.detailed_result_holder, parent, false);
        return new DetailedRVHolder(view);
    }
    /**
     * Accepts an optional sign, digits and an optional fractional part, so "20" and "-1.5" match
     * while "1PC23" or "" do not; a bare number is shown as a weight with no piece count.
     */
    private static boolean isNumber(String str) {
        return str.matches("[-+]?[\\d]+([.][\\d]+)?");
    }


    @Override
    public void onBindViewHolder(DetailedRVHolder holder, int position) {

        // Both maps are looked up with the codes the flights return, airports by departure or
        // arrival code and airlines by operating carrier; a missing entry falls back to showing
        // the raw code or an empty name.
        Map<String, AirlineData> airlines = searchData.getAirlines();
        Map<String, AirportData> airports = searchData.getAirports();
        LinearLayout baggageLayout;
        LinearLayout handBaggageLayout;
        TextView countBaggage;
        TextView weightBaggage;
        TextView countHandBags;
        TextView weightHandBags;
        TextView cityFrom;
        TextView cityTo;
        TextView codeAirportFrom;
        TextView codeAirportTo;
        TextView travelTime;
        LinearLayout infoBaggage;

        ProposalSegment proposalSegment = proposalSegments.get(position);

        // The holder may be recycled from another segment, so the header is hidden and old flight
        // and stopover views are removed first; without the removal, flights from earlier binds
        // would pile up in the container.
        holder.header.setVisibility(View.GONE);
        holder.flightLayout.removeAllViews();


        List<Flight> flights = proposalSegment.getFlights();

        // flightCount marks whether the current flight is the first or last of the segment and
        // indexes the next flight's delay; summ adds layovers and flight durations for the
        // two-segment header.
        int flightCount = 0;
        int summ = 0;
        //цикл для всех полетов в рейсе.
        for (Flight flight : flights) {
            //добавляем отображение для инфы в рейсе (стрелка, время и рес)
            RelativeLayout detailedFlightLayout = (RelativeLayout) inflater.inflate(R.layout.detailed_result_flight_holder, holder.flightLayout, false);

            // Baggage views belong to the freshly inflated flight view, so they only ever need
            // hiding, never resetting.
            infoBaggage = detailedFlightLayout.findViewById(R.id.infoBaggage);
            if (complexSearch){
                infoBaggage.setVisibility(View.GONE);
            }else {
                infoBaggage.setVisibility(View.VISIBLE);
                baggageLayout = detailedFlightLayout.findViewById(R.id.baggage);
                handBaggageLayout = detailedFlightLayout.findViewById(R.id.HandBaggege);
                countBaggage = detailedFlightLayout.findViewById(R.id.countBaggage);
                weightBaggage = detailedFlightLayout.findViewById(R.id.weightBaggage);
                countHandBags = detailedFlightLayout.findViewById(R.id.countHandBags);
                weightHandBags = detailedFlightLayout.findViewById(R.id.weightHandBags);

                //установка значений баг
                if (flight.getBaggage() != null) {
                    // Allowance strings take three shapes: "false" hides the row; a non-numeric
                    // value like "1PC23" splits on "PC" into count "1" and weight "x23" plus the
                    // kilogram string; a bare number like "20" gives count "&" and weight "x20"
                    // plus that string. A non-numeric value that does not split into exactly two
                    // parts, such as "1PC" (split drops the trailing empty piece), hides the row.
                    if (flight.getBaggage().equals("false")) {
                        baggageLayout.setVisibility(View.GONE);
                    } else if (!isNumber(flight.getBaggage())) {
                        String[] baggage = flight.getBaggage().split("PC");
                        if (baggage.length == 2) {
                            countBaggage.setText(baggage[0]);
                            weightBaggage.setText("x" + baggage[1] + context.getResources().getString(R.string.kg));
                        } else {
                            baggageLayout.setVisibility(View.GONE);
                        }
                    } else {
                        countBaggage.setText("&");
                        weightBaggage.setText("x" + flight.getBaggage() + context.getResources().getString(R.string.kg));
                    }
                } else {
                    baggageLayout.setVisibility(View.GONE);
                }


                // Same three-shape parsing as checked baggage above, applied to the hand baggage
                // views.
                if (flight.getHandbags() != null) {
                    if (flight.getHandbags().equals("false")) {
                        handBaggageLayout.setVisibility(View.GONE);
                    } else if (!isNumber(flight.getHandbags())) {
                        String[] handBaggage = flight.getHandbags().split("PC");

                        if (handBaggage.length == 2) {
                            countHandBags.setText(handBaggage[0]);
                            weightHandBags.setText("x" + handBaggage[1] + context.getResources().getString(R.string.kg));
                        } else {
                            handBaggageLayout.setVisibility(View.GONE);
                        }
                    } else {
                        countHandBags.setText("&");

                        weightHandBags.setText("x" + flight.getHandbags() + context.getResources().getString(R.string.kg));
                    }
                } else {
                    handBaggageLayout.setVisibility(View.GONE);
                }
            }
            //конец установки значений баг




            TextView iataFrom = detailedFlightLayout.findViewById(R.id.detailed_iata_holder_departure_iata);
            TextView iataTo = detailedFlightLayout.findViewById(R.id.detailed_iata_holder_arrival_iata);
            TextView flightTime = detailedFlightLayout.findViewById(R.id.time);

            iataFrom.setText(flight.getDeparture());
            iataTo.setText(flight.getArrival());
            flightTime.setText(StringUtils.getDurationString(context, flight.getDuration()));
            //конец добавляем отображение для инфы в рейсе (стрелка, время и рес)


            // отображение для полетов в рейсе
            TextView flightNumberTextview = detailedFlightLayout.findViewById(R.id.detailed_flight_holder_flight);
            TextView airlinesTextview = detailedFlightLayout.findViewById(R.id.detailed_flight_holder_airlines_tv);
            ImageView airlinesLogo = detailedFlightLayout.findViewById(R.id.detailed_flight_holder_airlines_iv);
            TextView departureTimeTextview = detailedFlightLayout.findViewById(R.id.detailed_flight_holder_departure_time);
            TextView departureDateTextview = detailedFlightLayout.findViewById(R.id.detailed_flight_holder_departure_date);
            TextView departurePlaceTextview = detailedFlightLayout.findViewById(R.id.detailed_flight_holder_departure_place);
            TextView arrivalTimeTextview = detailedFlightLayout.findViewById(R.id.detailed_flight_holder_arrival_time);
            TextView arrivalDateTextview = detailedFlightLayout.findViewById(R.id.detailed_flight_holder_arrival_date);
            TextView arrivalPlaceTextview = detailedFlightLayout.findViewById(R.id.detailed_flight_holder_arrival_place);
            LinearLayout lineLayout = detailedFlightLayout.findViewById(R.id.superPuperLine);
            //заполняем отображение для рейсов

            String city;
            // Labels read "City, CODE" when the airport and its city are known, otherwise just the
            // code; the results are kept in departureCity and arrivalTitle for the header below.
            AirportData departureData = airports.get(flight.getDeparture());
            if (departureData != null && departureData.getCity() != null ) {
                city = departureData.getCity() + ", " + flight.getDeparture();
            } else {
                city = flight.getDeparture();
            }
            departurePlaceTextview.setText(city);
            String departureCity = city;

            AirportData arrivalData = airports.get(flight.getArrival());
            if (arrivalData != null && arrivalData.getCity() != null ) {
                city = arrivalData.getCity() + ", " + flight.getArrival();
            } else {
                city = flight.getArrival();
            }

            arrivalPlaceTextview.setText(city);
            String arrivalTitle = city;


            // Joins the localized flight word, the operating carrier code and the flight number,
            // so carrier "XX" with number 100 reads as the word followed by "XX-100".
            flightNumberTextview.setText(context.getResources().getString(R.string.flight) + " " + flight.getOperatingCarrier() + "-" + flight.getNumber());

            String operatingCarrier = "";
            // Name stays empty when the carrier code is null or has no entry in the airlines map.
            if (flight.getOperatingCarrier() != null && airlines.get(flight.getOperatingCarrier()) != null) {
                operatingCarrier = airlines.get(flight.getOperatingCarrier()).getName();
            }
            airlinesTextview.setText(operatingCarrier);
            // The logo image is requested from a remote image service by carrier code; Picasso
            // loads it asynchronously and fit() scales it to the ImageView's bounds.
            String url = "http://pics.avs.io/180/48/" + flight.getOperatingCarrier() + ".png";
            Picasso.with(context).load(url).fit().into(airlinesLogo);


            // Both patterns are "HH:mm", so time strings are parsed and re-emitted in the same
            // pattern.
            SimpleDateFormat fromTimeFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat toTimeFormat = new SimpleDateFormat("HH:mm");
            departureTimeTextview.setText(DateUtils.convertDateFromTo(flight.getDepartureTime(), fromTimeFormat, toTimeFormat));
            arrivalTimeTextview.setText(DateUtils.convertDateFromTo(flight.getArrivalTime(), fromTimeFormat, toTimeFormat));
            // Dates come in as "yyyy-MM-dd" and are reformatted to DATE_FORMAT.
            departureDateTextview.setText(DateUtils.convertDateFromTo(flight.getDepartureDate(), "yyyy-MM-dd", DATE_FORMAT));
            arrivalDateTextview.setText(DateUtils.convertDateFromTo(flight.getArrivalDate(), "yyyy-MM-dd", DATE_FORMAT));

            //конец заполнения отображения рейса
            holder.flightLayout.addView(detailedFlightLayout);
            // Incrementing before the check makes flightCount the one-based index of the current
            // flight, which is below the list size exactly when another flight follows.
            flightCount++;//количество уже обработанных перелётов
            if (flightCount < flights.size()) {//если у этого перелёта есть стыковка
                // The flight view's own line is hidden whenever a stopover view comes after it.
                lineLayout.setVisibility(View.GONE);
                // The stopover view is added to the same container, so the container alternates
                // flight, stopover, flight.
                LinearLayout detailedStopoverLayout = (LinearLayout) inflater.inflate(R.layout.detailed_result_stopover_holder, holder.flightLayout, false);
                TextView layoverTime = detailedStopoverLayout.findViewById(R.id.detailed_stopover_holder_travel_time);
                TextView aeroportCity = detailedStopoverLayout.findViewById(R.id.detailed_stopover_holder_place);
                // The stopover label reads "City, CODE", or just the code when the connection
                // airport or its city is missing, like the labels above.
                String stopoverPlace = (arrivalData != null && arrivalData.getCity() != null ? arrivalData.getCity() + ", " : "") + flight.getArrival().toUpperCase();
                aeroportCity.setText(stopoverPlace);
                // flightCount already points at the next flight, so this reads the wait at the
                // current connection; it is also added to summ.
                int delay = flights.get(flightCount).getDelay();
                layoverTime.setText(StringUtils.getDurationString(context, delay));

                holder.flightLayout.addView(detailedStopoverLayout);
                summ += delay;
            }

            // Headers are filled only outside complex search, and then only in one of the two
            // cases below.
            if(!complexSearch){
                // With exactly two search segments, every row shows its header. summ grows per
                // flight: for durations 120 and 90 with a 60 layover, pass one adds 60 then 120
                // for 180, pass two adds 90 for 270, which is written at the last flight.
                if (searchData.getSegments().size() == 2) {
                    summ = summ + flight.getDuration();
                    holder.header.setVisibility(View.VISIBLE);
                    //только для первого перелёта сегмента при поиске туда и обратно
                    if (flightCount == 1) {
                        // The first flight's departure label and code go into the holder's cityTo
                        // and codeAirportTo views.
                        cityTo = holder.cityTo;
                        cityTo.setText(departureCity);
                        holder.codeAirportTo.setText(flight.getDeparture());
                    }
                    if (flightCount == flights.size()) {
                        Log.d("mymegalog", flightCount + "==" + flights.size());
                        travelTime = holder.travelTime;
                        travelTime.setText(StringUtils.getDurationString(context, summ));
                    }
                    // Overwritten on each flight, so these end up showing the arrival of the
                    // segment's last flight.
                    cityFrom = holder.cityFrom;
                    cityFrom.setText(arrivalTitle);
                    codeAirportFrom = holder.codeAirportFrom;
                    codeAirportFrom.setText(flight.getArrival());

                    // In this case the header's own baggage views are hidden, leaving baggage to
                    // the per-flight rows.
                    holder.baggageLayout.setVisibility(View.GONE);
                    holder.handBaggageLayout.setVisibility(View.GONE);
                } else if (position == 0 && flightCount - 1 == 0 && flightCount < flights.size()) {
                    //то есть, если позиция 0 и это первый из нескольких полетов сегмента, а сегментов не 2, тогда вызываеться этот код.
                    cityTo = holder.cityTo;
                    cityFrom = holder.cityFrom;
                    travelTime = holder.travelTime;
                    codeAirportTo = holder.codeAirportTo;
                    codeAirportFrom = holder.codeAirportFrom;
                    baggageLayout = holder.baggageLayout;
                    handBaggageLayout = holder.handBaggageLayout;
                    countBaggage = holder.countBaggage;
                    weightBaggage = holder.weightBaggage;
                    countHandBags = holder.countHandBags;
                    weightHandBags = holder.weightHandBags;

                    // This branch shows the proposal's total duration instead of summ, since it
                    // spans the whole trip.
                    travelTime.setText(StringUtils.getDurationString(context, proposal.getTotalDuration()));

                    holder.header.setVisibility(View.VISIBLE);
                    cityTo.setText(departureCity);
                    codeAirportTo.setText(flight.getDeparture());
                    //последний полет последнего сегмента
                    List<Flight> flightList = proposalSegments.get(proposalSegments.size() - 1).getFlights();
                    // The header destination is the arrival of the last flight of the last
                    // segment; that segment must hold at least one flight, or the get call throws.
                    Flight lastFlight = flightList.get(proposalSegments.get(proposalSegments.size() - 1).getFlights().size() - 1);

                    AirportData airport = airports.get(lastFlight.getArrival());
                    if (airport != null && airport.getCity() != null) {
                        city = airport.getCity() + ", " + lastFlight.getArrival();
                    } else {
                        city = lastFlight.getArrival();
                    }
                    cityFrom.setText(city);
                    codeAirportFrom.setText(lastFlight.getArrival());
                    String text;
                    // The first flight's allowances fill the header's baggage views with the same
                    // three-shape parsing used per flight.
                    if (flight.getBaggage() != null) {
                        if (flight.getBaggage().equals("false")) {
                            baggageLayout.setVisibility(View.GONE);
                        } else if (!isNumber(flight.getBaggage())) {
                            String[] baggage = flight.getBaggage().split("PC");
                            if (baggage.length == 2) {
                                countBaggage.setText(baggage[0]);
                                weightBaggage.setText("x" + baggage[1] + context.getResources().getString(R.string.kg));
                            } else {
                                baggageLayout.setVisibility(View.GONE);
                            }
                        } else {
                            countBaggage.setText("&");//andSymbol
                            text = "x" + flight.getBaggage() + context.getResources().getString(R.string.kg);
                            weightBaggage.setText(text);
                        }
                    } else {
                        baggageLayout.setVisibility(View.GONE);
                    }


                    if (flight.getHandbags() != null) {
                        if (flight.getHandbags().equals("false")) {
                            handBaggageLayout.setVisibility(View.GONE);
                        } else if (!isNumber(flight.getHandbags())) {
                            String[] handBaggage = flight.getHandbags().split("PC");
                            if (handBaggage.length == 2) {
                                countHandBags.setText(handBaggage[0]);
                                weightHandBags.setText("x" + handBaggage[1] + context.getResources().getString(R.string.kg));
                            } else {
                                handBaggageLayout.setVisibility(View.GONE);
                            }
                        } else {
                            countHandBags.setText("&");//andSymbol
                            text = "x" + flight.getHandbags() + context.getResources().getString(R.string.kg);
                            weightHandBags.setText(text);
                        }
                    } else {
                        handBaggageLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    @Override
    public int getItemCount() {
        // One row per proposal segment.
        return proposalSegments.size();
    }


}
