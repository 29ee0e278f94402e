/*
 * Exposes storage unit 1's inventories as observable UI state and passes create, rename and delete
 * actions to the repository. Each repository emission becomes an InventoryUiState whose
 * inventories list their items by expiry date. Every action runs in viewModelScope, so it is
 * cancelled with the ViewModel.
 */
package com.example.stockt.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.stockt.data.Inventory
import com.example.stockt.data.Item
import com.example.stockt.data.StocktRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class InventoryViewModel(private val repository: StocktRepository) : ViewModel() {

    /**
     * Collection upstream runs only while the UI subscribes and lingers 5 seconds after the last
     * subscriber leaves. A brief configuration change therefore keeps the query alive. Until the
     * first emission, collectors get an empty list.
     */
    val uiState: StateFlow<InventoryUiState> =
        repository.getInventoriesForStorageUnit(1)
            .map { inventories ->
                InventoryUiState(
                    inventories = inventories.map { inv ->
                        inv.copy(items = inv.items.sortedBy { it.expiryDate })
                    }
                )
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = InventoryUiState()
            )

    /**
     * first() takes a single snapshot, so the defaults are added only when the unit currently
     * holds no inventories.
     */
    fun createDefaultCategoriesIfNeeded() {
        viewModelScope.launch {
            val current = repository.getInventoriesForStorageUnit(1).first()
            if (current.isEmpty()) {
                repository.createDefaultInventory()
                repository.insertInventory(Inventory(name = "Pantry", storageUnitId = 1))
                repository.insertInventory(Inventory(name = "Fridge", storageUnitId = 1))
                repository.insertInventory(Inventory(name = "Basement", storageUnitId = 1))
            }
        }
    }

    /**
     * Id 0 means insert a new inventory; any other id renames that one. Blank names return before
     * launching anything.
     */
    fun saveInventory(id: Int, name: String) {
        if (name.isBlank()) return
        viewModelScope.launch {
            if (id == 0) {
                repository.insertInventory(
                    Inventory(name = name, storageUnitId = 1)
                )
            } else {
                repository.updateInventoryName(id, name)
            }
        }
    }

    fun deleteItem(item: Item) {
        viewModelScope.launch {
            repository.deleteItemById(item.id)
        }
    }

    fun deleteInventory(inventory: Inventory) {
        viewModelScope.launch {
            repository.deleteInventory(inventory)
        }
    }
}

data class InventoryUiState(val inventories: List<Inventory> = emptyList())
