package unnamed;

import it.evdano.TCalc60;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/**
 * Starts the MIDlet in MicroEmulator's headless mode on the 360x640 device, with a new in-memory
 * record store, and reads what it shows.
 */
final class Phone
{
  final TCalc60 midlet;

  private Phone()
  {
    // Read from the bridge, so a Phone is made only after the MIDlet has been started.
    midlet = (TCalc60) MIDletBridge.getCurrentMIDlet();
  }

  static Phone start()
  {
    // Headless.main starts the emulator with the MIDlet on a resizable 360x640 device.
    Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "360", "640",
        "it.evdano.TCalc60" });

    return new Phone();
  }

  /** Starts the MIDlet anew in the same emulator, which keeps its record store. */
  static Phone startAgain()
  {
    ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);

    return new Phone();
  }

  Displayable current()
  {
    return Display.getDisplay(midlet).getCurrent();
  }

  /** Waits up to the given time for a screen of that class; returns what shows then. */
  Displayable waitFor(Class screen, long millis) throws InterruptedException
  {
    long end = System.currentTimeMillis() + millis;

    // On timeout it returns whatever shows, and the caller's cast or check fails there.
    while (!screen.isInstance(current()) && System.currentTimeMillis() < end)
      Thread.sleep(20);

    return current();
  }

  boolean ended()
  {
    // True once the bridge holds no context for this MIDlet.
    return MIDletBridge.getMIDletContext(midlet) == null;
  }

  /** Presses the soft key that shows the command with this label. */
  void command(String label)
  {
    Vector keys = DeviceFactory.getDevice().getSoftButtons();

    for (int i = 0; i < keys.size(); i++)
    {
      Command command = ((SoftButton) keys.elementAt(i)).getCommand();

      if (command != null && command.getLabel().equals(label))
      {
        // The command goes straight to the display, as if its soft key had been pressed.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(command, current());
        return;
      }
    }

    // Fails the test when no soft key shows that label.
    throw new AssertionError("no soft key " + label);
  }

  /** The first start: splash, license, "I Agree". */
  CalcCanvas calculator() throws InterruptedException
  {
    waitFor(LicenseCanvas.class, 4000);
    command("I Agree");

    return (CalcCanvas) waitFor(CalcCanvas.class, 1000);
  }

  /** The keypad, row by row: five 66x40 cells a row from x 15, rows from y 300. */
  private static final String[] KEYS =
  {
    "sin", "cos", "tan", "pi", "e",
    "asin", "acos", "atan", "x2", "sqrt",
    "e^", "y^", "log", "ln", "1/x",
    "7", "8", "9", "/", "(",
    "4", "5", "6", "*", ")",
    "1", "2", "3", "+", "C",
    "0", ".", "E", "-", "<<",
    "OFF", "Hyp", "Cls", "Ans", "=",
  };

  /** Taps the screen at x, y and waits until the MIDlet has handled it. */
  void tap(int x, int y) throws InterruptedException
  {
    // A tap is a drag without movement; drag then sends no move event.
    drag(x, y, y);
  }

  /** Puts a finger down at x, fromY, moves it to toY, lifts it, and waits for the MIDlet. */
  void drag(int x, int fromY, int toY) throws InterruptedException
  {
    DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    CountDownLatch handled = new CountDownLatch(1);

    display.pointerPressed(x, fromY);

    if (toY != fromY)
      display.pointerDragged(x, toY);

    display.pointerReleased(x, toY);
    // callSerially runs after the events queued before it, so the await returns once they are
    // handled, or after two seconds.
    Display.getDisplay(midlet).callSerially(handled::countDown);
    handled.await(2, TimeUnit.SECONDS);
  }

  /** Presses the keys named, separated by spaces, each in the middle of its cell. */
  void press(String keys) throws InterruptedException
  {
    // Names are separated by single spaces.
    String[] names = keys.split(" ");

    for (int i = 0; i < names.length; i++)
    {
      // Every name must be in KEYS.
      int key = Arrays.asList(KEYS).indexOf(names[i]);

      // Column key % 5 and row key / 5, at the cell centre: "=" is index 39, column 4, row 7, so x
      // 312 and y 600.
      tap(15 + 66 * (key % 5) + 33, 300 + 40 * (key / 5) + 20);
    }
  }

  /**
   * Paints the screen on the MIDlet's event thread, as the phone does, and returns what it drew:
   * each string, and each image as its colour.
   */
  Vector paint() throws InterruptedException
  {
    final Vector drawn = new Vector();
    // Records only strings and images; other drawing is dropped, and the font is kept so text can
    // still be measured.
    final Graphics recorder = new Graphics()
    {
      public void drawString(String text, int x, int y, int anchor)
      {
        drawn.addElement(text);
      }

      public void drawImage(Image image, int x, int y, int anchor)
      {
        int[] pixel = new int[1];

        // The top-left pixel, without alpha, identifies an image.
        image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        drawn.addElement("image " + x + "," + y + " #" + Integer.toHexString(pixel[0] & 0xffffff));
      }

      public void setClip(int x, int y, int width, int height)
      {
      }

      public void setColor(int color)
      {
      }

      private Font font;

      public void setFont(Font font)
      {
        this.font = font;
      }

      public Font getFont()
      {
        return font;
      }

      public void fillRect(int x, int y, int width, int height)
      {
      }
    };
    final DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    final CountDownLatch painted = new CountDownLatch(1);

    // Painted on the event thread, waiting at most two seconds.
    Display.getDisplay(midlet).callSerially(() ->
    {
      display.paint(recorder);
      painted.countDown();
    });
    painted.await(2, TimeUnit.SECONDS);

    return drawn;
  }
}
