/*
 * Stand-in for android.arch.lifecycle:viewmodel 1.1 (not served by the registry): only what
 * the Support Library 28 fragment classes call.
 */
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
