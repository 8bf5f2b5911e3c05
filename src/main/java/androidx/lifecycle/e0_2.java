package androidx.lifecycle;

/**
 * MutableLiveData under the short name the billing code calls it by: j sets, k posts, d reads, e
 * observes, f observes forever, i removes an observer.
 */
public class e0_2<T> extends MutableLiveData<T> {

  public e0_2() {
  }

  public e0_2(T value) {
    super(value);
  }

  public void e(LifecycleOwner owner, Observer<? super T> observer) {
    observe(owner, observer);
  }

  public void j(T value) {
    setValue(value);
  }

  public void k(T value) {
    postValue(value);
  }

  public T d() {
    return getValue();
  }

  public void f(Observer<? super T> observer) {
    observeForever(observer);
  }

  public void i(Observer<? super T> observer) {
    removeObserver(observer);
  }
}
