/*
 * Stand-in for the MaterialEditText library, which no registry serves: a plain EditText with the
 * constructor that a layout inflates.
 */
package me.zhanghai.android.materialedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaterialEditText extends EditText {

  public MaterialEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
