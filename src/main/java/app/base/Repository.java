/*
 * Generic repository interface joining BaseRepository<T> with Marker; it adds nothing.
 */
package app.base;

import app.markers.Marker;

public interface Repository<T> extends BaseRepository<T>, Marker {
}
