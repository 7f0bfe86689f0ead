// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): called members only.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * The library's enum has more anchors, such as LEFT and CENTER_Y.
 */
public enum BadgeAnchor {
    CENTER_X,
    CONTENT_TOP
}
