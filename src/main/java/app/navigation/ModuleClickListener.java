package app.navigation;

import com.cyretra.essenzaapp.data.models.viewmodels.NavigationItem;

/**
 * Told when a module tile of the home grid is tapped, with the tile's item and grid position.
 */
public interface ModuleClickListener {
    /**
     * The item comes directly, so listeners need not look it up by position.
     */
    void onModuleClick(NavigationItem item, int position);
}
