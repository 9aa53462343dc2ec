/*
 * Runs the view models against a server on the port of apt_server_url, driving them through action
 * objects. The impression test waits on the main looper until enough ids arrive. The other tests
 * check the state directly.
 */
package com.fentavio.appsprize.ui.viewmodels

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fentavio.appsprize.R
import com.fentavio.appsprize.await
import com.fentavio.appsprize.data.entity.ui.AppItem
import com.fentavio.appsprize.data.managers.network.NetworkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandInServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    /**
     * Requests and the server share this URL, so both use the same port.
     */
    private val url = ApplicationProvider.getApplicationContext<Context>().getString(R.string.apt_server_url)
    private val server = StandInServer(URL(url).port)
    private val items = (1..4).map { AppItem(it, "App $it", null, "", AppItem.Price(1.0), 0) }
    /**
     * The tracking model sends to the same URL the server was opened on.
     */
    private val viewModel = PrizeViewModel(TrackingViewModel(items, NetworkManager(url)))

    @After
    fun stop() = server.close()

    @Test
    fun impressionsAreSentOncePerId() {
        // Showing item id 2 twice, then the range 0..2 (ids 1, 2, 3), should report each id once.
        ShowItemAction(viewModel, items[1]).execute()
        ShowItemAction(viewModel, items[1]).execute()
        ShowRangeAction(viewModel, 0, 2).execute()
        // await runs the main looper so posted callbacks can complete. It stops once at least
        // three ids have been collected.
        val ids = await {
            server.events.flatMap { (type, body) ->
                assertEquals("campaign_impression", type)
                val ids = body.getJSONArray("ids")
                List(ids.length()) { ids.getInt(it) }
            }.takeIf { it.size >= 3 }
        }
        // Ids are sorted because each request runs on its own thread, so the arrival order can
        // vary.
        assertEquals(listOf(1, 2, 3), ids.sorted())
    }

    @Test
    fun removeDropsTheItemAtItsIndex() {
        // Index 1 holds id 2, so ids 1, 3 and 4 remain in their order.
        RemoveItemAction(viewModel, 1).execute()
        assertEquals(listOf(1, 3, 4), viewModel.tracking.trackedItems.map { it.id })
    }

    @Test
    fun clearEmptiesThePendingItem() {
        // A pending item is set first, so the null that follows comes from the action.
        viewModel.pendingItem.value = items[0]
        ClearPendingAction(viewModel).execute()
        assertNull(viewModel.pendingItem.value)
    }
}
