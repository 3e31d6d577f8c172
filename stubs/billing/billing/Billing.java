/*
 * Stand-in for the payment service that Pay uses: that service can't be had here and is not
 * rebuilt. This plain class always answers unpaid. Only a test may make it answer paid, by setting
 * the package-private field paid from a test class in package billing (src/test/java/billing);
 * no main code can set it. A paid answer carries the amount asked and a fresh token.
 */
package billing;

import java.util.UUID;

public class Billing {

    /** Set only by tests. */
    static boolean paid = false;

    /** What the payment answered: whether it was paid, the amount paid and the payment token. */
    public static class Result {
        public final boolean paid;
        public final long amount;
        public final String token;

        Result(boolean paid, long amount, String token) {
            this.paid = paid;
            this.amount = amount;
            this.token = token;
        }
    }

    /** Asks to pay amount for the item (a request id). */
    public static Result pay(String item, long amount) {
        if (!paid) {
            return new Result(false, 0, "");
        }
        return new Result(true, amount, UUID.randomUUID().toString());
    }
}
