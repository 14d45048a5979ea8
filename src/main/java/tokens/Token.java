/*
 * KeyMaterial that also carries an alias; signed is passed to KeyMaterial's constructor.
 */
package tokens;

import keys.KeyMaterial;

public class Token extends KeyMaterial {
    public final String alias;

    public Token(boolean signed, String alias) {
        super(signed);
        this.alias = alias;
    }
}
