/*
 * Forwards a single AppItem to viewModel.tracking.showItem when executed and holds no other state.
 */
package com.fentavio.appsprize.ui.viewmodels

import com.fentavio.appsprize.data.entity.ui.AppItem

class ShowItemAction(
    private val viewModel: PrizeViewModel,
    private val item: AppItem
)  {
    fun execute(){
        viewModel.tracking.showItem(item)
    }
}
