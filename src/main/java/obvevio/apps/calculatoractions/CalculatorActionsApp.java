/*
 * Application class that extends PremiumApplication and passes false to its constructor.
 */
package obvevio.apps.calculatoractions;

import com.telriro.premiumhelper.PremiumApplication;

public class CalculatorActionsApp extends PremiumApplication {
  public CalculatorActionsApp() {
    super(false);
  }
}
