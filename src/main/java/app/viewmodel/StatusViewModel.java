/*
 * Holds four MutableLiveData values, each exposed under two names that refer to the same object,
 * so observers of either name see every write.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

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
        // The two state fields are created without a value, so their observers get nothing until
        // the first write.
        this.primaryState = new MutableLiveData();
        this.primaryStateView = this.primaryState;
        this.secondaryState = new MutableLiveData();
        this.secondaryStateView = this.secondaryState;

        this.flag = new MutableLiveData(Boolean.FALSE);
        this.flagView = this.flag;

        // flag starts at FALSE and counter at -1. Unlike the state fields, both deliver a value to
        // an observer as soon as it subscribes.
        this.counter = new MutableLiveData(-1);
        this.counterView = this.counter;
    }
}
