/*
 * Finds the Initializer classes named in the InitializationProvider's manifest metadata, then
 * builds each one after its dependencies and caches each result by class. initialize reads the
 * provider's metadata and passes it to discover. discover keeps the keys whose value equals the
 * startupValue string and calls initializeComponent for every class it found. initializeComponent
 * builds a component through its no-argument constructor, first building any dependency not yet
 * cached, and stores what create returns in the shared instances map. getOrInit and resolve hand
 * later callers the cached result, building it on demand while holding the shared lock.
 */
package app.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.startup.InitializationProvider;
import androidx.startup.Initializer;
import androidx.startup.StartupException;

import androidx.tracing.Trace;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用启动器，用于按依赖关系初始化应用组件。
 */
public final class AppInitializer {

  /**
   * Set lazily by getInstance using double-checked locking. It is volatile so that a thread seeing
   * it non-null also sees the fields written by the constructor.
   */
  public static volatile AppInitializer instance;
  /**
   * Guards creation of the singleton and every getOrInit call. initialize, discover and direct
   * initializeComponent calls do not take it.
   */
  public static final Object lock = new Object();
  /**
   * Holds the application context of whatever was passed in, not the passed context itself. This
   * is the context handed to every Initializer.create call.
   */
  public final Context appContext;
  /**
   * Holds the classes whose metadata value matched. discover fills it and isDiscovered queries it.
   * Because it is a HashSet, roots start in hash order rather than metadata order, though each
   * root's dependencies are still built before it.
   */
  public final Set<Class<? extends Initializer<?>>> discoveredClasses;
  /**
   * Holds the result of create, keyed by Initializer class. A null result is stored too, so
   * containsKey counts that component as done. getOrInit then returns null without calling create
   * again.
   */
  public final Map<Class<?>, Object> instances;

  /**
   * 获取 AppInitializer 的单例实例。
   *
   * @param context 上下文
   * @return AppInitializer 单例实例
   */
  public static AppInitializer getInstance(Context context) {
    // The first check skips the lock once the instance exists.
    if (instance == null) {
      synchronized (lock) {
        // The second check, made under the lock, lets two threads that both passed the first check
        // build only one instance.
        if (instance == null) {
          // The context from the first caller is kept, and contexts passed later are ignored.
          instance = new AppInitializer(context);
        }
      }
    }
    return instance;
  }

  public AppInitializer(Context context) {
    appContext = context.getApplicationContext();
    discoveredClasses = new HashSet<>();
    instances = new HashMap<>();
  }

  /** 初始化应用组件。 */
  public void initialize() {
    try {
      // The section is closed in finally, so it ends even when the lookup or discovery throws.
      Trace.beginSection("Startup");
      // Names the InitializationProvider component under this app's package. Its meta-data entries
      // list the components to start.
      ComponentName provider =
          new ComponentName(
              appContext.getPackageName(), InitializationProvider.class.getName());
      ProviderInfo providerInfo =
          appContext.getPackageManager().getProviderInfo(provider, PackageManager.GET_META_DATA);
      Bundle metadata = providerInfo.metaData;
      discover(metadata);
    } catch (PackageManager.NameNotFoundException exception) {
      // If the provider is not declared for this package, the lookup fails and the
      // NameNotFoundException comes out wrapped in StartupException.
      throw new StartupException(exception);
    } finally {
      Trace.endSection();
    }
  }

  /**
   * 发现应用组件。
   *
   * @param metadata 应用组件的元数据。
   * @throws StartupException 如果找不到元数据中声明的组件类。
   */
  public void discover(Bundle metadata) {
    // Only entries whose string value equals this resource string count as components, and each
    // such entry's key is read as a class name.
    String startup = appContext.getString(InitStringIds.startupValue);
    // When metadata is null, nothing is discovered or initialized.
    if (metadata != null) {
      try {
        // One in-progress set is shared by every root in this pass and is used for cycle
        // detection.
        Set<Class<?>> initializing = new HashSet<>();
        Set<String> keys = metadata.keySet();
        for (String key : keys) {
          // Non-string values and missing values both come back as the null default, so they never
          // match.
          String value = metadata.getString(key, null);
          if (startup.equals(value)) {
            // A key that names a class which cannot be loaded ends discovery with
            // StartupException. Loadable classes that are not Initializers are skipped silently.
            Class<?> clazz = Class.forName(key);
            if (Initializer.class.isAssignableFrom(clazz)) {
              @SuppressWarnings("unchecked")
              Class<? extends Initializer<?>> component =
                  (Class<? extends Initializer<?>>) clazz;
              discoveredClasses.add(component);
            }
          }
        }
        // Walks the whole set, including classes found by earlier discover calls. Those already
        // cached are returned from instances without running create again.
        for (Class<? extends Initializer<?>> component : discoveredClasses) {
          initializeComponent(component, initializing);
        }
      } catch (ClassNotFoundException exception) {
        throw new StartupException(exception);
      }
    }
  }

  /**
   * 获取组件的初始化结果，如果不存在则创建并初始化。
   *
   * @param component Initializer 的类型
   * @return 组件的初始化结果
   */
  public <T> T getOrInit(Class<? extends Initializer<?>> component) {
    // The lock is held across both lookup and creation, so concurrent callers create a given
    // component once, and create itself runs while the lock is held.
    synchronized (lock) {
      @SuppressWarnings("unchecked")
      T instance = (T) instances.get(component);
      if (instance == null) {
        // Each call gets a fresh in-progress set, so cycle detection covers only this call's
        // chain.
        instance = initializeComponent(component, new HashSet<>());
      }
      return instance;
    }
  }

  /**
   * 初始化应用组件，并管理依赖关系。
   *
   * @param component 应用组件。
   * @param initializing 正在初始化的组件集。
   * @return 应用组件实例。
   * @throws IllegalStateException 如果发现循环依赖。
   * @throws StartupException 如果初始化组件时发生异常。
   */
  public final <T> T initializeComponent(
      Class<? extends Initializer<?>> component, Set<Class<?>> initializing) {
    // Sampled once on entry, so the begin decision cannot change partway through the call.
    boolean isTracingEnabled = Trace.isEnabled();
    try {
      if (isTracingEnabled) {
        String sectionName = component.getSimpleName();
        Trace.beginSection(sectionName);
      }
      // Seeing the component already in progress means the chain has come back to it. For example,
      // if A depends on B and B depends on A, A is added, the recursion adds B, and B's dependency
      // list reaches A, which is caught here.
      if (initializing.contains(component)) {
        String template = "Cannot initialize %s. Cycle detected.";
        String message = String.format(template, component.getName());
        throw new IllegalStateException(message);
      }

      // A component that is already cached skips construction and just returns the stored result.
      if (!instances.containsKey(component)) {
        // Added before its dependencies are visited, so a chain that leads back here hits the
        // cycle check above.
        initializing.add(component);
        try {
          Class<?>[] parameters = {};
          // Needs a no-argument constructor. getDeclaredConstructor also finds non-public
          // constructors, but newInstance still enforces access, and any failure is wrapped below.
          Constructor<? extends Initializer<?>> constructor =
              component.getDeclaredConstructor(parameters);
          Initializer<?> initializer = constructor.newInstance();
          List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
          if (!dependencies.isEmpty()) {
            // Every dependency that is not yet cached is built before this component's create
            // runs.
            for (Class<? extends Initializer<?>> previous : dependencies) {
              if (!instances.containsKey(previous)) {
                initializeComponent(previous, initializing);
              }
            }
          }
          // The component leaves the in-progress set only on success. On any failure the exception
          // ends the whole pass.
          Object instance = initializer.create(appContext);
          initializing.remove(component);
          instances.put(component, instance);
        } catch (Throwable cause) {
          throw new StartupException(cause);
        }
      }
      @SuppressWarnings("unchecked")
      T result = (T) instances.get(component);
      return result;
    } finally {
      Trace.endSection();
    }
  }

  /**
   * 解析应用组件。
   *
   * @param component 应用组件类
   * @param <T> 应用组件类型
   * @return 应用组件实例
   */
  public <T> T resolve(Class<? extends Initializer<T>> component) {
    // The Initializer<T> bound ties the return type to what that initializer's create produces.
    return getOrInit(component);
  }

  /**
   * 检查应用组件是否已被发现。
   *
   * @param component 应用组件类
   * @return 如果应用组件已被发现，返回 true；否则返回 false
   */
  public boolean isDiscovered(Class<? extends Initializer<?>> component) {
    // Returns true only for classes found by discover, not for ones built only through getOrInit
    // or as dependencies.
    return discoveredClasses.contains(component);
  }
}
