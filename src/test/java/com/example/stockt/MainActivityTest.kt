/*
 * Robolectric tests that start MainActivity, drain the main looper, then check view model state,
 * the shown text and the database. Each start() makes a new activity over the same stockt.db, so a
 * later start sees what an earlier one wrote, standing in for an app restart. The expected seed
 * order is Default, Pantry, Fridge, Basement.
 */
package com.example.stockt

import android.database.DatabaseUtils
import android.os.Looper.getMainLooper
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup drives the activity to resumed; idle then runs posted main-looper work so the
     * collected state is current.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun MainActivity.inventories() = viewModel.uiState.value.inventories

    /**
     * Opens the repository's file directly; rows inserted this way skip the change counter, so the
     * tests start again to see them.
     */
    private fun MainActivity.db() = openOrCreateDatabase("stockt.db", 0, null)

    @Test
    fun seedsDefaultsOnceAndShowsThem() {
        start()
        // The second start checks that seeding does not add duplicates.
        val text = start().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
        assertEquals("Default\nPantry\nFridge\nBasement", text.text.toString())
    }

    @Test
    fun savesInventoriesAcrossRestart() {
        with(start().viewModel) {
            saveInventory(0, "Garage")
            saveInventory(uiState.value.inventories[1].id, "Cellar")
            // The expected list holds no blank name, so this call must add nothing.
            saveInventory(0, " ")
        }
        idle()
        assertEquals(listOf("Default", "Cellar", "Fridge", "Basement", "Garage"), start().inventories().map { it.name })
    }

    @Test
    fun listsItemsSoonestFirstAndDeletesOne() {
        // Inventory id 2 is the second seeded row; expiries go in unsorted.
        start().db().execSQL("INSERT INTO item(inventoryId, expiryDate) VALUES(?, ?), (?, ?), (?, ?)", arrayOf(2, 300, 2, 100, 2, 200))
        with(start()) {
            viewModel.deleteItem(inventories()[1].items[0])
            idle()
            assertEquals(listOf(200L, 300L), inventories()[1].items.map { it.expiryDate })
        }
    }

    @Test
    fun deletesInventoryWithItsItems() {
        // Id 3 is the third seeded row, Fridge.
        start().db().execSQL("INSERT INTO item(inventoryId, expiryDate) VALUES(?, ?)", arrayOf(3, 100))
        with(start()) {
            viewModel.deleteInventory(inventories()[2])
            idle()
            assertEquals(listOf("Default", "Pantry", "Basement"), inventories().map { it.name })
            assertEquals(0L, DatabaseUtils.queryNumEntries(db(), "item"))
        }
    }
}
