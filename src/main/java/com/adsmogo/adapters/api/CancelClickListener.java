/*
 * Cancel handler for the download confirmation dialog; it only cancels the dialog and never uses
 * its owner.
 */
package com.adsmogo.adapters.api;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  CancelClickListener(AdActionListener owner)
  {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
