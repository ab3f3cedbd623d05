/*
 * Builds the filter controls from what FiltersManager holds: one radio button per stop limit, each
 * tagged with its integer value, and one check box per airline code. showFilter copies the held
 * filter into these controls. Apply reads the controls back into FiltersManager and pops the back
 * stack, while Reset restores FiltersManager's default and redraws the controls. The Integer tags
 * link each button to its value, so the checked button's tag is the stop limit passed to
 * applyFilter.
 */
package com.welrora.welrora.Fragments.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrora.welrora.Fragments.BaseFragment.BaseFragment;
import com.welrora.welrora.Fragments.filters.manager.FiltersManager;
import com.welrora.welrora.R;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import ru.cyvatix.core.CyvatixSDK;

/**
 * The "Фильтры" screen: the maximum number of stops and the airlines of the current results.
 * Apply stores them in FiltersManager and goes back to the results, which are rebuilt filtered.
 */
public class FiltersFragment extends BaseFragment {

    private RadioGroup stopsGroup;
    /**
     * Airline code -> its check box, in FiltersManager's order.
     */
    private final Map<String, CheckBox> airlineBoxes = new LinkedHashMap<>();

    public FiltersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters, container, false);
        FiltersManager filters = FiltersManager.getInstance();

        // One radio button per choice: any, then 0 .. the most stops found in the results.
        stopsGroup = view.findViewById(R.id.filters_stops_group);
        // Counts up from ANY_STOPS (-1). With 2 as the most stops in the results this makes four
        // buttons, tagged -1, 0, 1 and 2, labelled with the any, direct and max texts, the last
        // two with their number.
        for (int stops = FiltersManager.ANY_STOPS; stops <= filters.getMaxStopsInResults(); stops++) {
            RadioButton button = new RadioButton(getActivity());
            // The tag must be an Integer equal to getMaxStops(), because showFilter finds the
            // button by this tag and onClick casts it back to Integer.
            button.setTag(stops);
            if (stops == FiltersManager.ANY_STOPS) {
                button.setText(R.string.filters_stops_any);
            } else if (stops == 0) {
                button.setText(R.string.filters_stops_direct);
            } else {
                button.setText(getString(R.string.filters_stops_max, stops));
            }
            stopsGroup.addView(button);
        }

        LinearLayout airlinesLayout = view.findViewById(R.id.filters_airlines_layout);
        // The map belongs to the fragment, not the view, so boxes from an earlier view would
        // otherwise stay in it when onCreateView runs again.
        airlineBoxes.clear();
        for (String code : filters.getAirlines()) {
            CheckBox box = new CheckBox(getActivity());
            // The label is the airline's name from the SDK's search data followed by its code in
            // brackets.
            box.setText(CyvatixSDK.getInstance().getSearchData().getAirlines().get(code).getName() + " (" + code + ")");
            airlinesLayout.addView(box);
            airlineBoxes.put(code, box);
        }

        // Must run after both loops, since it looks up the buttons by tag and walks the boxes just
        // added.
        showFilter();
        setThisListeners(view.findViewById(R.id.filters_apply_button), view.findViewById(R.id.filters_reset_button));
        return view;
    }

    /**
     * Sets the controls to the filter FiltersManager holds.
     */
    private void showFilter() {
        FiltersManager filters = FiltersManager.getInstance();
        ((RadioButton) stopsGroup.findViewWithTag(filters.getMaxStops())).setChecked(true);
        for (Map.Entry<String, CheckBox> entry : airlineBoxes.entrySet()) {
            // A box is checked only when its code is among the selected airlines; after a reset
            // every code is selected.
            entry.getValue().setChecked(filters.getSelectedAirlines().contains(entry.getKey()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filters_apply_button:
                // Only checked codes are kept; with none checked, no proposal passes the airline
                // test in FiltersManager.
                Set<String> airlines = new HashSet<>();
                for (Map.Entry<String, CheckBox> entry : airlineBoxes.entrySet()) {
                    if (entry.getValue().isChecked()) {
                        airlines.add(entry.getKey());
                    }
                }
                // The checked button's tag is the stop limit, e.g. 0 keeps direct flights only and
                // -1 keeps every stop count.
                int maxStops = (Integer) stopsGroup.findViewById(stopsGroup.getCheckedRadioButtonId()).getTag();
                FiltersManager.getInstance().applyFilter(maxStops, airlines);
                // The results fragment rebuilds its list from FiltersManager when it comes back.
                getFragmentManager().popBackStack();
                break;
            case R.id.filters_reset_button:
                // Reset takes effect in FiltersManager at once and redraws the controls, but stays
                // on this screen.
                FiltersManager.getInstance().reset();
                showFilter();
                break;
            default:
                break;
        }
    }

    @Override
    public String getFragmentTag() {
        return "Фильтры";
    }

    @Override
    protected void resumeDialog(String fragmentTag) {
    }
}
