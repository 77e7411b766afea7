package app.stats.event.page;

import app.stats.base.StatsMarker;

/**
 * Kind of content a statistics event was done to.
 */
public enum ContentType implements StatsMarker {
    DEFAULT(0),
    Picture(1),
    Video(2);

    private final int type;

    ContentType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
