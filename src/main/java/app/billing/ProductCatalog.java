package app.billing;

import com.google.android.gms.internal.measurement.r0_2;

import java.util.List;

import q1.n_2;
import q1.o;

/**
 * Fixed catalogue of three subscriptions, all of type "subs". queryProductDetails rejects a list
 * that mixes product types.
 */
public final class ProductCatalog extends r0_2 {
    public static final ProductCatalog instance;
    public static final List subscriptionProducts;

    static {
        ProductCatalog ProductCatalog = new ProductCatalog();
        instance = ProductCatalog;
        g7.d_2.A(new String[]{"premium_recorder_weekly", "premium_recorder_monthly", "premium_recorder_3monthly"});
        o[] products = new o[3];
        // Every entry must keep type "subs" to pass that same-type check.
        n_2 builder = new n_2();
        builder.b = "premium_recorder_weekly";
        builder.c = "subs";
        products[0] = builder.a();
        n_2 builder2 = new n_2();
        builder2.b = "premium_recorder_monthly";
        builder2.c = "subs";
        products[1] = builder2.a();
        n_2 builder3 = new n_2();
        builder3.b = "premium_recorder_3monthly";
        builder3.c = "subs";
        products[2] = builder3.a();
        subscriptionProducts = g7.d_2.A(products);
    }
}
