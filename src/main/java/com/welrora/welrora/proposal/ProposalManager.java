package com.welrora.welrora.proposal;

import java.util.Map;

import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.params.SearchParams;

/**
 * The result the user tapped, with the gates of its search and the search params, for the
 * detailed results screen.
 */
public class ProposalManager {
    /**
     * One per process, created eagerly. init replaces all three fields together, and nothing here
     * clears them.
     */
    private static final ProposalManager instance = new ProposalManager();
    private Proposal proposal;
    private Map<String, String> gatesInfo;
    private SearchParams searchParams;

    private ProposalManager() {
    }

    public static ProposalManager getInstance() {
        return instance;
    }

    /**
     * gatesInfo: gate id -> gate name.
     */
    public void init(Proposal proposal, Map<String, String> gatesInfo, SearchParams searchParams) {
        this.proposal = proposal;
        // Kept by reference, so later changes to the caller's map show here.
        this.gatesInfo = gatesInfo;
        this.searchParams = searchParams;
    }

    public Proposal getProposal() {
        return proposal;
    }

    public Map<String, String> getGatesInfo() {
        return gatesInfo;
    }

    public SearchParams getSearchParams() {
        return searchParams;
    }
}
