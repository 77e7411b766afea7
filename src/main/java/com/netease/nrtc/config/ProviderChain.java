package com.netease.nrtc.config;

import com.dralefen.StringDecoder;
import com.netease.nrtc.cache.CacheBase;
import com.netease.nrtc.cache.FlushTask;
import com.netease.nrtc.device.ConfigKeys;
import com.netease.yunxin.base.trace.Trace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Chain of configuration providers kept in their natural sort order.
 * Keys are resolved by querying the providers in list order.
 */
public class ProviderChain {

    private final List<CacheBase> providers;
    private final Object lock = new Object();

    private FlushTask primary;

    /**
     * Constructs a new ProviderChain with the given providers.
     *
     * @param items the providers to include in the chain; may be null
     */
    public ProviderChain(CacheBase... items) {
        providers = new ArrayList<>(5);
        if (items != null) {
            for (CacheBase p : items) addProvider(p);
        }
    }

    /**
     * Adds a provider to the chain.
     * Replaces an equal provider, re-sorts the chain, and tracks FlushTask providers as primary.
     *
     * @param provider the provider to add; if null, this method returns immediately
     */
    public void addProvider(CacheBase provider) {
        if (provider == null) return;
        synchronized (lock) {
            providers.remove(provider);
            providers.add(provider);
            Collections.sort(providers);

            if (provider instanceof FlushTask) {
                primary = (FlushTask) provider;
            }
        }
    }

    /**
     * Retrieves the primary provider.
     * The primary provider is the most recently added provider of type FlushTask.
     *
     * @return the primary provider as a FlushTask, or null if none is set
     */
    public FlushTask getPrimary() {
        return primary;
    }

    /**
     * Collects include lists for a given key,
     * processing providers in reverse list order.
     * Applies excludes if present in ExcludeList.
     *
     * @param key the configuration key to collect includes for
     * @return a list of included values
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> collectIncludes(String key) {
        synchronized (lock) {
            List combined = new ArrayList<>();
            for (int i = providers.size() - 1; i >= 0; i--) {
                Object val = providers.get(i).getValue(key);
                if (val == null) continue;

                try {
                    if (val instanceof IncludeList) {
                        Collections.addAll(combined, ((IncludeList) val).mIncludes);

                        if (val instanceof ExcludeList) {
                            combined.removeAll(Arrays.asList(((ExcludeList) val).mExcludes));
                        }
                    }
                } catch (ClassCastException e) {
                    Trace.e(StringDecoder.decode(""), e.getMessage());
                    combined = Collections.emptyList();
                }
            }
            Trace.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + key + StringDecoder.decode("") + combined);
            return combined;
        }
    }

    /**
     * Checks if any provider reports a value for the given key.
     *
     * @param key the configuration key to check
     * @return true if a value exists, false otherwise
     */
    public boolean hasMatch(String key) {
        if (key == null || key.length() <= 0) {
            return false;
        }

        synchronized (lock) {
            for (CacheBase provider : providers) {
                if (provider.hasValue(key)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Removes all providers from the chain and resets the primary provider.
     */
    public void clearProviders() {
        synchronized (lock) {
            providers.clear();
            primary = null;
        }
    }

    /**
     * Passes the name of a configuration section to all providers.
     *
     * @param section the configuration section to apply
     */
    public void applyConfig(ConfigKeys.ConfigKey section) {
        synchronized (lock) {
            for (CacheBase p : providers) {
                p.mergeSection(section.name);
            }
        }
    }

    /**
     * Passes the given flag to all providers.
     *
     * @param active the flag to pass on
     */
    public void setAllEnabled(boolean active) {
        synchronized (lock) {
            for (CacheBase p : providers) {
                p.reload(active);
            }
        }
    }

    /**
     * Retrieves a configuration value by key,
     * querying providers in list order.
     * Returns the first non-null value found.
     *
     * @param key the configuration key to query
     * @param <T> the expected type of the value
     * @return the first non-null value found, or null if none
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key) {
        T ret = null;
        if (key != null && key.length() > 0) {
            synchronized (lock) {
                for (CacheBase p : providers) {
                    try {
                        ret = (T) p.getValue(key);
                    } catch (ClassCastException e) {
                        Trace.e(StringDecoder.decode(""), e.getMessage());
                        ret = null;
                    }
                    if (ret != null) break;
                }
            }
        }
        Trace.d(StringDecoder.decode(""),
                StringDecoder.decode("") + key + StringDecoder.decode("") + ret);

        return ret;
    }

}
