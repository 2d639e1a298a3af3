/*
 * Stand-in for the MaterialSpinner library, which no registry serves: a plain Spinner with the
 * constructor that a layout inflates.
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MaterialSpinner extends Spinner {

  /**
   * The library's own attributes, such as its hint and floating label, are ignored here, while the
   * real MaterialSpinner draws them.
   */
  public MaterialSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
