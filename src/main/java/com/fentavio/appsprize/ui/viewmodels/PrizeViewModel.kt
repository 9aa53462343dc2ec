package com.fentavio.appsprize.ui.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.fentavio.appsprize.data.entity.ui.AppItem

class PrizeViewModel(val tracking: TrackingViewModel) : ViewModel() {
    /** The item that waits for the user, if any. */
    val pendingItem = mutableStateOf<AppItem?>(null)
}
