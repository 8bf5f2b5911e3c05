package androidx.lifecycle;

/**
 * MutableLiveData under the short name the billing code calls it by: j sets, k posts, d reads.
 */
public class e0_2<T> extends MutableLiveData<T> {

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
}
