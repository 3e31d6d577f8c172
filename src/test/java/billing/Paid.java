package billing;

/** Lets a test make the billing stand-in answer paid: its field is only reachable from package billing. */
public class Paid {

    public static void set(boolean paid) {
        Billing.paid = paid;
    }
}
