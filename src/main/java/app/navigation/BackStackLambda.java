/*
 * Runs one of two single-argument callbacks through b, picked by kind. Kind 0 maps a back-stack
 * entry j_2 to itself, to a new entry built through navigator.b() for a different destination, or
 * to null, depending on what navigator.c returns. Any other kind takes a lifecycle u_2 and, when
 * no item in the navigator's g list has an x equal to the fragment's V, passes an object from the
 * navigator's i to the fragment's view lifecycle registry once that registry is at least CREATED.
 */
package app.navigation;

import android.os.Bundle;

import androidx.fragment.app.j1_2;
import app.navigation.d0_2;
import app.navigation.j_2;
import app.navigation.k0_2;
import app.navigation.w0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class BackStackLambda extends b9.h_2 implements a9.l_2 {
    /**
     * 0 selects the entry branch; every other value selects the lifecycle branch, where navigator
     * must be an a1.k_2, arg an androidx.fragment.app.b0_2 and extra a j_2, or the casts fail when
     * b runs.
     */
    public final int kind;
    public final w0_2 navigator;
    public final Object arg;
    public final Object extra;

    public BackStackLambda(w0_2 navigator, Object arg, j_2 extra, int kind) {
        super(1);
        this.kind = kind;
        this.navigator = navigator;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final Object b(Object o) {
        switch (this.kind) {
            case 0: {
                j_2 backStackEntry = (j_2) o;
                Intrinsics.checkNotNullParameter(backStackEntry, "backStackEntry");
                d0_2 destination = backStackEntry.y;
                j_2 result = null;
                // y is already typed d0_2, so this test fails only when y is null, and the method
                // then returns null.
                if (!(destination instanceof d0_2)) {
                    destination = null;
                }
                if (destination != null) {
                    Bundle finalArgs = backStackEntry.a();
                    k0_2 navOptions = (k0_2) this.arg;
                    androidx.activity.AppHelpers.s(this.extra);
                    d0_2 targetDestination = this.navigator.c(destination, finalArgs, navOptions);
                    if (targetDestination == null) {
                        backStackEntry = null;
                    } else if (!Intrinsics.areEqual(targetDestination, destination)) {
                        backStackEntry = this.navigator.b().b(targetDestination, targetDestination.f(backStackEntry.a()));
                    }
                    result = backStackEntry;
                }
                return result;
            }
            default: {
                androidx.lifecycle.u_2 source = (androidx.lifecycle.u_2) o;
                a1.k_2 fragmentNavigator = (a1.k_2) this.navigator;
                ArrayList backstack = fragmentNavigator.g;
                androidx.fragment.app.b0_2 fragment = (androidx.fragment.app.b0_2) this.arg;
                // Whether an operation for this fragment's tag is still pending
                boolean pending = false;
                // backstack is an ArrayList, so this only skips the scan when the list is empty,
                // leaving pending false.
                if (!(backstack instanceof Collection) || !backstack.isEmpty()) {
                    Iterator iterator = backstack.iterator();
                    while (iterator.hasNext()) {
                        if (Intrinsics.areEqual(((s8.c_2) iterator.next()).x, fragment.V)) {
                            pending = true;
                            break;
                        }
                    }
                }
                if (source != null && !pending) {
                    j1_2 viewLifecycleOwner = fragment.s();
                    viewLifecycleOwner.c();
                    androidx.lifecycle.w_2 registry = viewLifecycleOwner.B;
                    // The call is made only when state d is CREATED or later; an earlier state
                    // skips it with no error.
                    if (registry.d.compareTo(androidx.lifecycle.n_2.CREATED) >= 0) {
                        registry.a((androidx.lifecycle.t_2) fragmentNavigator.i.b((j_2) this.extra));
                    }
                }
                return s8.h_2.a;
            }
        }
    }
}
