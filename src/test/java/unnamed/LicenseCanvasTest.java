/*
 * Checks the license screen shown at first start. Its text wraps within the screen width less 20
 * in the small proportional font. The image at the bottom centre shows while more text lies below,
 * and the one at the top centre appears once the text has scrolled. A landscape size shows a
 * notice instead.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

public class LicenseCanvasTest
{
  @Test
  public void textIsWrappedToTheScreenAndScrollsWithADrag() throws Exception
  {
    Phone phone = Phone.start();
    Displayable license = phone.waitFor(LicenseCanvas.class, 4000);
    int width = license.getWidth();
    Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // paint records each image as "image x,y #colour", so these prefixes match the images at the
    // top and bottom centre.
    String up = "image " + width / 2 + ",0 ";
    String down = "image " + width / 2 + "," + license.getHeight() + " ";

    Vector drawn = phone.paint();
    assertTrue(drawn.contains("This software is FREE"));
    for (int i = 0; i < drawn.size(); i++)
    {
      String line = (String) drawn.elementAt(i);
      assertTrue(line, line.startsWith("image ") || font.stringWidth(line) <= width - 20);
      // a wrapped line begins after the space it was broken at; " visit" is the text's own
      assertFalse(line, line.startsWith(" ") && !line.equals(" visit"));
    }
    assertFalse(startsWith(drawn, up));
    assertTrue(startsWith(drawn, down));

    // Dragging from y 150 up to 50 scrolls the first line off the screen.
    phone.drag(80, 150, 50);
    drawn = phone.paint();
    assertFalse(drawn.contains("This software is FREE"));
    assertTrue(startsWith(drawn, up));

    // Twenty drags of 160 pixels each reach the end of the text.
    for (int i = 0; i < 20; i++)
      phone.drag(80, 170, 10);
    drawn = phone.paint();
    assertTrue(drawn.contains("change without notice."));
    assertFalse(startsWith(drawn, down));
  }

  @Test
  public void landscapeScreenShowsTurnThePhoneNotice() throws Exception
  {
    Phone phone = Phone.start();
    phone.waitFor(LicenseCanvas.class, 4000);

    ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay())
        .setDisplayPaintable(new Rectangle(0, 0, 640, 320));
    // The paintable area becomes 640x320, and the display is told of the size change before
    // painting.
    MIDletBridge.getMIDletAccess(phone.midlet).getDisplayAccess().sizeChanged();

    assertTrue(phone.paint().contains("Please turn the phone."));
  }

  private static boolean startsWith(Vector drawn, String prefix)
  {
    for (int i = 0; i < drawn.size(); i++)
    {
      if (((String) drawn.elementAt(i)).startsWith(prefix))
        return true;
    }

    return false;
  }
}
