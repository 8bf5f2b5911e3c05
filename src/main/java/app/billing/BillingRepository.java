/*
 * Holds billing state shared process-wide in static fields, set once when the class is first used:
 * the default preferences of App.application, a singleton, the product catalogue and a shared e0_2
 * holder. App.application is read at that moment, so its value then is the one used.
 */
package app.billing;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.e0_2;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;
import com.evnovio.App;

public final class BillingRepository {

    public static final BillingRepository instance;
    public static final SharedPreferences prefs;
    public static final ProductCatalog products;
    public static final e0_2 skuDetailsLiveData;
    public static volatile Purchase lastPurchase;

    static {
        Application application = App.application;
        prefs = PreferenceManager.getDefaultSharedPreferences(application);
        instance = new BillingRepository();
        products = ProductCatalog.instance;
        skuDetailsLiveData = new e0_2();
    }

    public static void setBooleanPreference(String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // reporting no result.
        prefs.edit().putBoolean(key, value).apply();
    }
}
