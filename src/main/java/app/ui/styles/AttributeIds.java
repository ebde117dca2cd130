/*
 * Holds five fixed int arrays of attribute ids, grouped under theme, indicator, layout, text and
 * image names. The first id of themeAttrs also appears in imageAttrs.
 */
package app.ui.styles;

public abstract class AttributeIds {
    /**
     * The array references are final, but any code can still overwrite their elements.
     */
    public static final int[] themeAttrs = {0x10101a5, 0x101031f, 0x1010647, 0x7f03002f, 0x7f0300c3};
    public static final int[] indicatorAttrs = {0x7f0300a4, 0x7f0300a5, 0x7f0300a6, 0x7f0300a7, 0x7f0300a8, 0x7f0300a9, 0x7f0300aa};
    public static final int[] layoutAttrs = {0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f0300a2, 0x7f0300ab, 0x7f0300ac, 0x7f0300ad, 0x7f030172};
    public static final int[] textAttrs = {0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511, 0x1010512, 0x1010513};
    public static final int[] imageAttrs = {0x10101a5, 0x1010514};
}
