package app.base;

/**
 * Base type of repositories of T; it declares no members.
 */
public interface BaseRepository<T> {
}
