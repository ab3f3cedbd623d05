/*
 * Shows the proposal chosen in the results. On view creation it reads the proposal and search
 * params from ProposalManager and the search data from the SDK, lists the segments through
 * DetailedRvAdapter, and labels the buy button with the cheapest gate's price and name. It also
 * looks up whether the proposal is in the favourites. The favourite button inserts or deletes the
 * favourites row and keeps favoriteId in step. The buy button starts the SDK buy process for
 * gateId and opens the returned URL.
 */
package com.welrora.welrora.Fragments.DetailedResultsFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.Fragments.BaseFragment.BaseFragment;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.Constants;
import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHandler;
import com.welrora.welrora.UtilsAeroSell.DataBase.FavoritesSearchParams;
import com.welrora.welrora.proposal.ProposalManager;
import com.welrora.welrora.utils.CurrencyUtils;
import com.welrora.welrora.utils.StringUtils;

import java.util.Map;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.buy.object.BuyData;
import ru.cyvatix.core.buy.query.BuyProcessListener;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.object.Terms;
import ru.cyvatix.core.search.params.SearchParams;

/**
 * The proposal chosen in the results (kept by ProposalManager): its segments and flights, a
 * favourite toggle and a buy button for the cheapest gate, which opens the booking URL.
 */
public class DetailedResultsFragment extends BaseFragment {

    private Proposal proposal;
    private SearchParams searchParams;
    private SearchData searchData;
    /**
     * Key of the cheapest terms entry, set by the loop in onCreateView and passed to
     * startBuyProcess.
     */
    private String gateId;
    /**
     * Row id of this proposal in the favourites, -1 when it is not there.
     */
    private long favoriteId;
    private Button btnFavorite;

    public DetailedResultsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detailed_results, container, false);
        proposal = ProposalManager.getInstance().getProposal();
        searchParams = ProposalManager.getInstance().getSearchParams();
        searchData = CyvatixSDK.getInstance().getSearchData();

        RecyclerView recyclerView = view.findViewById(R.id.detailed_results_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new DetailedRvAdapter(getActivity(), proposal, searchData));

        // The cheapest gate is the one whose terms have the lowest price.
        Terms cheapest = null;
        // The strict < keeps the first of several equal prices in the map's iteration order. For
        // example, prices 5200, 4800, 4800 select the second entry.
        for (Map.Entry<String, Terms> entry : proposal.getTerms().entrySet()) {
            if (cheapest == null || entry.getValue().getPrice() < cheapest.getPrice()) {
                cheapest = entry.getValue();
                gateId = entry.getKey();
            }
        }
        String currency = CurrencyUtils.getAppCurrency(getActivity());
        // The cheapest price is converted to the app currency using the stored rates before it is
        // formatted.
        String price = StringUtils.formatPriceInAppCurrency(cheapest.getPrice(), currency, CurrencyUtils.getCurrencyRates(getActivity()));
        Button btnBuy = view.findViewById(R.id.detailed_results_buy_button);
        btnBuy.setText(getString(R.string.detailed_buy, price + " " + currency,
                ProposalManager.getInstance().getGatesInfo().get(gateId)));

        btnFavorite = view.findViewById(R.id.detailed_results_favorite_button);
        // Looked up each time the view is built, so the button label matches the database even
        // after the screen is recreated.
        favoriteId = DataBaseHandler.getInstance().getSearchParamsIdInFavorites(searchParams, proposal);
        btnFavorite.setText(favoriteId == Constants.NO_SUCH_PARAMS_ID ? R.string.detailed_add_favorite : R.string.detailed_remove_favorite);

        setThisListeners(btnBuy, btnFavorite);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detailed_results_favorite_button:
                toggleFavorite();
                break;
            case R.id.detailed_results_buy_button:
                buy();
                break;
            default:
                break;
        }
    }

    private void toggleFavorite() {
        if (favoriteId == Constants.NO_SUCH_PARAMS_ID) {
            // The returned row id is stored so that the next tap deletes exactly this row.
            favoriteId = DataBaseHandler.getInstance().addSearchToFavorites(new FavoritesSearchParams(searchParams, searchData, proposal));
            Toast.makeText(getActivity(), R.string.detailed_favorite_added, Toast.LENGTH_SHORT).show();
        } else {
            DataBaseHandler.getInstance().deleteSearchFromFavorites(favoriteId);
            favoriteId = Constants.NO_SUCH_PARAMS_ID;
            Toast.makeText(getActivity(), R.string.detailed_favorite_removed, Toast.LENGTH_SHORT).show();
        }
        btnFavorite.setText(favoriteId == Constants.NO_SUCH_PARAMS_ID ? R.string.detailed_add_favorite : R.string.detailed_remove_favorite);
    }

    private void buy() {
        CyvatixSDK.getInstance().startBuyProcess(proposal, gateId, new BuyProcessListener() {
            @Override
            public void onSuccess(BuyData buyData, String id) {
                // The answer may come after the user has left this screen.
                if (isAdded()) {
                    // The booking URL is opened by whichever activity handles ACTION_VIEW for it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buyData.getUrl())));
                }
            }

            @Override
            public void onError(int error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.detailed_buy_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCanceled() {
            }
        });
    }

    @Override
    public String getFragmentTag() {
        // Must equal MainActivity's TAG_DETAILED_RESULTS, or the toolbar title for this screen is
        // not set.
        return "Detailed results";
    }

    @Override
    protected void resumeDialog(String fragmentTag) {
    }
}
