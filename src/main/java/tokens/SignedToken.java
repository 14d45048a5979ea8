/*
 * Token built with the signed flag true, keeping bytes passed through ByteUtils.copyOf as payload.
 */
package tokens;

import arrays.ByteUtils;

public final class SignedToken extends Token {
    public final byte[] payload;

    public SignedToken(String alias, byte[] bytes) {
        super(true, alias);
        this.payload = ByteUtils.copyOf(bytes);
    }
}
