/*
 * Resets PrizeViewModel's pendingItem to null so no item stays pending.
 */
package com.fentavio.appsprize.ui.viewmodels

class ClearPendingAction(
    private val viewModel: PrizeViewModel
)  {
    fun execute(){
        viewModel.pendingItem.value = null
    }
}
