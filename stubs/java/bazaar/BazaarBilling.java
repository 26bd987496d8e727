package bazaar;

/**
 * Stand-in for the Bazaar in-app billing service, which can't be had here: it sells nothing. Every
 * purchase answers unpaid, unless a test's own call to setPaid(true) makes it answer paid.
 */
public class BazaarBilling {

    public interface PurchaseListener {
        void onPurchased(String productId, String purchaseToken);

        void onFailed(String productId);
    }

    private static boolean paid = false;

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void purchase(String productId, PurchaseListener listener) {
        if (paid) {
            listener.onPurchased(productId, productId + "-" + System.nanoTime());
        } else {
            listener.onFailed(productId);
        }
    }
}
