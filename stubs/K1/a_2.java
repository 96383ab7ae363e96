// Stands in for the marketing SDK's value converters (currency, schema, category, condition, standard event name).
package K1;

import java.util.Currency;

public final class a_2 {
    private static final String[] EVENTS = {"ADD_TO_CART", "ADD_TO_WISHLIST", "VIEW_CART", "INITIATE_PURCHASE",
            "ADD_PAYMENT_INFO", "PURCHASE", "SPEND_CREDITS", "SEARCH", "VIEW_ITEM", "VIEW_ITEMS", "RATE", "SHARE",
            "INITIATE_STREAM", "COMPLETE_STREAM", "COMPLETE_REGISTRATION", "COMPLETE_TUTORIAL", "ACHIEVE_LEVEL",
            "UNLOCK_ACHIEVEMENT", "INVITE", "LOGIN", "RESERVE", "SUBSCRIBE", "START_TRIAL", "CLICK_AD", "VIEW_AD"};

    /** The currency for an ISO 4217 code, null when unknown. */
    public static Currency c(String code) {
        try {
            return Currency.getInstance(code);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String i(Currency currency) { return currency == null ? null : currency.getCurrencyCode(); }

    // Schema, category and condition lists are not in this code, so their names pass through.
    public static String a(String schema) { return schema; }

    public static String d(String category) { return category; }

    public static String b(String condition) { return condition; }

    /** The name of standard event 1..25. */
    public static String n(int event) { return EVENTS[event - 1]; }
}
