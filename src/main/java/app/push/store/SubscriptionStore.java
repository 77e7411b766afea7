package app.push.store;

import com.vivo.push.model.SubscribeAppInfo;

/**
 * The alias the app subscribed under.
 */
public interface SubscriptionStore {
    void addAlias(String alias);

    void removeAlias(String alias);

    SubscribeAppInfo getSubscribeInfo();
}
