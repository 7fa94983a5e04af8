/*
 * Intent action strings that AMain reads to pick a tab or open a channel or playlist. The five tab
 * values are also what it saves as the last tab.
 */
package acs.vider.app;

public class Action {
  public static final String NAV_TAB_HOME = "action.NAV_TAB_HOME";
  public static final String NAV_TAB_EXPLORE = "action.NAV_TAB_EXPLORE";
  public static final String NAV_TAB_CHAT = "action.NAV_TAB_CHAT";
  public static final String NAV_TAB_SEARCH = "action.NAV_TAB_SEARCH";
  public static final String NAV_TAB_LIBRARY = "action.NAV_TAB_LIBRARY";

  public static final String NAV_CHANNEL = "action.NAV_CHANNEL";
  public static final String NAV_PLAYLIST = "action.NAV_PLAYLIST";
}
