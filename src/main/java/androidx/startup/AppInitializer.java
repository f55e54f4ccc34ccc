/*
 * Runs startup initializers named in the manifest, together with their dependencies, and caches
 * each created result by class for the whole process. discoverAndInitialize reads the
 * InitializationProvider meta-data, and parseMetadata records every class whose value matches the
 * startup marker string. parseMetadata then initializes the recorded classes through doInitialize.
 * doInitialize runs dependencies first, depth first, and uses an "initializing" set to detect
 * cycles. getInstance and getOrInitialize share sLock, so lazy requests are serialized against
 * each other.
 */
package androidx.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.tracing.Trace;

import startup.res.StringResources;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppInitializer
{

  private static final Object sLock = new Object();
  private static volatile AppInitializer sInstance;

  /**
   * Classes found in the manifest meta-data; isEagerlyInitialized reports membership in this set.
   */
  final Set<Class<? extends Initializer<?>>> discovered;

  /**
   * Maps each initializer class to the value its create returned; a null result is stored but
   * looks uninitialized to getOrInitialize.
   */
  final Map<Class<?>, Object> initialized;

  final Context context;

  AppInitializer(Context context)
  {
    // The application context is kept, so a short-lived Activity passed in is not held.
    this.context = context.getApplicationContext();
    discovered = new HashSet<>();
    initialized = new HashMap<>();
  }

  private <T> T doInitialize(
      Class<? extends Initializer<?>> component,
      Set<Class<?>> initializing)
  {
    T result;
    boolean isTracing = Trace.isEnabled();
    try
    {
      if (isTracing)
      {
        Trace.beginSection(component.getSimpleName());
      }
      // A class already on the current path means a dependency loop. For example, with A depending
      // on B and B depending on A, the walk reaches A again while A is still in the set.
      if (initializing.contains(component))
      {
        String message = String.format(
            "Cannot initialize %s. Cycle detected.", component.getName()
        );
        throw new IllegalStateException(message);
      }

      if (!initialized.containsKey(component))
      {
        initializing.add(component);
        try
        {
          // Every initializer needs a no-argument constructor; a failure here is wrapped by the
          // catch below.
          Object instance = component.getDeclaredConstructor().newInstance();
          Initializer<?> initializer = (Initializer<?>) instance;
          List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
          if (!dependencies.isEmpty())
          {
            for (Class<? extends Initializer<?>> clazz : dependencies)
            {
              if (!initialized.containsKey(clazz))
              {
                doInitialize(clazz, initializing);
              }
            }
          }
          result = (T) initializer.create(context);
          // The class leaves the path only after create succeeds, so a later sibling may depend on
          // it without a false cycle.
          initializing.remove(component);
          initialized.put(component, result);
        }
        catch (Throwable throwable)
        {
          // Any failure, including a cycle found in a dependency, is rewrapped. Nested failures
          // therefore arrive as StartupException wrapping StartupException.
          throw new StartupException(throwable);
        }
      }
      else
      {
        result = (T) initialized.get(component);
      }
    }
    finally
    {
      Trace.endSection();
    }
    return result;
  }

  public static AppInitializer getInstance(Context context)
  {
    // Double-checked locking on the volatile field builds at most one instance. The Context of the
    // first call is the one that is kept.
    if (sInstance == null)
    {
      synchronized (sLock)
      {
        if (sInstance == null)
        {
          sInstance = new AppInitializer(context);
        }
      }
    }
    return sInstance;
  }


  void discoverAndInitialize()
  {
    try
    {
      // Read the provider's meta-data from the manifest.
      try
      {
        Trace.beginSection("Startup");
        ComponentName provider = new ComponentName(context.getPackageName(),
                                                   InitializationProvider.class.getName()
        );
        ProviderInfo providerInfo = context.getPackageManager()
            .getProviderInfo(provider, PackageManager.GET_META_DATA);
        Bundle metadata = providerInfo.metaData;
        parseMetadata(metadata);
      }
      catch (PackageManager.NameNotFoundException exception)
      {
        throw new StartupException(exception);
      }
    }
    finally
    {
      Trace.endSection();
    }
  }

  void parseMetadata(Bundle metadata)
  {
    String startup = context.getString(StringResources.androidx_startup);
    if (metadata != null)
    {
      try
      {
        Set<Class<?>> initializing = new HashSet<>();
        Set<String> keys = metadata.keySet();
        for (String key : keys)
        {
          String value = metadata.getString(key, null);
          // Only meta-data entries whose value equals the marker string count. Other entries and
          // classes that do not implement Initializer are skipped silently.
          if (startup.equals(value))
          {
            // A key that names no loadable class ends the whole discovery with a StartupException.
            Class<?> clazz = Class.forName(key);
            if (Initializer.class.isAssignableFrom(clazz))
            {
              Class<? extends Initializer<?>> component =
                  (Class<? extends Initializer<?>>) clazz;
              discovered.add(component);
            }
          }
        }
        // All discovery finishes before any initializer runs, so isEagerlyInitialized sees every component
        // during create.
        for (Class<? extends Initializer<?>> initializer : discovered)
        {
          doInitialize(initializer, initializing);
        }
      }
      catch (ClassNotFoundException exception)
      {
        throw new StartupException(exception);
      }
    }
  }

  @SuppressWarnings("unchecked")
  <T> T getOrInitialize(Class<? extends Initializer<?>> component)
  {
    synchronized (sLock)
    {
      T instance = (T) initialized.get(component);
      // A missing or null cached value leads to a fresh initialization with a new empty path set.
      if (instance == null)
      {
        instance = doInitialize(component, new HashSet<>());
      }
      return instance;
    }
  }

  /**
   * Initializes a component given a {@link Initializer}.
   *
   * @param component The {@link Class} of the {@link Initializer}.
   * @param <T>       The return type for the {@link Initializer}.
   * @return An instance of the {@code T}.
   * @throws StartupException When {@link Initializer} fails to initialize.
   */
  public <T> T initializeComponent(Class<? extends Initializer<T>> component)
  {
    return getOrInitialize(component);
  }

  /**
   * Checks if a given {@link Initializer} has been discovered.
   *
   * @param component The {@link Class} of the {@link Initializer}.
   * @return A boolean indicating if the {@link Initializer} existed in the
   * application's `AndroidManifest.xml` file.
   */
  public boolean isEagerlyInitialized(Class<? extends Initializer<?>> component)
  {
    return discovered.contains(component);
  }
}
