/*
 * Accumulates a hash by multiplying the running value by 31 and adding the next value, starting
 * from 1. A null adds 0, and a boolean adds 1 or 0. Example: appending true and then null gives
 * 31*(31*1+1)+0 = 992.
 */
package app.signin;

public class HashCodeBuilder
{

    private int hash;
    private static int prime = 31;

    public HashCodeBuilder() {
        super();
        this.hash = 1;
    }

    public HashCodeBuilder append(final Object object) {
        this.hash = HashCodeBuilder.prime * this.hash + (object == null ? 0 : object.hashCode());
        return this;
    }

    public int getHash() {
        return this.hash;
    }

    public final HashCodeBuilder appendBoolean(final boolean value) {
        this.hash = HashCodeBuilder.prime * this.hash + (value ? 1 : 0);
        return this;
    }
}
