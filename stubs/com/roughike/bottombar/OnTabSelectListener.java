// Stand-in for BottomBar's (com.roughike:bottom-bar, not served here) tab selection callback.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
