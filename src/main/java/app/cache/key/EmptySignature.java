package app.cache.key;

import java.security.MessageDigest;

import n5.e_2;

/**
 * Contributes no bytes to a digest, so adding it to a key leaves the key's digest unchanged.
 */
public final class EmptySignature implements e_2 {
    public static final EmptySignature INSTANCE = new EmptySignature();
    public static EmptySignature getInstance() {
        return INSTANCE;
    }
    /**
     * Leaves the digest untouched. A digest fed only this object keeps its initial state.
     */
    @Override
    public void b(MessageDigest messageDigest) {
    }
    @Override
    public String toString() {
        return "EmptySignature";
    }
}
