/*
 * Wraps a non-null object as a Glide cache key. The disk digest comes from the object's toString
 * text, while equality and hashing defer to the object itself.
 */
package app.cache.key;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {
    public final Object object;
    public ObjectKey(Object object) {
        // checkNotNull rejects null here, so the other methods can use object without a null
        // check.
        this.object = Preconditions.checkNotNull(object);
    }
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Two objects with the same toString text add the same bytes here, even when their equals
        // reports them as different.
        messageDigest.update(object.toString().getBytes(Key.CHARSET));
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }
    @Override
    public int hashCode() {
        return object.hashCode();
    }
    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }
}
