/*
 * A theme picker: themes fill a three-column grid of ItemState entries, each pairing a theme with
 * a selected flag. A tap moves the selection to the tapped entry and saves that theme's id in
 * AppSettings. On the next open, the entry whose id matches the saved one starts selected.
 */
package obvevio.apps.calculatoractions;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.LayoutIds;
import app.ui.PermissionActivity;
import app.ui.ViewIds;

import app.download.ItemState;
import app.prefs.AppSettings;
import app.util.PremiumFacade;

import app.adapter.ThemeAdapter;

import androidx.activity.OnBackPressedCallback;

import app.themes.ThemeProvider;

import app.model.ThemeColors;

public class CalculatorThemesActivity extends PermissionActivity {
  public AppCompatImageView backButton;
  public RecyclerView recyclerView;
  public ThemeAdapter adapter;
  public ThemeProvider themeProvider;
  public AppSettings settings;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutIds.activityCalculatorThemes);
    setAndAttachInsetsListener(findViewById(ViewIds.rootLayout));

    backButton = findViewById(ViewIds.backButton);
    recyclerView = findViewById(ViewIds.themesList);

    backButton.setOnClickListener(view -> finish());
    getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        finish();
      }
    });

    themeProvider = ThemeProvider.getInstance(this);
    settings = AppSettings.create(this);
    adapter = new ThemeAdapter(this);

    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.setAdapter(adapter);

    // Clears only the first selected entry it finds, which keeps at most one entry selected. With
    // entry 2 selected and entry 5 tapped, entry 2 is cleared, entry 5 is set and its theme id is
    // saved. Tapping the already selected entry clears it and then sets it again.
    adapter.setOnItemClickListener(position -> {
      for (int i = 0; i < adapter.getItemCount(); i++) {
        ItemState item = adapter.getItem(i);

        if (item.isSelected()) {
          item.setSelected(false);
          adapter.notifyItemChanged(i);

          break;
        }
      }

      ItemState item = adapter.getItem(position);

      item.setSelected(true);

      settings.setCalculatorTheme(item.getItem().getId());

      PremiumFacade.logEvent("theme_changed");

      adapter.notifyItemChanged(position);
    });

    // equals is called on the saved id, so that id must be non-null. If no theme matches it, no
    // entry starts selected.
    String currentTheme = settings.getCalculatorTheme();

    for (ThemeColors theme : themeProvider.getThemes()) {
      adapter.addItem(new ItemState(theme, currentTheme.equals(theme.getId())));
    }
  }
}
