// Stand-in for BottomBar's (com.roughike:bottom-bar, not served here) veto on tapped tabs: true
// keeps the old tab.
package com.roughike.bottombar;

public interface TabSelectionInterceptor {
    boolean shouldInterceptTabSelection(int oldTabId, int newTabId);
}
