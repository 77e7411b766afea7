/*
 * Gives the type code EventReporter stores as an event's operated-object type.
 */
package app.stats.base;

public interface StatsMarker {
    int getType();
}
