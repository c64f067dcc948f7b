package gardevex;

// Does the browser's part: init() as at page load, then printbarcode(...) as the page's script
// does, with the seven values given on the command line.
public class printlabel {

  public static void main(String[] args) {
    parwriter writer = new parwriter();
    writer.init();
    // Fewer than seven arguments throw here, before any label is sent.
    writer.printbarcode(args[0], args[1], args[2], args[3], args[4], args[5], args[6]);
  }
}
