package com.welrora.welrora.UtilsAeroSell.EventBus;

/**
 * The one event type posted on EventBus: a message and its payload (may be null).
 */
public class MessageEvent {

    public final Messages message;
    /**
     * Its type follows message, e.g. PriceCalendarResponse for RESPONSE_PRICE_CALENDAR.
     */
    public final Object object;

    public MessageEvent(Messages message, Object object) {
        this.message = message;
        this.object = object;
    }
}
