/*
 * Immutable pair of a column title and its width, set by the package-private constructor and read
 * through two getters, shaped like VltColumnData.
 */
package com.cisco.vlt.gui;

//
// VltColumnDataCallRefs
//
class VltColumnDataCallRefs
{

   private String title;
   private int width;

   VltColumnDataCallRefs(String _title, int _width) {
      title = _title;
      width = _width;
   }

   public String getTitle () {
   	return title;
   }

   public int getWidth () {
   	return width;
   }

}  // End of class VltColumnDataCallRefs
