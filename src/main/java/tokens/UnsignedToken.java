/*
 * Token built with the signed flag false, keeping bytes passed through ByteUtils.copyOf as
 * payload.
 */
package tokens;

import arrays.ByteUtils;

public final class UnsignedToken extends Token {
    public final byte[] payload;

    public UnsignedToken(String alias, byte[] bytes) {
        super(false, alias);
        this.payload = ByteUtils.copyOf(bytes);
    }
}
