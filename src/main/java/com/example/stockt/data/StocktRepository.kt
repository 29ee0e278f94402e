/*
 * Stores inventories and their items in a local SQLite file and exposes them as a Flow. Every
 * write goes through write, which bumps a counter in a MutableStateFlow.
 * getInventoriesForStorageUnit maps that counter to a fresh query, so collectors get the current
 * rows once and again after each write.
 */
package com.example.stockt.data

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

data class Inventory(val id: Int = 0, val name: String, val storageUnitId: Int, val items: List<Item> = emptyList())

data class Item(val id: Int, val inventoryId: Int, val expiryDate: Long)

class StocktRepository(context: Context) {
    /**
     * Taking writableDatabase here opens the file at construction, and onCreate makes both tables
     * on first open; the version stays 1.
     */
    private val db = object : SQLiteOpenHelper(context, "stockt.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE inventory(id INTEGER PRIMARY KEY, name TEXT, storageUnitId INTEGER)")
            db.execSQL("CREATE TABLE item(id INTEGER PRIMARY KEY, inventoryId INTEGER, expiryDate INTEGER)")
        }

        override fun onUpgrade(db: SQLiteDatabase, old: Int, new: Int) {}
    }.writableDatabase
    /**
     * Only changes of this value matter; each increment is a new value, so the StateFlow emits
     * again.
     */
    private val changes = MutableStateFlow(0)

    /**
     * For each counter value it reads the unit's inventories, then runs one item query per
     * inventory.
     */
    fun getInventoriesForStorageUnit(storageUnitId: Int): Flow<List<Inventory>> = changes.map {
        query("SELECT id, name FROM inventory WHERE storageUnitId = ?", storageUnitId) {
            val id = getInt(0)
            Inventory(id, getString(1), storageUnitId, query("SELECT id, expiryDate FROM item WHERE inventoryId = ?", id) {
                Item(getInt(0), id, getLong(1))
            })
        }
    }

    fun createDefaultInventory() = insertInventory(Inventory(name = "Default", storageUnitId = 1))

    /**
     * The inventory's id is not written, so SQLite assigns the key.
     */
    fun insertInventory(inventory: Inventory) =
        write("INSERT INTO inventory(name, storageUnitId) VALUES(?, ?)", inventory.name, inventory.storageUnitId)

    fun updateInventoryName(id: Int, name: String) = write("UPDATE inventory SET name = ? WHERE id = ?", name, id)

    fun deleteItemById(id: Int) = write("DELETE FROM item WHERE id = ?", id)

    fun deleteInventory(inventory: Inventory) {
        // Items go first so none are left pointing at a removed inventory; each statement bumps
        // the counter separately.
        write("DELETE FROM item WHERE inventoryId = ?", inventory.id)
        write("DELETE FROM inventory WHERE id = ?", inventory.id)
    }

    private fun <T> query(sql: String, arg: Int, row: Cursor.() -> T): List<T> =
        db.rawQuery(sql, arrayOf(arg.toString())).use { c -> List(c.count) { c.moveToPosition(it); c.row() } }

    private fun write(sql: String, vararg args: Any) {
        // If the statement throws, the counter is not bumped and no re-query happens.
        db.execSQL(sql, args)
        changes.value++
    }
}
