package app.markers;

/**
 * Marker type; it declares no members.
 */
public interface Marker {
}
