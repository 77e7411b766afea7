package app.push.store;

import java.util.List;
import java.util.Set;

/**
 * The tags the app subscribed to.
 */
public interface TagStore {
    List getTags();

    void addTags(Set<String> tags);

    void removeTags(Set<String> tags);
}
