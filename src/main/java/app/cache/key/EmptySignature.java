/*
 * Supplies a Glide key that writes no bytes to the disk cache digest, shared through one static
 * instance.
 */
package app.cache.key;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();
    public static EmptySignature getInstance() {
        return INSTANCE;
    }
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
    @Override
    public String toString() {
        return "EmptySignature";
    }
}
