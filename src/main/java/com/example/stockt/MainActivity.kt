/*
 * Shows the inventory names from the view model's uiState, one per line, in a single TextView. On
 * create it builds the view model over a repository for this activity, calls
 * createDefaultCategoriesIfNeeded, then collects uiState in viewModelScope and rewrites the text
 * on each emission.
 */
package com.example.stockt

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.example.stockt.data.StocktRepository
import com.example.stockt.ui.viewmodels.InventoryViewModel
import kotlinx.coroutines.launch

class MainActivity : Activity() {
    /**
     * Left public and lateinit so tests can read uiState and call actions; it is set in onCreate.
     */
    lateinit var viewModel: InventoryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        setContentView(text)
        viewModel = InventoryViewModel(StocktRepository(this))
        viewModel.createDefaultCategoriesIfNeeded()
        viewModel.viewModelScope.launch {
            viewModel.uiState.collect { state -> text.text = state.inventories.joinToString("\n") { it.name } }
        }
    }
}
