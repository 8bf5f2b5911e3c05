package androidx.lifecycle;

/** LiveData under its short name: e(owner, observer) is observe. */
public class a0_2<T> extends MutableLiveData<T> {

  public a0_2() {
  }

  public a0_2(T value) {
    super(value);
  }

  public void e(LifecycleOwner owner, Observer<? super T> observer) {
    observe(owner, observer);
  }
}
