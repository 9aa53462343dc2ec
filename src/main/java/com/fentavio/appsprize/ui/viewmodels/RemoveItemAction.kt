/*
 * Forwards removal of the item at index to viewModel.tracking.
 */
package com.fentavio.appsprize.ui.viewmodels

class RemoveItemAction(
    private val viewModel: PrizeViewModel,
    private val index: Int
)  {
    fun execute(){
        viewModel.tracking.removeItem(index)
    }
}
