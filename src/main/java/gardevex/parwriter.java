/*
 * Prints one barcode label by sending ZPL commands to a parallel port opened through the gnu.io
 * serial and parallel library. printbarcode opens /dev/lp0, writes a label format between ^XA and
 * ^XZ, then a second short format, and closes the port. The port identifier and the open
 * ParallelPort are static fields shared by every instance, so openLPT must succeed before
 * writetoLPT or closeLPT is called. The applet's init also opens the port, and destroy closes it
 * if a port was opened.
 */
package gardevex;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.ParallelPort;
import gnu.io.PortInUseException;

import java.applet.Applet;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class parwriter extends Applet {

  private static CommPortIdentifier port = null;
  private static OutputStream outputStream = null;
  private static ParallelPort parallelPort = null;

  /**
   * Every caller value passes through zplField, because each ^FH lets the printer read an
   * underscore followed by two hex digits as one character.
   */
  public void printbarcode(String nm, String labid, String patientName,
      String sex, String sampleType, String pxcount, String MachineName) {
    openlpt();
    writetoLPT("~SD24");
    writetoLPT("^MD1");
    writetoLPT("^XA");

    // barcode/labid
    writetoLPT("^LH32,28^FS");
    writetoLPT("^FO0,0^A0B,24,26,^CI13^FH^FD" + zplField(labid) + "^FS");
    writetoLPT("^LH96,24^FS");
    writetoLPT("^BY2,3.0^FO0,0^BCN,100,N,N,N,A^FH^FD" + zplField(labid) + "^FS");
    // patient details
    writetoLPT("^LH60,24^FS");
    writetoLPT("^FO0,112^A0N,20^FH^FD" + zplField(patientName) + "("
        + zplField(sex) + ")/" + zplField(sampleType) + "="
        + zplField(pxcount) + "^FS");

    // machine name
    writetoLPT("^LH358,22^FS");
    writetoLPT("^FO0,0^A0B,24,24,^CI13^FH^FD" + zplField(MachineName) + "^FS");

    writetoLPT("^XZ");
    writetoLPT("^FX End of job");
    writetoLPT("^XA");
    // A separate format deletes stored objects matching ID*.* on the printer's R: drive after the
    // label.
    writetoLPT("^IDR:ID*.*");
    writetoLPT("^XZ");
    closeLPT();
  }

  /**
   * Escapes ZPL control characters as hex, so "A^B" becomes "A_5EB"; null becomes the text "null".
   */
  private static String zplField(String value) {
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '^' || c == '~' || c == '_') {
        sb.append('_').append(String.format("%02X", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  public void openlpt() {
    openLPT("/dev/lp0");
  }

  @Override
  public void init() {

    openLPT("/dev/lp0");
  }

  // Releases the port that init() or a caller left open, so the device isn't kept locked.
  @Override
  public void destroy() {
    if (parallelPort != null) {
      closeLPT();
    }
  }

  public void openLPT(String portname) {
    try {
      port = CommPortIdentifier.getPortIdentifier(portname);

      // Opens with owner name "Automator", waiting up to 50 ms; a non-parallel port fails the cast
      // and is rethrown below.
      parallelPort = (ParallelPort) port.open("Automator", 50);

    } catch (NoSuchPortException nspe) {
      throw new IllegalStateException("cannot open " + portname, nspe);
    } catch (PortInUseException piue) {
      // If this class holds a port, it closes it and calls itself to try again.
      if (parallelPort != null) {
        parallelPort.close();
        parallelPort = null;
        openLPT(portname);
      } else {
        throw new IllegalStateException("cannot open " + portname, piue);
      }
    } catch (Exception e) {
      throw new IllegalStateException("cannot open " + portname, e);
    } finally {
      if (port != null && port.isCurrentlyOwned()) {
      }

    }
  }

  public void closeLPT() {

    parallelPort.close();

  }

  public void writetoLPT(String data) {
    try {
      // Each call gets the stream, writes the bytes in the platform charset, flushes and closes
      // it; only IOException is rethrown.
      OutputStream outputStream = parallelPort.getOutputStream();
      outputStream.write(data.getBytes());
      outputStream.flush();
      outputStream.close();

    } catch (IOException ioe) {
      throw new UncheckedIOException(ioe);
    } catch (Exception e) {
    } finally {
      if (port != null && port.isCurrentlyOwned()) {
      }

    }

  }

}
