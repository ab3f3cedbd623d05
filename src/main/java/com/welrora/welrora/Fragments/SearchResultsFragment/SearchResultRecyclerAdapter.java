/*
 * Renders flight search results as cards. Each Proposal shows its best price in the app currency,
 * the currency symbol, the validating carrier's logo loaded with Picasso, and one inflated route
 * row per segment. Proposals come from FiltersManager's filtered list when there is one, otherwise
 * from the SearchData; sortProposals reorders them and refreshes the list. A tap stores the
 * proposal with the SDK's gates info and last search parameters in ProposalManager, then opens the
 * detailed results fragment through MainActivity, so context must be a MainActivity.
 */
package com.welrora.welrora.Fragments.SearchResultsFragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.Activities.BaseActivities.MainActivity;
import com.welrora.welrora.Fragments.filters.manager.FiltersManager;
import com.welrora.welrora.R;
import com.welrora.welrora.proposal.ProposalManager;
import com.welrora.welrora.utils.CurrencyUtils;
import com.welrora.welrora.utils.DateUtils;
import com.welrora.welrora.utils.SortUtils;
import com.welrora.welrora.utils.StringUtils;
import com.welrora.welrora.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search.object.Flight;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.ProposalSegment;
import ru.cyvatix.core.search.object.SearchData;

public class SearchResultRecyclerAdapter extends RecyclerView.Adapter<SearchResultsHolder> {

    LayoutInflater inflater;
    Context context;

    private static final String TICKET_SHORT_COMPLEX_FORMAT = "dd MMM";

    /**
     * Starts empty, so getItemCount returns 0 before any data arrives. The setters keep whatever
     * reference they are given, and getProposals returns that same list.
     */
    private List<Proposal> proposals = new ArrayList<>();

    /**
     * Passed to SortUtils with every sort, and nothing in this class changes it.
     */
    private boolean isComplexSearch = false;


    public SearchResultRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SearchResultsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.search_results_item, parent, false);

        return new SearchResultsHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchResultsHolder holder, final int position) {

        final Proposal proposal = proposals.get(position);

        //Bind Click listener
        holder.mainRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Save whole Proposal including Gates Info in ProposalManager instance
                ProposalManager.getInstance().init(proposal, CyvatixSDK.getInstance().getSearchData().getGatesInfo(), CyvatixSDK.getInstance().getSearchParamsOfLastSearch());

                //Go to detailed results
                ((MainActivity) context).showFragmentAddToBackStack("Detailed results", null);
            }
        });


        // A recycled holder still holds the rows of the proposal it showed before; without this
        // call, segment rows would pile up.
        holder.layout.removeAllViews();


        // Read once per bind and reused for the price text below.
        final Map<String,Double> currencyRates =  CurrencyUtils.getCurrencyRates(context);

        changeTextSize(proposal.getBestPrice());
        holder.price.setText(StringUtils.formatPriceInAppCurrency(proposal.getBestPrice(), getAppCurrency(), currencyRates));


        // Currency.getInstance throws IllegalArgumentException if the app currency is not a valid
        // ISO 4217 code. The symbol depends on the default locale.
        String currencySymbol = Currency.getInstance(getAppCurrency()).getSymbol();

        // For rubles the locale may return the code or an abbreviation; both are replaced by the
        // ruble sign.
        if (currencySymbol.equalsIgnoreCase("RUB") || currencySymbol.equalsIgnoreCase("руб.")) {
            currencySymbol = "₽";
        }
        holder.currency.setText(currencySymbol);

        // The logo address is built from the carrier code with a fixed 180x48 size, and fit()
        // scales the image to the ImageView bounds.
        String url = "http://pics.avs.io/180/48/" + proposal.getValidatingCarrier() + ".png";

        Picasso.with(context)
                .load(url)
                .fit()
                .into(holder.carrierLogo);

        List<ProposalSegment> segments = proposal.getSegments();

        //Single segment: the date is shown in the card header
        if (segments.size() == 1) {
            for (ProposalSegment segment : segments) {

                final List<Flight> flights = segment.getFlights();
                // Stops are flights minus one: three flights give 2 stops, shown as the count with
                // the stop-over label, and one flight gives 0 and the direct label. Every segment
                // needs at least one flight, because flights.get(0) is read below.
                int stops = flights.size() - 1;

                // Inflated with attachToRoot false so the row gets layout params from
                // holder.layout, then added explicitly with addView below.
                LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.search_results_layout_holder, holder.layout, false);

                //getting the view in single layout
                TextView departureTime = ll.findViewById(R.id.search_result_holder_departure_time);
                TextView departureIATA = ll.findViewById(R.id.search_result_holder_departure_iata);
                TextView arrivalTime = ll.findViewById(R.id.search_result_holder_arrival_time);
                TextView arrivalIATA = ll.findViewById(R.id.search_result_holder_arrival_time_iata);
                TextView transfer = ll.findViewById(R.id.search_result_holder_transfer);
                TextView tvstops = ll.findViewById(R.id.countPer);
                TextView travelTime = ll.findViewById(R.id.search_result_holder_travel_time);


                if (stops >= 1) {
                    tvstops.setVisibility(View.VISIBLE);
                    tvstops.setText(String.valueOf(stops));
                    transfer.setText(context.getResources().getString(R.string.stop_over));

                } else {
                    tvstops.setVisibility(View.GONE);
                    transfer.setText(context.getResources().getString(R.string.direct));

                }

                //Set departure date
                String stringProposalDepartureDate = DateUtils.convertDateFromTo(flights.get(0).getDepartureDate(), "yyyy-MM-dd", "dd MMM");

                // Set visible here as well, because the multi-segment branch hides it on holders
                // that get recycled.
                holder.date.setText(stringProposalDepartureDate);
                holder.date.setVisibility(View.VISIBLE);

                SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm");
                SimpleDateFormat timeSdfOld = new SimpleDateFormat("HH:mm");


                //Set Departure Time, arrival time, departure and arrival airports
                String stringDepTime = DateUtils.convertDateFromTo(flights.get(0).getDepartureTime(), timeSdf, timeSdfOld);
                // Taken from the last flight, so the row spans the whole segment including its
                // stops.
                String stringArrivalTime = DateUtils.convertDateFromTo(flights.get(flights.size() - 1).getArrivalTime(), timeSdf, timeSdfOld);

                departureTime.setText(stringDepTime);
                departureIATA.setText(flights.get(0).getDeparture());
                arrivalTime.setText(stringArrivalTime);
                arrivalIATA.setText(flights.get(flights.size() - 1).getArrival());


                // The duration covers all flights of the segment, so stops count toward the travel
                // time.
                travelTime.setText(StringUtils.getDurationString(context, Utils.getRouteDurationInMin(flights)));

                holder.layout.addView(ll);



            }
        } else{
            // Hidden here and shown again in the single-segment branch, since holders are
            // recycled.
            holder.date.setVisibility(View.GONE);

            // Each segment gets its own row from the second layout. That row shows its own
            // departure date in invDate instead of the card header.
            for (ProposalSegment segment : segments) {

                final List<Flight> flights = segment.getFlights();
                int stops = flights.size() - 1;

                LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.search_results_layout_holder_two, holder.layout, false);

                //getting the view in single layout
                TextView departureTime = ll.findViewById(R.id.search_result_holder_departure_time);
                TextView departureIATA = ll.findViewById(R.id.search_result_holder_departure_iata);
                TextView arrivalTime = ll.findViewById(R.id.search_result_holder_arrival_time);
                TextView arrivalIATA = ll.findViewById(R.id.search_result_holder_arrival_time_iata);

                TextView invDate = ll.findViewById(R.id.invDate);
                TextView transfer = ll.findViewById(R.id.search_result_holder_transfer);
                TextView tvstopscount = ll.findViewById(R.id.countPer);
                TextView travelTime = ll.findViewById(R.id.search_result_holder_travel_time);


                if (stops >= 1) {
                    tvstopscount.setVisibility(View.VISIBLE);
                    tvstopscount.setText(String.valueOf(stops));
                    transfer.setText(context.getResources().getString(R.string.stop_over));

                } else {
                    tvstopscount.setVisibility(View.GONE);
                    transfer.setText(context.getResources().getString(R.string.direct));

                }


                // Same yyyy-MM-dd to day plus short month conversion as the single-segment header
                // date.
                invDate.setText(DateUtils.convertDateFromTo(flights.get(0).getDepartureDate(),
                        "yyyy-MM-dd",
                        "dd MMM"));

                SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm");
                SimpleDateFormat timeSdfOld = new SimpleDateFormat("HH:mm");

                //Set Departure Time, arrival time, departure and arrival airports
                String stringDepTime = DateUtils.convertDateFromTo(flights.get(0).getDepartureTime(), timeSdf, timeSdfOld);
                String stringArrivalTime = DateUtils.convertDateFromTo(flights.get(flights.size() - 1).getArrivalTime(), timeSdf, timeSdfOld);



                departureTime.setText(stringDepTime);
                departureIATA.setText(flights.get(0).getDeparture());
                arrivalTime.setText(stringArrivalTime);
                arrivalIATA.setText(flights.get(flights.size() - 1).getArrival());


                travelTime.setText(StringUtils.getDurationString(context, Utils.getRouteDurationInMin(flights)));

                holder.layout.addView(ll);






            }
        }


    }

    @Override
    public int getItemCount() {

        // Guards against a null list, which setProposals or the SearchData can supply.
        return proposals != null ? proposals.size() : 0;
    }

    /**
     * Uses FiltersManager's list whenever it is not null, even if it is empty. Nothing is notified
     * here, so the caller must refresh the view, for example through sortProposals.
     */
    public void getProposalsFromSearchData(SearchData searchData) {

        if (FiltersManager.getInstance().getFilteredProposals() != null) {
            this.proposals = FiltersManager.getInstance().getFilteredProposals();
        } else {
            this.proposals = searchData.getProposals();
        }
    }

    //Returns Proposal by its' position in the list
    public Proposal getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return proposals.get(position);
    }


    /**
     * sortNumber goes to SortUtils unchanged, and the view is refreshed even when proposals is
     * null.
     */
    public void sortProposals(int sortNumber) {
        if(proposals != null) {

            SortUtils.sortProposals(proposals, sortNumber, isComplexSearch);
        }
        super.notifyDataSetChanged();
    }


    /**
     * Logs the list size and then each proposal's best price at verbose level, in list order.
     */
    public void showDataIntoTheLog() {
        if (proposals != null) {
            Log.v("proposals", "Size: = " + proposals.size());
            for (Proposal proposal : proposals) {
                Log.v("proposals", "Price: " + proposal.getBestPrice());
            }

        }
    }

    private void changeTextSize(long price) {
        StringUtils.formatPriceInAppCurrency(price, getAppCurrency(), CurrencyUtils.getCurrencyRates(context));
    }



    /**
     * Read from CurrencyUtils on every call, so a change of currency shows up at the next bind. It
     * is protected so subclasses can override it.
     */
    protected String getAppCurrency() {
        return CurrencyUtils.getAppCurrency(context);
    }


    public List<Proposal> getProposals() { return proposals; }

    /**
     * Does not notify the view; the caller must refresh it after replacing the list.
     */
    public void setProposals(List<Proposal> proposals) {
        this.proposals = proposals;
    }
}
