package app.stats.event.page;

/**
 * Kind of a statistics event: a page shown or an action on it.
 */
public enum PageType {
    Page(1),
    Action(2);

    private final int type;

    PageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
