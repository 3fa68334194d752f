/*
 * Checks the csm sketch by running it in a real window, letting it draw, then reading pixel
 * colours with get and comparing them to values worked out from its table data. start and settle
 * share one pattern: loop, wait five frames, noLoop, then pause so the frozen frame can be read.
 * Window tests dispose the frame at the end and carry a timeout in case frames stop advancing.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import processing.core.PApplet;

public class csmTest {

  /**
   * Packed ARGB as get returns it, so the FF alpha byte must be included.
   */
  static final int BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF, BLACK = 0xFF000000;

  static csm start() throws InterruptedException {
    csm sketch = new csm();
    PApplet.runSketch(new String[] { "csm" }, sketch);
    settle(sketch);
    return sketch;
  }

  // Draws a few frames, then holds the last one still for reading.
  static void settle(csm sketch) throws InterruptedException {
    sketch.loop();
    // Waiting on frameCount rather than a fixed delay makes sure draw has run after any mouse
    // fields were set.
    int until = sketch.frameCount + 5;
    while (sketch.frameCount < until) {
      Thread.sleep(20);
    }
    sketch.noLoop();
    Thread.sleep(300);
  }

  @Test(timeout = 20000)
  public void drawsOneRowOfCellsPerTableRowShadedAgainstColumnOne() throws Exception {
    csm sketch = start();
    // Comparing with the raw line count assumes the bundled file has no blank lines.
    String[] lines = PApplet.loadStrings(csm.class.getResourceAsStream("/data/1BZR.tsf"));
    assertEquals(lines.length, sketch.rowCount);
    for (int row = 0; row < lines.length; row++) {
      assertEquals(BLUE, sketch.get(52, 50 + row * 20));
      // cell 45, at x 50 + 44 * 5, lets white through as its value falls below column 1
      float red = 255 - 255f * PApplet.parseInt(sketch.data.getString(row, 45))
          / PApplet.parseInt(sketch.data.getString(row, 1));
      assertTrue(red > 50);
      // The expression >> 16 & 0xFF takes the red byte; a delta of 3 allows for rounding between
      // the float and the drawn channel.
      assertEquals(red, sketch.get(272, 50 + row * 20) >> 16 & 0xFF, 3);
    }
    // The row just past the last table row must stay white.
    assertEquals(WHITE, sketch.get(52, 50 + lines.length * 20));
    sketch.frame.dispose();
  }

  @Test(timeout = 20000)
  public void hoveringTheFirstRowOutlinesTheBandAndShowsItsPicture() throws Exception {
    csm sketch = start();
    assertEquals(WHITE, sketch.get(400, 300));
    sketch.mouseX = 115; // over band (115 - 50) / 25 = 2, outlined from x 100 to 125
    sketch.mouseY = 50;
    settle(sketch);
    assertEquals(BLACK, sketch.get(100, 50));
    assertEquals(BLACK, sketch.get(125, 50));
    assertEquals(0xFFC8C8C8, sketch.get(400, 300));
    sketch.mouseX = 495; // the last cells, in band 17 from x 475 to 500
    settle(sketch);
    assertEquals(BLACK, sketch.get(475, 50));
    sketch.mouseY = 300;
    settle(sketch);
    // At y 300 the mouse leaves the rows, so both the outline and the picture are gone.
    assertEquals(BLUE, sketch.get(100, 50));
    assertEquals(WHITE, sketch.get(400, 300));
    sketch.frame.dispose();
  }

  @Test
  public void stringTableSkipsBlankLinesCollapsesQuotesAndRefusesMissingCells() throws Exception {
    File file = File.createTempFile("table", ".tsf");
    file.deleteOnExit();
    // Two rows around an empty and a whitespace-only line, plus a cell with doubled quotes; the
    // asserts expect rowCount 2 and the quotes collapsed.
    Files.writeString(file.toPath(), "a\t1\t\"\"x\"\"\n\n  \nb\t2\t3\n");
    csm sketch = new csm();
    csm.StringTable table = sketch.new StringTable(file.getAbsolutePath());
    assertEquals(2, sketch.rowCount);
    assertEquals("b", table.getRowName(1));
    assertEquals("\"x\"", table.getString(0, 1));
    assertEquals(1, table.getRowIndex("b"));
    assertEquals(-1, table.getRowIndex("c"));
    assertEquals("There is no row 2",
        assertThrows(RuntimeException.class, () -> table.getString(2, 0)).getMessage());
    assertEquals("Row 0 does not have a column 2",
        assertThrows(RuntimeException.class, () -> table.getString(0, 2)).getMessage());
  }
}
