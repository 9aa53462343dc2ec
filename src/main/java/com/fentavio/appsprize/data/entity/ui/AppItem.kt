/*
 * Holds one app offer for the UI, with its price, pinning and two goal lists. Both progress
 * methods share one counting helper, so goals and special goals are measured the same way.
 */
package com.fentavio.appsprize.data.entity.ui

data class AppItem(
    val id: Int,
    val title: String,
    val subtitle: String?,
    val imageUrl: String,
    val price: Price,
    val createdAt: Long,
    val isPinned: Boolean = false,
    val goals: List<Goal> = emptyList(),
    val specialGoals: List<Goal> = emptyList(),
    /** Milliseconds left for the special goals; null when no countdown runs. */
    val specialTimeLeft: Long? = null,
) {
    data class Price(val amount: Double)

    data class Goal(val isCompleted: Boolean)

    /** progress runs from 0 to 1; description reads "done/total". */
    data class ProgressInfo(val progress: Float, val description: String)

    fun progressInfo() = progressOf(goals)

    fun specialProgressInfo() = progressOf(specialGoals)

    private fun progressOf(goals: List<Goal>): ProgressInfo {
        val done = goals.count { it.isCompleted }
        /**
         * An empty list gives progress 0 and "0/0" instead of dividing by zero; one of three goals
         * done gives about 0.333 and "1/3".
         */
        return ProgressInfo(if (goals.isEmpty()) 0f else done.toFloat() / goals.size, "$done/${goals.size}")
    }
}
