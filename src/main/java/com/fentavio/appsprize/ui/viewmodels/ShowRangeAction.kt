/*
 * Passes the from and to bounds unchanged to viewModel.tracking.showRange when executed.
 */
package com.fentavio.appsprize.ui.viewmodels

class ShowRangeAction(
    private val viewModel: PrizeViewModel,
    private val from: Int,
    private val to: Int
) {
    fun execute(){
        viewModel.tracking.showRange(from, to)
    }
}
