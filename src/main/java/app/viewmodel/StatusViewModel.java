package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Each View field is the same object as its mutable field. primaryState and secondaryState start
 * with no value, flag starts FALSE and counter starts at -1.
 */
public final class StatusViewModel extends ViewModel {

    public final MutableLiveData counter;

    public final MutableLiveData counterView;

    public final MutableLiveData primaryState;

    public final MutableLiveData primaryStateView;

    public final MutableLiveData flag;

    public final MutableLiveData flagView;

    public final MutableLiveData secondaryState;

    public final MutableLiveData secondaryStateView;

    public StatusViewModel() {
        MutableLiveData tempData1 = new MutableLiveData();
        this.primaryState = tempData1;
        this.primaryStateView = this.primaryState;
        MutableLiveData tempData2 = new MutableLiveData();
        this.secondaryState = tempData2;
        this.secondaryStateView = this.secondaryState;

        Boolean bool = Boolean.FALSE;
        MutableLiveData tempData6 = new MutableLiveData(bool);

        this.flag = tempData6;
        this.flagView = tempData6;
        Integer i = -1;

        MutableLiveData tempData3 = new MutableLiveData(i);
        this.counter = tempData3;
        this.counterView = this.counter;
    }
}
