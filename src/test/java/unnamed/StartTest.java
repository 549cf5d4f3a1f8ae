/*
 * JUnit tests drive the MIDlet through the Phone harness: each starts it, waits up to a time limit
 * for a screen class to become current, then issues commands or key presses and checks the
 * resulting screen or whether the MIDlet ended.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
  @Test
  public void firstStartShowsSplashThenLicenseAndAgreeOpensCalculator() throws Exception
  {
    Phone phone = Phone.start();

    assertTrue(phone.waitFor(SplashCanvas.class, 1000) instanceof SplashCanvas);
    // The license screen must follow the splash within 4000 ms.
    assertTrue(phone.waitFor(LicenseCanvas.class, 4000) instanceof LicenseCanvas);

    phone.command("I Agree");

    assertTrue(phone.waitFor(CalcCanvas.class, 1000) instanceof CalcCanvas);
  }

  @Test
  public void exitOnLicenseEndsMidlet() throws Exception
  {
    Phone phone = Phone.start();

    phone.waitFor(LicenseCanvas.class, 4000);
    phone.command("Exit");

    assertTrue(phone.ended());
  }

  @Test
  public void laterStartGoesFromSplashToCalculator() throws Exception
  {
    Phone first = Phone.start();

    first.waitFor(LicenseCanvas.class, 4000);
    // The first run quits without sending I Agree.
    first.midlet.quit();

    Phone later = Phone.startAgain();

    assertTrue(later.waitFor(SplashCanvas.class, 1000) instanceof SplashCanvas);
    // No command is sent here, so the calculator must follow the splash on its own.
    assertTrue(later.waitFor(CalcCanvas.class, 4000) instanceof CalcCanvas);
  }

  @Test
  public void offShowsAboutAndEndsMidletFiveSecondsLater() throws Exception
  {
    Phone phone = Phone.start();
    CalcCanvas calc = phone.calculator();

    phone.press("OFF");

    assertTrue(phone.waitFor(AboutCanvas.class, 1000) instanceof AboutCanvas);
    long start = System.currentTimeMillis();

    // Polls every 20 ms and gives up after 8000 ms, so a MIDlet that never ends fails the
    // assertion below.
    while (!phone.ended() && System.currentTimeMillis() - start < 8000)
      Thread.sleep(20);

    assertTrue(phone.ended());
    // Requiring over 4000 ms checks that the end is delayed, not immediate.
    assertTrue(System.currentTimeMillis() - start > 4000);
  }

  @Test
  public void resumeAfterPauseShowsSameCalculatorWithItsEntry() throws Exception
  {
    Phone phone = Phone.start();
    CalcCanvas calc = phone.calculator();

    phone.press("7");
    MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
    assertFalse(phone.ended());
    MIDletBridge.getMIDletAccess(phone.midlet).startApp();

    // Resuming must keep the same canvas instance and its last painted entry.
    assertSame(calc, phone.current());
    assertEquals("7", phone.paint().lastElement());
  }
}
