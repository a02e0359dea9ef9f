package iap;

import android.app.Activity;

/**
 * The game's purchases, kept with the activity that made them. AppActivity only creates it.
 */
public class PurchaseManager {

    private final Activity activity;

    public PurchaseManager(Activity activity) {
        this.activity = activity;
    }
}
