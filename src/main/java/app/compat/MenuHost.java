package app.compat;

import androidx.core.view.MenuProvider;

/**
 * The host is responsible for adding and removing MenuProvider instances.
 */
public interface MenuHost {
	/**
	 * Adds a MenuProvider to this host.
	 *
	 * @param provider the MenuProvider to add
	 */
	public void addMenuProvider(MenuProvider provider);

	/**
	 * Removes the given MenuProvider from this host.
	 *
	 * @param provider the MenuProvider to remove
	 */
	public void removeMenuProvider(MenuProvider provider);
}
