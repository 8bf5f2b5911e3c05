package androidx.lifecycle;

/**
 * MutableLiveData under its short name: j sets, k posts, d reads, f observes forever, i removes an
 * observer.
 */
public class e0_2<T> extends a0_2<T> {

  public e0_2() {
  }

  public e0_2(T value) {
    super(value);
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
