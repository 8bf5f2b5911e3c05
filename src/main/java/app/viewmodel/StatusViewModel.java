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
        e0_2 tempData1 = new e0_2();
        this.primaryState = tempData1;
        this.primaryStateView = this.primaryState;
        e0_2 tempData2 = new e0_2();
        this.secondaryState = tempData2;
        this.secondaryStateView = this.secondaryState;

        Boolean bool = Boolean.FALSE;
        e0_2 tempData6 = new e0_2(bool);

        this.flag = tempData6;
        this.flagView = tempData6;
        Integer i = -1;

        e0_2 tempData3 = new e0_2(i);
        this.counter = tempData3;
        this.counterView = this.counter;
    }
}
