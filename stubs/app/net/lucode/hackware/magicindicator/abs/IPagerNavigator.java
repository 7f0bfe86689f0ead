// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): called members only.
package net.lucode.hackware.magicindicator.abs;

/**
 * The library's interface also has detach and scroll callbacks.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);

    void notifyDataSetChanged();
}
