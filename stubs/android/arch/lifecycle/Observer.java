/*
 * Stand-in for android.arch.lifecycle:livedata-core 1.1 (not served by the registry): only what
 * the Support Library 28 fragment and loader classes call.
 */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
