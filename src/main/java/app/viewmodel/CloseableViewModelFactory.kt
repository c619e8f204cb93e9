package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * ViewModelProvider.Factory implementation that creates [ViewModel] instances from their class.
 */
public object CloseableViewModelFactory : ViewModelProvider.Factory {
  /**
   * Creates a new instance of the given [ViewModel] [class][modelClass].
   *
   * @param modelClass the [class][KClass] of the [ViewModel] to create.
   * @param extras the [CreationExtras] of this request; not used.
   */
  override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
    // The extras are ignored, so the ViewModel is built from its Java class alone and never sees
    // per-request data from them.
    return ViewModelCreator.createViewModel(modelClass.java)
  }
}
