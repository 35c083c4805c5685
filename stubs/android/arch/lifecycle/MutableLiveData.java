/*
 * Stand-in for android.arch.lifecycle:livedata 1.1 (not served by the registry): only what
 * the Support Library 28 loader classes call.
 */
package android.arch.lifecycle;

/**
 * Only setValue is made public here; the library's MutableLiveData also makes postValue public.
 */
public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
