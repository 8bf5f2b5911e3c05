package app.viewmodel;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.ViewModel;

/**
 * Each View field is the same object as its mutable field. primaryState and secondaryState start
 * with no value, flag starts FALSE and counter starts at -1.
 */
public final class StatusViewModel extends ViewModel {

    public final e0_2 counter;

    public final e0_2 counterView;

    public final e0_2 primaryState;

    public final e0_2 primaryStateView;

    public final e0_2 flag;

    public final e0_2 flagView;

    public final e0_2 secondaryState;

    public final e0_2 secondaryStateView;

    public StatusViewModel() {
        this.primaryState = new e0_2();
        this.primaryStateView = this.primaryState;
        this.secondaryState = new e0_2();
        this.secondaryStateView = this.secondaryState;

        this.flag = new e0_2(Boolean.FALSE);
        this.flagView = this.flag;

        this.counter = new e0_2(-1);
        this.counterView = this.counter;
    }
}
