/*
 * A Processing sketch that loads a tab-separated table and draws each row as a strip of 5-pixel
 * blue cells. Each cell's opacity scales its value against the row's column 1. When the mouse is
 * over the first row's strip, it shows the image for the 25-pixel band under the cursor. The inner
 * StringTable sets the sketch's columnCount and rowCount while parsing, and draw relies on both.
 * draw also calls mouseMoved after each row so the overlay survives the white clear.
 */
import processing.core.PApplet;
import processing.core.PImage;

public class csm extends PApplet {

int columnCount, rowCount;
StringTable data;

public void setup() {

size(850,500);
background(255);
data= new StringTable("1BZR.tsf");
}

public void draw() {
noStroke();
fill(255);
rect(0,0,width,height);
fill(0);
textSize(20);
text("choose cut-off...",50,25);
for (int i=0; i<rowCount; i++){
  drawLine(i);
  mouseMoved();
}
}

public void drawLine(int row) {
  stroke(0,0,255);
  int x=50;
  int y=40+row*20;

  fill(0);
  text(data.getRowName(row),x-100,y+15);
  // columnCount counts the name field, so data holds columns 0 to columnCount-2; this loop draws
  // columns 1 through columnCount-2.
  for(int i=1; i<(columnCount-1); i++){
      // Alpha maps the value from 0..column 1 onto 0..255, so a value of 10 against a column-1
      // value of 20 gives 127.5.
      fill(0,0,255,map(parseInt(data.getString(row, i)),0,parseInt(data.getString(row,1)),0,255));
      rect(x,y,5,20);
      x=x+5;
      }
}

class StringTable {
  String[][] data;
  String[] rowNames;
  String[] columnNames;
  
  StringTable(String filename) {
    
    String[] rows = loadStrings(filename);
    // Taken from the first line only, name field included.
    columnCount= split(rows[0], "\t").length;
    
    // the first column of each row holds the row name
    rowNames = new String[rows.length+1];
    // Sized to every line, so skipped blank lines leave trailing null slots beyond rowCount.
    data = new String[rows.length][];
    
    for (int i = 0; i < rows.length; i++) {
      if (trim(rows[i]).length() == 0) {
        continue;  // skip empty rows
      }
      String[] pieces = split(rows[i], "\t");
     scrubQuotes(pieces);
      // rowCount is the write index, so skipped lines leave no gaps.
      rowNames[rowCount] = pieces[0];
      // Dropping the name shifts indices, so data column 0 is the file's second field.
      data[rowCount] = subset(pieces, 1);
      rowCount++;


    }

  }

  public void scrubQuotes(String[] array) {
    for (int i = 0; i < array.length; i++) {
      array[i] = array[i].replaceAll("\"\"", "\"");
    }
  }
  
  public int getRowCount(){
	  return rowCount;
	  } 
  
  public String getRowName(int row) {
    return rowNames[row];
  }
  
  public String[] getRowNames() {
    return rowNames;
  }
  
  public int getRowIndex(String name) {
    for (int i = 0; i < rowCount; i++) {
      if (rowNames[i].equals(name)) {
        return i;
      }
    }
    return -1;
  }
  
    public int getColumnCount() {
    return columnCount;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public String[] getColumnNames() {
    return columnNames;
  }
  
  /**
   * Return a String for a specific value.
   */
  public String getString(int row, int column) {
    // Bounds use rowCount, not the array length, so null trailing slots are rejected.
    if ((row < 0) || (row >= rowCount)) {
      throw new RuntimeException("There is no row " + row);
    }
    if ((column < 0) || (column >= data[row].length)) { 
      throw new RuntimeException("Row " + row + " does not have a column " + column);
    }
    return data[row][column];
  }
  
}

public void mouseMoved(){
  if (mouseY > 40 && mouseY < 60){
  if (mouseX > 50 && mouseX < 500){
    // Cells are 5 px wide and every 5 cells share one image, so integer division gives 25 px
    // bands. For example, mouseX 115 gives 65/5/5 = 2, which loads "1BZR_2.png" and outlines x
    // 100.
    int band=(mouseX-50)/5/5;
    PImage picture = loadImage("1BZR_"+band+".png");
    imageMode(CORNER);
   image(picture, 160, 80, 550,400);
   stroke(0);
   noFill();
   strokeWeight(2);
   rect(50+band*25, 40, 25, 20);
   strokeWeight(1);
   fill(0);
   textSize(20); 
   text(band, 50+band*25, 85);
   }
  }
}


  static public void main(String args[]) {
    PApplet.main(new String[] { "--bgcolor=#F0F0F0", "csm" });
  }
}
