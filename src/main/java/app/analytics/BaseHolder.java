/*
 * Abstract holder that keeps its HolderOwner and hands the owner's parent to HolderBase.
 */
package app.analytics;

import common.HolderBase;

public abstract class BaseHolder extends HolderBase {
    public final HolderOwner owner;

    public BaseHolder(HolderOwner owner) {
        super(owner.parent);
        this.owner = owner;
    }
}
