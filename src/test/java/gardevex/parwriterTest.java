/*
 * Checks parwriter against plain files at /dev/lp0 and /dev/lp1: one test writes raw strings to a
 * named port and expects them joined in write order, the other calls init() and expects a full
 * label job on /dev/lp0.
 */
package gardevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gnu.io.CommPortIdentifier;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Before;
import org.junit.Test;

public class parwriterTest {

  private final Path lp0 = Path.of("/dev/lp0");
  private final Path lp1 = Path.of("/dev/lp1");

  // Plain files stand in for the printer; one left there as a FIFO is replaced, so nothing blocks.
  @Before
  public void plainports() throws Exception {
    for (Path p : new Path[] {lp0, lp1}) {
      Files.deleteIfExists(p);
      // Each port starts empty, so every read sees only this test's output.
      Files.createFile(p);
    }
  }

  @Test
  public void writesrawcommandstonamedport() throws Exception {
    parwriter writer = new parwriter();
    writer.openLPT("/dev/lp1");
    writer.writetoLPT("~JA");
    writer.writetoLPT("^XA^XZ");
    writer.closeLPT();
    assertEquals("~JA^XA^XZ", Files.readString(lp1));
  }

  @Test
  public void printslabelsafterinit() throws Exception {
    parwriter writer = new parwriter();
    writer.init();
    assertEquals("Automator", CommPortIdentifier.getPortIdentifier("/dev/lp0").getCurrentOwner());
    writer.printbarcode("1", "L^1~", "Ann_Lee^", "F", "Blood", "2", null);
    // Under ^FH, the characters ^, ~ and _ in field data appear as hex escapes: "L^1~" becomes
    // "L_5E1_7E". A null last value prints as "null".
    assertEquals("~SD24^MD1^XA^LH32,28^FS^FO0,0^A0B,24,26,^CI13^FH^FDL_5E1_7E^FS^LH96,24^FS"
        + "^BY2,3.0^FO0,0^BCN,100,N,N,N,A^FH^FDL_5E1_7E^FS^LH60,24^FS"
        + "^FO0,112^A0N,20^FH^FDAnn_5FLee_5E(F)/Blood=2^FS^LH358,22^FS"
        + "^FO0,0^A0B,24,24,^CI13^FH^FDnull^FS^XZ^FX End of job^XA^IDR:ID*.*^XZ",
        Files.readString(lp0));
    // Emptying lp0 lets the next check see only the second job.
    Files.write(lp0, new byte[0]);
    writer.printbarcode("2", "L2", "Bo", "M", "Urine", "1", "M2");
    assertTrue(Files.readString(lp0).contains("^FDL2^FS"));
  }
}
