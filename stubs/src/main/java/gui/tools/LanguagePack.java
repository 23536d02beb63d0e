// Stand-in for the host program's own texts, in English.
package gui.tools;

public final class LanguagePack {
  private static final LanguagePack TEXTS = new LanguagePack();

  private LanguagePack() {
  }

  public static LanguagePack getTextResource() {
    return TEXTS;
  }

  public String theRobotCannotProceedWithNormalOperation() {
    return "The robot cannot proceed with normal operation";
  }

  public String goToInitializationScreen() {
    return "Go to initialization screen";
  }

  public String NotNow() {
    return "Not now";
  }
}
