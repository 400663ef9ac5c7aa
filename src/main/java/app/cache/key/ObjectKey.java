package app.cache.key;

import h6.k_2;

import java.security.MessageDigest;

import n5.e_2;

/**
 * Key whose equality and hash follow the wrapped object's equals and hashCode. A mutable object
 * that changes after being wrapped changes the key with it.
 */
public final class ObjectKey implements e_2 {
    public final Object object;
    public ObjectKey(Object object) {
        this.object = k_2.e(object);
    }
    /**
     * Digest bytes come from toString(), while equality uses equals(). Objects that are equal must
     * also print the same, or equal keys produce different digests.
     */
    @Override
    public void b(MessageDigest messageDigest) {
        messageDigest.update(object.toString().getBytes(e_2.a));
    }
    @Override
    public boolean equals(Object o) {
        // Returns false for null and for any other type. The class is final, so no subclass can
        // take part in equals.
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
