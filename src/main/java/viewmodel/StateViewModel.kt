/*
 * View model with no members of its own; it only passes the saved state to ErrorViewModel.
 */
package viewmodel

import androidx.lifecycle.SavedStateHandle
import app.base.ErrorViewModel

class StateViewModel(state: SavedStateHandle) : ErrorViewModel(state)
