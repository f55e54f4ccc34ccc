package core.datetime;

/**
 * BasePartial abstract implementation of the ReadablePartial interface.
 *
 */
public abstract class BasePartial
        extends AbstractPartial {

    /**
     * Adds no state. Subclasses supply the fields, values and chronology.
     */
    protected BasePartial() {}

}
