package ru.cyvatix.core.buy.query;

import ru.cyvatix.core.buy.object.BuyData;

/**
 * Result of the buy process; id is the gate id, error is 34 (API error) or 35 (connection error).
 */
public interface BuyProcessListener {

    /**
     * May come more than once for one load, since resendBuyUrl repeats it.
     */
    void onSuccess(BuyData buyData, String id);

    void onError(int error);

    void onCanceled();
}
