/*
 * Copies seventeen attribute resource ids from the generated R.attr class into public constants of
 * the same names, so other code can reach them through this class.
 */
package app.res;

import edu.cmich.membership.R;

public final class AttrIds {
    /**
     * Each value is an int identifier for an attribute, not the attribute's value; reading the
     * value needs a theme or styled-attributes lookup such as Context.obtainStyledAttributes.
     */
    public static final int alpha           = R.attr.alpha;
    public static final int font            = R.attr.font;
    public static final int fontProviderAuthority = R.attr.fontProviderAuthority;
    public static final int fontProviderCerts     = R.attr.fontProviderCerts;
    public static final int fontProviderFetchStrategy = R.attr.fontProviderFetchStrategy;
    public static final int fontProviderFetchTimeout = R.attr.fontProviderFetchTimeout;
    public static final int fontProviderPackage   = R.attr.fontProviderPackage;
    public static final int fontProviderQuery     = R.attr.fontProviderQuery;
    public static final int fontProviderSystemFontFamily = R.attr.fontProviderSystemFontFamily;
    public static final int fontStyle             = R.attr.fontStyle;
    public static final int fontVariationSettings = R.attr.fontVariationSettings;
    /**
     * Renaming a field here changes only the name callers use; the resource is fixed by the R.attr
     * reference on the right.
     */
    public static final int fontWeight            = R.attr.fontWeight;
    public static final int lStar                 = R.attr.lStar;
    public static final int nestedScrollViewStyle = R.attr.nestedScrollViewStyle;
    public static final int queryPatterns         = R.attr.queryPatterns;
    public static final int shortcutMatchRequired = R.attr.shortcutMatchRequired;
    public static final int ttcIndex              = R.attr.ttcIndex;
}
