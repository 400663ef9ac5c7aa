/*
 * Checks, under Robolectric, a startup initializer that creates Initializer components: the ones
 * listed in the startup provider's manifest metadata, dependencies before the components that need
 * them, and a reported cycle. It also checks a separate setup entry point that rejects a null
 * context and does its work only once. First and Second both append to the static created list, so
 * its order shows which create ran first. Loop and LoopBack name each other as dependencies, so
 * resolving either one must end in the cycle error.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;
import androidx.startup.Initializer;
import androidx.startup.StartupException;

import app.services.ActivityTracker;
import app.services.ContextRegistry;
import app.startup2.SetupFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
  /**
   * Static so that the instances of First and Second built by the initializer write to the same
   * list the test reads. The list outlives a single test, so a test clears it before asserting on
   * its contents.
   */
  static final List<String> created = new ArrayList<>();

  /**
   * Has no dependencies. Second names it, so resolving Second has to run First.create before
   * Second.create.
   */
  public static class First implements Initializer<String> {
    @Override public String create(Context context) { created.add("first"); return "first"; }
    @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.emptyList(); }
  }

  public static class Second implements Initializer<String> {
    @Override public String create(Context context) { created.add("second"); return "second"; }
    @Override public List<Class<? extends Initializer<?>>> dependencies() {
      return Collections.singletonList(First.class);
    }
  }

  /**
   * Loop depends on LoopBack and LoopBack depends on Loop, so the two form a cycle of two.
   */
  public static class Loop implements Initializer<String> {
    @Override public String create(Context context) { return "loop"; }
    @Override public List<Class<? extends Initializer<?>>> dependencies() {
      return Collections.singletonList(LoopBack.class);
    }
  }

  public static class LoopBack implements Initializer<String> {
    @Override public String create(Context context) { return "back"; }
    @Override public List<Class<? extends Initializer<?>>> dependencies() {
      return Collections.singletonList(Loop.class);
    }
  }

  @Test
  public void createsTheComponentsNamedInTheProvidersMetadata() {
    // As at the app's start, androidx.startup's provider runs first.
    Robolectric.setupContentProvider(InitializationProvider.class);
    // initialize() reads the components named in the metadata. The assertSame below requires
    // resolve to return the exact owner object that ProcessLifecycleOwner.get() returns.
    AppInitializer initializer = AppInitializer.getInstance(RuntimeEnvironment.getApplication());
    initializer.initialize();
    assertTrue(initializer.isDiscovered(ProcessLifecycleInitializer.class));
    assertSame(ProcessLifecycleOwner.get(), initializer.resolve(ProcessLifecycleInitializer.class));
  }

  @Test
  public void createsDependenciesFirstAndReportsACycle() {
    // A new instance rather than getInstance, so this test's resolves are kept apart from the
    // shared instance.
    AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
    created.clear();
    assertEquals("second", initializer.resolve(Second.class));
    // Resolving only Second still records ["first", "second"], which shows the dependency was
    // created first.
    assertEquals(Arrays.asList("first", "second"), created);

    Throwable failure = assertThrows(StartupException.class, () -> initializer.resolve(Loop.class));
    while (failure.getCause() != null) failure = failure.getCause();
    assertEquals("Cannot initialize " + Loop.class.getName() + ". Cycle detected.", failure.getMessage());
  }

  @Test
  public void setupChecksTheContextAndRunsOnce() {
    // Written with its full name because the simple name Initializer is already imported from
    // androidx.startup.
    app.startup2.Initializer setup = new app.startup2.Initializer();
    Throwable failure = assertThrows(NullPointerException.class, () -> setup.initialize(null));
    assertEquals("Application Context cannot be null", failure.getMessage());
    // A rejected null context leaves the setup not initialized.
    assertFalse(setup.isInitialized());

    Application app = RuntimeEnvironment.getApplication();
    // The receiver count before setup is the baseline, so the check below counts only what
    // SetupFacade registers.
    int receivers = shadowOf(app).getRegisteredReceivers().size();
    SetupFacade.initialize(app);
    // A second call with the same app must add nothing: the receiver count rises by exactly one in
    // total.
    SetupFacade.initialize(app);
    assertTrue(SetupFacade.isInitialized());
    assertSame(app, ContextRegistry.getInstance().context);
    assertEquals(receivers + 1, shadowOf(app).getRegisteredReceivers().size());
    Robolectric.buildActivity(Activity.class).setup();
    // One activity driven through setup after SetupFacade.initialize gives a started count of 1.
    assertEquals(1, ActivityTracker.getInstance().startedActivities);
  }
}
