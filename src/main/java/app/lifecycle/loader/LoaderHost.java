package app.lifecycle.loader;

import androidx.lifecycle.u2c7_2;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LoaderHost {

  // Creates the default implementation backed by the owner's view model store
  public static <T extends u2c7_2 & ViewModelStoreOwner> LoaderHost create(T entity) {
    // One object satisfies both bounds, so it supplies both itself and its own view model store.
    return new BaseSource(entity, entity.getViewModelStore());
  }

  public abstract void startLoading();

  /**
   * Although deprecated, dump is still abstract, so every subclass must implement it.
   */
  @Deprecated
  public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer,
      String[] args);

}
