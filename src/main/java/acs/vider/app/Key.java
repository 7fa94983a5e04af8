/*
 * Names of the intent extras; AMain reads the channel or playlist under ITEM.
 */
package acs.vider.app;

public class Key {
  public static final String ITEM = "item";
  public static final String INDEX = "index";
}
