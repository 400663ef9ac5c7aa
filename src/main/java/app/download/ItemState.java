/*
 * Pairs a ThemeColors value with a selected flag. setSelected changes only the flag, and the item
 * stays as constructed unless the public field is written directly.
 */
package app.download;

import app.model.ThemeColors;

public class ItemState {

    public ThemeColors item;
    public boolean selected;

    public ItemState(ThemeColors item, boolean selected) {
        this.item = item;
        this.selected = selected;
    }

    public ThemeColors getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
