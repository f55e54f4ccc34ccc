package core.datetime;

/**
 * BasePartial abstract implementation of the r_2 interface.
 *
 */
public abstract class BasePartial
        extends AbstractPartial {

    protected BasePartial() {}

}
