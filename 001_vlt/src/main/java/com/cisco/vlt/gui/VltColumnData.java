/*
 * Immutable pair of a column title and its width, both set once by the package-private
 * constructor.
 */
package com.cisco.vlt.gui;

//
// VltColumnData
//
class VltColumnData
{

   private String title;
   private int width;

   VltColumnData(String _title, int _width) {
      title = _title;
      width = _width;
   }

   public String getTitle () { return title; }

   public int getWidth () { return width; }

}  // End of class VltColumnData
