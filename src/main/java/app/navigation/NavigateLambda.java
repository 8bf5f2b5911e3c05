/*
 * Given a j_2 entry, sets the shared flagHolder's x to true, then calls navController.a with the
 * stored destination and arguments, that entry and t8.n_2.x, and returns s8.h_2.a.
 */
package app.navigation;

import android.os.Bundle;

import app.navigation.d0_2;
import app.navigation.j_2;
import app.navigation.u_2;

import kotlin.jvm.internal.Intrinsics;

public final class NavigateLambda extends b9.h_2 implements a9.l_2 {
    public final u_2 navController;
    public final d0_2 destination;
    public final Bundle arguments;
    public final b9.k_2 flagHolder;

    public NavigateLambda(b9.k_2 flagHolder, u_2 navController, d0_2 destination, Bundle arguments) {
        super(1);
        this.flagHolder = flagHolder;
        this.navController = navController;
        this.destination = destination;
        this.arguments = arguments;
    }

    @Override
    public final Object b(Object o) {
        j_2 entry = (j_2) o;
        Intrinsics.checkNotNullParameter(entry, "it");
        // The flag is set before the call, so it stays true even if navController.a throws; a null
        // entry throws earlier and leaves it unchanged.
        flagHolder.x = true;
        this.navController.a(this.destination, this.arguments, entry, t8.n_2.x);
        return s8.h_2.a;
    }
}
