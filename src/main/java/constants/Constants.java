/*
 * Exposes two shared integer codes, three and four, as public constants.
 */
package constants;

public class Constants {
  public static final int CODE_THREE = 3;
  public static final int CODE_FOUR = 4;
}
