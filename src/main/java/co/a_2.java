/*
 * Passes true to the pn.a_2 constructor, then accepts keyBytes only at the exact length fixed for
 * security category 5 or 6. Any other category or length throws IllegalArgumentException;
 * otherwise the category is kept in c and qo.a_2.a's result in d.
 */
package co;

public final class a_2
        extends pn.a_2 {

    public byte[] d;
    public int c;

    public a_2(byte[] keyBytes, int securityCategory) {
        super(true);
        // expected key size in bytes for the security category
        int size;
        switch (securityCategory) {
            case 6:
                size = 12392;
                break;
            case 5:
                size = 5224;
                break;
            default:
                throw new IllegalArgumentException("unknown security category: "
                        + securityCategory);
        }
        if (keyBytes.length != size) {
            throw new IllegalArgumentException(
                    "invalid key size for security category");
        }
        this.c = securityCategory;
        this.d = qo.a_2.a(keyBytes);
    }
}
